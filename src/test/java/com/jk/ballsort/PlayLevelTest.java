/*
 * Plays real levels from a fresh save by tapping tubes through GameHarness, and checks the model,
 * its views, the result dialogs and ad pacing together. start() builds the harness, runs 2.5 s for
 * loading, and zeroes the result dialog's progress and the AdTimer clocks. It then wraps the ad
 * manager's AdEvents in a proxy that records show calls and level events into calls and can report
 * that no rewarded ad is ready. libGDX actions advance by wall time, so run() sleeps between
 * frames, and move() and play() wait after each tap. tubes() renders the grid as text such as
 * [0001][1110][][], last digit on top.
 */
package com.jk.ballsort;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ads.events.AdEvents;
import app.GameConfig;
import app.config.Config;
import app.core.AdTimer;
import app.core.TimerHud;
import app.game.levelresult.AdsFailedDialog;
import app.game.levelresult.ClaimRewardDialog;
import app.game.levelresult.LevelResultScreen;
import app.game.levelresult.LevelUpDialog;
import app.game.levelresult.MainScreen;
import app.game.ui.GameControlBar;
import app.game.ui.LabeledSlot;
import app.level.BudgetTracker;
import app.level.LevelBoard;
import app.level.MatchRules;
import app.level.PlayerState;
import app.level.UnlockManager;
import app.model.Grid;
import app.model.Layout;
import app.model.Selection;
import app.model.data.UnlockData;
import app.model.rating.ThresholdRater;
import app.move.MoveValidator;
import app.text.TextTable;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing levels by taps from a fresh save: moves, wins, the result and gift dialog, undo, add tube, reset. */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {
    GameHarness h;
    final LevelBoard board = LevelBoard.getInstance();
    MainScreen result;
    GameControlBar bar;
    /** Ad shows and analytics level events the game asked for, in order. */
    final List<String> calls = new ArrayList<>();
    /**
     * When false, the proxy answers isRewardedReady with false without asking the wrapped events
     * object.
     */
    boolean rewardedReady = true;

    /** A fresh start; the result dialog's progress is the fresh save's (it is read once per process). */
    void start() throws Exception {
        h = new GameHarness();
        run(2500);
        result = MainScreen.getInstance();
        bar = GameControlBar.getInstance();
        // Progress and ad clocks are zeroed so each test starts with no stars and no recent
        // fullscreen or reset ad.
        result.stars = 0;
        result.percent = 0;
        AdTimer.getInstance().lastFullscreenTime = 0;
        AdTimer.getInstance().lastResetTime = 0;
        AdEvents events = GameConfig.getAdManager().events;
        // The proxy forwards every call to the previous AdEvents. It records only method names
        // starting with show, and for logLevelEvent it records the first argument, the event name.
        GameConfig.getAdManager().events = (AdEvents) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdEvents.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("isRewardedReady") && !rewardedReady) return false;
                    if (name.startsWith("show") || name.equals("logLevelEvent")) calls.add(name.equals("logLevelEvent") ? (String) args[0] : name);
                    return method.invoke(events, args);
                });
    }

    /** Frames over real time: libGDX takes each frame's time from the clock. */
    void run(long ms) throws InterruptedException {
        // Sleeps 15 ms before each frame until ms have passed, so the number of frames depends on
        // the clock.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; h.frames(1)) Thread.sleep(15);
    }

    void move(int from, int to) throws Exception {
        h.tap(board.tubeViews.get(from));
        // 400 ms after picking a tube and 700 ms after dropping let the lift and pour finish
        // before the next tap.
        run(400);
        h.tap(board.tubeViews.get(to));
        run(700);
    }

    void play(int... moves) throws Exception {
        for (int i = 0; i < moves.length; i += 2) move(moves[i], moves[i + 1]);
        // An extra 1.5 s after the last move lets the win check and the result dialog finish.
        run(1500);
    }

    /** The model's tubes, ball types bottom first, checked against the ball views of each tube. */
    String tubes() {
        StringBuilder out = new StringBuilder();
        for (int t = 0; t < board.levelData.tiles.size; t++) {
            out.append('[');
            for (Selection ball : board.levelData.tiles.get(t).cells) out.append(ball.type);
            out.append(']');
            // Each tube's ball views must match its ball count, and there must be one tube view
            // per tube, so the text describes the screen too.
            assertEquals(board.levelData.tiles.get(t).cells.size, board.ballViews.get(t).size);
        }
        assertEquals(board.levelData.tiles.size, board.tubeViews.size);
        return out.toString();
    }

    int level() {
        return PlayerState.getInstance().getLevel();
    }

    @Test
    public void levelsOneToThreeAreWonByTapsEachWithTheResultDialogAndTheNextLevel() throws Exception {
        start();
        assertTrue(board.handImage.isVisible() && board.firstHint.isVisible());
        // Level 1 is one type-0 ball beside a tube of three.
        assertEquals("[0][000]", tubes());
        play(0, 1);
        // On the win the timer pauses, the completed event is logged, the result dialog opens, and
        // both the level and the budget step become 2.
        assertTrue(TimerHud.getInstance().paused);
        assertTrue(calls.contains("nLevel_completed"));
        assertNotNull(h.find(MainScreen.class));
        assertEquals("the dialogs' dimmed backdrops leave Color.BLACK opaque", 1f, Color.BLACK.a, 0f);
        assertEquals(2, level());
        assertEquals(2, BudgetTracker.getInstance().getStep());
        int coins = PlayerState.getInstance().getCoins();
        // The reward button pays MONEY_REWARD.
        h.tap(result.rewardButton);
        assertEquals(coins + Config.MONEY_REWARD, PlayerState.getInstance().getCoins());
        h.tap(result.nextButton);
        run(1000);
        // Next shows an interstitial and closes the dialog. Level 2 shows the third hint without
        // the hand.
        assertTrue(calls.contains("showInterstitial"));
        assertNull(h.find(MainScreen.class));
        assertTrue(board.thirdHint.isVisible() && !board.handImage.isVisible());
        assertEquals("[0001][1110][][]", tubes());
        // Twelve numbers form six from-to moves that solve level 2.
        play(0, 2, 1, 3, 0, 3, 2, 1, 3, 0, 3, 0);
        assertNotNull(h.find(MainScreen.class));
        h.tap(result.nextButton);
        run(1000);
        assertEquals(3, level());
        assertFalse(board.thirdHint.isVisible());
        assertEquals("[0021][0101][2212][][]", tubes());
        // Twenty numbers form ten moves that solve level 3, after which the level is 4.
        play(0, 3, 1, 3, 2, 0, 2, 3, 1, 4, 1, 3, 0, 2, 0, 2, 4, 0, 1, 0);
        assertTrue(TimerHud.getInstance().getElapsed() > 0);
        assertNotNull(h.find(MainScreen.class));
        assertEquals(4, level());
        // A second start reads level 4 from the save.
        start();
        assertEquals("the win was saved", 4, level());
    }

    @Test
    public void undoAddTubeAndReset() throws Exception {
        start();
        // Reset while tube 0 is selected restores level 1 and starts its tutorial again.
        h.tap(board.tubeViews.get(0));
        run(400);
        h.tap(bar.resetButton);
        run(1000);
        assertEquals("[0][000]", tubes());
        assertTrue("the tutorial starts over", board.firstHint.isVisible() && !board.secondHint.isVisible());
        assertEquals("one bobbing hand", 1, board.handImage.getActions().size);
        play(0, 1);
        h.tap(result.nextButton);
        run(1000);
        h.tap(board.tubeViews.get(0));
        run(400);
        // Tube 0's top is 1 and tube 1's top is 0, so the move is invalid and tube 1 becomes the
        // selection.
        h.tap(board.tubeViews.get(1));
        run(700);
        assertEquals("an invalid target takes the selection", 1, board.selectedTube);
        // Tapping tube 1 again and then the empty tube 2 leaves nothing selected.
        h.tap(board.tubeViews.get(1));
        run(700);
        h.tap(board.tubeViews.get(2));
        assertEquals(-1, board.selectedTube);
        // The top 1 of tube 0 goes into the empty tube 2.
        move(0, 2);
        assertEquals("[000][1110][1][]", tubes());
        // Back undoes the move and spends one life, leaving 4, and the back button caption shows
        // the count.
        h.tap(bar.backButton);
        run(1200);
        assertEquals("[0001][1110][][]", tubes());
        assertEquals(4, PlayerState.getInstance().getLives());
        assertEquals("4", bar.backButton.getCaption().getText().toString());
        // Add bottle appends an empty fifth tube and disables further adds.
        h.tap(bar.addBottleButton);
        run(500);
        assertEquals("[0001][1110][][][]", tubes());
        assertFalse(bar.addEnabled);
        move(0, 4);
        // Reset after a move into the added tube restores the level's four tubes, clears the
        // history, refills lives to MAX_STEP_UNDO and enables add again.
        h.tap(bar.resetButton);
        run(1200);
        assertEquals("[0001][1110][][]", tubes());
        assertEquals(0, board.moveHistory.size());
        assertEquals(Config.MAX_STEP_UNDO, PlayerState.getInstance().getLives());
        assertTrue(bar.addEnabled);
        // at its limit the last undo turns the button to its ad form; the ad refills it, or the
        // no-ad dialog opens
        PlayerState.getInstance().profile.undoLimit = 1;
        move(0, 2);
        h.tap(bar.backButton);
        run(1200);
        assertEquals(0, PlayerState.getInstance().getLives());
        assertEquals("+" + Config.MAX_STEP_UNDO, bar.backButton.getCaption().getText().toString());
        // With no lives left, the back tap goes through the ad, which refills lives to
        // MAX_STEP_UNDO without undoing, so the move stays.
        move(0, 2);
        h.tap(bar.backButton);
        run(500);
        assertEquals(Config.MAX_STEP_UNDO, PlayerState.getInstance().getLives());
        assertEquals("[000][1110][1][]", tubes());
        // With undoLimit 0 and no rewarded ad ready, the tap opens AdsFailedDialog instead.
        PlayerState.getInstance().profile.undoLimit = 0;
        rewardedReady = false;
        h.tap(bar.backButton);
        run(500);
        assertNotNull(h.find(AdsFailedDialog.class));
    }

    @Test
    public void resultDialogAtFullProgressOpensTheGift() throws Exception {
        start();
        // One star short of TOTAL_STAR, so the win fills the gift to 100 percent, pays the bonus,
        // and shows the gift button in place of the reward button.
        result.stars = Config.TOTAL_STAR - 1;
        int coins = PlayerState.getInstance().getCoins();
        play(0, 1);
        assertEquals(coins + result.bonus, PlayerState.getInstance().getCoins());
        assertEquals(100, result.percent);
        assertTrue(result.giftButton.isVisible() && !result.rewardButton.isVisible());
        int unlocked = unlockedCount();
        h.tap(result.giftButton);
        run(500);
        ClaimRewardDialog claim = ClaimRewardDialog.getInstance();
        assertNotNull(h.find(ClaimRewardDialog.class));
        // The gift either unlocks exactly one item or offers coins, which the claimed flag marks.
        assertTrue("a skin unlocked or coins to claim", unlockedCount() == unlocked + 1 || claim.claimed);
        h.tap(h.label(TextTable.get("p_b_claim")));
        run(500);
        assertNull(h.find(ClaimRewardDialog.class));
        h.tap(result.nextButton);
        run(1000);
        // Next resets percent to 0 and loads level 2.
        assertEquals(0, result.percent);
        assertEquals("[0001][1110][][]", tubes());
    }

    /** A field of a level result dialog, which keeps them private. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the runtime class, not its superclasses. The cast to T is
        // unchecked, so a wrong type fails at the caller's assignment.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    @Test
    public void levelResultDialogsShowEachResultWithItsOwnRewardAndGoOnByNext() throws Exception {
        start();
        LevelResultScreen screen = LevelResultScreen.getInstance();
        LevelUpDialog levelUp = LevelUpDialog.getInstance();
        // Levels 6 and 7 each run through both dialogs.
        for (int level = 6; level <= 7; level++) {
            PlayerState.getInstance().setLevel(level);
            int coins = PlayerState.getInstance().getCoins();
            screen.open();
            run(500);
            assertNotNull(h.label(TextTable.get("level_up") + " " + level));
            // The ad button is tapped twice; after the ad the gain label reads twice
            // MONEY_REWARD_WIN.
            h.tap((LabeledSlot) field(screen, "adButton"));
            h.tap((LabeledSlot) field(screen, "adButton"));
            run(2500);
            assertEquals("+" + 2 * Config.MONEY_REWARD_WIN, ((Label) field(screen, "coinGainLabel")).getText().toString());
            h.tap((LabeledSlot) field(screen, "nextButton"));
            run(1000);
            assertNull("Next closed it", h.find(LevelResultScreen.class));

            levelUp.open();
            run(500);
            assertEquals(TextTable.get("level_up") + " " + level, levelUp.titleLabel.getText().toString());
            h.tap(levelUp.videoButton);
            h.tap(levelUp.videoButton);
            run(2500);
            assertEquals("+" + 2 * Config.MONEY_REWARD_WIN, levelUp.coinLabel.getText().toString());
            h.tap(levelUp.nextButton);
            run(1000);
            assertNull("Next closed it", h.find(LevelUpDialog.class));
            // Each dialog pays twice MONEY_REWARD_WIN, so one pass through both adds four times
            // that amount.
            assertEquals(coins + 4 * Config.MONEY_REWARD_WIN, PlayerState.getInstance().getCoins());
        }
    }

    int unlockedCount() {
        int n = 0;
        // Twelve slots cover the backgrounds. Ball colours are asked only below 10 and tube skins
        // only below 6, so no index past those ranges is queried.
        for (int i = 0; i < 12; i++) {
            UnlockManager u = UnlockManager.getInstance();
            n += (i < 10 && u.isBallColorUnlocked(i) ? 1 : 0) + (u.isBackgroundUnlocked(i) ? 1 : 0) + (i < 6 && u.isTubeSkinUnlocked(i) ? 1 : 0);
        }
        return n;
    }

    /**
     * Each int array becomes one tube with the types in array order, which is the order tubes()
     * prints; the last element is the top.
     */
    static Grid grid(int[]... tubes) {
        Grid grid = Grid.create();
        for (int[] balls : tubes) {
            Layout tube = Layout.create();
            for (int type : balls) {
                Selection ball = Selection.create();
                ball.type = type;
                tube.cells.add(ball);
            }
            grid.tiles.add(tube);
        }
        return grid;
    }

    @Test
    public void rulesOfMovesWinStarsGiftAndAdPacing() throws Exception {
        start();
        // moves: same kind on top or an empty tube, and fewer than 4 balls
        board.levelData = grid(new int[]{1}, new int[]{1, 1, 1, 1}, new int[]{}, new int[]{0}, new int[]{2, 1});
        assertFalse(MoveValidator.isValid(0, 1));
        assertTrue(MoveValidator.isValid(0, 2));
        assertFalse(MoveValidator.isValid(0, 3));
        assertTrue(MoveValidator.isValid(0, 4));
        // win: every non-empty tube a group of four of one kind
        assertTrue(MatchRules.getInstance().allGroupsValid(grid(new int[]{1, 1, 1, 1}, new int[]{}).tiles));
        assertFalse(MatchRules.getInstance().allGroupsValid(grid(new int[]{1, 1, 1}, new int[]{1}).tiles));
        assertFalse(MatchRules.getInstance().allGroupsValid(grid(new int[]{0, 0, 0, 1}, new int[]{1, 1, 1, 0}).tiles));
        // stars by tube count and seconds
        ThresholdRater stars = new ThresholdRater();
        // With four tubes, 10 s and 15 s give three and two stars, while 16 s drops to one.
        assertEquals(3, stars.rate(4, 10));
        assertEquals(2, stars.rate(4, 15));
        assertEquals(1, stars.rate(4, 16));
        assertEquals(3, stars.rate(5, 12));
        assertEquals(2, stars.rate(13, 56));
        // gift progress wraps at TOTAL_STAR and shows the full box once
        result.stars = Config.TOTAL_STAR - 2;
        result.addProgress(3);
        assertEquals(100, result.percent);
        assertEquals(0, PlayerState.getInstance().getStars());
        result.addProgress(0);
        result.addProgress(2);
        assertEquals(200 / Config.TOTAL_STAR, result.percent);
        assertEquals(2, PlayerState.getInstance().getStars());
        // a gift with none pending is coins, paid once by Claim
        int coins = PlayerState.getInstance().getCoins();
        // A gift with none pending pays 3 * MONEY_REWARD_WIN, and only when Claim is tapped.
        result.setGiftPending(false);
        result.openGift();
        run(500);
        h.tap(h.label(TextTable.get("p_b_claim")));
        run(500);
        assertEquals(coins + 3 * Config.MONEY_REWARD_WIN, PlayerState.getInstance().getCoins());
        // a pending gift is a ball, background or bottle skin, not coins, while each kind has one left
        for (int tries = 0; tries < 40; tries++) {
            // Each of 40 tries starts from fresh unlock data, and the count after a pending gift
            // must be 4 every time, so no pending gift comes out as coins.
            UnlockManager.getInstance().unlocks = UnlockData.create();
            result.setGiftPending(true);
            result.openGift();
            assertEquals(4, unlockedCount());
        }
        // a pending gift of a bottle skin looks at the bottle skins
        for (int i = 0; i < 12; i++) UnlockManager.getInstance().unlockBackground(i);
        for (int i = 0; i < 10; i++) UnlockManager.getInstance().unlockBallColor(i);
        int unlocked = unlockedCount();
        for (int tries = 0; tries < 40 && unlockedCount() == unlocked; tries++) {
            result.setGiftPending(true);
            result.openGift();
        }
        assertEquals(unlocked + 1, unlockedCount());
        // pacing: one interstitial per interval, reset ads on their own timer, a rewarded one
        // every FULLSCREEN_TO_REWARD-th time from LEVEL_MIN_REWARD on
        calls.clear();
        result.tryShowInterstitial();
        result.tryShowInterstitial();
        AdTimer.getInstance().tryResetAd();
        AdTimer.getInstance().tryResetAd();
        assertEquals(List.of("showInterstitial", "showInterstitial"), calls);
        calls.clear();
        // At LEVEL_MIN_REWARD, with the counter one below FULLSCREEN_TO_REWARD, the next try shows
        // a rewarded ad instead of an interstitial.
        BudgetTracker.getInstance().budget.step = Config.LEVEL_MIN_REWARD;
        result.adCounter = Config.FULLSCREEN_TO_REWARD - 1;
        result.tryShowInterstitial();
        assertEquals(List.of("showRewarded"), calls);
    }
}
