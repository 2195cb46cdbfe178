package app.game.levelresult;

import app.GameConfig;
import app.core.AdTimer;
import app.core.BoardGroup;
import app.core.EventReporter;
import app.core.SoundPlayer;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.util.TextureUtils;
import app.config.Config;
import app.level.BudgetTracker;
import app.level.LevelBoard;
import app.level.PlayerState;
import app.level.UnlockManager;
import app.game.firework.FireworkEffect;
import app.game.firework.FireworkOverlay;
import app.game.ui.LabeledSlot;
import app.game.ui.ResultPanel;
import game.reward.FlyCoinEffect;
import app.game.GameApp;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import e.d.a.a0.a;
import e.d.a.a0.n;
import e.d.a.x.l;
import e.d.a.z.a.b;
import e.d.a.z.a.f_2;
import e.d.a.z.a.k.e_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.l.d;

/**
 * Level-result dialog shown after a round: shows star progress as a percent, a spinning glow,
 * fireworks, and three buttons (next, rewarded coins, gift). Held as one static instance; state is
 * kept between openings, so percent and oldPercent carry over from one round to the next.
 */
public class MainScreen extends AnimatedDialog {
    public e_2 glowEffect, giftBackground;
    public BoardGroup rayEffect, giftBox;
    public h_2 percentLabel, niceLabel;
    public LabeledSlot coinButton, rewardButton, giftButton;
    public e.d.a.z.a.e_2 effectLayer, root;
    public FlyCoinEffect particles;

    public int percent = 0;
    public int oldPercent = 0;
    public int coins = 0;
    public int clickCount = 0;
    public int bonus = 0;
    public int descIndex = 1;
    public int loadedPercent = 0;

    public boolean paused = false;

    public n<String> descriptions = new n<>();
    public a<FireworkEffect> cards;

    public static final MainScreen instance = new MainScreen();

    /**
     * Percent comes from the saved stars scaled to Config.TOTAL_STAR with integer division; for
     * example 7 stars with TOTAL_STAR 30 gives 700 / 30 = 23.
     */
    public MainScreen() {
        loadedPercent = PlayerState.getInstance().getStars();
        int p = loadedPercent;
        percent = p * 100/ Config.TOTAL_STAR;
        System.out.println("percent load: " +percent);

        // The effect layer is added first so the fireworks draw behind the dimmed backdrop and the
        // root content.
        effectLayer = new e.d.a.z.a.e_2();
        C0(effectLayer);
        initCards();
        b backdrop = TextureUtils.createSolidImage(0.7f);
        backdrop.r0(GameApp.getStage().d0(), GameApp.getStage().a0());
        C0(backdrop);
        background.v0(false);
        root = new e.d.a.z.a.e_2();
        // Root is a fixed 720x1280 design area centred on the stage, so the child coordinates used
        // below are in design units, whatever the screen size.
        root.r0(720, 1280);
        C0(root);
        root.k0((GameApp.getStage().d0() - root.L()) / 2, (GameApp.getStage().a0() - root.B()) / 2);
        setupScene();
    }
    public static MainScreen getInstance() {return instance;}

    public final void setupScene() {
        ImageBuilder glow = GameApp.getResources().imageBuilder();
        glow.withSprite("glow");
        glowEffect = glow.build();
        rayEffect = new BoardGroup(GameApp.getResources().findRegion("nl_rb 2"));
        giftBox = new BoardGroup(GameApp.getResources().findRegion("nl_gift_b"),
                GameApp.getResources().findRegion("nl_gift_cl_2"),
                103, 61);
        ImageBuilder cutGift = GameApp.getResources().imageBuilder();
        cutGift.withSprite("nl_gift_b_op");
        giftBackground = cutGift.build();
        rayEffect.y0(120);
        giftBox.k0((root.L() - giftBox.L()) / 2, 450);
        // The open-gift image is placed 64 units above the closed box. It uses the closed box's
        // width for centring, so both line up on the same left edge.
        giftBackground.k0((root.L() - giftBox.L()) / 2, 450+64);
        giftBackground.v0(false);

        // The box progress is the inverse of percent: 100 - percent is drawn. At 0% the value is
        // 100, and at 100% it is 0.
        giftBox.setProgress(100 - percent, 2);
        rayEffect.setProgress(0, 1);
        glowEffect.i0(1);
        // The glow is centred on the gift box, so the box must already be positioned before this
        // line.
        glowEffect.k0(giftBox.M()+(giftBox.L() - glowEffect.L()) / 2
                , giftBox.O() + (giftBox.B() - glowEffect.B()) / 2);
        root.C0(glowEffect);
        root.C0(rayEffect);
        root.C0(giftBox);
        root.C0(giftBackground);
        buildLabels();
        buildUi();
        initParticles();
        loadDescriptions();
    }

    /**
     * The keys are indexed by descIndex, which addProgress sets to the stars gained. Only 1 to 3
     * have entries, so any other value looks up a key that is not mapped.
     */
    public final void loadDescriptions() {
        descriptions.m(1, "des_1_star");
        descriptions.m(2, "des_2_star");
        descriptions.m(3, "des_3_star");
    }

    public static int getClickCount(MainScreen mainScreen) {
        return mainScreen.clickCount;
    }

    public static int setClickCount(MainScreen mainScreen, int clickCount) {
        mainScreen.clickCount = clickCount;
        return clickCount;
    }

    public static int incrementClickCount(MainScreen mainScreen) {
        return mainScreen.clickCount++;
    }

    public static int decrementClickCount(MainScreen mainScreen) {
        return mainScreen.clickCount--;
    }

    public static int getCoins(MainScreen mainScreen) {
        return mainScreen.coins;
    }

    public static int setCoins(MainScreen mainScreen, int i) {
        mainScreen.coins = i;
        return i;
    }

    public static void checkAdTimer(MainScreen mainScreen) {
        mainScreen.tryShowInterstitial();
    }

    public static LabeledSlot getCoinButton(MainScreen mainScreen) {
        return mainScreen.coinButton;
    }

    public static FlyCoinEffect getParticles(MainScreen mainScreen) {
        return mainScreen.particles;
    }

    public static LabeledSlot getRewardButton(MainScreen mainScreen) {
        return mainScreen.rewardButton;
    }

    public static void openGiftAfterVideo(MainScreen mainScreen) {
        mainScreen.openGift();
    }

    /**
     * clickCount guards against overlapping presses and ad callbacks: i increments it and k
     * decrements it. The action only runs when the count is at most 1 after the increment. The
     * count is clamped at 0 because an ad callback and a touch-up can both decrement it for the
     * same press.
     */
    public final void setupButtons() {
        coinButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                MainScreen.this.incrementClickCount(MainScreen.this);
                int clickCount = MainScreen.this.getClickCount(MainScreen.this);
                if (clickCount <= 1) {
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("click"));
                    ResultPanel.getInstance().playResultAnimation(MainScreen.this.getCoins(MainScreen.this));
                    MainScreen.this.animateClose();
                    LevelBoard.getInstance().loadLevel();
                    int roundsPlayed = Config.ROUNDS_PLAYED;
                    Config.ROUNDS_PLAYED = roundsPlayed+1;
                    // After every FULLSCREEN_ROUNDS presses of Next, the round counter resets and
                    // one interstitial or rewarded ad is attempted. The extra decrement here
                    // balances the touch-up that the ad may swallow.
                    if (Config.ROUNDS_PLAYED >= Config.FULLSCREEN_ROUNDS) {
                        Config.ROUNDS_PLAYED = 0;
                        MainScreen.this.checkAdTimer(MainScreen.this);
                        MainScreen.this.decrementClickCount(MainScreen.this);
                        if (MainScreen.this.getClickCount(MainScreen.this) <= 0) {
                            MainScreen.this.clickCount = 0;
                        }
                    }

                    MainScreen.this.getParticles(MainScreen.this)
                            .playFlyCoins(
                                    new l(MainScreen.this.M()+ MainScreen.this.getCoinButton(MainScreen.this).M()+ MainScreen.this.getCoinButton(MainScreen.this).L()/2, MainScreen.this.O() + MainScreen.this.getCoinButton(MainScreen.this).O())
                                    , new l(ResultPanel.getInstance().M() + 238.5f + 17.0f, ResultPanel.getInstance().O()+15));
                }
                if (super.i(event, x, y, pointer, button)) return true;
                MainScreen.this.decrementClickCount(MainScreen.this); // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                MainScreen.this.decrementClickCount(MainScreen.this);
                int clickCount = MainScreen.this.getClickCount(MainScreen.this);
                if (clickCount <= 0) {
                    MainScreen.this.setClickCount(MainScreen.this, 0);
                }
                super.k(event, x, y, pointer, button);
            }
        });
        rewardButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                MainScreen.this.incrementClickCount(MainScreen.this);
                System.out.println("btn reward click: " + MainScreen.this.getClickCount(MainScreen.this));
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("click"));

                int clickCount = MainScreen.this.getClickCount(MainScreen.this);
                if (clickCount <= 1) {
                    System.out.println("vao");
                    if (GameConfig.getAdManager().isReady()) {
                        System.out.println("vao ne");
                        // Coins are granted only when the callback reports a reward. The click
                        // count is released in the callback whether or not a reward was given, so
                        // the button stays locked while the ad is showing.
                        GameConfig.getAdManager().showRewardedAd(wasRewarded -> {
                            System.out.println("show video reward");
                            if (wasRewarded) {
                                MainScreen.this.setCoins(MainScreen.this, MainScreen.this.getCoins(MainScreen.this) + Config.MONEY_REWARD);
                                PlayerState.getInstance().addCoins(Config.MONEY_REWARD);
                                ResultPanel.getInstance().playResultAnimation(MainScreen.this.getCoins(MainScreen.this));
                                MainScreen.this.getParticles(MainScreen.this)
                                        .playFlyCoins(
                                                new l(MainScreen.this.M()
                                                        + MainScreen.this.getRewardButton(MainScreen.this).M()
                                                        + MainScreen.this.getRewardButton(MainScreen.this).L()/2
                                                        , MainScreen.this.O() + MainScreen.this.getRewardButton(MainScreen.this).O())
                                                , new l(ResultPanel.getInstance().M() + 238.5f + 17.0f, ResultPanel.getInstance().O()+15));
                                EventReporter.getInstance().reportReward(1);
                            }
                            MainScreen.this.decrementClickCount(MainScreen.this);
                            if (MainScreen.this.getClickCount(MainScreen.this) <= 0) {
                                MainScreen.this.setClickCount(MainScreen.this, 0);
                            }
                        });
                    } else {
                        // When no ad is ready, the count is not released here; only the touch-up
                        // decrement frees the button.
                        AdsFailedDialog.getInstance().open();
                        System.out.println("not load video");
                    }
                }
                if (super.i(event, x, y, pointer, button)) return true;
                MainScreen.this.decrementClickCount(MainScreen.this); // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                MainScreen.this.decrementClickCount(MainScreen.this);
                if (MainScreen.this.getClickCount(MainScreen.this) <= 0) {
                    MainScreen.this.setClickCount(MainScreen.this, 0);
                }
                super.k(event, x, y, pointer, button);
            }
        });

        giftButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                MainScreen.this.incrementClickCount(MainScreen.this);
                System.out.println("btngift click: " + MainScreen.this.getClickCount(MainScreen.this));
                SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("click"));

                int clickCount = MainScreen.this.getClickCount(MainScreen.this);
                if (clickCount <= 1) {
                    System.out.println("vao gift ne");
                    if (GameConfig.getAdManager().isReady()) {
                        System.out.println("gift vao roi ne");
                        GameConfig.getAdManager().showRewardedAd(wasRewarded -> {
                            System.out.println("show video gift");
                            if (wasRewarded) {
                                MainScreen.this.openGiftAfterVideo(MainScreen.this);
                                System.out.println("clear roi");
                                EventReporter.getInstance().reportReward(2);
                            } else {
                                System.out.println("vao failed video show");
                            }
                            MainScreen.this.decrementClickCount(MainScreen.this);
                            if (MainScreen.this.getClickCount(MainScreen.this) <= 0) {
                                MainScreen.this.setClickCount(MainScreen.this, 0);
                            }
                        });
                    } else {
                        AdsFailedDialog.getInstance().open();
                        System.out.println("not load video");
                        // Unlike the reward button, the gift button releases the count right away
                        // when no ad is ready, in addition to the touch-up decrement.
                        MainScreen.this.decrementClickCount(MainScreen.this);
                        if (MainScreen.this.getClickCount(MainScreen.this) <= 0) {
                            MainScreen.this.setClickCount(MainScreen.this, 0);
                        }
                    }
                    System.out.println("ra ngoai day ne");
                }
                if (super.i(event, x, y, pointer, button)) return true;
                MainScreen.this.decrementClickCount(MainScreen.this); // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                MainScreen.this.decrementClickCount(MainScreen.this);
                if (MainScreen.this.getClickCount(MainScreen.this) <= 0) {
                    MainScreen.this.setClickCount(MainScreen.this, 0);
                }
                super.k(event, x, y, pointer, button);
            }
        });
    }

    public void setGiftPending(boolean status) {
        giftPending = status;
    }

    public int adCounter = 0;
    /**
     * Below LEVEL_MIN_REWARD a fullscreen ad is always tried. From that level on, every
     * FULLSCREEN_TO_REWARD-th call shows a rewarded ad instead, and falls back to fullscreen if
     * that ad is not ready or not completed. adCounter is only reset when a rewarded ad actually
     * starts, so it keeps growing while no ad is ready.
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
     * At 100% the gift button replaces the reward button in the same spot.
     */
    public final void updateButtonVisibility() {
        if (percent >= 100) {
            rewardButton.v0(false);
            giftButton.v0(true);
        } else {
            rewardButton.v0(true);
            giftButton.v0(false);
        }
    }

    public final void setGiftVisibility(boolean open) {
        giftBackground.v0(open);
        giftBox.v0(!open);
    }

    public final void updatePercentLabel() {
        percentLabel.M0(percent+"%");
        percentLabel.x0((root.L() - percentLabel.f()) / 2);
    }

    /**
     * Non-positive gains are ignored. When stars reach TOTAL_STAR, the stored stars wrap to 0 but
     * percent is pinned at 100, so the full-box state still shows for this result. For example,
     * with 28 of 30 stars, adding 3 stores 0 and shows 100%.
     */
    public void addProgress(int p) {
        if (p <= 0) {
            return;
        }
        descIndex = p;
        loadedPercent+=p;
        int p2 = loadedPercent * 100/ Config.TOTAL_STAR;
        if (loadedPercent >= Config.TOTAL_STAR) {
            loadedPercent = 0;
            p2 = 100;
        }
        PlayerState.getInstance().setStars(loadedPercent);
        setPercent(p2);
    }

    public void setPercent(int p) {
        // oldPercent keeps the previous value so animatePercent can run from old to new.
        oldPercent = percent;
        percent = p;
        System.out.println("sync percent: "+ percent);
    }

    /**
     * Ray progress steps by 2 from 0 to 100, one step every 0.006 s, about 0.3 s in total. The
     * nice label fades in once progress reaches 50.
     */
    public final void animateRays() {
        for (int i = 0; i <= 100; i += 2) {
            int x = i;
            rayEffect.m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.d(i * 0.003f), e.d.a.z.a.j.a.o(() -> {
                rayEffect.setProgress(x, 1);
                if (x == 50) {
                    m(e.d.a.z.a.j.a.o(this::animateNiceLabel));
                }
            })));
        }
    }

    /**
     * Both ends are inverted to match the box drawing (100 - percent). Rising values step every
     * 0.033 s and falling values every 0.0167 s, one action per unit, and both ends are included.
     */
    public final void animatePercent(int oldP, int newP) {
        oldP = 100 - oldP;
        newP = 100 - newP;

        if (oldP < newP) {
            for (int i = oldP; i<= newP; i++) {
                int p = i;
                giftBox.m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.d((i - oldP) * 0.033f), e.d.a.z.a.j.a.o(() -> {
                    giftBox.setProgress(p, 2);
                })));
            }
        } else {
            for (int i = oldP; i >= newP; i--) {
                int p = i;
                giftBox.m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.d((oldP - i)* 0.0167f), e.d.a.z.a.j.a.o(() -> {
                    giftBox.setProgress(p, 2);
                })));
            }
        }
    }

    public final void animateNiceLabel() {
        niceLabel.m(e.d.a.z.a.j.a.c(1f, 0.2f, e.d.a.x.e_2.k));
    }

    /**
     * Rotates 360 degrees over 6 s, then queues itself again, so it runs until animateClose clears
     * the glow's actions.
     */
    public final void spinGlow() {
        glowEffect.m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.l(360, 6), e.d.a.z.a.j.a.o(this::spinGlow)));
    }

    /**
     * Ten firework effects are pooled. ready is cleared while all ten are being added and then set
     * back.
     */
    public final void initCards() {
        cards = new a<>();
        for (int i = 0; i < 10; i++) {
            FireworkEffect card = FireworkOverlay.getInstance().getEffect(FireworkOverlay.KEY_FIREWORK_C);
            effectLayer.C0(card);
            card.ready = false;
            cards.a(card);
        }
        for (FireworkEffect c : cards) {
            c.ready = true;
        }
    }

    /**
     * Each call restarts only the first ready effect at a random spot that stays 50 units inside
     * the stage edges, then schedules itself again 1 s later until paused is set.
     */
    public final void scatterCards() {
        if (paused) return;
        for (FireworkEffect card : cards) {
            if (!card.ready) continue;
            int xw = (int) Math.floor(Math.random() * (GameApp.getStage().d0() - 100) + 50);
            int yw = (int) Math.floor(Math.random() * (GameApp.getStage().a0() - 100) + 50);

            card.k0(xw, yw);
            card.restart();
            break;
        }

        effectLayer.m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.d(1), e.d.a.z.a.j.a.o(()->{
            if (!paused) {
                scatterCards();
            }
        })));
    }

    public final void buildLabels() {
        TextLabelBuilder label = GameApp.getResources().textLabelBuilder();
        label.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "60");
        label.withText(percent+"%");
        percentLabel = label.build();

        TextLabelBuilder label2 = GameApp.getResources().textLabelBuilder();
        label2.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "60");
        label2.withText("NICELY GOOD");
        niceLabel = label2.build();

        percentLabel.k0((root.L() - percentLabel.f()) / 2, 434);

        niceLabel.k0(rayEffect.M() + (rayEffect.L() - niceLabel.f()) / 2
                ,rayEffect.O() + (rayEffect.B() - niceLabel.c()) / 2);
        // Starts fully transparent; animateNiceLabel fades it in.
        niceLabel.z().d = 0;
        root.C0(percentLabel);
        root.C0(niceLabel);
    }

    public final void buildUi() {
        ImageBuilder mainButton = GameApp.getResources().imageBuilder();
        mainButton.withSprite("btn_cyan");
        e_2 nextImage = mainButton.build();

        ImageBuilder secondButton = GameApp.getResources().imageBuilder();
        secondButton.withSprite("btn_ads");
        e_2 adsImage = secondButton.build();

        ImageBuilder thirdButton = GameApp.getResources().imageBuilder();
        thirdButton.withSprite("btn_video");
        e_2 videoImage = thirdButton.build();

        TextLabelBuilder lb1 = GameApp.getResources().textLabelBuilder();
        lb1.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        lb1.withText(TextTable.get("p_e_next"));
        h_2 nextLabel = lb1.build();

        TextLabelBuilder lb2 = GameApp.getResources().textLabelBuilder();
        lb2.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        lb2.withText("+"+Config.MONEY_REWARD);
        h_2 rewardLabel = lb2.build();

        TextLabelBuilder lb3 = GameApp.getResources().textLabelBuilder();
        lb3.withFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        lb3.withText("Free Gift");
        h_2 giftLabel = lb3.build();

        // The next and reward labels are scaled to fit 40x48; the gift label is not scaled.
        TextureUtils.scaleTo(nextLabel, 40, 48);
        TextureUtils.scaleTo(rewardLabel, 40, 48);
        nextLabel.d0(e.d.a.v.b.j("B64A14"));

        this.coinButton = new LabeledSlot(nextImage);
        coinButton.setCaptionAt(nextLabel, new l((nextImage.L() - nextLabel.f()) / 2
                ,(nextImage.B() - nextLabel.c()) / 2));
        Localizer localizer = Localizer.getInstance();
        LabelSpec spec = LabelSpec.create(nextLabel, "p_e_next");
        spec.withTopLabel(coinButton);
        spec.withFontSize(40);
        // Registers the next label for relocalisation under the key "p_e_next" at size 40.
        localizer.addListener(spec);

        this.rewardButton = new LabeledSlot(adsImage);
        rewardButton.setCaptionAt(rewardLabel, new l(adsImage.L() * 0.35f
                ,(adsImage.B() - rewardLabel.c()) / 2));

        this.giftButton = new LabeledSlot(videoImage);
        giftButton.setCaptionAt(giftLabel, new l(videoImage.L() * 0.37f
                ,(videoImage.B() - giftLabel.c()) / 2));
        giftButton.i0(1);


        coinButton.k0((GameApp.getStage().d0() - coinButton.L()) / 2, 993);
        rewardButton.k0((GameApp.getStage().d0() - rewardButton.L()) / 2, 868);
        // The gift button is centred using the reward button's width, so it sits exactly where the
        // reward button does.
        giftButton.k0((GameApp.getStage().d0() - rewardButton.L()) / 2, 868);
        root.C0(coinButton);
        root.C0(rewardButton);
        root.C0(giftButton);

        giftButton.v0(false);
        setupButtons();
    }

    public final void initParticles() {
        particles = FlyCoinEffect.create();
    }

    public final void updateDescription() {
        String text = TextTable.get(descriptions.get(descIndex));
        niceLabel.M0(text);
        niceLabel.x0((root.L() - niceLabel.f()) / 2);
    }

    @Override
    public void open() {
        // Each opening resets the coin count to the round bonus and credits that bonus to the
        // player at once. The visual refresh waits 0.2 s.
        super.open();
        paused = false;
        coins = 0;
        bonus = Config.ROUND_TARGET;
        coins += bonus;
        PlayerState.getInstance().addCoins(bonus);
        m(e.d.a.z.a.j.a.s(e.d.a.z.a.j.a.d(0.2f), e.d.a.z.a.j.a.o(this::refreshLayout)));
    }

    public final void refreshLayout() {
        spinGlow();
        scatterCards();
        updateButtonVisibility();
        animateRays();
        animatePercent(oldPercent, percent);
        updateDescription();
        updatePercentLabel();
        // A pending gift shows the open-gift caption. Otherwise it shows the triple coin reward.
        if (giftPending) {
            giftButton.setCaptionText(TextTable.get("openGift"));
            giftButton.setCaptionPosition((giftButton.L() - giftButton.getCaption().f())/2, giftButton.getCaption().O());
        } else {
            giftButton.setCaptionText("+"+ Config.MONEY_REWARD*3);
            giftButton.setCaptionPosition((giftButton.L() - giftButton.getCaption().f())/2, giftButton.getCaption().O());
        }
    }

    public void addCoins(int i) {
        coins+=i;
        ResultPanel.getInstance().playResultAnimation(coins);
        particles.playFlyCoins(
                new l(M()+ giftButton.M()+ giftButton.L()/2, O() + giftButton.O())
                , new l(ResultPanel.getInstance().M() + 238.5f + 17.0f, ResultPanel.getInstance().O()+15));
    }
    public boolean giftPending = false;
    
    /**
     * Picks a random type from 1 to 3 only while a gift is pending; otherwise it is type 4, the
     * coin gift. The pending flag is cleared here, so a second call gives coins. When every item
     * of a type is already unlocked, that type also falls back to the coin gift.
     */
    public final void openGift() {
        System.out.println("open gift");
        giftButton.v0(false);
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
            a<Integer> idsWater = new a<>();
            for (int i = 0; i < 10; i++) {
                if (!UnlockManager.getInstance().isTenUnlocked(i)) {
                    idsWater.a(i);
                }
            }

            if (idsWater.b == 0) {
                ClaimRewardDialog.getInstance().markClaimed();
                ClaimRewardDialog.getInstance().setBottleImage("coin_gift");
                giftButton.setCaptionText("+" + Config.MONEY_REWARD*3);
            } else  {
                // The unlocked candidates are reordered with B() before index 0 is taken.
                idsWater.B();
                System.out.println("ids dau tien: " +idsWater.get(0));
                ClaimRewardDialog.getInstance().setBottleImage("ball_"+ (idsWater.get(0) + 1));
                UnlockManager.getInstance().unlockTen(idsWater.get(0));
                ShopScreen.getInstance().playItemAnimation(idsWater.get(0), 1);
                giftButton.setCaptionText(TextTable.get("openGift"));
            }
        } else if (typeGift == 2) {
            a<Integer> idsColor = new a<>();
            for (int i = 0; i < 12; i++) {
                if (!UnlockManager.getInstance().isTwelveUnlocked(i)) {
                    idsColor.a(i);
                }
            }
            if (idsColor.b == 0) {
                ClaimRewardDialog.getInstance().markClaimed();
                ClaimRewardDialog.getInstance().setBottleImage("coin_gift");
                giftButton.setCaptionText("+" + Config.MONEY_REWARD*3);
            } else {
                idsColor.B();
                System.out.println("ids dau tien: " +idsColor.get(0));
                ClaimRewardDialog.getInstance().setBottleImage("skin_bg"+(idsColor.get(0)+1));
                UnlockManager.getInstance().unlockTwelve(idsColor.get(0));
                ShopScreen.getInstance().playItemAnimation(idsColor.get(0), 2);
                giftButton.setCaptionText(TextTable.get("openGift"));
            }
        } else if (typeGift == 3) {
            a<Integer> idsSocks = new a<>();
            // The six bottle skins are checked and unlocked through the same six flags.
            for (int i = 0; i < 6; i++) {
                if (!UnlockManager.getInstance().isSixUnlocked(i)) {
                    idsSocks.a(i);
                }
            }
            if (idsSocks.b == 0) {
                ClaimRewardDialog.getInstance().markClaimed();
                ClaimRewardDialog.getInstance().setBottleImage("coin_gift");
                giftButton.setCaptionText("+" + Config.MONEY_REWARD*3);
            } else {
                idsSocks.B();
                System.out.println("ids dau tien: " +idsSocks.get(0));
                String caption = "Bottle_"+idsSocks.get(0);
                ClaimRewardDialog.getInstance().setBottleImage(caption);
                UnlockManager.getInstance().unlockSix(idsSocks.get(0));
                ShopScreen.getInstance().playItemAnimation(idsSocks.get(0), 3);
                giftButton.setCaptionText(TextTable.get("openGift"));
            }
        } else {
            ClaimRewardDialog.getInstance().markClaimed();
            ClaimRewardDialog.getInstance().setBottleImage("coin_gift");
            giftButton.setCaptionText("+" + Config.MONEY_REWARD*3);
        }
    }

    @Override
    public void animateClose() {
        // paused stops the scatterCards loop. Clearing the actions on the effect layer and the
        // glow ends the pending reschedules and the spin.
        paused = true;
        effectLayer.q();
        glowEffect.q();
        setGiftVisibility(false);
        rayEffect.setProgress(0, 1);
        niceLabel.z().d = 0;
        System.out.println("percent ne: "+percent);
        // A full result shows the label once more, then resets percent to 0 and the box to its
        // empty value of 100, ready for the next cycle.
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
