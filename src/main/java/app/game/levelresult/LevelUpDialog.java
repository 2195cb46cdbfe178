package app.game.levelresult;

import app.AdManager;
import app.game.GameApp;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.config.Config;
import app.core.SoundPlayer;
import app.core.TimerHud;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.util.TextureUtils;
import app.level.LevelBoard;
import app.level.PlayerState;
import game.reward.FlyCoinEffect;
import app.game.ui.LabeledSlot;
import app.game.ui.ResultPanel;
import e.d.a.v.b;
import e.d.a.v.m;
import e.d.a.v.s.n;
import e.d.a.x.l;
import e.d.a.z.a.f_2;
import e.d.a.z.a.i_2;
import e.d.a.z.a.k.e_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.l.d;
import com.badlogic.gdx.utils.Align;
import e.d.a.a0.a;

//A dialog that congrats to the player about earning a new level
public class LevelUpDialog extends AnimatedDialog {
    // instance
    public static final LevelUpDialog instance = new LevelUpDialog();
    public e_2 background2;
    public final e_2 panel;
    public LabeledSlot nextButton, videoButton;
    public h_2 titleLabel, coinLabel, stepLabel, timeLabel, stepCountLabel, timeValueLabel;
    public final e_2 coinIcon;
    public FlyCoinEffect coinEffect;
    public a<e_2> glowStars;
    public a<e_2> stars;
    public a<e_2> glowStarsBack;
    /**
     * clickCount is shared by both buttons. Only a press that brings it to 1 does anything. It
     * goes down on release and in the ad callback, and is clamped so it never drops below 0.
     */
    public int clickCount = 0, stepIndex = 0, rewardAmount = 0;

    public LevelUpDialog() {
        //background
        if (background2 == null) {
            background2 = TextureUtils.createSolidImage(0f);
        }
        background2.r0(GameApp.getStage().d0(),GameApp.getStage().a0());
        C0(background2);
        m texture = new m("frame1.9.png");
        n region = new n(texture);
        int fx = 50;
        int fy = 50;
        int fw = 50;
        int fh = 50;
        e.d.a.v.s.e_2 nd = new e.d.a.v.s.e_2(region, fx, fy, fw, fh);
        panel = new e_2(new e.d.a.z.a.l.i_2(nd));
        panel.r0(481, 748);

        TextLabelBuilder titleBuilder = GameApp.getResources().newTextLabelBuilder();
        titleBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + 40);
        // The best level is read when the singleton is built, and again at each open.
        titleBuilder.withText(TextTable.get("level_up") + " " + PlayerState.getInstance().getBest());
        titleLabel = titleBuilder.build();

        TextureUtils.scaleTo(titleLabel,40,50);
        titleLabel.d0(b.j("FFE03A"));

        ImageBuilder coinBuilder = GameApp.getResources().newImageBuilder();
        coinBuilder.withSprite("icon_coin");
        coinIcon = coinBuilder.build();

        TextLabelBuilder coinBuilder2 = GameApp.getResources().newTextLabelBuilder();
        coinBuilder2.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        coinBuilder2.withText("+0");
        coinLabel = coinBuilder2.build();

        TextLabelBuilder stepBuilder = GameApp.getResources().newTextLabelBuilder();
        stepBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        stepBuilder.withText(TextTable.get("step")+":  ");
        stepLabel = stepBuilder.build();

        TextLabelBuilder stepCountBuilder = GameApp.getResources().newTextLabelBuilder();
        stepCountBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        stepCountBuilder.withText("0");
        stepCountLabel = stepCountBuilder.build();

        TextLabelBuilder timeBuilder = GameApp.getResources().newTextLabelBuilder();
        timeBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        timeBuilder.withText(TextTable.get("time")+": ");
        timeLabel = timeBuilder.build();

        TextLabelBuilder tvTimeBuilder = GameApp.getResources().newTextLabelBuilder();
        tvTimeBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        tvTimeBuilder.withText(TimerHud.getInstance().getTimeText());
        timeValueLabel = tvTimeBuilder.build();

        TextureUtils.scaleTo(coinLabel,40,45);
        TextureUtils.scaleTo(stepLabel,40,45);
        TextureUtils.scaleTo(stepCountLabel,40,45);
        TextureUtils.scaleTo(timeLabel,40,45);
        TextureUtils.scaleTo(timeValueLabel,40,45);

        stepLabel.d0(b.j("FFE03A"));
        stepCountLabel.d0(b.j("FFE03A"));
        timeLabel.d0(b.j("FFE03A"));
        timeValueLabel.d0(b.j("FFE03A"));

        Localizer titleLocalizer = Localizer.getInstance();
        LabelSpec titleSpec = LabelSpec.create(titleLabel, "level_up");
        titleSpec.withFontSize(40);
        titleLocalizer.addListener(titleSpec);
        Localizer stepLocalizer = Localizer.getInstance();
        LabelSpec stepSpec = LabelSpec.create(stepLabel, "step");
        stepSpec.withSuffix(":  ");
        // The step and time value labels are registered with their captions so that they follow
        // them when the language changes.
        stepSpec.withLeftLabel(stepCountLabel, new l(0f,0f));
        stepSpec.withFontSize(40);
        stepLocalizer.addListener(stepSpec);
        Localizer timeLocalizer = Localizer.getInstance();
        LabelSpec timeSpec = LabelSpec.create(timeLabel, "time");
        timeSpec.withSuffix(": ");
        timeSpec.withLeftLabel(timeValueLabel, new l(0f,0f));
        timeSpec.withFontSize(40);
        timeLocalizer.addListener(timeSpec);

        //panel
        panel.k0((GameApp.getStage().d0() - panel.L()) / 2, (GameApp.getStage().a0() - panel.B()) / 2);
        //title
        titleLabel.k0(panel.M() + (panel.L() - titleLabel.f()) / 2
                , panel.O() + 41);
        //coin
        coinIcon.k0(panel.M() + 170
                , panel.O() + 260);
        //coin counter
        coinLabel.k0(coinIcon.M() + coinIcon.L() + 10
                , coinIcon.O() + (coinIcon.B() - coinLabel.c()) / 2);
        //step and time
        stepLabel.k0(panel.M() + 30
                ,panel.O() + 388 - 15);
        // The count starts right where the step caption ends.
        stepCountLabel.k0(stepLabel.M() + stepLabel.L()
                ,stepLabel.O());
        timeLabel.k0(panel.M() + 30
                ,panel.O() + 458 - 15);
        // The time value is right-aligned, 30 px in from the panel's right edge.
        timeValueLabel.k0(panel.M() + panel.L() - 30 - timeValueLabel.f()
                ,timeLabel.O());
        //set parent
        C0(panel);
        C0(titleLabel);
        C0(coinIcon);
        C0(coinLabel);
        C0(stepLabel);
        C0(stepCountLabel);
        C0(timeLabel);
        C0(timeValueLabel);

        //buttons
        buildButtons();
        //coin fly effect
        initStarEffect();
        //star assets
        buildStars();
    }

    public static LevelUpDialog getInstance() {
        return instance;
    }

    /**
     * Each opening shows the level just played: Next takes touches again, the reward count starts
     * from zero, and the title, step and time labels are refilled.
     */
    @Override
    public void open() {
        nextButton.t0(i_2.enabled);
        rewardAmount = 0;
        stepIndex = 0;
        coinLabel.M0("+" + stepIndex);
        titleLabel.M0(TextTable.get("level_up") + " " + PlayerState.getInstance().getBest());
        titleLabel.x0(panel.M() + (panel.L() - titleLabel.f()) / 2);
        stepCountLabel.N0(LevelBoard.getInstance().moveHistory.size());
        timeValueLabel.M0(TimerHud.getInstance().getTimeText());
        timeValueLabel.x0(panel.M() + panel.L() - 30 - timeValueLabel.f());
        super.open();
    }

    public final void buildButtons() {
        //assets
        ImageBuilder imgBuilder = GameApp.getResources().newImageBuilder();
        imgBuilder.withSprite("btn_cyan");
        e_2 image = imgBuilder.build();
        ImageBuilder videoImgBuilder = GameApp.getResources().newImageBuilder();
        videoImgBuilder.withSprite("btn_ads");
        e_2 videoImage = videoImgBuilder.build();
        //labels
        TextLabelBuilder textBuilder = GameApp.getResources().newTextLabelBuilder();
        textBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        textBuilder.withText(TextTable.get("p_e_next"));
        h_2 nextLabel = textBuilder.build();

        TextLabelBuilder videoTextBuilder = GameApp.getResources().newTextLabelBuilder();
        videoTextBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        videoTextBuilder.withText("+"+Config.MONEY_REWARD_WIN);
        h_2 videoLabel = videoTextBuilder.build();
        //scaling
        TextureUtils.scaleTo(nextLabel,40,48);
        TextureUtils.scaleTo(videoLabel,40,48);
        //color
        nextLabel.d0(b.j("B64A14"));
        //slot
        nextButton = new LabeledSlot(image);
        nextButton.setCaptionAt(nextLabel, new l((image.L() - nextLabel.f())/2
                , (image.B() - nextLabel.c())/2));
        //language listener
        Localizer nextLocalizer = Localizer.getInstance();
        LabelSpec nextSpec = LabelSpec.create(nextLabel,"p_e_next");
        nextSpec.withTopLabel(nextButton);
        nextSpec.withFontSize(40);
        nextLocalizer.addListener(nextSpec);
        //slot for video
        videoButton = new LabeledSlot(videoImage);
        videoButton.setCaptionAt(videoLabel, new l(videoImage.L() * .45f
                , (videoImage.B() - videoLabel.c())/2));

        //set position
        nextButton.k0(panel.M() + 99
                , panel.O() + 525 - 10);
        //video pos
        videoButton.k0(panel.M() + 99
                , panel.O() + 640 - 15);
        //sets the alpha
        nextButton.z().d = 0f;
        C0(nextButton);
        C0(videoButton);
        //add listeners
        addButtonListeners();
    }

    public final void addButtonListeners() {
        // add next button
        nextButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                clickCount++;
                // A second press, on either button, while one is still held or an ad is pending is
                // ignored.
                if (clickCount <= 1) {
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("click"));
                    // Touch is turned off so the reward and level load cannot run twice.
                    nextButton.t0(i_2.disabled);
                    //reward coins
                    ResultPanel.getInstance().setStep(rewardAmount);
                    //close
                    animateClose();
                    // Every FULLSCREEN_ROUNDS rounds the round counter resets and an ad is
                    // reloaded. The extra decrement there frees clickCount without waiting for a
                    // release, and the clamp keeps it at 0 or above.
                    LevelBoard.getInstance().loadLevel();
                    Config.ROUNDS_PLAYED++;
                    if (Config.ROUNDS_PLAYED >= Config.FULLSCREEN_ROUNDS) {
                        Config.ROUNDS_PLAYED = 0;
                        AdManager.getInstance().reloadAd();
                        clickCount--;
                        if (clickCount <= 0)
                            clickCount = 0;
                    }

                    // Points are turned into stage coordinates by adding the dialog's position to
                    // the button's. The coins fly to a fixed offset of 238.5 + 17 by 15 on the
                    // result panel.
                    coinEffect.playFlyCoins(
                            new l(LevelUpDialog.this.M() + nextButton.M() + nextButton.L() / 2
                                    , LevelUpDialog.this.O() + nextButton.O()),
                            new l(ResultPanel.getInstance().M() + 238.5f + 17
                                    , ResultPanel.getInstance().O() + 15));


                    //clear actions
                    clearStars();
                }
                if (super.i(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                clickCount--;
                if (clickCount <= 0) clickCount = 0;
                super.k(event, x, y, pointer, button);
            }
        });

        //reward coins for watching ad
        videoButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                //increment and check

                clickCount++;
                if (clickCount <= 1) {
                    if (AdManager.getInstance().isReady()) {
                        // clickCount stays raised until the ad reports back, which blocks other
                        // presses while the ad runs.
                        AdManager.getInstance().show(rewarded -> {
                            if (rewarded) {
                                //reward coins
                                rewardAmount += Config.MONEY_REWARD_WIN;
                                //animate coin counter
                                animateCounter(stepIndex, Config.MONEY_REWARD_WIN);
                                stepIndex = rewardAmount;

                                PlayerState.getInstance().addCoins(Config.MONEY_REWARD_WIN);
                            }
                            //decrement amount
                            clickCount--;
                            if (clickCount <= 0) clickCount = 0;
                        });
                    } else {
                        //show ad failed dialog
                        AdsFailedDialog.getInstance().open();
                        System.out.println("not load video");
                    }
                }

                if (super.i(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                clickCount--;
                if (clickCount <= 0) clickCount = 0;
                super.k(event, x, y, pointer, button);
            }
        });
    }

    public final void animateCounter(int start, int amount) {
        //distance
        float delay = 1f/amount;
        for (int i = start; i <= start + amount; i++) {
            int index = i;
            // The value is copied into an effectively final variable so the lambda keeps this
            // step's number.
            m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.d(i * delay),e.d.a.z.a.j.a.o(() ->
                    coinLabel.M0("+"+index))));
        }
    }

    public final void initStarEffect() {
        coinEffect = FlyCoinEffect.create();
    }

    /**
     * Three stars are built, each with a front glow and a back glow. The two glows share
     * positions. Each star sits 11 px right and 8 or 9 px below its glows. The middle star is
     * placed higher than the side ones.
     */
    public final void buildStars() {
        glowStars = new a<e_2>();
        stars = new a<e_2>();
        glowStarsBack = new a<e_2>();
        //front stars
        for (int i = 0; i < 3; i++) {
            //fill the group
            ImageBuilder starImgBuilder = GameApp.getResources().newImageBuilder();
            starImgBuilder.withSprite("ic_star_md");
            e_2 star = starImgBuilder.build();
            C0(star);
            //add to array
            stars.a(star);
            //set alpha
            star.z().d = 0f;
            star.i0(Align.center);
        }

        //glow frontal
        for (int i = 0; i < 3; i++) {
            //fill the group
            ImageBuilder glowImgBuilder = GameApp.getResources().newImageBuilder();
            glowImgBuilder.withSprite("ic_glowStar_md");
            e_2 glow = glowImgBuilder.build();
            C0(glow);
            //add to array
            glowStars.a(glow);
        }

        //glow effect for back
        for (int i = 0; i < 3; i++) {
            //fill the group
            ImageBuilder glowImgBuilder = GameApp.getResources().newImageBuilder();
            glowImgBuilder.withSprite("ic_glowStar_md");
            e_2 glow = glowImgBuilder.build();
            C0(glow);
            //add to array
            glowStarsBack.a(glow);
            glow.i0(Align.center);
        }

        //align
        glowStars.get(0).k0(panel.M() + 9
                ,panel.O() + 151);
        glowStars.get(1).k0(panel.M() + 315
                ,panel.O() + 151);
        glowStars.get(2).k0(panel.M() + 162
                ,panel.O() + 98);
        //back stars
        glowStarsBack.get(0).k0(panel.M() + 9
                ,panel.O() + 151);
        glowStarsBack.get(1).k0(panel.M() + 315
                ,panel.O() + 151);
        glowStarsBack.get(2).k0(panel.M() + 162
                ,panel.O() + 98);
        //star
        stars.get(0).k0(panel.M() + 20
                ,panel.O() + 159);
        stars.get(1).k0(panel.M() + 327
                ,panel.O() + 159);
        stars.get(2).k0(panel.M() + 174
                ,panel.O() + 107);
        //set custom positions

        stars.get(0).x0(stars.get(0).M() - 200);
        stars.get(1).x0(stars.get(1).M() + 200);
        stars.get(2).y0(stars.get(2).O() - 200);
    }

    public final void clearStars() {
        System.out.println("clear action ne");
        //reset stars
        for (int i = 0; i < 3; i++) {
            stars.get(i).z().d = 0f;
        }
        // The same offsets are applied to the current positions, so each call moves the stars a
        // further 200 px unless they were moved back in between.
        stars.get(0).x0(stars.get(0).M() - 200);
        stars.get(1).x0(stars.get(1).M() + 200);
        stars.get(2).y0(stars.get(2).O() - 200);

    }
}
