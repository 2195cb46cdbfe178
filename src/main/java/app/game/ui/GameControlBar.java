package app.game.ui;

import app.GameConfig;
import app.config.Config;
import app.core.AdTimer;
import app.core.EventReporter;
import app.core.SoundPlayer;
import app.core.TimerHud;
import app.game.GameApp;
import app.game.levelresult.AdsFailedDialog;
import app.level.LevelBoard;
import app.level.PlayerState;
import app.text.Localizer;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.TextureUtils;
import e.d.a.v.b;
import e.d.a.z.a.e_2;
import e.d.a.z.a.f_2;
import e.d.a.z.a.i_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.l.d;
import e.d.a.z.a.l.l;

/**
 * Control bar with reset, setting, add-bottle, and undo buttons.
 */
public class GameControlBar extends e_2 {
    /**
     * The bar is built eagerly at class load, so resources and PlayerState must already be
     * available then.
     */
    public final static GameControlBar INSTANCE = new GameControlBar();

    public e.d.a.z.a.k.e_2 resetButton;
    public e.d.a.z.a.k.e_2 settingButton;
    public e.d.a.z.a.k.e_2 addBottleButton;
    public h_2 countLabel;
    public LabeledSlot backButton;
    /**
     * clickCount is shared across all four buttons: each press raises it and each release lowers
     * it, so a release only acts when this is the only pressed button.
     */
    public int clickCount = 0;
    public boolean addEnabled = true;
    public boolean busy = false;

    public GameControlBar() {
        buildButtons();
        buildListeners();
    }

    public static GameControlBar getInstance() {
        return INSTANCE;
    }

    public final void buildListeners() {
        resetButton.o(new d() {

            // prevent multitap
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                clickCount++;
                if (super.i(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                // busy is set by an undo until its move animation ends, so reset is refused during
                // that time.
                if (clickCount <= 1 && !busy) {
                    /** Hook up reset events */
                    System.out.println("reset");
                    GameConfig.getAdManager().logEvent("nLevel_reset",
                            1, PlayerState.getInstance().getBest(), TimerHud.getInstance().getElapsed());
                    EventReporter.getInstance().reportLevelFailed(PlayerState.getInstance().getBest());
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("replay"));
                    AdTimer.getInstance().tryResetAd();
                    TimerHud.getInstance().setPaused(true);
                    PlayerState.getInstance().setLastTime(0L);
                    PlayerState.getInstance().setMaxCombo(0);
                    LevelBoard.getInstance().loadLevel();
                    resetButton.t0(i_2.disabled);
                    // The reset button is disabled for one second, then re-enabled.
                    GameControlBar.this.m(e.d.a.z.a.j.a.s(
                            e.d.a.z.a.j.a.d(1f),
                            e.d.a.z.a.j.a.o(() -> resetButton.t0(i_2.enabled))
                    ));
                }
                // Floored at zero so an unmatched release cannot leave the count negative.
                if (--clickCount < 0) clickCount = 0;
                super.k(event, x, y, pointer, button);
            }
        });

        settingButton.o(new d() {
            // prevent multitap
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                clickCount++;
                if (super.i(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                if (clickCount <= 1) {
                    /** Hook up setting events */
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("click"));
                    TimerHud.getInstance().setPaused(true);
                    SettingsPanel.getInstance().togglePanel();
                }
                // Not floored here, unlike the reset and add-bottle listeners, so the count can
                // drop below zero.
                clickCount--;
                super.k(event, x, y, pointer, button);
            }
        });


        backButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                clickCount++;
                if (super.i(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                if (clickCount <= 1) {

                    /** Hook up undo events */
                    System.out.println("back");
                    if (PlayerState.getInstance().getLives() > 0) {
                        busy = true;
                        // busy blocks reset for the delivery plus move-down durations that the
                        // undo animation takes.
                        GameControlBar.this.m(e.d.a.z.a.j.a.s(
                                e.d.a.z.a.j.a.d(Config.DELIVERY_DURATION + Config.MOVE_DOWN_DURATION),
                                e.d.a.z.a.j.a.o(() -> busy = false)
                        ));
                        LevelBoard.getInstance().undoMove();

                        // Using the last life switches the button to its ad form with a smaller
                        // "+MAX_STEP_UNDO" caption.
                        if (PlayerState.getInstance().getLives() == 0) {
                            backButton.getLeftItem().F0(new l(GameApp.getResources().getRegion("btn_undo_ads")));

                            h_2 labelActor = backButton.getCaption();
                            labelActor.K0(0.8f, 0.8f);

                            labelActor.M0("+" + Config.MAX_STEP_UNDO);

                            // The ad caption sits at a fixed offset of (72, 6), not at the centred
                            // count position.
                            labelActor.k0(20 + 52, 6);

                        }
                    } else {
                        if (GameConfig.getAdManager().isRewardedAvailable()) {
                            // After a rewarded ad, hearts are refilled and the button returns to
                            // its normal icon and count caption.
                            GameConfig.getAdManager().showRewarded(state -> {
                                if (state) {
                                    PlayerState.getInstance().resetHearts();
                                    GameControlBar.getInstance().refreshCount();
                                    backButton.getLeftItem().F0(new l(GameApp.getResources().getRegion("btn_back")));
                                    h_2 labelActor = backButton.getCaption();
                                    labelActor.K0(1f, 1f);
                                    labelActor.N0(PlayerState.getInstance().getLives());
                                    backButton.setCaptionPosition((backButton.L() * 0.65f), (backButton.B() - countLabel.B()) / 2);

                                    EventReporter.getInstance().reportReward(4);
                                }
                            });
                        } else AdsFailedDialog.getInstance().open();
                    }
                }
                clickCount--;
                super.k(event, x, y, pointer, button);
            }
        });

        addBottleButton.o(new d() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                clickCount++;
                if (super.i(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                if (clickCount <= 1) {
                    if (GameConfig.getAdManager().isRewardedAvailable()) {
                        GameConfig.getAdManager().showRewarded(state -> {
                            // The ad callback lowers clickCount again after the release has
                            // already done so, so the floor at zero keeps it from going negative.
                            clickCount--;
                            if (clickCount < 0) clickCount = 0;
                            if (state) {

                                /** Hook up add-bottle events */
                                GameApp.getResources().getSound("addNewBottle").play();
                                LevelBoard.getInstance().addNewTube();
                                // Add-bottle is disabled after one use until setAddEnabled(true)
                                // re-enables it.
                                addEnabled = false;
                                addBottleButton.d0(b.g);
                                addBottleButton.t0(i_2.disabled);
                                EventReporter.getInstance().reportReward(3);
                            }
                        });
                    } else {
                        AdsFailedDialog.getInstance().open();
                    }
                }
                clickCount--;
                if (clickCount < 0) clickCount = 0;
                super.k(event, x, y, pointer, button);
            }
        });

    }


    public final void buildButtons() {
        // 1) Create “Reset” button
        r0(687, 86);
        ImageBuilder resetBtn = GameApp.getResources().imageBuilder();
        resetBtn.setRegion("btn_reset");
        resetButton = resetBtn.build();

        // 2) Create “Setting” button
        ImageBuilder setting = GameApp.getResources().imageBuilder();
        setting.setRegion("btn_setting");
        setting.setPosition(131, 0);
        settingButton = setting.build();

        // 3) Create “Add bottle” button
        ImageBuilder addBottle = GameApp.getResources().imageBuilder();
        addBottle.setRegion("btn_addBottle");
        addBottle.setPosition(551, 0);
        addBottleButton = addBottle.build();

        // 4) Create “Undo” button
        ImageBuilder backBtn = GameApp.getResources().imageBuilder();
        backBtn.setRegion("btn_back");

        // Wrap the image inside a LabeledSlot with a caption
        e.d.a.z.a.k.e_2 backImage = backBtn.build();

        TextLabelBuilder textBackBuilder = GameApp.getResources().labelBuilder();
        // The font name is the current language code followed by the size, 40.
        textBackBuilder.setFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        textBackBuilder.setText(PlayerState.getInstance().getLives() + "");


        countLabel = textBackBuilder.build();
        TextureUtils.scaleTo(countLabel, 40, 46);
        countLabel = countLabel;
        countLabel.d0(b.j("B64A14"));


        // 5) Assemble into a LabeledSlot
        backButton = new LabeledSlot(backImage);
        // The count sits at 65% of the button width and is centred vertically.
        backButton.setCaptionAt(countLabel, new e.d.a.x.l(backButton.L() * 0.65f, (backButton.B() - countLabel.B()) / 2));
        backButton.k0(420, 0);


        // All four buttons are raised by 50 within the 86-high bar.
        resetButton.y0(resetButton.O() + 50);
        settingButton.y0(settingButton.O() + 50);
        addBottleButton.y0(addBottleButton.O() + 50);
        backButton.y0(backButton.O() + 50);


        // 6) Add to this GameControlBar
        this.C0(resetButton);
        this.C0(settingButton);
        this.C0(backButton);
        this.C0(addBottleButton);

        // If addEnabled is false at start, grey it out
        if (!addEnabled) {
            addBottleButton.d0(b.g);
            addBottleButton.t0(i_2.disabled);
        }

    }

    /**
     * @pre addBottleButton != null
     * @post Changes addBottleButton color & enabled state based on flag.
     */
    public void setAddEnabled(boolean enable) {
        addEnabled = enable;
        if (enable) {
            addBottleButton.d0(b.e_4);
            addBottleButton.t0(i_2.enabled);
        } else {
            addBottleButton.d0(b.g);
            addBottleButton.t0(i_2.disabled);
        }
    }

    public void refreshBackButton() {
        if (PlayerState.getInstance().getLives() > 0) {
            backButton.getLeftItem().F0(new l(GameApp.getResources().getRegion("btn_back")));
            h_2 labelActor = backButton.getCaption();
            labelActor.K0(1f, 1f);

            labelActor.N0(PlayerState.getInstance().getLives());
            // Same layout as the initial count caption built in buildButtons.
            backButton.setCaptionPosition((backButton.L() * 0.65f), (backButton.B() - countLabel.B()) / 2);

        } else {
            backButton.getLeftItem().F0(new l(GameApp.getResources().getRegion("btn_undo_ads")));
            h_2 labelActor = backButton.getCaption();
            labelActor.K0(0.8f, 0.8f);

            labelActor.M0("+" + Config.MAX_STEP_UNDO);

            // Matches the ad-form caption layout used in the undo listener.
            labelActor.k0(20 + 52, 6);

        }
    }

    public void refreshCount() {
        countLabel.N0(PlayerState.getInstance().getLives());
    }

}
