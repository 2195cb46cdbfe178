/*
 * Shows the end-of-level dialog: a full-screen background, a title with the player's level, step
 * and time figures, a coin counter, three hidden stars, and a Next button and a reward-video
 * button. One instance is built when the class is initialized; the constructor lays everything out
 * inside a 720x1280 content group and wires the button listeners, and open() refreshes the
 * per-round texts before handing off to AnimatedDialog.open. A completed reward video adds to
 * coins, counts the label up and credits the player. Next passes the earned coins to the result
 * panel, closes the dialog, loads the next level, shows an interstitial every FULLSCREEN_ROUNDS
 * rounds, flies coins and rehides the stars. Both buttons share one tap counter, so only one press
 * is acted on at a time.
 */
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
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import game.reward.FlyCoinEffect;


public class LevelResultScreen extends AnimatedDialog {

    /**
     * Created eagerly when the class is initialized, so GameApp resources and the stage must
     * already exist the first time anything touches this class; getInstance returns this object.
     */
    private static final LevelResultScreen instance = new LevelResultScreen();

    /**
     * Holds every widget except the background; it is 720x1280 and centered on the stage, so child
     * coordinates are in that fixed layout space.
     */
    private Group content;
    private LabeledSlot nextButton, adButton;
    private FlyCoinEffect coinEffect;
    private Label titleLabel, stepLabel, timeLabel, coinGainLabel, stepValueLabel, timeValueLabel;
    private Image coinIcon;
    /**
     * Filled from the unlocked background index; setBackgroundLevel later swaps its picture
     * without touching size or scale.
     */
    private final Image levelBackground;
    private Array<Image> glowStarsTop;
    private Array<Image> stars;
    private Array<Image> glowStarsBottom;
    /**
     * coins is the reward earned since the last open and is what Next passes to the result panel;
     * displayedCoins is where the counter animation last stopped and where the next count-up
     * starts.
     */
    private int coins = 0,  displayedCoins = 0;

    /**
     * Shared by both buttons: a touch down raises it, a touch up or finished reward callback
     * lowers it, clamped at zero. Only a touch down that brings it to 1 does any work, so a second
     * finger or the other button is ignored while one press is held.
     */
    private int tapCount = 0;

    public LevelResultScreen() {
        // The same index picks both the background sprite and the theme color applied at the end
        // of the constructor.
        int currLevel = UnlockManager.getInstance().getBackground();
        levelBackground = GameApp.getResources().imageBuilder()
                .withSprite("BG_"+currLevel).build();
        levelBackground.setSize(720, 1280);
        levelBackground.setOrigin(Align.center);
        // Scaled around its center by the aspect ratio; the Y offset centers the unscaled 720x1280
        // frame vertically on the stage.
        levelBackground.setScale(Config.ASPECT_RATIO);
        levelBackground.setY((GameApp.getStage().getHeight()-levelBackground.getHeight())/2);
        addActor(levelBackground);


        // content must exist before the init methods run, since they add actors to it and read its
        // width.
        content = new Group();
        content.setSize(720, 1280);
        content.setPosition((GameApp.getStage().getWidth() - content.getWidth()) / 2, (GameApp.getStage().getHeight() - content.getHeight()) / 2);
        addActor(content);

        // The Next listener reads coinEffect only when touched, so creating it in initProgress
        // after initButtons is in time.
        initLabels();
        initButtons();
        initProgress();
        initStars();


        ThemeManager.getInstance().applyColor(ThemeManager.colorCodes.get(currLevel));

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
        nextButton.setTouchable(Touchable.enabled);
        coins = 0;
        displayedCoins = 0;
        coinGainLabel.setText("+" + displayedCoins);
        titleLabel.setText(TextTable.get("level_up") + " " + PlayerState.getInstance().getLevel());
        // Re-centered because the new level number can change the label's preferred width.
        titleLabel.setX((content.getWidth() - titleLabel.getPrefWidth()) / 2);
        // The step count is the number of entries in the board's move history.
        stepValueLabel.setText(LevelBoard.getInstance().moveHistory.size());
        // Right-aligned so the text ends 138 px from the content's right edge; with 720 px content
        // and a 60 px wide text, x = 720 - 138 - 60 = 522.
        stepValueLabel.setX(content.getWidth() - 138 - stepValueLabel.getPrefWidth());
        timeValueLabel.setText(TimerHud.getInstance().getTimeText());
        timeValueLabel.setX(content.getWidth() - 138 - timeValueLabel.getPrefWidth());
        super.open();
    }

    private void addButtonListeners() {
        nextButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tapCount++;
                if (tapCount <= 1) {
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("click"));
                    // Disabled at once so further touches on Next are ignored until open enables
                    // it again.
                    nextButton.setTouchable(Touchable.disabled);
                    // Receives only the coins earned through reward videos during this opening, 0
                    // if none were watched.
                    ResultPanel.getInstance().playResultAnimation(coins);
                    animateClose();
                    LevelBoard.getInstance().loadLevel();
                    // Raised on every Next; once it reaches FULLSCREEN_ROUNDS it restarts at 0 and
                    // an interstitial is shown, so with FULLSCREEN_ROUNDS = 3 the third, sixth and
                    // so on Next show one.
                    if (++ Config.ROUNDS_PLAYED >= Config.FULLSCREEN_ROUNDS) {
                        Config.ROUNDS_PLAYED = 0;
                        AdManager.getInstance().showInterstitial();
                        // Lowered here as well as in touchUp, each clamped at zero, so the counter
                        // settles at 0 on the interstitial path instead of going negative.
                        tapCount --;
                        if (tapCount <= 0) {
                            tapCount = 0;
                        }
                    }
                    // Coins fly from the bottom center of Next, measured from the dialog's
                    // position, to a point 255.5 px right of and 15 px above the result panel's
                    // origin.
                    coinEffect.playFlyCoins(
                            new Vector2(getX() + nextButton.getX() + nextButton.getWidth() / 2,
                                    getY() + nextButton.getY()),
                            new Vector2(ResultPanel.getInstance().getX() + 238.5f + 17,
                                    ResultPanel.getInstance().getY() + 15));
                    // Runs on every Next so the stars are hidden and offset again for the next
                    // opening.
                    resetStars();
                }
                // Returning true lets ClickListener track the press so the matching touchUp
                // arrives.
                if (super.touchDown(event, x, y, pointer, button)) return true;
                tapCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Clamped because the interstitial path or a reward callback may already have
                // lowered the counter for this press.
                tapCount--;
                if (tapCount <= 0) {
                    tapCount = 0;
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
        adButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tapCount++;
                if (tapCount <= 1) {
                    // A video is shown only when one is loaded; otherwise the failure dialog opens
                    // and no coins are given.
                    if (AdManager.getInstance().isRewardLoaded()) {
                        // The callback lowers tapCount whether or not the video was completed;
                        // only success pays MONEY_REWARD_WIN.
                        AdManager.getInstance().showRewardVideo(success -> {
                            if (success) {
                                coins += Config.MONEY_REWARD_WIN;
                                // The label counts up from the previous displayed total, then
                                // displayedCoins catches up to coins; with a reward of 50 a first
                                // video counts +0 to +50 and a second +50 to +100, while the
                                // player is credited at once.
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
                if (super.touchDown(event, x, y, pointer, button)) return true;
                tapCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                tapCount--;
                if (tapCount <= 0) {
                    tapCount = 0;
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Only the drawable changes; size, origin, scale and position set in the constructor stay as
     * they were.
     */
    public void setBackgroundLevel(int level) {
        TextureRegion region = GameApp.getResources().getRegion("BG_" + level);
        levelBackground.setDrawable(new TextureRegionDrawable(region));
    }

    private void showScoreTexts(int showValue, int add) {
        // The cast makes this float division, so with add = 50 each step is 0.02 s and the count
        // takes about one second.
        float duration = (float) 1/add;
        // Schedules one action per value from showValue to showValue + add inclusive; the delay
        // uses the absolute i, so showValue 50 and add 50 give updates from 1.0 s to 2.0 s.
        for (int i = showValue; i <= showValue + add; i++) {
            int currentValue = i; // biến tạm để sử dụng trong lambda

            addAction(Actions.sequence(Actions.delay(duration * i), Actions.run(() -> {
                coinGainLabel.setText("+" + currentValue);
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
            stars.get(i).getColor().a = 0;
        }
        // Đặt lại vị trí
        stars.get(0).setX(stars.get(0).getX() -200);
        stars.get(1).setX(stars.get(1).getX() +200);
        stars.get(2).setY(stars.get(2).getY() -200);
    }

    private void initButtons() {
        // Each caption uses the font named by the current language's short code followed by the
        // size 40.
        Image normalButton = GameApp.getResources().imageBuilder().withSprite("btn_cyan").build();
        Image adNormalButton = GameApp.getResources().imageBuilder().withSprite("btn_ads").build();
        Label nextLabel = GameApp.getResources().textBuilder()
                .withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40")
                .withText(TextTable.get("p_e_next"))
                .build();
        Label admoneyLabel = GameApp.getResources().textBuilder()
                .withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40")
                .withText("+"+Config.MONEY_REWARD_WIN)
                .build();

        TextureUtils.scaleTo(nextLabel, 40, 48);
        TextureUtils.scaleTo(admoneyLabel, 40, 48);
        nextLabel.setColor(Color.valueOf("B64A14"));
        nextButton = new LabeledSlot(normalButton);
        // The caption is centered inside the button from the label's preferred size.
        nextButton.setCaptionAt(nextLabel, new Vector2((normalButton.getWidth() - nextLabel.getPrefWidth()) / 2, (normalButton.getHeight() - nextLabel.getPrefHeight()) / 2));
        // Registered with the Localizer under p_e_next, together with the button and font size 40.
        Localizer.getInstance().addListener(LabelSpec.create(nextLabel, "p_e_next").withTopLabel(nextButton).withFontSize(40));
        adButton = new LabeledSlot(adNormalButton);
        // The reward caption starts at 45% of the button's width and is centered vertically.
        adButton.setCaptionAt(admoneyLabel, new Vector2(adNormalButton.getWidth()*0.45f, (adNormalButton.getHeight() - admoneyLabel.getPrefHeight())/2));
        // Both buttons are centered by stage width, Next at y 993 and the ad button 125 px away at
        // 868.
        nextButton.setPosition((GameApp.getStage().getWidth() - nextButton.getWidth()) / 2, 993);
        adButton.setPosition((GameApp.getStage().getWidth() - adButton.getWidth()) / 2, 868);
        // Next starts fully transparent; nothing in this class raises its alpha again.
        nextButton.getColor().a = 0;
        content.addActor(nextButton);
        content.addActor(adButton);
        // Listeners are attached last, after both buttons exist.
        addButtonListeners();
    }

    private void initProgress() {
       // Used only by the Next listener.
       coinEffect = FlyCoinEffect.create();
    }

    private void initStars() {
        Group starGroup = new Group();
        content.addActor(starGroup);
        starGroup.setSize(463, 205);
        // Star and glow positions below are relative to this 463x205 frame, centered by stage
        // width at y 347.
        starGroup.setPosition((GameApp.getStage().getWidth() - starGroup.getWidth()) / 2, 347);

        glowStarsTop = new Array<>();
        stars = new Array<>();
        glowStarsBottom = new Array<>();

        // Stars are added to the group first, so every glow added after them draws on top of them.
        for (int i = 0; i < 3; i++) {
            Image star = GameApp.getResources().imageBuilder().withSprite("ic_star_md").build();
            starGroup.addActor(star);
            stars.add(star);
            star.getColor().a = 0; // Bắt đầu ẩn
            star.setOrigin(Align.center);
        }


        for (int i = 0; i < 3; i++) {
            Image glow = GameApp.getResources().imageBuilder().withSprite("ic_glowStar_md").build();
            starGroup.addActor(glow);
            glowStarsTop.add(glow);
        }
        for (int i = 0; i < 3; i++) {
            Image glow = GameApp.getResources().imageBuilder().withSprite("ic_glowStar_md").build();
            starGroup.addActor(glow);
            glowStarsBottom.add(glow);
            // Only this set gets a center origin, so scaling or rotating it pivots on its middle;
            // the first set keeps the bottom-left origin.
            glow.setOrigin(Align.center);
        }

        // Glow sao
        glowStarsTop.get(0).setPosition(0, 53);
        // Top and bottom glows share the same three slots: left, right, and a lower middle one.
        glowStarsTop.get(1).setPosition(306, 53);
        glowStarsTop.get(2).setPosition(153, 0);
        glowStarsBottom.get(0).setPosition(0, 53);
        glowStarsBottom.get(1).setPosition(306, 53);
        glowStarsBottom.get(2).setPosition(153, 0);
        // Sao thực
        stars.get(0).setPosition(10, 59);
        // Each star sits 10 to 11 px right and 6 to 7 px up from its glow's corner.
        stars.get(1).setPosition(317, 59);
        stars.get(2).setPosition(164, 7);
        // Stars start 200 px away from their glow slots, hidden with alpha 0, so a later animation
        // can slide them into place: the side stars sideways, the middle star from 7 down to -193.
        stars.get(0).setX(stars.get(0).getX() -200);
        stars.get(1).setX(stars.get(1).getX() +200);
        stars.get(2).setY(stars.get(2).getY() -200);
    }

    /**
     * Runs first in the constructor; displayedCoins is already 0 from its field initializer, so
     * the counter starts as +0.
     */
    private void initLabels() {

        // title Label
        titleLabel = GameApp.getResources().textBuilder()
                .withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40")
                .withText(TextTable.get("level_up")+" "+PlayerState.getInstance().getLevel())
                .build();
        TextureUtils.scaleTo(titleLabel, 40, 55);
        ThemeManager.getInstance().addActor(titleLabel);
        titleLabel.setColor(Color.valueOf("FFE03A"));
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
        stepLabel.setColor(Color.valueOf("FFE03A"));
        stepValueLabel.setColor(Color.valueOf("FFE03A"));
        timeLabel.setColor(Color.valueOf("FFE03A"));
        timeValueLabel.setColor(Color.valueOf("FFE03A"));
        Localizer.getInstance().addListener(LabelSpec.create(titleLabel, "level_up").withFontSize(40));
        Localizer.getInstance().addListener(LabelSpec.create(stepLabel, "step").withSuffix(":  ").withLeftLabel(stepValueLabel, new Vector2(0, 0)).withFontSize(40));
        // Step and time carry their suffix and value label with the Localizer so a language change
        // keeps the pair together.
        Localizer.getInstance().addListener(LabelSpec.create(timeLabel, "time").withSuffix(": ").withLeftLabel(timeValueLabel, new Vector2(0, 0)).withFontSize(40));

        titleLabel.setPosition((content.getWidth() - titleLabel.getPrefWidth()) / 2, 167);
        coinIcon.setPosition(263, 528);
        coinGainLabel.setPosition(352, 536);
        stepLabel.setPosition(139, 650);
        // Value labels use the same rule as open: names start 139 px from the left, values end 138
        // px from the right, so both margins match.
        stepValueLabel.setPosition(content.getWidth() - 138 - stepValueLabel.getPrefWidth(), stepLabel.getY());
        timeLabel.setPosition(139, 744);
        timeValueLabel.setPosition(content.getWidth() - 138 - timeValueLabel.getPrefWidth(), timeLabel.getY());
        content.addActor(titleLabel);
        content.addActor(coinIcon);
        content.addActor(coinGainLabel);
        content.addActor(stepLabel);
        content.addActor(stepValueLabel);
        content.addActor(timeLabel);
        content.addActor(timeValueLabel);
    }
}
