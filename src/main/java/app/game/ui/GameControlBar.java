/*
 * Builds the in-game bar of four image buttons (reset, settings, undo with a count caption, and
 * add bottle) as a singleton group, and wires their touch handling. All four listeners share
 * clickCount, which counts touches currently held on the bar's buttons, so a release acts only
 * when no other button is held. The busy flag links undo to reset: an undo blocks reset until its
 * move animations have had time to finish. The undo button switches between a count display and a
 * rewarded-ad offer, depending on PlayerState lives, through its listener and refreshBackButton.
 */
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
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Control bar with reset, setting, add-bottle, and undo buttons.
 */
public class GameControlBar extends Group {
    /**
     * Built when the class first loads, so GameApp resources must be ready then, and the undo
     * caption shows the lives value read at that moment.
     */
    public final static GameControlBar INSTANCE = new GameControlBar();

    public Image resetButton;
    public Image settingButton;
    public Image addBottleButton;
    public Label countLabel;
    public LabeledSlot backButton;
    /**
     * Number of presses in progress across all four buttons. With two buttons held, the count is 2
     * when the first is released, so that release fails the <=1 test and does nothing; the second
     * release then sees 1 and acts.
     */
    public int clickCount = 0;
    /**
     * Tracks whether add bottle is usable. It is cleared after a successful rewarded add and set
     * again only through setAddEnabled.
     */
    public boolean addEnabled = true;
    /**
     * Raised for DELIVERY_DURATION + MOVE_DOWN_DURATION after an undo. While it is true, a reset
     * release is ignored.
     */
    public boolean busy = false;

    public GameControlBar() {
        buildButtons();
        buildListeners();
    }

    public static GameControlBar getInstance() {
        return INSTANCE;
    }

    public final void buildListeners() {
        resetButton.addListener(new ClickListener() {

            // prevent multitap
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                clickCount++;
                if (super.touchDown(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Reset acts only when it is the sole press in progress and no undo animation is
                // pending.
                if (clickCount <= 1 && !busy) {
                    /** Hook up reset events */
                    System.out.println("reset");
                    GameConfig.getAdManager().logEvent("nLevel_reset",
                            1, PlayerState.getInstance().getLevel(), TimerHud.getInstance().getElapsed());
                    EventReporter.getInstance().reportLevelFailed(PlayerState.getInstance().getLevel());
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("replay"));
                    AdTimer.getInstance().tryResetAd();
                    TimerHud.getInstance().setPaused(true);
                    PlayerState.getInstance().setSavedTime(0L);
                    PlayerState.getInstance().setUndoCount(0);
                    LevelBoard.getInstance().loadLevel();
                    // Reset stays untouchable for 1 second after firing, so rapid taps reload the
                    // level at most once per second.
                    resetButton.setTouchable(Touchable.disabled);
                    GameControlBar.this.addAction(Actions.sequence(
                            Actions.delay(1f),
                            Actions.run(() -> resetButton.setTouchable(Touchable.enabled))
                    ));
                }
                // Clamped at 0. A count of -1 would let two simultaneous presses reach only 1 and
                // pass the check.
                if (--clickCount < 0) clickCount = 0;
                super.touchUp(event, x, y, pointer, button);
            }
        });

        settingButton.addListener(new ClickListener() {
            // prevent multitap
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                clickCount++;
                if (super.touchDown(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Unlike reset, there is no busy check, so settings can open while an undo is
                // still animating.
                if (clickCount <= 1) {
                    /** Hook up setting events */
                    SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("click"));
                    TimerHud.getInstance().setPaused(true);
                    SettingsPanel.getInstance().togglePanel();
                }
                clickCount--;
                super.touchUp(event, x, y, pointer, button);
            }
        });


        backButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                clickCount++;
                if (super.touchDown(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (clickCount <= 1) {

                    /** Hook up undo events */
                    System.out.println("back");
                    // Lives above zero mean an undo is available. At zero, the press becomes a
                    // rewarded-ad offer instead.
                    if (PlayerState.getInstance().getLives() > 0) {
                        // busy is raised before undoMove so reset cannot fire while the undone
                        // move plays out. The delayed action clears it after both durations
                        // combined.
                        busy = true;
                        GameControlBar.this.addAction(Actions.sequence(
                                Actions.delay(Config.DELIVERY_DURATION + Config.MOVE_DOWN_DURATION),
                                Actions.run(() -> busy = false)
                        ));
                        LevelBoard.getInstance().undoMove();

                        // Lives are read again after undoMove. If they have reached 0, the button
                        // switches at once to the ad look, using the same layout as
                        // refreshBackButton's zero-lives branch.
                        if (PlayerState.getInstance().getLives() == 0) {
                            backButton.getLeftItem().setDrawable(new TextureRegionDrawable(GameApp.getResources().getRegion("btn_undo_ads")));

                            Label labelActor = backButton.getCaption();
                            labelActor.setFontScale(0.8f, 0.8f);

                            labelActor.setText("+" + Config.MAX_STEP_UNDO);

                            // The smaller ad caption gets a fixed spot at 72,6 in the slot,
                            // instead of the 65%-width placement used for the count.
                            labelActor.setPosition(20 + 52, 6);

                        }
                    } else {
                        if (GameConfig.getAdManager().isRewardedAvailable()) {
                            // The callback can run after this touchUp has returned and lowered
                            // clickCount. The visual restore inside it mirrors refreshBackButton's
                            // lives-above-zero branch.
                            GameConfig.getAdManager().showRewarded(success -> {
                                if (success) {
                                    PlayerState.getInstance().resetHearts();
                                    // countLabel is the same Label installed as the slot caption
                                    // in buildButtons, so refreshCount and the setText below write
                                    // one label.
                                    GameControlBar.getInstance().refreshCount();
                                    backButton.getLeftItem().setDrawable(new TextureRegionDrawable(GameApp.getResources().getRegion("btn_back")));
                                    Label labelActor = backButton.getCaption();
                                    labelActor.setFontScale(1f, 1f);
                                    labelActor.setText(PlayerState.getInstance().getLives());
                                    backButton.setCaptionPosition((backButton.getWidth() * 0.65f), (backButton.getHeight() - countLabel.getHeight()) / 2);

                                    EventReporter.getInstance().reportReward(4);
                                }
                            });
                        } else AdsFailedDialog.getInstance().open();
                    }
                }
                clickCount--;
                super.touchUp(event, x, y, pointer, button);
            }
        });

        addBottleButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                clickCount++;
                if (super.touchDown(event, x, y, pointer, button)) return true;
                clickCount--; // a refused touch down gets no touch up
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (clickCount <= 1) {
                    // Only a successful reward adds a tube. After that, the button stays grey and
                    // untouchable until setAddEnabled(true) is called.
                    if (GameConfig.getAdManager().isRewardedAvailable()) {
                        GameConfig.getAdManager().showRewarded(success -> {
                            clickCount--;
                            if (clickCount < 0) clickCount = 0;
                            if (success) {

                                /** Hook up add-bottle events */
                                GameApp.getResources().getSound("addNewBottle").play();
                                LevelBoard.getInstance().addNewTube();
                                addEnabled = false;
                                addBottleButton.setColor(Color.GRAY);
                                addBottleButton.setTouchable(Touchable.disabled);
                                EventReporter.getInstance().reportReward(3);
                            }
                        });
                    } else {
                        // With no rewarded ad ready, the failure dialog opens and the board is
                        // left unchanged.
                        AdsFailedDialog.getInstance().open();
                    }
                }
                clickCount--;
                if (clickCount < 0) clickCount = 0;
                super.touchUp(event, x, y, pointer, button);
            }
        });

    }


    /**
     * Layout is in bar coordinates: reset at the builder's default position, settings at x 131,
     * undo at 420, and add bottle at 551. All four are then lifted by 50.
     */
    public final void buildButtons() {
        // 1) Create “Reset” button
        setSize(687, 86);
        ImageBuilder resetBuilder = GameApp.getResources().imageBuilder();
        resetBuilder.setRegion("btn_reset");
        resetButton = resetBuilder.build();

        // 2) Create “Setting” button
        ImageBuilder settingBuilder = GameApp.getResources().imageBuilder();
        settingBuilder.setRegion("btn_setting");
        settingBuilder.setPosition(131, 0);
        settingButton = settingBuilder.build();

        // 3) Create “Add bottle” button
        ImageBuilder addBottleBuilder = GameApp.getResources().imageBuilder();
        addBottleBuilder.setRegion("btn_addBottle");
        addBottleBuilder.setPosition(551, 0);
        addBottleButton = addBottleBuilder.build();

        // 4) Create “Undo” button
        ImageBuilder backBuilder = GameApp.getResources().imageBuilder();
        backBuilder.setRegion("btn_back");

        // Wrap the image inside a LabeledSlot with a caption
        Image backImage = backBuilder.build();

        TextLabelBuilder textBackBuilder = GameApp.getResources().labelBuilder();
        // The font key is the current language's short code followed by 40, so the caption font
        // follows Localizer.languageIndex at build time.
        textBackBuilder.setFont(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        textBackBuilder.setText(PlayerState.getInstance().getLives() + "");


        countLabel = textBackBuilder.build();
        TextureUtils.scaleTo(countLabel, 40, 46);
        countLabel.setColor(Color.valueOf("B64A14"));


        // 5) Assemble into a LabeledSlot
        backButton = new LabeledSlot(backImage);
        // The caption starts at 65% of the image width and is centred vertically; for an image 100
        // wide it sits at x 65. setCaptionAt then resizes the slot to the box enclosing image and
        // caption.
        backButton.setCaptionAt(countLabel, new Vector2(backButton.getWidth() * 0.65f, (backButton.getHeight() - countLabel.getHeight()) / 2));
        backButton.setPosition(420, 0);


        resetButton.setY(resetButton.getY() + 50);
        settingButton.setY(settingButton.getY() + 50);
        addBottleButton.setY(addBottleButton.getY() + 50);
        backButton.setY(backButton.getY() + 50);


        // 6) Add to this GameControlBar
        this.addActor(resetButton);
        this.addActor(settingButton);
        this.addActor(backButton);
        this.addActor(addBottleButton);

        // If addEnabled is false at start, grey it out
        if (!addEnabled) {
            addBottleButton.setColor(Color.GRAY);
            addBottleButton.setTouchable(Touchable.disabled);
        }

    }

    /**
     * @pre addBottleButton != null
     * @post Changes addBottleButton color & enabled state based on flag.
     */
    public void setAddEnabled(boolean enable) {
        // White restores the image's untinted colour. Grey with disabled touch matches the state
        // set after a successful reward.
        addEnabled = enable;
        if (enable) {
            addBottleButton.setColor(Color.WHITE);
            addBottleButton.setTouchable(Touchable.enabled);
        } else {
            addBottleButton.setColor(Color.GRAY);
            addBottleButton.setTouchable(Touchable.disabled);
        }
    }

    /**
     * Rebuilds the undo button's look from the current lives: the count state above zero and the
     * ad offer at zero. Call it after lives change outside this bar.
     */
    public void refreshBackButton() {
        if (PlayerState.getInstance().getLives() > 0) {
            backButton.getLeftItem().setDrawable(new TextureRegionDrawable(GameApp.getResources().getRegion("btn_back")));
            Label labelActor = backButton.getCaption();
            labelActor.setFontScale(1f, 1f);

            labelActor.setText(PlayerState.getInstance().getLives());
            backButton.setCaptionPosition((backButton.getWidth() * 0.65f), (backButton.getHeight() - countLabel.getHeight()) / 2);

        } else {
            backButton.getLeftItem().setDrawable(new TextureRegionDrawable(GameApp.getResources().getRegion("btn_undo_ads")));
            Label labelActor = backButton.getCaption();
            labelActor.setFontScale(0.8f, 0.8f);

            labelActor.setText("+" + Config.MAX_STEP_UNDO);

            labelActor.setPosition(20 + 52, 6);

        }
    }

    /**
     * Updates only the text. The icon and caption layout are untouched, so this alone never
     * switches between the count and ad states.
     */
    public void refreshCount() {
        countLabel.setText(PlayerState.getInstance().getLives());
    }

}
