/*
 * Runs one level of moving top balls between tubes on a 720 × 750 scene2d group. It loads the
 * level's tubes and balls from a saved string or a bundled JSON file into a Grid, then builds a
 * pooled BottleActor per tile and a BallActor per cell and positions them by tube count.
 * onTubeClicked lifts, drops or moves top balls and keeps three things in step after each change:
 * the model (levelData.tiles), the view lists (tubeViews, ballViews) and the move stack, which is
 * also saved to PlayerState. undoMove reverses the last move in the same three places. startLevel
 * has to run before taps, undo or layout, because it creates the board, hint labels and view lists
 * they use; loadLevel then rebuilds the level and is also the path for a restart.
 */
package app.level;

import app.GameConfig;
import app.actor.BallActor;
import app.actor.BottleActor;
import app.config.Config;
import app.core.EventReporter;
import app.core.LevelLayouts;
import app.core.SoundPlayer;
import app.core.ThemeManager;
import app.core.TimerHud;
import app.game.GameApp;
import app.game.firework.FireworkOverlay;
import app.game.levelresult.LevelSelectPanel;
import app.game.levelresult.MainScreen;
import app.game.ui.BackgroundPanel;
import app.game.ui.GameControlBar;
import app.game.ui.ResultPanel;
import app.game.ui.SettingMenu;
import app.game.ui.SettingsPanel;
import app.leaderboard.LeaderboardFetcher;
import app.listener.PathRecorder;
import app.listener.PathUpdater;
import app.model.Grid;
import app.model.Layout;
import app.model.Selection;
import app.model.rating.Rater;
import app.model.rating.ThresholdRater;
import app.move.Command;
import app.move.MoveCommand;
import app.move.MoveValidator;
import app.text.LabelSpec;
import app.text.Localizer;
import app.text.TextTable;
import app.ui.builder.ImageBuilder;
import app.ui.builder.TextLabelBuilder;
import app.util.AnimationQueue;
import app.util.TextureUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import game.pool.BallPool;
import game.pool.BottlePool;
import game.pool.ItemPool;

import java.util.HashMap;
import java.util.Stack;

public class LevelBoard {
    /**
     * Single shared board, created eagerly when the class loads; getInstance returns this same
     * object.
     */
    public static final LevelBoard instance = new LevelBoard();
    public Group board;
    /**
     * One actor per tile of levelData, at the same index. ballViews.get(i) lists the balls of tube
     * i in the same order as that tile's cells, so the last entry is the top ball, the one that
     * lifts and moves.
     */
    public Array<BottleActor> tubeViews;
    public Array<Array<BallActor>> ballViews;
    /**
     * Index of the tube whose top ball is lifted, or -1 when no ball is lifted.
     */
    public int selectedTube = -1;
    public Grid levelData;
    /**
     * Moves made in this level, newest on top. Every entry is cast to MoveCommand when it is saved
     * or undone.
     */
    public Stack<Command> moveHistory;
    public PathUpdater pathUpdater;
    public Label firstHint;
    public Label secondHint;
    public Label thirdHint;
    public Image handImage;
    /**
     * undoing makes onTubeClicked ignore taps from the start of undoMove until a settleBalls drop
     * finishes. animating is set while a lift, drop or slide runs and makes undoMove return early.
     */
    public boolean undoing = false;
    public boolean animating = false;
    public Rater starRater;

    public static LevelBoard getInstance() {
        return instance;
    }

    // Side margin of the outer tubes: key 0 for a two-tube level, key 1 for a three-tube level
    public static HashMap<Integer, Integer> sideMargins  = new HashMap<Integer, Integer>();
    static {
        sideMargins.put(0, 188);
        sideMargins.put(1, 95);
        sideMargins.put(2, 95);
    }

    /**
     * Reads a bundled level file by number. Zero or negative levels load level 1. Levels up to 500
     * come from data/ and higher ones from dataChapter2/, keeping the same number, so 37 reads
     * data/lv37.json and 612 reads dataChapter2/lv612.json.
     */
    public static JsonValue loadLevelJson(int level) {
        if (level <= 0 ) level = 1;
        String path = "data/lv";
        if (level > 500) {
            path = "dataChapter2/lv";
        }
        System.out.println("data: " + path);
        FileHandle handle = Gdx.files.internal(path + level + ".json");
        return new JsonReader().parse(handle.readString());
    }

    /**
     * Clears the selection, history, model and actors so loadLevel can rebuild from scratch. It
     * runs first inside loadLevel, where levelData is still null on the first load, hence the null
     * check. libGDX Array.removeRange includes its end index, so removeRange(0, size - 1) empties
     * an array, and the size checks keep it from being called with an end of -1.
     */
    public void resetLevel() {
        GameControlBar.getInstance().setAddEnabled(true);
        selectedTube = -1;

        if (moveHistory.size() > 0) {
            moveHistory.clear();
        }
        ResultPanel.getInstance().setStep(moveHistory.size());

        // loadLevelData only parses a level when the grid it gets from PlayerState has no tiles.
        // Emptying the tiles here therefore makes a restart reread the saved string or level file
        // whenever PlayerState hands back this same grid.
        if (levelData != null && levelData.tiles.size > 0) {
            for (Layout layout : levelData.tiles) {
                if (layout.cells.size > 0) {
                    layout.cells.removeRange(0, layout.cells.size - 1);
                }
            }
            levelData.tiles.removeRange(0, levelData.tiles.size - 1);
        }

        // Each actor is reset while the lists still reference it. The pools are updated only after
        // the lists are emptied.
        for (BottleActor tube : tubeViews) {
            tube.reset();
        }
        for (Array<BallActor> column : ballViews) {
            for (BallActor ball : column) {
                ball.reset();
            }
        }
        if (tubeViews.size > 0) {
            tubeViews.removeRange(0, tubeViews.size - 1);
        }
        if (ballViews.size > 0) {
            for (Array<BallActor> column : ballViews) {
                if (column.size > 0) {
                    column.removeRange(0, column.size - 1);
                }
            }
            ballViews.removeRange(0, ballViews.size - 1);
        }
        BottlePool.getInstance().updateBottles();
        BallPool.getInstance().updateBalls();
        PlayerState.getInstance().resetHearts();
        GameControlBar.getInstance().refreshCount();
        GameControlBar.getInstance().refreshBackButton();
    }

    /**
     * Builds the hand pointer and three hint labels for the first two levels and adds them to the
     * board hidden; loadLevel decides which ones to show. The hand is built once and reused, but
     * new labels are built on every call. Each font is named by the current language's short code
     * followed by the size, such as the code plus 60.
     */
    public void setupTutorialHints() {
        if (handImage == null) {
            ImageBuilder handBuilder = GameApp.getResources().imageBuilder();
            handBuilder.texture("hand");
            handImage = handBuilder.build();
        }
        board.addActor(handImage);
        handImage.setVisible(false);
        handImage.setPosition(242.0F, 618.0F);

        TextLabelBuilder firstBuilder = GameApp.getResources().labelBuilder();
        firstBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "60");
        firstBuilder.text(TextTable.get("tutorial_lv1_0"));
        firstHint = firstBuilder.build();

        TextLabelBuilder secondBuilder = GameApp.getResources().labelBuilder();
        secondBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "60");
        secondBuilder.text(TextTable.get("tutorial_lv1_1"));
        secondHint = secondBuilder.build();

        TextLabelBuilder thirdBuilder = GameApp.getResources().labelBuilder();
        thirdBuilder.font(Localizer.shortCodes.get(Localizer.languageIndex) + "40");
        thirdBuilder.text(TextTable.get("tutorial_lv2_0"));
        thirdHint = thirdBuilder.build();

        TextureUtils.fitLabel(firstHint, 60, 55);
        TextureUtils.fitLabel(secondHint, 60, 55);
        TextureUtils.fitLabel(thirdHint, 40, 50);
        firstHint.setColor(Color.valueOf("B6B6B6"));
        secondHint.setColor(Color.valueOf("B6B6B6"));
        thirdHint.setColor(Color.valueOf("B6B6B6"));
        ThemeManager.getInstance().addActor(firstHint);
        ThemeManager.getInstance().addActor(secondHint);
        ThemeManager.getInstance().addActor(thirdHint);
        // firstHint is centred over the hand and sits 10 units above its top. With the hand at x
        // 242, a hand 100 wide and a label 200 wide give x = 242 + (100 - 200) / 2 = 192.
        firstHint.setPosition(handImage.getX() + (handImage.getWidth() - firstHint.getPrefWidth())/2 , handImage.getY() + handImage.getHeight()+10);
        // Offset by firstHint's width, not its own, then pulled back inside the board if it would
        // pass the right edge.
        secondHint.setPosition(handImage.getX() + (handImage.getWidth() - firstHint.getPrefWidth())/2 +180 , handImage.getY() + handImage.getHeight()+10);
        if (secondHint.getX() + secondHint.getWidth() >= board.getWidth()) {
            secondHint.setX(board.getWidth() - secondHint.getWidth());
        }
        // thirdHint spans the whole board width and wraps centred within twice firstHint's height,
        // 100 units below firstHint.
        thirdHint.setAlignment(Align.center);
        thirdHint.setWrap(true);
        thirdHint.setWidth(board.getWidth());
        thirdHint.setHeight(firstHint.getHeight()*2);
        thirdHint.setY(firstHint.getY()-100);

        board.addActor(firstHint);
        board.addActor(secondHint);
        board.addActor(thirdHint);
        // Each label is registered with Localizer together with its text key and font size, and
        // thirdHint also with its wrap width.
        LabelSpec firstSpec = LabelSpec.of(firstHint, "tutorial_lv1_0");
        firstSpec.fontSize(60);
        Localizer.getInstance().register(firstSpec);
        LabelSpec secondSpec = LabelSpec.of(secondHint, "tutorial_lv1_1");
        secondSpec.fontSize(60);
        Localizer.getInstance().register(secondSpec);
        LabelSpec thirdSpec = LabelSpec.of(thirdHint, "tutorial_lv2_0");
        thirdSpec.width(board.getWidth());
        thirdSpec.fontSize(40);
        Localizer.getInstance().register(thirdSpec);
        firstHint.setVisible(false);
        secondHint.setVisible(false);
        thirdHint.setVisible(false);
    }

    /**
     * Order matters here. setupBoard must create the board before hints and pools are added to it,
     * and tubeViews and ballViews must exist before loadLevel, whose resetLevel iterates them. The
     * level started is BudgetTracker's step, and PlayerState gets a new grid from Grid.create,
     * which loadLevelData fills when its tiles are empty. The theme colour is applied last, looked
     * up by the background id that setBackgroundTheme stores.
     */
    public void startLevel() {
        setupBoard();
        setupTutorialHints();
        // The history is refilled from the moves saved to PlayerState, but loadLevel's resetLevel
        // empties it again, as the board itself always starts fresh.
        moveHistory = new Stack<>();
        restoreMoveHistory(moveHistory);
        board.addActor(BallPool.getInstance());
        board.addActor(ItemPool.getInstance());
        board.addActor(BottlePool.getInstance());
        tubeViews = new Array<>();
        ballViews = new Array<>();
        pathUpdater = new PathRecorder();
        PlayerState.getInstance().setLevel(BudgetTracker.getInstance()
                                                 .getStep());
        PlayerState.getInstance().setGrid(Grid.create());
        loadLevel();
        starRater = new ThresholdRater();
        int theme = UnlockManager.getInstance().getBackground();
        ThemeManager.getInstance().applyColor(ThemeManager.colorCodes.get(theme));
    }

    /**
     * Copies each command's tube pair (x is the source, y the destination) into a new Vector2, so
     * the stored list does not share vectors with the commands. Every entry must be a MoveCommand,
     * or the cast throws ClassCastException.
     */
    public final void saveMoveHistory() {
        Array<Vector2> moves = new Array<>();
        for (int i = 0; i < moveHistory.size(); i++) {
            moves.add(new Vector2(((MoveCommand) moveHistory.get(i)).tubes));
        }
        PlayerState.getInstance().setMoves(moves);
    }

    /**
     * Reverts the newest move. With an empty history it clears undoing again and returns, so no
     * undo is spent. Otherwise it counts an undo, saves the shortened history, hands the command
     * to AnimationQueue.revert for the actors and updates the step count.
     */
    public void undoMove() {
        if (animating) {
            return;
        }
        undoing = true;
        if (moveHistory.size() == 0) {
            undoing = false;
            return;
        }
        System.out.println("undo click");
        PlayerState.getInstance().useUndo();
        GameControlBar.getInstance().refreshCount();
        MoveCommand cmd = (MoveCommand) moveHistory.pop();
        saveMoveHistory();
        AnimationQueue.getInstance().revert(cmd);
        ResultPanel.getInstance().setStep(moveHistory.size());

        // A ball lifted on another tube is dropped back, since the selection is cleared below. If
        // the lifted tube is the move's destination, it is not settled here.
        if (selectedTube != -1 && cmd.tubes.y != selectedTube) {
            settleBalls(selectedTube);
        }

        // The model is reverted separately from the views. The ball comes off the destination tube
        // (tubes.y) and goes back onto the source tube (tubes.x). This must mirror the push in
        // onTubeClicked exactly.
        Selection ball = levelData.tiles.get((int) cmd.tubes.y).cells.pop();
        levelData.tiles.get((int) cmd.tubes.x).cells.add(ball);
        selectedTube = -1;
    }

    /**
     * Slides the top ball of toTube to a point centred on that tube and one ball height below its
     * y, clearing animating when done. It starts settleBalls on the same tube right away, without
     * waiting for the slide to end.
     */
    public void slideBallOut(int fromTube, int toTube, boolean animate) {
        animating = true;
        int ballCount = ballViews.get(toTube).size;
        if (ballCount == 0) {
            return;
        }
        BallActor ballActor = ballViews.get(toTube).get(ballCount - 1);
        float distance = (tubeViews.get(toTube).getWidth() - ballActor.getWidth()) / 2.0f;
        ballActor.slideTo(tubeViews.get(toTube).getX() + distance, tubeViews.get(toTube).getY() - ballActor.getHeight(), () -> {
            animating = false;
        });
        settleBalls(toTube);
    }

    /**
     * Slides fromTube's top ball to toTube's lift point. Only in the completion callback is the
     * ball moved between the ballViews lists and dropped into place, so until then the view lists
     * still show it in fromTube. The centring uses the width of fromTube's ball at index 0.
     */
    public void moveTopBall(int fromTube, int toTube) {
        int ballCount = ballViews.get(fromTube).size;
        if (ballCount == 0) {
            return;
        }
        BallActor ballActor = ballViews.get(fromTube).get(ballCount - 1);
        float distance = (tubeViews.get(toTube).getWidth() - ballViews.get(fromTube).get(0).getWidth()) / 2.0f;

        ballActor.slideTo(tubeViews.get(toTube).getX() + distance, tubeViews.get(toTube).getY() - ballActor.getHeight(), () -> {
            BallActor ball = ballViews.get(fromTube).pop();
            ballViews.get(toTube).add(ball);
            settleBalls(toTube);
        });
    }
    /**
     * Bobs the hand 100 units down and back up over 1.2 seconds, then queues itself again, so it
     * loops until hideHand clears the hand's actions.
     */
    public final void animateHand() {
        handImage.addAction(Actions.sequence(Actions.moveBy(0, -100, 0.6f, Interpolation.pow2In),
                Actions.moveBy(0, 100, 0.6f, Interpolation.fade),
                Actions.run(() -> {
                    animateHand();
                })));
    }
    /**
     * Drops the top ball of a tube into its resting slot and clears both animating and undoing
     * when the drop ends. The target matches layoutTubes: with the tube at y 100, height 322,
     * balls 74 high and 3 balls, y = 100 + 322 - 322 * 5 / 318 - 74 * 3 ≈ 194.9.
     */
    public void settleBalls(int tube) {
        animating = true;
        float tubeHeight = (tubeViews.get(tube)).getHeight();
        int ballCount = ballViews.get(tube).size;
        if (ballCount == 0) {
            return;
        }
        BallActor ballActor = ballViews.get(tube).get(ballCount - 1);
        float distance = (tubeViews.get(tube).getWidth() - ballActor.getWidth()) / 2.0f;
        float jointOffset = 5.0f;
        float ytarget = tubeViews.get(tube).getY() + tubeHeight - tubeHeight * jointOffset / 318 - ballActor.getHeight() * (ballCount);

        ballActor.dropTo(tubeViews.get(tube).getX() + distance, ytarget, () -> {
            animating = false;
            undoing = false;
            System.out.println("done move down");
        });
    }

    /**
     * Plays the lift sound, then moves the top ball to the tube's lift point (centred, one ball
     * height below the tube's y) and clears animating when done. The sound plays even when the
     * tube is empty.
     */
    public void liftBall(int tube) {
        animating = true;
        SoundPlayer.getInstance().play(GameApp.getResources().sound("ballUp"));
        int ballCount = ballViews.get(tube).size;
        if (ballCount == 0) {
            return;
        }
        BallActor ballActor = ballViews.get(tube).get(ballCount - 1);
        float distance = (tubeViews.get(tube).getWidth() - ballActor.getWidth()) / 2.0f;
        ballActor.liftTo(tubeViews.get(tube).getX() + distance, tubeViews.get(tube).getY() - ballActor.getHeight(), () -> {
            animating = false;
            System.out.println("rundone");
        });
    }

    /**
     * Each ball grows from scale 0 to 1 while turning a full circle over one second around its own
     * centre. pathUpdater is then given the same view lists.
     */
    public final void spinAllBalls() {
        for (Array<BallActor> column : ballViews) {
            for (BallActor ball : column) {
                ball.setOrigin(Align.center);
                ball.setScale(0);
                ball.setRotation(0);
                ball.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1f, 1f, 1f, Interpolation.slowFast),
                                             Actions.rotateTo(360, 1, Interpolation.slowFast))));
            }
        }
        pathUpdater.animate(ballViews);
    }

    /**
     * Appends an extra tile from Layout.create and gives it a pooled bottle sized like tube 0, so
     * at least one tube must already exist, plus pooled balls for any cells the new tile has. The
     * skin comes from the tile's lane rather than from UnlockManager as in loadLevel. layoutTubes
     * then repositions every tube, and the new count can switch layout rules, for example from
     * three tubes to four.
     */
    public void addNewTube() {
        BottleActor tube;
        int index;
        levelData.tiles.add(Layout.create());

        tube = BottlePool.getInstance().obtain();
        index = levelData.tiles.size - 1;

        tube.setSkin(levelData.tiles.get(index).lane);
        tube.setIndex(index);

        tube.setSize(tubeViews.get(0).getWidth(), (tubeViews.get(0)).getHeight());

        tubeViews.add(tube);
        Array<BallActor> balls = new Array<>();
        ballViews.add(balls);
        for (int k = 0; k < levelData.tiles.get(index).cells.size; k++) {
            BallActor ball = BallPool.getInstance().obtain(levelData.tiles.get(index).cells.get(k).type);
            ball.setBallColor(levelData.tiles.get(index).cells.get(k).slot);
            balls.add(ball);
        }

        layoutTubes();
    }

    /**
     * Handles taps as a two-step pick. The first tap lifts a tube's top ball, and a second tap on
     * the same tube drops it back. A tap on another tube either moves the ball there or, when
     * MoveValidator rejects the pair, switches the selection to the new tube. Taps are ignored
     * while an undo is settling, and an empty tube cannot start a selection.
     */
    public void onTubeClicked(int tubeID) {
        if (undoing) {
            return;
        }

        System.out.println("bt click");
        if (levelData.tiles.get(tubeID).cells.size == 0 && selectedTube == -1) {
            return;
        }
        if (tubeID == selectedTube) {
            settleBalls(tubeID);
            selectedTube = -1;
        }
        else if (selectedTube == -1) {
            // Level 1 tutorial: after the first lift from tube 0, only tube 1 can be tapped, and
            // the hand moves 180 units right to match secondHint's offset.
            if (PlayerState.getInstance().getLevel() == 1 && tubeID == 0) {
                tubeViews.get(0).setTouchable(Touchable.disabled);
                tubeViews.get(1).setTouchable(Touchable.enabled);
                handImage.setX(handImage.getX() + 180);
                firstHint.setVisible(false);
                secondHint.setVisible(true);
            }
            liftBall(tubeID);
            selectedTube = tubeID;
        } else {
            if (!MoveValidator.isValid(selectedTube, tubeID)) {
                settleBalls(selectedTube);
                liftBall(tubeID);
                selectedTube = tubeID;
                return;
            }

            // The grid, the view lists and the history are all updated before the win check. The
            // pair is stored as (source, destination), and undoMove reads it back in that order.
            int lastSelectedID = selectedTube;
            selectedTube = -1;

            Selection ball = levelData.tiles.get(lastSelectedID).cells.pop();
            levelData.tiles.get(tubeID).cells.add(ball);
            BallActor ballActor = ballViews.get(lastSelectedID).pop();
            ballViews.get(tubeID).add(ballActor);

            MoveCommand cmd = new MoveCommand(new Vector2(lastSelectedID, tubeID));
            cmd.execute();
            moveHistory.push(cmd);
            saveMoveHistory();

            ResultPanel.getInstance().setStep(moveHistory.size());

            // A completed destination tube flashes after 0.3 s. When every tile passes
            // allGroupsValid the level is won; otherwise only the full-tube sound plays.
            if (MatchRules.getInstance().isMatchGroup(levelData.tiles.get(tubeID))) {
                tubeViews.get(tubeID).addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(() -> {
                    tubeViews.get(tubeID).playFullEffect();
                })));
                if (MatchRules.getInstance().allGroupsValid(levelData.tiles)) {
                    // The timer is paused first, so the elapsed time that is logged and rated is
                    // final.
                    TimerHud.getInstance().setPaused(true);
                    GameConfig.getAdManager().logEvent("nLevel_completed", 1, PlayerState.getInstance().getLevel(), TimerHud.getInstance().getElapsed());
                    EventReporter.getInstance().levelCompleted(PlayerState.getInstance().getLevel());
                    FireworkOverlay.getInstance().getEffect(FireworkOverlay.KEY_VICTORY).setPosition(GameApp.getStage().getWidth()/2-50, GameApp.getStage().getHeight());
                    SoundPlayer.getInstance()
                               .play(GameApp.getResources().sound("fullTube"));

                    board.addAction(Actions.sequence(Actions.delay(1f), Actions.run(() -> {
                        SoundPlayer.getInstance()
                                    .playAtVolume(GameApp.getResources().sound("victory"), 0.7f);
                    })));
                    MainScreen.getInstance().onPercentStep(PlayerState.getInstance().getLevel());
                    MainScreen.getInstance().onPercentReset(moveHistory.size());
                    for (BottleActor tube : tubeViews) {
                        tube.playFullEffect();
                    }
                    // The rating is computed from the tube count and elapsed time. It feeds
                    // overall progress and the level-select entry of the level just won, before
                    // the level number advances.
                    int starResult = starRater.rate(tubeViews.size, TimerHud.getInstance()
                                                                      .getElapsed());
                    MainScreen.getInstance().addProgress(starResult);
                    LevelSelectPanel.getInstance()
                                    .updateItemLevel(PlayerState.getInstance().getLevel(), starResult);

                    // Levels below 1000 advance: the old select entry is switched off and the next
                    // one on. When the new level is one past BudgetTracker's step, the tracker
                    // increments and a gift is flagged. At level 1000 the number stays.
                    if (PlayerState.getInstance().getLevel() < 1000) {
                        LevelSelectPanel.getInstance()
                                        .setItemState(false, PlayerState.getInstance().getLevel());
                        PlayerState.getInstance().setLevel(PlayerState.getInstance().getLevel() + 1);
                        LevelSelectPanel.getInstance()
                                        .setItemState(true, PlayerState.getInstance().getLevel());
                        if (PlayerState.getInstance().getLevel() == BudgetTracker.getInstance()
                                                                                   .getStep() + 1) {
                            BudgetTracker.getInstance().increment();
                            MainScreen.getInstance().setGiftPending(true);
                        }
                    }
                    // The grid is replaced so the finished layout is not carried into the next
                    // level, and the max level follows the new number.
                    PlayerState.getInstance().setGrid(Grid.create());
                    if (PlayerState.getInstance().getLevel() > PlayerState.getInstance().getMaxLevel()) {
                        PlayerState.getInstance().setMaxLevel((PlayerState.getInstance().getLevel()));
                    }
                    // Saved time and undo count are cleared and the main screen opens one second
                    // later, while the save below runs at once.
                    board.addAction(Actions.sequence(Actions.delay(1f), Actions.run(() -> {
                        PlayerState.getInstance().setSavedTime(0L);
                        PlayerState.getInstance().setUndoCount(0);
                        MainScreen.getInstance().open();
                    })));
                    GameApp.getSaveLoader().save();
                    if (PlayerState.getInstance().getLevel() == BudgetTracker.getInstance()
                                                                               .getStep()) {
                        LeaderboardFetcher.getInstance().fetch();
                    }
                } else {
                    SoundPlayer.getInstance()
                               .playAtVolume(GameApp.getResources().sound("fullTube"), 0.8f);
                    System.out.println("not win");
                }
            }
        }
    }

    /**
     * Accepts colour indices 0 to 9 and ignores any other value. The choice is stored and every
     * ball on the board is recoloured.
     */
    public void setBallColor(int ballColor) {
        if (ballColor < 0 || ballColor >= 10) {
            return;
        }
        UnlockManager.getInstance()
                     .setBallColor(ballColor);
        for (Array<BallActor> column : ballViews) {
            for (BallActor ball : column) {
                ball.setBallColor(ballColor);
            }
        }
    }

    /**
     * Accepts 0 to 11 and stores themeId + 1, so the stored ids run from 1 to 12. startLevel looks
     * up colorCodes with that stored value.
     */
    public void setBackgroundTheme(int themeId) {
        if (themeId < 0 || themeId >= 12) {
            return;
        }
        UnlockManager.getInstance().setBackground(themeId+1);
        BackgroundPanel.getInstance().setTheme(themeId+1);
    }

    /**
     * Accepts skins 0 to 5, stores the choice and applies it to every tube.
     */
    public void setTubeSkin(int skinIndex) {
        if (skinIndex < 0 || skinIndex >= 6) {
            return;
        }
        UnlockManager.getInstance()
                     .setTubeSkin(skinIndex);
        for (BottleActor tube : tubeViews) {
            tube.setSkin(skinIndex);
        }
    }

    /**
     * Positions tubes by count and stacks each tube's balls downward from the top, with index 0
     * highest. Ball c sits at the tube's y + height - height * 5 / 318 - (c + 1) * ball height.
     * Two to five tubes are spaced by formula at their current sizes, and the stacking height
     * comes from MatchRules.firstPoint. Any other count is resized and placed from LevelLayouts
     * presets, using each tube's own height.
     */
    public final void layoutTubes() {
        float tubeWidth;
        float tubeHeight;
        // Two tubes: each sits 188 from its side edge, vertically centred. On the 720 board with
        // 125-wide tubes that gives x = 188 and 720 - 125 - 188 = 407.
        if (tubeViews.size == 2) {
            tubeHeight = (MatchRules.getInstance().firstPoint(tubeViews)).y;

            tubeViews.get(0)
                     .setPosition(sideMargins.get(0), (board.getHeight()-tubeViews.get(0).getHeight())/2f);

              tubeViews.get(1).setPosition(board.getWidth() - tubeViews.get(1).getWidth() - sideMargins.get(0),
                                  (board.getHeight() - tubeViews.get(1).getHeight()) / 2f);

            for (int j = 0; j < tubeViews.size; j++) {
                for (int c = 0; c < ballViews.get(j).size; c++) {

                    Actor ball = ballViews.get(j).get(c);
                    float dx = tubeViews.get(j).getX() + (tubeViews.get(j).getWidth() - ballViews.get(j).get(c).getWidth()) / 2.0f;
                    float dy = ( tubeViews.get(j).getY() + tubeHeight - tubeHeight*5.0f/318  ) ;
                    ball.setPosition(dx, dy - (c + 1) * ballViews.get(j).get(c).getHeight());
                }
            }
            return;
        }
        else if (tubeViews.size == 3) {
            tubeWidth =  (MatchRules.getInstance().firstPoint(tubeViews)).x;
            tubeHeight = (MatchRules.getInstance().firstPoint(tubeViews)).y;

            tubeViews.get(0)
                     .setPosition( sideMargins.get(1), (board.getHeight()-tubeViews.get(0).getHeight())/2f);

            tubeViews.get(1)
                     .setPosition((board.getWidth() - tubeViews.get(1).getWidth()) / 2, (board.getHeight() - tubeViews.get(1).getHeight()) / 2f);

            tubeViews.get(2)
                     .setPosition(board.getWidth() - tubeViews.get(2).getWidth() - sideMargins.get(1),
                         (board.getHeight() - tubeViews.get(2).getHeight()) / 2f);

            for (int j = 0; j < tubeViews.size; j++) {
                for (int c = 0; c < ballViews.get(j).size; c++) {

                    Actor ball = ballViews.get(j).get(c);
                    float dx = tubeViews.get(j).getX() + (tubeViews.get(j).getWidth() - ballViews.get(j).get(c).getWidth()) / 2.0f;
                    float dy = tubeViews.get(j).getY() + tubeHeight -tubeHeight*5.0f/318;
                    ball.setPosition(dx, dy - (c + 1) * ballViews.get(j).get(c).getHeight() );
                }
            }
            return;
        }
        else if (tubeViews.size == 5 || tubeViews.size == 4) {
            tubeWidth =  (MatchRules.getInstance().firstPoint(tubeViews)).x;
            tubeHeight = (MatchRules.getInstance().firstPoint(tubeViews)).y;

            // Even gap between four or five tubes that fill the board width edge to edge. Width
            // 720, four tubes 125 wide: (720 - 500) / 3 ≈ 73.3, giving x = 0, 198.3, 396.7, 595.
            float pace = (board.getWidth() - tubeWidth * tubeViews.size) / (tubeViews.size - 1);

            // Five tubes 125 wide leave (720 - 625) / 4 = 23.75 between them, so x = 0, 148.75,
            // 297.5, 446.25 and 595.
            for (int j = 0; j < tubeViews.size; j++) {
                tubeViews.get(j).setPosition(j * (pace + tubeWidth), (board.getHeight()-tubeHeight)/2f);
                for (int c = 0; c < ballViews.get(j).size; c++) {

                    Actor ball = ballViews.get(j).get(c);
                    float dx = tubeViews.get(j).getX() + (tubeViews.get(j).getWidth() - ballViews.get(j).get(c).getWidth()) / 2.0f;
                    float dy = tubeViews.get(j).getY() + tubeHeight - tubeHeight*5.0f/318  ;
                    ball.setPosition(dx, dy - (c + 1) * ballViews.get(j).get(c).getHeight());

                }

            }

            return;
        }

        // Any other tube count uses the preset position and scale of each tube
        for (int j = 0; j < tubeViews.size; j++) {

            // The preset for this count gives each tube's position and scale. Tubes become 125 ×
            // 322 and balls 74 × 74 times that scale, so a scale of 0.8 gives 100 × 257.6 tubes
            // and 59.2-unit balls.
            float scale = LevelLayouts.layouts.get(tubeViews.size).get(j).scale;
            float posX = LevelLayouts.layouts.get(tubeViews.size).get(j).x;
            float posY = LevelLayouts.layouts.get(tubeViews.size).get(j).y;

            tubeViews.get(j).setSize(125 * scale, 322 * scale);

            tubeViews.get(j).setPosition(posX, posY);
            tubeHeight = (tubeViews.get(j)).getHeight();
            for (int c = 0; c < ballViews.get(j).size; c++) {
                ballViews.get(j).get(c).setSize(74 * scale, 74 * scale);
                float ballWidth = ballViews.get(j).get(c).getWidth();
                float ballHeight = ballViews.get(j).get(c).getHeight();
                Actor ball = ballViews.get(j).get(c);
                float dx = tubeViews.get(j).getX() + (tubeViews.get(j).getWidth() - ballWidth) / 2.0f;
                float dy = tubeViews.get(j).getY() + tubeHeight - tubeHeight*5.0f/318;
                ball.setPosition(dx, dy - (c + 1) * ballHeight);
            }
        }
    }

    /**
     * Stops the looping bob from animateHand and hides the hand, leaving it wherever the bob
     * stopped.
     */
    public void hideHand() {
        handImage.clearActions();
        handImage.setVisible(false);
    }

    /**
     * Creates a new 720 × 750 board, centred horizontally and placed vertically at
     * Config.POS_GROUP_BOTTLE percent of the stage's spare height. A 1280-high stage and a value
     * of 50 give y = (1280 - 750) * 0.5 = 265. It also puts the settings menu's top edge 120 below
     * the stage top and places the settings panel relative to the control bar.
     */
    public final void setupBoard() {
        board = new Group();
                board.setSize(720.0F, 750.0F);

        board.setPosition((GameApp.getStage().getWidth() -board.getWidth()) *0.5f, (GameApp.getStage().getHeight()-board.getHeight())*Config.POS_GROUP_BOTTLE*0.01f);

        SettingMenu.getInstance().setY(GameApp.getStage().getHeight() - SettingMenu.getInstance()
                                                                               .getHeight() - 120);
        GameApp.getStage().addActor(board);
        GameApp.getStage().addActor(SettingsPanel.getInstance());
        SettingsPanel.getInstance().setPosition(GameControlBar.getInstance().getX() + 131,
                              GameControlBar.getInstance().getY() + 150);
    }

    /**
     * Returns PlayerState's grid, filling it only when it has no tiles. A string saved under
     * "levelData" plus the level number takes the place of the bundled file. idLv becomes
     * grid.count, and each entry of bottles becomes a tile whose balls array becomes cells of
     * those types, in file order.
     */
    public final Grid loadLevelData() {
        Grid grid = PlayerState.getInstance().getGrid();
        if (grid.tiles.size == 0) {
            JsonValue json;
            // A saved level state takes precedence over the bundled level file
            String savedLevel = GameConfig.getAdManager().getString("levelData" + PlayerState.getInstance().getLevel(), "");
            JsonReader reader = new JsonReader();
            if (!savedLevel.equals("")) {
                json = reader.parse(savedLevel);
            } else {
                json = LevelBoard.loadLevelJson(PlayerState.getInstance().getLevel());
            }
            grid.count = json.get("idLv")
                             .asInt();
            if (grid.tiles.size != 0) {
                grid.tiles.removeRange(0, grid.tiles.size - 1);
            }

            for (JsonValue bottle : json.get("bottles")) {
                Layout tile = Layout.create();
                grid.tiles.add(tile);
                for (int type : bottle.get("balls")
                                       .asIntArray()) {
                    Selection ball = Selection.create();
                    ball.type = type;
                    tile.cells.add(ball);
                }
            }
        }
        return grid;
    }

    /**
     * Pushes a copy of each move saved in PlayerState onto the given stack in saved order, so the
     * oldest move ends at the bottom.
     */
    public final void restoreMoveHistory(Stack<Command> moveHistory) {
        if (moveHistory == null) {
            moveHistory = new Stack<>();
        }
        for (Vector2 move : PlayerState.getInstance()
                                 .getMoves()) {
            moveHistory.push(new MoveCommand(new Vector2(move)));
        }
    }

    /**
     * Rebuilds the current level. resetLevel clears everything, and the timer starts half a second
     * later, resuming from the saved time when one is stored. Then the grid is loaded and each
     * tile gets a pooled bottle and each cell a pooled ball, using the skin and colour stored in
     * UnlockManager. After layout come the tutorial settings, the spin-in and the result panel
     * refresh.
     */
    public void loadLevel() {
        ResultPanel.getInstance().reset();
        resetLevel();
        board.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(() -> {
            long savedTime = PlayerState.getInstance().getSavedTime();
            if (savedTime <= 0) {
                TimerHud.getInstance().start();
            } else {
                TimerHud.getInstance().startFrom(savedTime);
            }
        })));
        levelData = loadLevelData();

        for (int colindex = 0; colindex < levelData.tiles.size; colindex++) {
            BottleActor tube = BottlePool.getInstance().obtain();
            tube.setSkin(UnlockManager.getInstance().getTubeSkin());
            tubeViews.add(tube);
            tube.setIndex(colindex);
            Array<BallActor> balls = new Array<>();
            ballViews.add(balls);
            for (int k = 0; k < levelData.tiles.get(colindex).cells.size; k++) {
                BallActor ball = BallPool.getInstance().obtain(levelData.tiles.get(colindex).cells.get(k).type);
                ball.setBallColor(UnlockManager.getInstance().getBallColor());
                balls.add(ball);
            }
        }

        layoutTubes();

        // The settings menu stays hidden during levels 1 and 2.
        if (PlayerState.getInstance().getLevel() == 1 || PlayerState.getInstance().getLevel() == 2) {
            SettingMenu.getInstance().setVisible(false);
        } else {
            SettingMenu.getInstance().setVisible(true);
        }

        // Level 1 starts with tube 1 untappable and the hand back at its start point, bobbing,
        // with only the first hint shown.
        if (PlayerState.getInstance().getLevel() == 1) {
            tubeViews.get(1)
                     .setTouchable(Touchable.disabled);
            // A reset in the middle of the tutorial stops the running bob and hides the second hint.
            hideHand();
            handImage.setVisible(true);
            handImage.setPosition(242.0F, 618.0F);
            animateHand();
            firstHint.setVisible(true);
            secondHint.setVisible(false);
            thirdHint.setVisible(false);
        } else {
            hideHand();
            firstHint.setVisible(false);
            secondHint.setVisible(false);
            thirdHint.setVisible(false);
            // Level 2 shows only the third hint.
            if (PlayerState.getInstance().getLevel() == 2) {
                thirdHint.setVisible(true);
            }
        }

        spinAllBalls();

        ResultPanel.getInstance().refresh();

        // The banner shows only when the isShowBanner value is 1 and BudgetTracker's step has
        // reached Config.LEVEL_SHOW_BANNER.
        GameConfig.getAdManager().showBanner(GameConfig.getAdManager().getInt("isShowBanner", 0) == 1 && BudgetTracker.getInstance().getStep() >= Config.LEVEL_SHOW_BANNER);
        GameConfig.getAdManager().logEvent("nLevel_start", 1, PlayerState.getInstance().getLevel(), 0.0F);
        EventReporter.getInstance().levelStarted(PlayerState.getInstance().getLevel());
    }
}
