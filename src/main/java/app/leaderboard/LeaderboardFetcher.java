/*
 * Requests leaderboard data from a remote JSON service and turns the reply into ranked rows for
 * RankNameScreen. fetch builds the query from the player's creation time, name and budget step and
 * returns an empty array at once. The rows arrive later through onSuccess, which hands them to the
 * screen on the render thread, while onError closes the screen. Entries are ordered by score,
 * highest first, and numbered from 1.
 */
package app.leaderboard;

import app.GameConfig;
import app.assets.JsonClient;
import app.config.Config;
import app.game.levelresult.RankNameScreen;
import app.level.BudgetTracker;
import app.level.PlayerState;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LeaderboardFetcher implements Fetchable, JsonClient.JsonCallback<LeaderRow> {

    /**
     * Shared instance; PlayerState and BudgetTracker are captured once in the constructor.
     */
    public static final LeaderboardFetcher INSTANCE = new LeaderboardFetcher();
    public final BudgetTracker budget;
    public final PlayerState player;

    public static LeaderboardFetcher getInstance() {
        return INSTANCE;
    }

    public LeaderboardFetcher() {
        player = PlayerState.getInstance();
        budget = BudgetTracker.getInstance();
    }

    @Override
    public Array<LeaderRow> fetch() {
        final Array<LeaderRow> rows = new Array<>();
        // The player name is URL-encoded, so spaces or '&' in a name (generated names have a
        // space) do not change the query.
        final String query = String.format("/list?key=%d&extra=%s&score=%d", player.getCreatedAt(), java.net.URLEncoder.encode(player.getName()), budget.getStep());
        System.out.println("QUERY: " + query);
        logUserFailure(query);
        JsonClient.getInstance().getJson(
                Config.getLdbDomain(), query, LeaderRow.class, this);
        return rows;
    }

    @Override
    public void onSuccess(final String response) {
        // Replies that arrive after the screen has closed are ignored.
        if (!RankNameScreen.getInstance().active) {
            return;
        }
        // postRunnable moves parsing and the screen update onto the libGDX render thread.
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                JsonValue responseJson = new JsonReader().parse(response);
                final Iterator<JsonValue> entriesIt = responseJson.get("players").iterator();
                final List<Entry> entries = new ArrayList<>();
                while (entriesIt.hasNext()) {
                    final JsonValue playerJson = entriesIt.next();
                    final JsonValue extra = playerJson.get("extra");
                    // Players without an extra field, which carries the name, are skipped.
                    if (extra != null && extra.asString() != null) {
                        entries.add(Entry.create(
                                playerJson.get("key").asLong(),
                                playerJson.get("score").asLong(),
                                extra.asString()
                        ));
                    }

                }
                // Entry sorts by score descending; Collections.sort is stable, so equal scores
                // keep the reply's order.
                Collections.sort(entries);
                final Array<LeaderRow> rows = new Array<>();
                for (Entry entry : entries) {
                    // indexOf finds the entry's sorted position, so ranks run 1, 2, 3; e.g. scores
                    // 50, 80, 30 become 80 rank 1, 50 rank 2, 30 rank 3.
                    rows.add(LeaderRow.create(
                            entry.id, (entries.indexOf(entry) + 1),
                            entry.name, entry.score + ""));
                }
                // yourRank from the reply is shifted up by one before being stored as the player's
                // place.
                RankNameScreen.getInstance().playerPlace = responseJson.get("yourRank").asLong() + 1;
                RankNameScreen.getInstance().loadRanks(rows);
            }
        });
    }

    @Override
    public void onError(int statusCode) {
        Gdx.app.error("HandlerDataLeaderBoardV2.java - onError", "code: " + statusCode);
        RankNameScreen.getInstance().animateClose();
    }

    /**
     * Logs the query and the player's key through the ad manager only when the remote flag
     * trackIdUserFailed is 1 and the query contains "userId=?".
     */
    public final void logUserFailure(String query) {
        if (GameConfig.getAdManager().getInt("trackIdUserFailed", 0) == 1 &&
                query.contains("userId=?")) {
            GameConfig.getAdManager().log("link: " + query + "\n" +
                    "id user failed: " + player.getCreatedAt());
        }
    }

    /**
     * One parsed player; score is boxed so compareTo can use Long.compareTo.
     */
    public static class Entry implements Comparable<Entry> {
        public long id;
        public Long score;
        public String name;

        public static Entry create(long id, long score, String name) {
            Entry entry = new Entry();
            entry.id = id;
            entry.score = score;
            entry.name = name;
            return entry;
        }

        @Override
        public int compareTo(Entry other) {
            // Compares other against this, the reverse of natural order, giving highest score
            // first.
            return other.score.compareTo(score);
        }
    }
}
