package app.game.levelresult;

import app.AdManager;
import app.config.Config;
import app.core.SoundPlayer;
import app.core.ThemeManager;
import app.core.TimerHud;
import app.game.GameApp;
import app.game.ui.LabeledSlot;
import app.game.ui.ResultPanel;
import app.level.LevelBoard;
import app.level.PlayerState;
import app.level.UnlockManager;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.util.TextureUtils;
import e.d.a.v.b;
import e.d.a.v.s.n;
import e.d.a.x.l;
import e.d.a.z.a.f_2;
import e.d.a.z.a.i_2;
import e.d.a.z.a.k.e_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.l.d;
import com.badlogic.gdx.utils.Align;
import e.d.a.a0.a;
import game.reward.FlyCoinEffect;


public class LevelResultScreen extends AnimatedDialog {

    /**
     * The instance is created eagerly when the class loads, so UnlockManager, GameApp resources
     * and the stage must already be ready by then.
     */
    private static final LevelResultScreen instance = new LevelResultScreen();

    private e.d.a.z.a.e_2 content;
    private LabeledSlot nextButton, adButton;
    private FlyCoinEffect progressManager;
    private h_2 titleLabel, stepLabel, timeLabel, coinGainLabel, stepValueLabel, timeValueLabel;
    private e_2 coinIcon;
    private final e_2 background3;
    private a<e_2> glowStarsTop;
    private a<e_2> stars;
    private a<e_2> glowStarsBottom;
    private int coins = 0,  displayedCoins = 0;

    private int tapCount = 0;

    /**
     * Layout uses a 720x1280 design space. The background is scaled about its centre by
     * Config.ASPECT_RATIO, and the content group is centred on the stage.
     */
    public LevelResultScreen() {
        // The background sprite and the font theme are chosen by the level that is current when
        // the singleton is built. Call setBackgroundLevel to change the background later.
        int currLevel = UnlockManager.getInstance().getLevel();
        background3 = GameApp.getResources().imageBuilder()
                .withSprite("BG_"+currLevel).build();
        background3.r0(720, 1280);
        background3.i0(Align.center);
        background3.n0(Config.ASPECT_RATIO);
        background3.y0((GameApp.getStage().a0()-background3.B())/2);
        C0(background3);


        content = new e.d.a.z.a.e_2();
        content.r0(720, 1280);
        content.k0((GameApp.getStage().d0() - content.L()) / 2, (GameApp.getStage().a0() - content.B()) / 2);
        C0(content);

        initLabels();
        initButtons();
        initProgress();
        initStars();


        ThemeManager.getInstance().applyFont(ThemeManager.colorCodes.get(currLevel));

    }

    public static LevelResultScreen getInstance() {
        return instance;
    }

    /**
     * Each opening shows the result just played: Next takes touches again, the reward count
     * starts from zero, and the title, step and time labels are refilled.
     */
    @Override
    public void open() {
        nextButton.t0(i_2.enabled);
        coins = 0;
        displayedCoins = 0;
        coinGainLabel.M0("+" + displayedCoins);
        titleLabel.M0(TextTable.get("level_up") + " " + PlayerState.getInstance().getBest());
        titleLabel.x0((content.L() - titleLabel.f()) / 2);
        stepValueLabel.N0(LevelBoard.getInstance().moveHistory.size());
        stepValueLabel.x0(content.L() - 138 - stepValueLabel.f());
        timeValueLabel.M0(TimerHud.getInstance().getTimeText());
        timeValueLabel.x0(content.L() - 138 - timeValueLabel.f());
        super.open();
    }

    private void addButtonListeners() {
        nextButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                // tapCount is one lock shared by both buttons. Only the first of several
                // overlapping touches acts, and each touchUp lowers it again, never below zero.
                tapCount++;
                if (tapCount <= 1) {
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("click"));
                    nextButton.t0(i_2.disabled);
                    ResultPanel.getInstance().playResultAnimation(coins);
                    animateClose();
                    LevelBoard.getInstance().loadLevel();
                    // Every FULLSCREEN_ROUNDS-th press of Next shows an interstitial and resets
                    // the shared round counter to zero. The extra decrement releases this press's
                    // tap lock early, because the ad can take over before touchUp arrives; the
                    // floor keeps the count from going negative.
                    if (++ Config.ROUNDS_PLAYED >= Config.FULLSCREEN_ROUNDS) {
                        Config.ROUNDS_PLAYED = 0;
                        AdManager.getInstance().showInterstitial();
                        tapCount --;
                        if (tapCount <= 0) {
                            tapCount = 0;
                        }
                    }
                    // The coin flight starts at the bottom centre of the Next button, converted to
                    // this dialog's coordinates, and ends at a fixed offset inside the
                    // ResultPanel.
                    progressManager.playFlyCoins(new l(M() + nextButton.M() + nextButton.L() / 2, O() + nextButton.O()), new l(ResultPanel.getInstance().M() + 238.5f + 17, ResultPanel.getInstance().O() + 15));
                    // The stars are reset after the close animation has been started, so the next
                    // opening begins from the hidden, offset layout.
                    resetStars();
                }
                if (super.i(event, x, y, pointer, button)) return true;
                tapCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                tapCount--;
                if (tapCount <= 0) {
                    tapCount = 0;
                }
                super.k(event, x, y, pointer, button);
            }
        });
        adButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                tapCount++;
                if (tapCount <= 1) {
                    if (AdManager.getInstance().isRewardLoaded()) {
                        // The tap lock stays held until the reward callback runs, so a second ad
                        // request can't start while a video is open. The reward is added to the
                        // player's state only when success is true, and the callback releases the
                        // lock either way.
                        AdManager.getInstance().showRewardVideo(success -> {
                            if (success) {
                                coins += Config.MONEY_REWARD_WIN;
                                showScoreTexts(displayedCoins ,Config.MONEY_REWARD_WIN);
                                displayedCoins = coins;
                                PlayerState.getInstance().addCoins(Config.MONEY_REWARD_WIN);
                            }
                            tapCount--;
                            if (tapCount <= 0) {
                                tapCount = 0;
                            }
                        });
                    } else {
                        AdsFailedDialog.getInstance().open();
                        System.out.println("not load video");
                    }
                }
                if (super.i(event, x, y, pointer, button)) return true;
                tapCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                tapCount--;
                if (tapCount <= 0) {
                    tapCount = 0;
                }
                super.k(event, x, y, pointer, button);
            }
        });
    }

    public void setBackgroundLevel(int levels) {
        n tr = GameApp.getResources().getRegion("BG_" + levels);
        background3.F0(new e.d.a.z.a.l.l(tr));
    }

    private void showScoreTexts(int showValue, int add) {
        // The delay per step is 1/add of a second, scaled by the absolute value i rather than the
        // offset from showValue. With showValue 0 and add 50, "+0" through "+50" appear 0.02 s
        // apart, so the whole count takes about one second. add must not be zero.
        float duration = (float) 1/add;
        // The loop bound is inclusive, so add + 1 labels are scheduled and the last one shows
        // showValue + add.
        for (int i = showValue; i <= showValue + add; i++) {
            // A fresh local is needed because the lambda can't capture the changing loop variable.
            int currentValue = i; // biến tạm để sử dụng trong lambda

            m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.d(duration * i), e.d.a.z.a.j.a.o(() -> {
                coinGainLabel.M0("+" + currentValue);
            })));
        }

    }
    /**
     * Hides all three stars and moves them back off their resting spots by 200 px, mirroring the
     * last step of initStars. The first star moves left, the second right, and the third down.
     */
    private void resetStars() {
        System.out.println("clear action ne");
        for (int i = 0; i < 3; i++) {
            stars.get(i).z().d = 0;
        }
        // Đặt lại vị trí
        stars.get(0).x0(stars.get(0).M() -200);
        stars.get(1).x0(stars.get(1).M() +200);
        stars.get(2).y0(stars.get(2).O() -200);
    }

    private void initButtons() {
        e_2 normalButton = GameApp.getResources().imageBuilder().withSprite("btn_cyan").build();
        e_2 adNormalButton = GameApp.getResources().imageBuilder().withSprite("btn_ads").build();
        h_2 nextLabel = GameApp.getResources().textBuilder()
                .withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40")
                .withText(TextTable.get("p_e_next"))
                .build();
        h_2 admoneyLabel = GameApp.getResources().textBuilder()
                .withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40")
                .withText("+"+Config.MONEY_REWARD_WIN)
                .build();

        TextureUtils.scaleTo(nextLabel, 40, 48);
        TextureUtils.scaleTo(admoneyLabel, 40, 48);
        nextLabel.d0(b.j("B64A14"));
        nextButton = new LabeledSlot(normalButton);
        // The caption is centred using the label's preferred size after scaleTo has fitted it, so
        // scaling has to happen before this step.
        nextButton.setCaptionAt(nextLabel, new l((normalButton.L() - nextLabel.f()) / 2, (normalButton.B() - nextLabel.c()) / 2));
        Localizer.getInstance().addListener(LabelSpec.create(nextLabel, "p_e_next").withTopLabel(nextButton).withFontSize(40));
        adButton = new LabeledSlot(adNormalButton);
        // The ad caption starts at 45% of the button width, leaving the left side clear for the ad
        // icon on the btn_ads sprite.
        adButton.setCaptionAt(admoneyLabel, new l(adNormalButton.L()*0.45f, (adNormalButton.B() - admoneyLabel.c())/2));
        nextButton.k0((GameApp.getStage().d0() - nextButton.L()) / 2, 993);
        adButton.k0((GameApp.getStage().d0() - adButton.L()) / 2, 868);
        // Next starts fully transparent but still accepts touches, so it reacts to a tap even
        // before it fades in.
        nextButton.z().d = 0;
        content.C0(nextButton);
        content.C0(adButton);
        addButtonListeners();
    }

    private void initProgress() {
       progressManager = FlyCoinEffect.create();
    }

    private void initStars() {
        e.d.a.z.a.e_2 starGroup = new e.d.a.z.a.e_2();
        content.C0(starGroup);
        // 463 by 205 is the box that holds three stars: two side stars at X 0 and 306 and a middle
        // one raised to the top at Y 0.
        starGroup.r0(463, 205);
        starGroup.k0((GameApp.getStage().d0() - starGroup.L()) / 2, 347);

        glowStarsTop = new a<>();
        stars = new a<>();
        glowStarsBottom = new a<>();

        for (int i = 0; i < 3; i++) {
            e_2 normalImg = GameApp.getResources().imageBuilder().withSprite("ic_star_md").build();
            starGroup.C0(normalImg);
            stars.a(normalImg);
            normalImg.z().d = 0; // Bắt đầu ẩn
            normalImg.i0(Align.center);
        }


        for (int i = 0; i < 3; i++) {
            e_2 normalImg = GameApp.getResources().imageBuilder().withSprite("ic_glowStar_md").build();
            starGroup.C0(normalImg);
            glowStarsTop.a(normalImg);
        }
        for (int i = 0; i < 3; i++) {
            e_2 normalImg = GameApp.getResources().imageBuilder().withSprite("ic_glowStar_md").build();
            starGroup.C0(normalImg);
            glowStarsBottom.a(normalImg);
            normalImg.i0(Align.center);
        }

        // Glow sao
        glowStarsTop.get(0).k0(0, 53);
        glowStarsTop.get(1).k0(306, 53);
        glowStarsTop.get(2).k0(153, 0);
        glowStarsBottom.get(0).k0(0, 53);
        glowStarsBottom.get(1).k0(306, 53);
        glowStarsBottom.get(2).k0(153, 0);
        // Sao thực
        stars.get(0).k0(10, 59);
        stars.get(1).k0(317, 59);
        stars.get(2).k0(164, 7);
        // Stars start 200 px away from their glow slots, hidden with alpha 0, so a later animation
        // can slide them into place: the side stars sideways, the middle star from 7 down to -193.
        stars.get(0).x0(stars.get(0).M() -200);
        stars.get(1).x0(stars.get(1).M() +200);
        stars.get(2).y0(stars.get(2).O() -200);
    }

    private void initLabels() {

        // title Label
        titleLabel = GameApp.getResources().textBuilder()
                .withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40")
                .withText(TextTable.get("level_up")+" "+PlayerState.getInstance().getBest())
                .build();
        TextureUtils.scaleTo(titleLabel, 40, 55);
        ThemeManager.getInstance().addActor(titleLabel);
        titleLabel.d0(b.j("FFE03A"));
        coinIcon = GameApp.getResources().imageBuilder().withSprite("icon_coin").build();
        coinGainLabel = GameApp.getResources().textBuilder()
                .withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40")
                .withText("+"+(displayedCoins))
                .build();
        stepLabel = GameApp.getResources().textBuilder()
                .withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40")
                .withText(TextTable.get("step")+":  ")
                .build();
        stepValueLabel = GameApp.getResources().textBuilder()
                .withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40")
                .withText("0")
                .build();
        timeLabel = GameApp.getResources().textBuilder()
                .withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40")
                .withText(TextTable.get("time")+": ")
                .build();
        timeValueLabel = GameApp.getResources().textBuilder()
                .withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40")
                .withText(TimerHud.getInstance().getTimeText())
                .build();
        ThemeManager.getInstance().addActor(coinGainLabel);
        ThemeManager.getInstance().addActor(stepLabel);
        ThemeManager.getInstance().addActor(stepValueLabel);
        ThemeManager.getInstance().addActor(timeLabel);
        ThemeManager.getInstance().addActor(timeValueLabel);
        // scaleable label
        TextureUtils.scaleTo(coinGainLabel,40, 45);
        TextureUtils.scaleTo(stepLabel,40, 45);
        TextureUtils.scaleTo(stepValueLabel,40, 45);
        TextureUtils.scaleTo(timeLabel,40, 45);
        TextureUtils.scaleTo(timeValueLabel,40, 45);
        // color
        stepLabel.d0(b.j("FFE03A"));
        stepValueLabel.d0(b.j("FFE03A"));
        timeLabel.d0(b.j("FFE03A"));
        timeValueLabel.d0(b.j("FFE03A"));
        // The title listener has no suffix, so after a language change the " best" number appended
        // at build time isn't rebuilt here.
        Localizer.getInstance().addListener(LabelSpec.create(titleLabel, "level_up").withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(stepLabel, "step").withSuffix(":  ").withLeftLabel(stepValueLabel, new l(0, 0)).withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(timeLabel, "time").withSuffix(": ").withLeftLabel(timeValueLabel, new l(0, 0)).withFontSize(40));

        titleLabel.k0((content.L() - titleLabel.f()) / 2, 167);
        coinIcon.k0(263, 528);
        coinGainLabel.k0(352, 536);
        stepLabel.k0(139, 650);
        // Values are right-aligned 138 px from the content's right edge, using their preferred
        // width when laid out. The localizer listeners above reposition them relative to their
        // captions when the language changes.
        stepValueLabel.k0(content.L() - 138 - stepValueLabel.f(), stepLabel.O());
        timeLabel.k0(139, 744);
        timeValueLabel.k0(content.L() - 138 - timeValueLabel.f(), timeLabel.O());
        content.C0(titleLabel);
        content.C0(coinIcon);
        content.C0(coinGainLabel);
        content.C0(stepLabel);
        content.C0(stepValueLabel);
        content.C0(timeLabel);
        content.C0(timeValueLabel);
    }
}
