/*
 * Declares a source that returns leaderboard rows for display.
 */
package app.leaderboard;

import com.badlogic.gdx.utils.Array;

public interface Fetchable {
    Array<LeaderRow> fetch();
}
