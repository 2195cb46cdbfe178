/*
 * Runs the game against local HTTP servers for events and the leaderboard, and checks what reaches
 * them, Firebase Analytics and the ad objects. Before each test servers() starts the servers and
 * clears their records. After each test the status code, the ad failure flag, the stored
 * fullscreen time and the remote values are restored. Replies arrive on network threads, so
 * waitFor steps frames with sleeps until a condition holds. start() loads the game, toLevel3 and
 * openRanks bring up the rank screen, and rows() reads its list back.
 */
package com.jk.ballsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ads.events.AdEvents;
import ads.mediation.MaxMediator;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import app.assets.JsonClient;
import app.config.Config;
import app.game.levelresult.RankNameScreen;
import app.game.ui.GameControlBar;
import app.game.ui.LabeledSlot;
import app.game.ui.SettingMenu;
import app.game.unlock.RankEntryPanel;
import app.leaderboard.LeaderRow;
import app.level.BudgetTracker;
import app.level.LevelBoard;
import app.level.PlayerState;
import app.model.Grid;
import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import servers.EventServer;
import servers.LeaderboardServer;

/** The game against the stand-in servers and the Remote Config, analytics and ads stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServicesTest {

    /**
     * Created anew by start(), which every test calls before using any helper.
     */
    GameHarness h;
    RankNameScreen ranks;

    @Before
    public void servers() throws Exception {
        // Clearing the request and player records means the lists hold only this test's traffic.
        EventServer.startAll();
        LeaderboardServer.players.clear();
        EventServer.requests.clear();
        FirebaseAnalytics.logged.clear();
    }

    @After
    public void resetStandIns() {
        LeaderboardServer.status = 200;
        AppLovinSdk.failLoads = false;
        AdEvents.localInts.remove("fullscreenTime");
        FirebaseRemoteConfig.remoteValues.clear();
    }

    /** Steps frames, with short sleeps for the network threads and the action timers, until done. */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds of one frame plus 20 ms, roughly six seconds or more. The final
        // assert makes a condition that never becomes true fail the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            h.frames(1);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    void start() throws InterruptedException {
        h = new GameHarness();
        h.loaded();
        h.frames(30);
        ranks = RankNameScreen.getInstance();
    }

    /** The player has reached level 3, where the menu strip with the rank button shows; reset reloads it. */
    void toLevel3() throws InterruptedException {
        // The level and an empty grid are set first, and the reset tap then reloads the board at
        // level 3.
        PlayerState.getInstance().setLevel(3);
        PlayerState.getInstance().setGrid(Grid.create());
        reset();
        h.frames(30);
    }

    /** Taps reset once it takes taps again (it is off for a second after each reset). */
    void reset() throws InterruptedException {
        Actor button = GameControlBar.getInstance().resetButton;
        waitFor(() -> button.getTouchable() == Touchable.enabled);
        h.tap(button);
    }

    /** Taps the rank button; answers the name question the dialog asked at once, or null. */
    AlertDialog openRanks() {
        // Only a new dialog object counts as asked, so an older dialog left from a previous step
        // gives null.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        h.tap(SettingMenu.getInstance().getChildren().get(1));
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after == before ? null : after;
    }

    List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (Actor actor : ranks.listContent.getChildren()) {
            RankEntryPanel row = (RankEntryPanel) actor;
            // Each row is name and score joined by a space, for example "Rival 9".
            rows.add(row.nameLabel.getText() + " " + row.scoreLabel.getText());
        }
        return rows;
    }

    /** Types into the device's text input (an AlertDialog with an EditText) and presses OK. */
    void typeName(AlertDialog dialog, String name) {
        ((EditText) Shadows.shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.frames(2);
    }

    void close() throws InterruptedException {
        h.tap(ranks.backButton);
        // Waits until the rank screen has left the stage, so the next openRanks starts from
        // closed.
        waitFor(() -> ranks.getStage() == null);
    }

    JsonClient.JsonCallback<LeaderRow> answerTo(List<String> answered, String by) {
        return new JsonClient.JsonCallback<LeaderRow>() {
            // Records which request answered and whether its body contains key 8, for example
            // "leaderboard true", so the two replies can be told apart.
            @Override public void onSuccess(String data) { answered.add(by + " " + data.contains("\"key\":8")); }
            @Override public void onError(int errorCode) { answered.add(by + " error " + errorCode); }
        };
    }

    @Test
    public void leaderboardShowsTheRanksTheServerComputes() throws Exception {
        start();
        // A rival with key 7, name Rival and score 9 is placed on the server directly before the
        // game asks.
        new URL(FirebaseRemoteConfig.remoteValues.get("domainLdb") + "/list?key=7&extra=Rival&score=9").openStream().close();
        // A nameless player above both: the server ranks the player third, the list shows it second.
        List<String> answered = java.util.Collections.synchronizedList(new ArrayList<>());
        // Two requests to different servers run at once through one JsonClient, and each must
        // reach its own callback.
        JsonClient.getInstance().getJson(FirebaseRemoteConfig.remoteValues.get("domainLdb"), "/list?key=8&extra=&score=20", LeaderRow.class, answerTo(answered, "leaderboard"));
        JsonClient.getInstance().getJson(FirebaseRemoteConfig.remoteValues.get("domainTrackEvent"), "ping", LeaderRow.class, answerTo(answered, "events"));
        waitFor(() -> answered.size() == 2);
        // The replies can arrive in either order, so they are sorted before comparing.
        answered.sort(null);
        assertEquals("requests in flight together keep their own listener", List.of("events false", "leaderboard true"), answered);
        toLevel3();
        // No name dialog opens for the fresh player's name.
        assertNull(openRanks());
        waitFor(() -> !ranks.loading);
        String name = PlayerState.getInstance().getName();
        // The server keeps the player under its createdAt, with score 1 first and the name second.
        Object[] kept = LeaderboardServer.players.get(PlayerState.getInstance().getCreatedAt());
        assertEquals(1L, kept[0]);
        assertEquals(name, kept[1]);
        assertEquals(List.of("Rival 9", name + " 1"), rows());
        // The place label reads 2, matching the player's row position.
        assertEquals("2", ranks.placeLabel.getText().toString());
    }

    @Test
    public void nameChangeKeepsAValidNameAndAsksAgainForAnInvalidOne() throws Exception {
        start();
        toLevel3();
        openRanks();
        waitFor(() -> !ranks.loading);
        // The last footer child is the name button.
        LabeledSlot nameButton = (LabeledSlot) ranks.footerGroup.getChildren().peek();
        h.tap(nameButton);
        // An empty name is submitted, and the next opening must ask again.
        typeName(ShadowAlertDialog.getLatestAlertDialog(), "");
        close();
        AlertDialog asked = openRanks();
        assertNotNull("an invalid name is asked for at once", asked);
        waitFor(() -> !ranks.loading);
        assertEquals("a nameless player has no row", List.of(), rows());
        // Answering the still-open question with Zed updates the name label at once.
        typeName(asked, "Zed");
        assertEquals("Zed", ranks.nameLabel.getText().toString());
        close();
        assertNull("a valid name is not asked for", openRanks());
        waitFor(() -> !ranks.loading);
        assertEquals(List.of("Zed 1"), rows());
    }

    @Test
    public void aFailedLeaderboardRequestClosesIt() throws Exception {
        start();
        toLevel3();
        // A 500 reply must make the screen close by itself.
        LeaderboardServer.status = 500;
        opensAndClosesByItself();
        // The socket binds a free loopback port and is closed when the block ends, so that address
        // then refuses connections. initRemoteConfig makes the game read the new domainLdb.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            FirebaseRemoteConfig.remoteValues.put("domainLdb", "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort());
        }
        h.activity.initRemoteConfig();
        opensAndClosesByItself();
    }

    void opensAndClosesByItself() throws InterruptedException {
        long opened = System.currentTimeMillis();
        openRanks();
        waitFor(() -> !ranks.active && ranks.getStage() == null);
        // Closing within 4 s shows the error itself closed the screen, not the 5 s timeout.
        assertTrue("closed by the error, before the 5 s timeout", System.currentTimeMillis() - opened < 4000);
    }

    @Test
    public void levelStartAndCompletionReachTheEventServerAndAnalytics() throws Exception {
        start();
        // The suffix appended to each event request: the device language and the player's
        // createdAt as user id.
        String user = "&language=" + Locale.getDefault().getLanguage() + "&userid=" + PlayerState.getInstance().getCreatedAt();
        waitFor(() -> EventServer.requests.contains("/bs/event?eventname=nlevel_start_1_1" + user));
        // Tube 0 then tube 1 is the single move that wins level 1.
        h.tap(LevelBoard.getInstance().tubeViews.get(0));
        h.tap(LevelBoard.getInstance().tubeViews.get(1));
        waitFor(() -> EventServer.requests.contains("/bs/event?eventname=nlevel_completed_1_1" + user));
        List<String> logged = new ArrayList<>();
        for (java.util.Map.Entry<String, android.os.Bundle> event : FirebaseAnalytics.logged) {
            logged.add(event.getKey() + " mode " + event.getValue().getInt("mode") + " level " + event.getValue().getInt("level"));
        }
        // Only the first two logged events are compared: start, then completed, both with mode 1
        // and level 1.
        assertEquals(List.of("nLevel_start mode 1 level 1", "nLevel_completed mode 1 level 1"), logged.subList(0, 2));
    }

    @Test
    public void aLevelGivenByRemoteConfigIsPlayedInsteadOfTheFile() throws Exception {
        // This remote level 1 has bottles [3] and [3,3,3]. It is set before start so it is read at
        // load, and tile 1 then holds three balls of type 3.
        FirebaseRemoteConfig.remoteValues.put("levelData1", "{\"idLv\":1,\"bottles\":[{\"balls\":[3]},{\"balls\":[3,3,3]}]}");
        start();
        Grid level = LevelBoard.getInstance().levelData;
        assertEquals(2, level.tiles.size);
        assertEquals(3, level.tiles.get(1).cells.get(2).type);
        assertEquals(3, LevelBoard.getInstance().ballViews.get(1).size);
    }

    @Test
    public void adsAsTheGameUsesThem() throws Exception {
        // These remote values are set before start so the game reads them while loading.
        AppLovinSdk.failLoads = true;
        FirebaseRemoteConfig.remoteValues.put("isShowBanner", "1");
        FirebaseRemoteConfig.remoteValues.put("resetFullScreenTime", "0");
        start();
        MaxMediator max = (MaxMediator) h.activity.appBridge.mediator;
        assertEquals("below levelShowBanner: no banner", View.GONE, max.bannerAd.getVisibility());
        // With loads failing, the reset shows no interstitial, no fullscreen time is stored, and
        // one retry is counted.
        reset();
        assertNull("no interstitial loaded: none shown", AdEvents.localInts.get("fullscreenTime"));
        assertEquals(1, max.interstitialRetryCount);
        AppLovinSdk.failLoads = false;
        // Loads succeed again, and idling the main looper for two seconds lets queued work such as
        // the retried load run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The step is set to the banner level, so the next reset shows the banner and the reloaded
        // interstitial.
        BudgetTracker.getInstance().budget.step = Config.LEVEL_SHOW_BANNER;
        reset();
        assertEquals(View.VISIBLE, max.bannerAd.getVisibility());
        assertEquals("the reloaded interstitial is shown", (Integer) 80000, AdEvents.localInts.get("fullscreenTime"));

        int tubes = LevelBoard.getInstance().tubeViews.size;
        h.tap(GameControlBar.getInstance().addBottleButton);
        // Adding a bottle goes through the rewarded ad. The test waits for the reward request,
        // then gives 20 frames for the extra tube to appear.
        waitFor(() -> EventServer.requests.stream().anyMatch(r -> r.contains("action=reward")));
        h.frames(20);
        assertEquals(tubes + 1, LevelBoard.getInstance().tubeViews.size);
        // Exactly one reward request is sent, carrying arg1=bottle.
        assertEquals(List.of("/?game=ballsort&country=" + Locale.getDefault().getLanguage() + "&action=reward&arg1=bottle"),
                EventServer.requests.stream().filter(r -> r.contains("action=reward")).collect(java.util.stream.Collectors.toList()));
    }
}
