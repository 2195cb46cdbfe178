/*
 * Holds one display row of a leaderboard: player key, 1-based rank, name and score text, filled in
 * through create.
 */
package app.leaderboard;

public class LeaderRow {
    public long playerId;
    public int rank;
    public String name;
    public String score;

    public static LeaderRow create(long playerId, int rank, String name, String score) {
        LeaderRow leaderRow = new LeaderRow();
        leaderRow.playerId = playerId;
        leaderRow.rank = rank;
        leaderRow.name = name;
        leaderRow.score = score;
        return leaderRow;
    }
}
