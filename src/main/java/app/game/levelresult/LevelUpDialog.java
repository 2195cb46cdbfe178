/*
 * Singleton popup shown when a level is won. The constructor lays out a backdrop, a nine-patch
 * panel, a title with the player's level, a coin counter, step and time rows, Next and video
 * buttons, a fly-coin effect and three sets of star images. open refreshes the title, step count
 * and time and resets the ad reward before the shared fade-in. Next closes the dialog, hands the
 * ad reward to ResultPanel, loads a level, counts rounds toward an ad reload and flies coins
 * toward ResultPanel. The video button shows a rewarded ad and, when the reward is granted, pays
 * coins and counts the label up. Both buttons share clickCount, so only one touch at a time acts.
 */
package app.game.levelresult;

import app.AdManager;
import app.config.Config;
import app.core.SoundPlayer;
import app.core.TimerHud;
import app.game.GameApp;
import app.game.ui.LabeledSlot;
import app.game.ui.ResultPanel;
import app.level.LevelBoard;
import app.level.PlayerState;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import game.reward.FlyCoinEffect;

//A dialog that congrats to the player about earning a new level
public class LevelUpDialog extends AnimatedDialog {
    // instance
    public static final LevelUpDialog instance = new LevelUpDialog();
    /**
     * This is a transparent full-stage image added above the inherited background, under the panel
     * and everything else.
     */
    public Image backdrop;
    /**
     * A nine-patch frame sized 481 by 748; every other element is placed by offsets from its
     * position.
     */
    public final Image panel;
    public LabeledSlot nextButton, videoButton;
    public Label titleLabel, coinLabel, stepLabel, timeLabel, stepCountLabel, timeValueLabel;
    public final Image coinIcon;
    public FlyCoinEffect coinEffect;
    public Array<Image> glowStars;
    public Array<Image> stars;
    public Array<Image> glowStarsBack;
    /**
     * clickCount counts touches in progress across both buttons, and only a touch that raises it
     * to 1 acts. rewardAmount is the coins earned from ads during this opening. displayedCoins is
     * the value the counter label ends on.
     */
    public int clickCount = 0, displayedCoins = 0, rewardAmount = 0;

    public LevelUpDialog() {
        //background
        if (backdrop == null) {
            backdrop = TextureUtils.createSolidImage(0f);
        }
        backdrop.setSize(GameApp.getStage().getWidth(),GameApp.getStage().getHeight());
        addActor(backdrop);
        Texture texture = new Texture("frame1.9.png");
        TextureRegion region = new TextureRegion(texture);
        int left = 50;
        int right = 50;
        int top = 50;
        int bottom = 50;
        NinePatch ninePatch = new NinePatch(region, left, right, top, bottom);
        panel = new Image(new NinePatchDrawable(ninePatch));
        panel.setSize(481, 748);

        TextLabelBuilder titleBuilder = GameApp.getResources().newTextLabelBuilder();
        // The font name is the current language's short code followed by the size 40, the same for
        // every label here.
        titleBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + 40);
        // The best level is read when the singleton is built, and again at each open.
        titleBuilder.withText(TextTable.get("level_up") + " " + PlayerState.getInstance().getLevel());
        titleLabel = titleBuilder.build();

        TextureUtils.scaleTo(titleLabel,40,50);
        titleLabel.setColor(Color.valueOf("FFE03A"));

        ImageBuilder coinBuilder = GameApp.getResources().newImageBuilder();
        coinBuilder.withSprite("icon_coin");
        coinIcon = coinBuilder.build();

        TextLabelBuilder coinLabelBuilder = GameApp.getResources().newTextLabelBuilder();
        coinLabelBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        coinLabelBuilder.withText("+0");
        coinLabel = coinLabelBuilder.build();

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

        TextLabelBuilder timeValueBuilder = GameApp.getResources().newTextLabelBuilder();
        timeValueBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        // This reads the timer text once, at build time; open reads it again on every showing.
        timeValueBuilder.withText(TimerHud.getInstance().getTimeText());
        timeValueLabel = timeValueBuilder.build();

        TextureUtils.scaleTo(coinLabel,40,45);
        TextureUtils.scaleTo(stepLabel,40,45);
        TextureUtils.scaleTo(stepCountLabel,40,45);
        TextureUtils.scaleTo(timeLabel,40,45);
        TextureUtils.scaleTo(timeValueLabel,40,45);

        stepLabel.setColor(Color.valueOf("FFE03A"));
        stepCountLabel.setColor(Color.valueOf("FFE03A"));
        timeLabel.setColor(Color.valueOf("FFE03A"));
        timeValueLabel.setColor(Color.valueOf("FFE03A"));

        Localizer titleLocalizer = Localizer.getInstance();
        LabelSpec titleSpec = LabelSpec.create(titleLabel, "level_up");
        titleSpec.withFontSize(40);
        titleLocalizer.addListener(titleSpec);
        // The step and time specs carry the same suffix used when their text was built and name
        // the value label that sits beside each caption.
        Localizer stepLocalizer = Localizer.getInstance();
        LabelSpec stepSpec = LabelSpec.create(stepLabel, "step");
        stepSpec.withSuffix(":  ");
        stepSpec.withLeftLabel(stepCountLabel, new Vector2(0f,0f));
        stepSpec.withFontSize(40);
        stepLocalizer.addListener(stepSpec);
        Localizer timeLocalizer = Localizer.getInstance();
        LabelSpec timeSpec = LabelSpec.create(timeLabel, "time");
        timeSpec.withSuffix(": ");
        timeSpec.withLeftLabel(timeValueLabel, new Vector2(0f,0f));
        timeSpec.withFontSize(40);
        timeLocalizer.addListener(timeSpec);

        //panel
        panel.setPosition((GameApp.getStage().getWidth() - panel.getWidth()) / 2, (GameApp.getStage().getHeight() - panel.getHeight()) / 2);
        //title
        titleLabel.setPosition(panel.getX() + (panel.getWidth() - titleLabel.getPrefWidth()) / 2
                , panel.getY() + 41);
        //coin
        coinIcon.setPosition(panel.getX() + 170
                , panel.getY() + 260);
        //coin counter
        coinLabel.setPosition(coinIcon.getX() + coinIcon.getWidth() + 10
                , coinIcon.getY() + (coinIcon.getHeight() - coinLabel.getPrefHeight()) / 2);
        //step and time
        stepLabel.setPosition(panel.getX() + 30
                ,panel.getY() + 388 - 15);
        // The count starts exactly where the caption's width ends, so its x follows the width of
        // the localized "step" text.
        stepCountLabel.setPosition(stepLabel.getX() + stepLabel.getWidth()
                ,stepLabel.getY());
        timeLabel.setPosition(panel.getX() + 30
                ,panel.getY() + 458 - 15);
        // The value is right-aligned 30 units inside the panel's right edge. For example, with a
        // panel x of 100 and a preferred width of 90, x = 100 + 481 - 30 - 90 = 461. open repeats
        // this because the width changes with the text.
        timeValueLabel.setPosition(panel.getX() + panel.getWidth() - 30 - timeValueLabel.getPrefWidth()
                ,timeLabel.getY());
        //set parent
        addActor(panel);
        // The panel is added before the labels so that the labels draw on top of it.
        addActor(titleLabel);
        addActor(coinIcon);
        addActor(coinLabel);
        addActor(stepLabel);
        addActor(stepCountLabel);
        addActor(timeLabel);
        addActor(timeValueLabel);

        //buttons
        buildButtons();
        //coin fly effect
        initCoinEffect();
        //star assets
        buildStars();
    }

    /**
     * This returns the single instance that was created when the class loaded.
     */
    public static LevelUpDialog getInstance() {
        return instance;
    }

    /**
     * Each opening shows the level just played: Next takes touches again, the reward count starts
     * from zero, and the title, step and time labels are refilled.
     */
    @Override
    public void open() {
        nextButton.setTouchable(Touchable.enabled);
        rewardAmount = 0;
        displayedCoins = 0;
        coinLabel.setText("+" + displayedCoins);
        // The title is rebuilt from the current level, and the line below centers it again because
        // the width of the text may have changed.
        titleLabel.setText(TextTable.get("level_up") + " " + PlayerState.getInstance().getLevel());
        titleLabel.setX(panel.getX() + (panel.getWidth() - titleLabel.getPrefWidth()) / 2);
        // The step count is the number of entries in the board's move history.
        stepCountLabel.setText(LevelBoard.getInstance().moveHistory.size());
        timeValueLabel.setText(TimerHud.getInstance().getTimeText());
        timeValueLabel.setX(panel.getX() + panel.getWidth() - 30 - timeValueLabel.getPrefWidth());
        // super.open runs last, so all the text is already set before the dialog is added to the
        // stage and fades in.
        super.open();
    }

    public final void buildButtons() {
        //assets
        ImageBuilder imgBuilder = GameApp.getResources().newImageBuilder();
        imgBuilder.withSprite("btn_cyan");
        Image image = imgBuilder.build();
        ImageBuilder videoImgBuilder = GameApp.getResources().newImageBuilder();
        videoImgBuilder.withSprite("btn_ads");
        Image videoImage = videoImgBuilder.build();
        //labels
        TextLabelBuilder textBuilder = GameApp.getResources().newTextLabelBuilder();
        textBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        textBuilder.withText(TextTable.get("p_e_next"));
        Label nextLabel = textBuilder.build();

        TextLabelBuilder videoTextBuilder = GameApp.getResources().newTextLabelBuilder();
        videoTextBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex)+40);
        // The video caption shows the per-ad reward, for example "+10" when the reward is 10.
        videoTextBuilder.withText("+"+Config.MONEY_REWARD_WIN);
        Label videoLabel = videoTextBuilder.build();
        //scaling
        TextureUtils.scaleTo(nextLabel,40,48);
        TextureUtils.scaleTo(videoLabel,40,48);
        //color
        nextLabel.setColor(Color.valueOf("B64A14"));
        //slot
        nextButton = new LabeledSlot(image);
        // The offset centers the caption inside the button image using the label's preferred size.
        nextButton.setCaptionAt(nextLabel, new Vector2((image.getWidth() - nextLabel.getPrefWidth())/2
                , (image.getHeight() - nextLabel.getPrefHeight())/2));
        //language listener
        Localizer nextLocalizer = Localizer.getInstance();
        LabelSpec nextSpec = LabelSpec.create(nextLabel,"p_e_next");
        nextSpec.withTopLabel(nextButton);
        nextSpec.withFontSize(40);
        nextLocalizer.addListener(nextSpec);
        //slot for video
        videoButton = new LabeledSlot(videoImage);
        // The caption starts at 45% of the image width and is centered vertically.
        videoButton.setCaptionAt(videoLabel, new Vector2(videoImage.getWidth() * .45f
                , (videoImage.getHeight() - videoLabel.getPrefHeight())/2));

        //set position
        nextButton.setPosition(panel.getX() + 99
                , panel.getY() + 525 - 10);
        //video pos
        videoButton.setPosition(panel.getX() + 99
                , panel.getY() + 640 - 15);
        //sets the alpha
        nextButton.getColor().a = 0f;
        // Next is added with an alpha of 0, while the video button keeps its full alpha; open
        // makes Next touchable again.
        addActor(nextButton);
        addActor(videoButton);
        //add listeners
        addButtonListeners();
    }

    /**
     * Both listeners share clickCount. touchDown raises it, and only when it reaches 1 does the
     * button act. touchUp lowers it again with a floor of 0, so a second finger or a press on the
     * other button during a touch does nothing.
     */
    public final void addButtonListeners() {
        // add next button
        nextButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                clickCount++;
                if (clickCount <= 1) {
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("click"));
                    // Disabling Next keeps a second press from loading another level before open
                    // enables it again.
                    nextButton.setTouchable(Touchable.disabled);
                    //reward coins
                    ResultPanel.getInstance().setStep(rewardAmount);
                    //close
                    animateClose();
                    // The dialog is closed and the next level is loaded in the same touch, after
                    // the ad reward has been handed to ResultPanel.
                    LevelBoard.getInstance().loadLevel();
                    Config.ROUNDS_PLAYED++;
                    // This counts rounds toward an ad reload; for example, with FULLSCREEN_ROUNDS
                    // at 3, the third Next press resets the counter to 0 and reloads the ad.
                    if (Config.ROUNDS_PLAYED >= Config.FULLSCREEN_ROUNDS) {
                        Config.ROUNDS_PLAYED = 0;
                        AdManager.getInstance().reloadAd();
                        // This early decrement brings the count from 1 to 0 here; the later
                        // touchUp then finds it at 0 and keeps it at 0.
                        clickCount--;
                        if (clickCount <= 0)
                            clickCount = 0;
                    }

                    // Both points are in stage coordinates. The start is the horizontal middle of
                    // Next, offset by the dialog's position, and the end is a fixed offset from
                    // ResultPanel's position.
                    coinEffect.playFlyCoins(
                            new Vector2(LevelUpDialog.this.getX() + nextButton.getX() + nextButton.getWidth() / 2
                                    , LevelUpDialog.this.getY() + nextButton.getY()),
                            new Vector2(ResultPanel.getInstance().getX() + 238.5f + 17
                                    , ResultPanel.getInstance().getY() + 15));


                    //clear actions
                    clearStars();
                }
                // When the ClickListener accepts the touch, the touchUp below will undo this
                // touch's increment.
                if (super.touchDown(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The floor of 0 keeps the count from going negative after the extra decrements on
                // ad-reload rounds or in the ad callback.
                clickCount--;
                if (clickCount <= 0) clickCount = 0;
                super.touchUp(event, x, y, pointer, button);
            }
        });

        //reward coins for watching ad
        videoButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                //increment and check

                clickCount++;
                // The ad is only shown if it is ready; otherwise the ads-failed dialog opens and
                // no reward is paid.
                if (clickCount <= 1) {
                    if (AdManager.getInstance().isReady()) {
                        AdManager.getInstance().show(rewarded -> {
                            if (rewarded) {
                                //reward coins
                                rewardAmount += Config.MONEY_REWARD_WIN;
                                //animate coin counter
                                animateCounter(displayedCoins, Config.MONEY_REWARD_WIN);
                                displayedCoins = rewardAmount;

                                // Ad coins go straight to the saved player state here, while Next
                                // passes the total to ResultPanel separately.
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

                if (super.touchDown(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clickCount--;
                if (clickCount <= 0) clickCount = 0;
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * This schedules one label update for each value from start to start + amount, inclusive.
     * Value i shows after i / amount seconds; for example, start 10 and amount 10 show 10 through
     * 20 between 1.0 s and 2.0 s.
     */
    public final void animateCounter(int start, int amount) {
        //distance
        float delay = 1f/amount;
        for (int i = start; i <= start + amount; i++) {
            // The loop variable is copied into a local because the lambda can only capture
            // effectively final values.
            int value = i;
            addAction(Actions.sequence(Actions.delay(i * delay),Actions.run(() ->
                    coinLabel.setText("+"+value))));
        }
    }

    public final void initCoinEffect() {
        // The effect object is kept here; playFlyCoins on Next gives it the start and end points.
        coinEffect = FlyCoinEffect.create();
    }

    /**
     * This builds three each of stars, front glows and back glows, indexed left, right and top.
     * Each star sits 11 to 12 units right and 8 to 9 units up from its glows.
     */
    public final void buildStars() {
        glowStars = new Array<Image>();
        stars = new Array<Image>();
        glowStarsBack = new Array<Image>();
        //front stars
        for (int i = 0; i < 3; i++) {
            //fill the group
            ImageBuilder starImgBuilder = GameApp.getResources().newImageBuilder();
            starImgBuilder.withSprite("ic_star_md");
            Image star = starImgBuilder.build();
            // Stars are added before both glow sets, so both glows draw over them.
            addActor(star);
            //add to array
            stars.add(star);
            //set alpha
            star.getColor().a = 0f;
            // Each star starts fully transparent, with a centered origin so that any scaling
            // happens around its middle.
            star.setOrigin(Align.center);
        }

        //glow frontal
        for (int i = 0; i < 3; i++) {
            //fill the group
            ImageBuilder glowImgBuilder = GameApp.getResources().newImageBuilder();
            glowImgBuilder.withSprite("ic_glowStar_md");
            Image glow = glowImgBuilder.build();
            addActor(glow);
            //add to array
            glowStars.add(glow);
        }

        //glow effect for back
        for (int i = 0; i < 3; i++) {
            //fill the group
            ImageBuilder glowImgBuilder = GameApp.getResources().newImageBuilder();
            glowImgBuilder.withSprite("ic_glowStar_md");
            Image glow = glowImgBuilder.build();
            addActor(glow);
            //add to array
            glowStarsBack.add(glow);
            glow.setOrigin(Align.center);
        }

        //align
        glowStars.get(0).setPosition(panel.getX() + 9
                ,panel.getY() + 151);
        glowStars.get(1).setPosition(panel.getX() + 315
                ,panel.getY() + 151);
        glowStars.get(2).setPosition(panel.getX() + 162
                ,panel.getY() + 98);
        //back stars
        glowStarsBack.get(0).setPosition(panel.getX() + 9
                ,panel.getY() + 151);
        glowStarsBack.get(1).setPosition(panel.getX() + 315
                ,panel.getY() + 151);
        glowStarsBack.get(2).setPosition(panel.getX() + 162
                ,panel.getY() + 98);
        //star
        stars.get(0).setPosition(panel.getX() + 20
                ,panel.getY() + 159);
        stars.get(1).setPosition(panel.getX() + 327
                ,panel.getY() + 159);
        stars.get(2).setPosition(panel.getX() + 174
                ,panel.getY() + 107);
        //set custom positions

        stars.get(0).setX(stars.get(0).getX() - 200);
        stars.get(1).setX(stars.get(1).getX() + 200);
        stars.get(2).setY(stars.get(2).getY() - 200);
    }

    /**
     * Next calls this when it closes the dialog. It hides the stars again and applies the same
     * 200-unit moves as buildStars.
     */
    public final void clearStars() {
        System.out.println("clear action ne");
        //reset stars
        for (int i = 0; i < 3; i++) {
            stars.get(i).getColor().a = 0f;
        }
        // These moves are relative to where each star is at the moment of the call, not to the
        // positions set in buildStars.
        stars.get(0).setX(stars.get(0).getX() - 200);
        stars.get(1).setX(stars.get(1).getX() + 200);
        stars.get(2).setY(stars.get(2).getY() - 200);

    }
}
