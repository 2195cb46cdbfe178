/*
 * Shows the end-of-level result dialog, where a gift box fills as saved stars build toward
 * Config.TOTAL_STAR, with rays, a spinning glow, fireworks and three buttons. The single instance
 * builds its scene once in the constructor. addProgress or setPercent records the old and new
 * percent, and open() grants the round bonus and after 0.2 seconds runs refreshLayout, which
 * animates from oldPercent to percent. All buttons share clickCount, so one press at a time starts
 * the next level, a rewarded-ad coin bonus or, at 100 percent, a rewarded-ad gift through
 * openGift. animateClose stops the looping effects and, once the box is full, resets percent to 0.
 */
package app.game.levelresult;

import app.GameConfig;
import app.config.Config;
import app.core.AdTimer;
import app.core.BoardGroup;
import app.core.EventReporter;
import app.core.SoundPlayer;
import app.game.GameApp;
import app.game.firework.FireworkEffect;
import app.game.firework.FireworkOverlay;
import app.game.ui.LabeledSlot;
import app.game.ui.ResultPanel;
import app.level.BudgetTracker;
import app.level.LevelBoard;
import app.level.PlayerState;
import app.level.UnlockManager;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import game.reward.FlyCoinEffect;

/**
 * The inherited background is hidden and a full-stage solid image is drawn in its place, with all
 * content in the centred root group.
 */
public class MainScreen extends AnimatedDialog {
    public Image glowEffect, openedGift;
    public BoardGroup rayEffect, giftBox;
    public Label percentLabel, niceLabel;
    public LabeledSlot nextButton, rewardButton, giftButton;
    public Group effectLayer, root;
    public FlyCoinEffect particles;

    /**
     * Fill of the gift box from 0 to 100, derived from stars; the box itself is drawn with the
     * inverted value 100 - percent.
     */
    public int percent = 0;
    /**
     * Value of percent before the last setPercent call, used by refreshLayout as the start point
     * of animatePercent.
     */
    public int oldPercent = 0;
    /**
     * Coins earned on this screen since the last open(), shown by ResultPanel; open() starts it at
     * the round bonus.
     */
    public int coins = 0;
    /**
     * Shared by all three buttons and both rewarded-ad callbacks, so a press on any button blocks
     * the others until released.
     */
    public int clickCount = 0;
    public int bonus = 0;
    /**
     * Key into descriptions, set to the stars gained in the last addProgress call; only 1 to 3
     * have entries.
     */
    public int descIndex = 1;
    /**
     * Running star count toward Config.TOTAL_STAR, mirrored into PlayerState and reset to 0 when
     * the box fills.
     */
    public int stars = 0;

    /**
     * True while the dialog is closing or closed; it stops scatterFireworks from rescheduling
     * itself.
     */
    public boolean paused = false;

    public IntMap<String> descriptions = new IntMap<>();
    /**
     * Pool of ten firework effects reused by scatterFireworks rather than created per burst.
     */
    public Array<FireworkEffect> fireworks;

    /**
     * Created eagerly when the class loads, so PlayerState and GameApp resources must already be
     * available at first use of MainScreen.
     */
    public static final MainScreen instance = new MainScreen();

    /**
     * Percent comes from the saved stars scaled to Config.TOTAL_STAR with integer division; for
     * example 7 stars with TOTAL_STAR 30 gives 700 / 30 = 23.
     */
    public MainScreen() {
        stars = PlayerState.getInstance().getStars();
        percent = stars * 100/ Config.TOTAL_STAR;
        System.out.println("percent load: " +percent);

        // effectLayer is added before the backdrop and root, so scene2d draws the fireworks
        // beneath them.
        effectLayer = new Group();
        addActor(effectLayer);
        initFireworks();
        Actor backdrop = TextureUtils.createSolidImage(0.7f);
        backdrop.setSize(GameApp.getStage().getWidth(), GameApp.getStage().getHeight());
        addActor(backdrop);
        background.setVisible(false);
        root = new Group();
        // root is a 720 by 1280 design area centred on the stage; for a stage 800 wide its x
        // becomes (800 - 720) / 2 = 40.
        root.setSize(720, 1280);
        addActor(root);
        root.setPosition((GameApp.getStage().getWidth() - root.getWidth()) / 2, (GameApp.getStage().getHeight() - root.getHeight()) / 2);
        setupScene();
    }
    public static MainScreen getInstance() {return instance;}

    /**
     * Order matters: rayEffect must be positioned before buildLabels centres niceLabel on it, and
     * buildUi attaches the button listeners through setupScene's call to setupButtons.
     */
    public final void setupScene() {
        ImageBuilder glowBuilder = GameApp.getResources().imageBuilder();
        glowBuilder.withSprite("glow");
        glowEffect = glowBuilder.build();
        rayEffect = new BoardGroup(GameApp.getResources().findRegion("nl_rb 2"));
        giftBox = new BoardGroup(GameApp.getResources().findRegion("nl_gift_b"),
                GameApp.getResources().findRegion("nl_gift_cl_2"),
                103, 61);
        ImageBuilder openedGiftBuilder = GameApp.getResources().imageBuilder();
        openedGiftBuilder.withSprite("nl_gift_b_op");
        openedGift = openedGiftBuilder.build();
        rayEffect.setY(120);
        giftBox.setPosition((root.getWidth() - giftBox.getWidth()) / 2, 450);
        // openedGift uses giftBox's width for its x so it lines up with the closed box, and sits
        // 64 higher.
        openedGift.setPosition((root.getWidth() - giftBox.getWidth()) / 2, 450+64);
        openedGift.setVisible(false);

        // The box progress is inverted, so 23 percent gives 77 and a full box gives 0.
        giftBox.setProgress(100 - percent, 2);
        // Rays start empty and are filled later by animateRays.
        rayEffect.setProgress(0, 1);
        // A centred origin lets spinGlow rotate the glow in place around the gift box centre.
        glowEffect.setOrigin(Align.center);
        glowEffect.setPosition(giftBox.getX()+(giftBox.getWidth() - glowEffect.getWidth()) / 2
                , giftBox.getY() + (giftBox.getHeight() - glowEffect.getHeight()) / 2);
        root.addActor(glowEffect);
        root.addActor(rayEffect);
        root.addActor(giftBox);
        root.addActor(openedGift);
        buildLabels();
        buildUi();
        initParticles();
        loadDescriptions();
    }

    /**
     * Maps stars gained per level (1 to 3) to text keys read by updateDescription; other indexes
     * have no entry in the IntMap.
     */
    public final void loadDescriptions() {
        descriptions.put(1, "des_1_star");
        descriptions.put(2, "des_2_star");
        descriptions.put(3, "des_3_star");
    }

    /**
     * clickCount guards against overlapping presses and ad callbacks: touchDown increments it and
     * touchUp decrements it. The action only runs when the count is at most 1 after the
     * increment. The count is clamped at 0 because an ad callback and a touch-up can both
     * decrement it for the same press.
     */
    public final void setupButtons() {
        nextButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                MainScreen.this.clickCount++;
                if (MainScreen.this.clickCount <= 1) {
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("click"));
                    // ResultPanel is given the total coins earned on this screen, not only the
                    // latest amount.
                    ResultPanel.getInstance().playResultAnimation(MainScreen.this.coins);
                    MainScreen.this.animateClose();
                    LevelBoard.getInstance().loadLevel();
                    // Rounds are counted across levels; with FULLSCREEN_ROUNDS 3, the first two
                    // presses only count and the third resets the counter to 0 and tries an ad.
                    Config.ROUNDS_PLAYED++;
                    if (Config.ROUNDS_PLAYED >= Config.FULLSCREEN_ROUNDS) {
                        Config.ROUNDS_PLAYED = 0;
                        MainScreen.this.tryShowInterstitial();
                        // The count is released here as well as in touchUp, and the clamp keeps it
                        // from going below 0.
                        MainScreen.this.clickCount--;
                        if (MainScreen.this.clickCount <= 0) {
                            MainScreen.this.clickCount = 0;
                        }
                    }

                    // Coins fly from the horizontal centre of the button to a point on the result
                    // panel 238.5 + 17 = 255.5 to the right and 15 above its origin.
                    MainScreen.this.particles
                            .playFlyCoins(
                                    new Vector2(MainScreen.this.getX()+ MainScreen.this.nextButton.getX()+ MainScreen.this.nextButton.getWidth()/2, MainScreen.this.getY() + MainScreen.this.nextButton.getY())
                                    , new Vector2(ResultPanel.getInstance().getX() + 238.5f + 17.0f, ResultPanel.getInstance().getY()+15));
                }
                if (super.touchDown(event, x, y, pointer, button)) return true;
                MainScreen.this.clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                MainScreen.this.clickCount--;
                if (MainScreen.this.clickCount <= 0) {
                    MainScreen.this.clickCount = 0;
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
        rewardButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                MainScreen.this.clickCount++;
                System.out.println("btn reward click: " + MainScreen.this.clickCount);
                // The click sound plays on every press, including ones blocked by clickCount,
                // unlike the next button.
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("click"));

                if (MainScreen.this.clickCount <= 1) {
                    System.out.println("vao");
                    if (GameConfig.getAdManager().isReady()) {
                        System.out.println("vao ne");
                        // When the ad completes, the reward is added both to this screen's coin
                        // total and to the saved PlayerState coins.
                        GameConfig.getAdManager().showRewardedAd(wasRewarded -> {
                            System.out.println("show video reward");
                            if (wasRewarded) {
                                MainScreen.this.coins += Config.MONEY_REWARD;
                                PlayerState.getInstance().addCoins(Config.MONEY_REWARD);
                                ResultPanel.getInstance().playResultAnimation(MainScreen.this.coins);
                                MainScreen.this.particles
                                        .playFlyCoins(
                                                new Vector2(MainScreen.this.getX()
                                                        + MainScreen.this.rewardButton.getX()
                                                        + MainScreen.this.rewardButton.getWidth()/2
                                                        , MainScreen.this.getY() + MainScreen.this.rewardButton.getY())
                                                , new Vector2(ResultPanel.getInstance().getX() + 238.5f + 17.0f, ResultPanel.getInstance().getY()+15));
                                // Reward event 1 marks the coin reward; the gift button reports 2.
                                EventReporter.getInstance().reportReward(1);
                            }
                            // Whether or not the ad paid out, the callback releases the press it
                            // started.
                            MainScreen.this.clickCount--;
                            if (MainScreen.this.clickCount <= 0) {
                                MainScreen.this.clickCount = 0;
                            }
                        });
                    } else {
                        // When no ad is ready only the failure dialog opens; the press is released
                        // by touchUp alone.
                        AdsFailedDialog.getInstance().open();
                        System.out.println("not load video");
                    }
                }
                if (super.touchDown(event, x, y, pointer, button)) return true;
                MainScreen.this.clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                MainScreen.this.clickCount--;
                if (MainScreen.this.clickCount <= 0) {
                    MainScreen.this.clickCount = 0;
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

        giftButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                MainScreen.this.clickCount++;
                System.out.println("btngift click: " + MainScreen.this.clickCount);
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("click"));

                if (MainScreen.this.clickCount <= 1) {
                    System.out.println("vao gift ne");
                    if (GameConfig.getAdManager().isReady()) {
                        System.out.println("gift vao roi ne");
                        GameConfig.getAdManager().showRewardedAd(wasRewarded -> {
                            System.out.println("show video gift");
                            if (wasRewarded) {
                                // openGift grants the gift and hides the gift button.
                                MainScreen.this.openGift();
                                System.out.println("clear roi");
                                EventReporter.getInstance().reportReward(2);
                            } else {
                                System.out.println("vao failed video show");
                            }
                            MainScreen.this.clickCount--;
                            if (MainScreen.this.clickCount <= 0) {
                                MainScreen.this.clickCount = 0;
                            }
                        });
                    } else {
                        AdsFailedDialog.getInstance().open();
                        System.out.println("not load video");
                        // Unlike the reward button, the not-ready path here also releases the
                        // press at once, with touchUp releasing it again down to the clamp.
                        MainScreen.this.clickCount--;
                        if (MainScreen.this.clickCount <= 0) {
                            MainScreen.this.clickCount = 0;
                        }
                    }
                    System.out.println("ra ngoai day ne");
                }
                if (super.touchDown(event, x, y, pointer, button)) return true;
                MainScreen.this.clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                MainScreen.this.clickCount--;
                if (MainScreen.this.clickCount <= 0) {
                    MainScreen.this.clickCount = 0;
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * The flag chooses between a random unlock and the coin gift in openGift, and sets the gift
     * caption in refreshLayout.
     */
    public void setGiftPending(boolean pending) {
        giftPending = pending;
    }

    /**
     * Counts interstitial chances at or above Config.LEVEL_MIN_REWARD, so every
     * Config.FULLSCREEN_TO_REWARD-th chance can be a rewarded ad instead.
     */
    public int adCounter = 0;
    /**
     * Below LEVEL_MIN_REWARD this always tries a fullscreen ad. At or above it, with
     * FULLSCREEN_TO_REWARD 3, calls one and two try fullscreen and call three shows a rewarded ad
     * if one is ready. The counter resets only when the rewarded ad is shown, so when none is
     * ready the next call tries again. A rewarded ad that is not completed falls back to a
     * fullscreen ad.
     */
    public final void tryShowInterstitial() {
        int levelNow = BudgetTracker.getInstance().getStep();
        if (levelNow < Config.LEVEL_MIN_REWARD) {
            AdTimer.getInstance().tryFullscreenAd();
        } else {
            adCounter++;
            if (adCounter >= Config.FULLSCREEN_TO_REWARD) {
                if (GameConfig.getAdManager().isReady()) {
                    adCounter = 0;
                    GameConfig.getAdManager().showRewardedAd(success -> {
                        if (!success) {
                            AdTimer.getInstance().tryFullscreenAd();
                        }
                    });
                } else {
                    AdTimer.getInstance().tryFullscreenAd();
                }
            } else {
                AdTimer.getInstance().tryFullscreenAd();
            }
        }
    }

    /**
     * The gift button takes the reward button's place once the box is full; only one of the two is
     * visible at a time.
     */
    public final void updateButtonVisibility() {
        if (percent >= 100) {
            rewardButton.setVisible(false);
            giftButton.setVisible(true);
        } else {
            rewardButton.setVisible(true);
            giftButton.setVisible(false);
        }
    }

    public final void setGiftVisibility(boolean open) {
        openedGift.setVisible(open);
        giftBox.setVisible(!open);
    }

    /**
     * The label is re-centred because its width changes with the text, for example "100%" is wider
     * than "7%".
     */
    public final void updatePercentLabel() {
        percentLabel.setText(percent+"%");
        percentLabel.setX((root.getWidth() - percentLabel.getPrefWidth()) / 2);
    }

    /**
     * Non-positive gains are ignored and leave descIndex unchanged. With TOTAL_STAR 30, 20 stars
     * plus 2 gives 22 and 2200 / 30 = 73 percent. 28 plus 3 gives 31, which reaches the total, so
     * stars reset to 0, the extra star is dropped, and percent becomes 100. The new star count is
     * saved before the percent is applied.
     */
    public void addProgress(int starsGained) {
        if (starsGained <= 0) {
            return;
        }
        descIndex = starsGained;
        stars+=starsGained;
        int newPercent = stars * 100/ Config.TOTAL_STAR;
        if (stars >= Config.TOTAL_STAR) {
            stars = 0;
            newPercent = 100;
        }
        PlayerState.getInstance().setStars(stars);
        setPercent(newPercent);
    }

    /**
     * Only the percent pair changes; stars and PlayerState are untouched. Two calls before open()
     * lose the first starting point, since oldPercent then holds the first new value.
     */
    public void setPercent(int newPercent) {
        oldPercent = percent;
        percent = newPercent;
        System.out.println("sync percent: "+ percent);
    }

    /**
     * 51 steps (0, 2, up to 100) each wait 0.003 seconds per point, so the rays are full after 0.3
     * seconds. At step 50, about 0.15 seconds in, the nice label starts fading in through an
     * action on the dialog itself.
     */
    public final void animateRays() {
        for (int i = 0; i <= 100; i += 2) {
            int progress = i;
            rayEffect.addAction(Actions.sequence(Actions.delay(i * 0.003f), Actions.run(() -> {
                rayEffect.setProgress(progress, 1);
                if (progress == 50) {
                    addAction(Actions.run(this::animateNiceLabel));
                }
            })));
        }
    }

    /**
     * Both values are turned into inverted box progress first. Going from 20 to 50 percent gives
     * 80 down to 50: 31 steps 0.0167 seconds apart, about half a second. A falling percent steps
     * upward at 0.033 seconds per step. Equal values take the descending branch and set one step.
     */
    public final void animatePercent(int oldP, int newP) {
        oldP = 100 - oldP;
        newP = 100 - newP;

        if (oldP < newP) {
            for (int i = oldP; i<= newP; i++) {
                int progress = i;
                giftBox.addAction(Actions.sequence(Actions.delay((i - oldP) * 0.033f), Actions.run(() -> {
                    giftBox.setProgress(progress, 2);
                })));
            }
        } else {
            for (int i = oldP; i >= newP; i--) {
                int progress = i;
                giftBox.addAction(Actions.sequence(Actions.delay((oldP - i)* 0.0167f), Actions.run(() -> {
                    giftBox.setProgress(progress, 2);
                })));
            }
        }
    }

    /**
     * niceLabel starts at alpha 0, set in buildLabels and again in animateClose, so each open
     * fades it in from transparent.
     */
    public final void animateNiceLabel() {
        niceLabel.addAction(Actions.alpha(1f, 0.2f, Interpolation.pow2InInverse));
    }

    /**
     * Loops forever by scheduling itself after each 6-second turn; only clearing the glow's
     * actions in animateClose stops it.
     */
    public final void spinGlow() {
        glowEffect.addAction(Actions.sequence(Actions.rotateBy(360, 6), Actions.run(this::spinGlow)));
    }

    /**
     * Ten effects of the same firework type are added to effectLayer, marked not ready while being
     * added, and then all marked ready.
     */
    public final void initFireworks() {
        fireworks = new Array<>();
        for (int i = 0; i < 10; i++) {
            FireworkEffect firework = FireworkOverlay.getInstance().getEffect(FireworkOverlay.KEY_FIREWORK_C);
            effectLayer.addActor(firework);
            firework.ready = false;
            fireworks.add(firework);
        }
        for (FireworkEffect firework : fireworks) {
            firework.ready = true;
        }
    }

    /**
     * Each call restarts the first ready firework at a random spot at least 50 from each stage
     * edge. For a stage 720 wide, x falls in 50 to 669. It then calls itself again after 1 second
     * on effectLayer until paused is set.
     */
    public final void scatterFireworks() {
        if (paused) return;
        for (FireworkEffect firework : fireworks) {
            if (!firework.ready) continue;
            int x = (int) Math.floor(Math.random() * (GameApp.getStage().getWidth() - 100) + 50);
            int y = (int) Math.floor(Math.random() * (GameApp.getStage().getHeight() - 100) + 50);

            firework.setPosition(x, y);
            firework.restart();
            break;
        }

        effectLayer.addAction(Actions.sequence(Actions.delay(1), Actions.run(()->{
            if (!paused) {
                scatterFireworks();
            }
        })));
    }

    /**
     * Fonts are named by the current language short code plus a size, here 60. The fixed text of
     * niceLabel is replaced by updateDescription before it is shown.
     */
    public final void buildLabels() {
        TextLabelBuilder percentBuilder = GameApp.getResources().textLabelBuilder();
        percentBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "60");
        percentBuilder.withText(percent+"%");
        percentLabel = percentBuilder.build();

        TextLabelBuilder niceBuilder = GameApp.getResources().textLabelBuilder();
        niceBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "60");
        niceBuilder.withText("NICELY GOOD");
        niceLabel = niceBuilder.build();

        // y 434 sits just below the gift box, which is placed at y 450.
        percentLabel.setPosition((root.getWidth() - percentLabel.getPrefWidth()) / 2, 434);

        niceLabel.setPosition(rayEffect.getX() + (rayEffect.getWidth() - niceLabel.getPrefWidth()) / 2
                ,rayEffect.getY() + (rayEffect.getHeight() - niceLabel.getPrefHeight()) / 2);
        niceLabel.getColor().a = 0;
        root.addActor(percentLabel);
        root.addActor(niceLabel);
    }

    /**
     * Builds the three image buttons with captions. The next label is registered with Localizer
     * under key p_e_next at size 40. The reward and gift buttons share y 868 because
     * updateButtonVisibility shows only one of them at a time.
     */
    public final void buildUi() {
        ImageBuilder nextImageBuilder = GameApp.getResources().imageBuilder();
        nextImageBuilder.withSprite("btn_cyan");
        Image nextImage = nextImageBuilder.build();

        ImageBuilder adsImageBuilder = GameApp.getResources().imageBuilder();
        adsImageBuilder.withSprite("btn_ads");
        Image adsImage = adsImageBuilder.build();

        ImageBuilder videoImageBuilder = GameApp.getResources().imageBuilder();
        videoImageBuilder.withSprite("btn_video");
        Image videoImage = videoImageBuilder.build();

        TextLabelBuilder nextLabelBuilder = GameApp.getResources().textLabelBuilder();
        nextLabelBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        nextLabelBuilder.withText(TextTable.get("p_e_next"));
        Label nextLabel = nextLabelBuilder.build();

        TextLabelBuilder rewardLabelBuilder = GameApp.getResources().textLabelBuilder();
        rewardLabelBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        rewardLabelBuilder.withText("+"+Config.MONEY_REWARD);
        Label rewardLabel = rewardLabelBuilder.build();

        TextLabelBuilder giftLabelBuilder = GameApp.getResources().textLabelBuilder();
        giftLabelBuilder.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        giftLabelBuilder.withText("Free Gift");
        Label giftLabel = giftLabelBuilder.build();

        TextureUtils.scaleTo(nextLabel, 40, 48);
        TextureUtils.scaleTo(rewardLabel, 40, 48);
        nextLabel.setColor(Color.valueOf("B64A14"));

        this.nextButton = new LabeledSlot(nextImage);
        nextButton.setCaptionAt(nextLabel, new Vector2((nextImage.getWidth() - nextLabel.getPrefWidth()) / 2
                ,(nextImage.getHeight() - nextLabel.getPrefHeight()) / 2));
        Localizer localizer = Localizer.getInstance();
        LabelSpec spec = LabelSpec.create(nextLabel, "p_e_next");
        spec.withTopLabel(nextButton);
        spec.withFontSize(40);
        localizer.addListener(spec);

        this.rewardButton = new LabeledSlot(adsImage);
        // Captions on the ad buttons start at 35 and 37 percent of the image width.
        rewardButton.setCaptionAt(rewardLabel, new Vector2(adsImage.getWidth() * 0.35f
                ,(adsImage.getHeight() - rewardLabel.getPrefHeight()) / 2));

        this.giftButton = new LabeledSlot(videoImage);
        giftButton.setCaptionAt(giftLabel, new Vector2(videoImage.getWidth() * 0.37f
                ,(videoImage.getHeight() - giftLabel.getPrefHeight()) / 2));
        giftButton.setOrigin(Align.center);


        nextButton.setPosition((GameApp.getStage().getWidth() - nextButton.getWidth()) / 2, 993);
        rewardButton.setPosition((GameApp.getStage().getWidth() - rewardButton.getWidth()) / 2, 868);
        giftButton.setPosition((GameApp.getStage().getWidth() - rewardButton.getWidth()) / 2, 868);
        root.addActor(nextButton);
        root.addActor(rewardButton);
        root.addActor(giftButton);

        giftButton.setVisible(false);
        setupButtons();
    }

    public final void initParticles() {
        particles = FlyCoinEffect.create();
    }

    /**
     * Looks up the text key for the last stars gained and re-centres the label, because its width
     * depends on the text.
     */
    public final void updateDescription() {
        String text = TextTable.get(descriptions.get(descIndex));
        niceLabel.setText(text);
        niceLabel.setX((root.getWidth() - niceLabel.getPrefWidth()) / 2);
    }

    /**
     * Each open resets coins to the round bonus Config.ROUND_TARGET and saves that bonus to
     * PlayerState. The animations run after a 0.2-second delay.
     */
    @Override
    public void open() {
        super.open();
        paused = false;
        coins = 0;
        bonus = Config.ROUND_TARGET;
        coins += bonus;
        PlayerState.getInstance().addCoins(bonus);
        addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(this::refreshLayout)));
    }

    /**
     * Runs the opening animations and sets the gift caption; with MONEY_REWARD 50, a gift that is
     * not pending shows "+150".
     */
    public final void refreshLayout() {
        spinGlow();
        scatterFireworks();
        updateButtonVisibility();
        animateRays();
        animatePercent(oldPercent, percent);
        updateDescription();
        updatePercentLabel();
        if (giftPending) {
            giftButton.setCaptionText(TextTable.get("openGift"));
            giftButton.setCaptionPosition((giftButton.getWidth() - giftButton.getCaption().getPrefWidth())/2, giftButton.getCaption().getY());
        } else {
            giftButton.setCaptionText("+"+ Config.MONEY_REWARD*3);
            giftButton.setCaptionPosition((giftButton.getWidth() - giftButton.getCaption().getPrefWidth())/2, giftButton.getCaption().getY());
        }
    }

    /**
     * Only the screen total and the fly-coin effect change here; PlayerState coins are not
     * touched, unlike in the rewarded-ad callback.
     */
    public void addCoins(int amount) {
        coins+=amount;
        ResultPanel.getInstance().playResultAnimation(coins);
        particles.playFlyCoins(
                new Vector2(getX()+ giftButton.getX()+ giftButton.getWidth()/2, getY() + giftButton.getY())
                , new Vector2(ResultPanel.getInstance().getX() + 238.5f + 17.0f, ResultPanel.getInstance().getY()+15));
    }
    /**
     * When true, the next gift picks a random unlock; when false it is the coin gift.
     */
    public boolean giftPending = false;
    
    /**
     * A pending gift picks type 1, 2 or 3 with floor(random * 3 + 1); otherwise the type is 4, the
     * coin gift. The flag is cleared before the gift is granted. Types 1 to 3 collect the locked
     * ball colours (10), backgrounds (12) or bottle skins (6). They unlock one at random and fall
     * back to the coin gift when none are locked.
     */
    public final void openGift() {
        System.out.println("open gift");
        giftButton.setVisible(false);
        setGiftVisibility(true);
        int typeGift;
        if (giftPending) {
            typeGift = (int) Math.floor(Math.random() * (3 - 1 + 1) + 1);
        } else {
            typeGift = 4;
        }
        if (giftPending) {
            giftPending = false;
        }

        if (typeGift == 1) {
            Array<Integer> lockedBalls = new Array<>();
            for (int i = 0; i < 10; i++) {
                if (!UnlockManager.getInstance().isBallColorUnlocked(i)) {
                    lockedBalls.add(i);
                }
            }

            if (lockedBalls.size == 0) {
                ClaimRewardDialog.getInstance().markClaimed();
                ClaimRewardDialog.getInstance().showReward("coin_gift");
                giftButton.setCaptionText("+" + Config.MONEY_REWARD*3);
            } else  {
                // The locked candidates are reordered with shuffle() before index 0 is taken.
                lockedBalls.shuffle();
                System.out.println("ids dau tien: " +lockedBalls.get(0));
                // Ball and background reward images use the id plus one, for example id 0 gives
                // "ball_1", while bottle images use the raw id.
                ClaimRewardDialog.getInstance().showReward("ball_"+ (lockedBalls.get(0) + 1));
                UnlockManager.getInstance().unlockBallColor(lockedBalls.get(0));
                // The second argument gives the shop category: 1 for balls, 2 for backgrounds, 3
                // for bottles.
                ShopScreen.getInstance().showItemUnlocked(lockedBalls.get(0), 1);
                giftButton.setCaptionText(TextTable.get("openGift"));
            }
        } else if (typeGift == 2) {
            Array<Integer> lockedBackgrounds = new Array<>();
            for (int i = 0; i < 12; i++) {
                if (!UnlockManager.getInstance().isBackgroundUnlocked(i)) {
                    lockedBackgrounds.add(i);
                }
            }
            if (lockedBackgrounds.size == 0) {
                ClaimRewardDialog.getInstance().markClaimed();
                ClaimRewardDialog.getInstance().showReward("coin_gift");
                giftButton.setCaptionText("+" + Config.MONEY_REWARD*3);
            } else {
                lockedBackgrounds.shuffle();
                System.out.println("ids dau tien: " +lockedBackgrounds.get(0));
                ClaimRewardDialog.getInstance().showReward("skin_bg"+(lockedBackgrounds.get(0)+1));
                UnlockManager.getInstance().unlockBackground(lockedBackgrounds.get(0));
                ShopScreen.getInstance().showItemUnlocked(lockedBackgrounds.get(0), 2);
                giftButton.setCaptionText(TextTable.get("openGift"));
            }
        } else if (typeGift == 3) {
            Array<Integer> lockedBottles = new Array<>();
            // The six bottle skins are checked and unlocked through the same six flags.
            for (int i = 0; i < 6; i++) {
                if (!UnlockManager.getInstance().isTubeSkinUnlocked(i)) {
                    lockedBottles.add(i);
                }
            }
            if (lockedBottles.size == 0) {
                ClaimRewardDialog.getInstance().markClaimed();
                ClaimRewardDialog.getInstance().showReward("coin_gift");
                giftButton.setCaptionText("+" + Config.MONEY_REWARD*3);
            } else {
                lockedBottles.shuffle();
                System.out.println("ids dau tien: " +lockedBottles.get(0));
                String bottleImage = "Bottle_"+lockedBottles.get(0);
                ClaimRewardDialog.getInstance().showReward(bottleImage);
                UnlockManager.getInstance().unlockTubeSkin(lockedBottles.get(0));
                ShopScreen.getInstance().showItemUnlocked(lockedBottles.get(0), 3);
                giftButton.setCaptionText(TextTable.get("openGift"));
            }
        } else {
            ClaimRewardDialog.getInstance().markClaimed();
            ClaimRewardDialog.getInstance().showReward("coin_gift");
            giftButton.setCaptionText("+" + Config.MONEY_REWARD*3);
        }
    }

    @Override
    public void animateClose() {
        // paused stops the scatterFireworks loop. Clearing the actions on the effect layer and the
        // glow ends the pending reschedules and the spin.
        paused = true;
        effectLayer.clearActions();
        glowEffect.clearActions();
        setGiftVisibility(false);
        rayEffect.setProgress(0, 1);
        niceLabel.getColor().a = 0;
        System.out.println("percent ne: "+percent);
        // At a full box the label is refreshed while percent is still 100. percent then drops to 0
        // and the box progress is set to 100, which the inverted scale draws as empty.
        if (percent >= 100) {
            updatePercentLabel();
            percent = 0;
            giftBox.setProgress(100, 2);
        }
        super.animateClose();
    }

    public void onPercentReset(int value) {
    }

    public void onPercentStep(int value) {
    }
}
