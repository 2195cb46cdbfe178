package app.leaderboard;

import e.d.a.a0.a;

/**
 * Source of leaderboard rows; results may arrive after fetch returns.
 */
public interface Fetchable {
    a<LeaderRow> fetch();
}
