package app.model.rating;

/**
 * Maps a tube count and an elapsed time to a rating, with lower times giving higher ratings.
 */
public interface Rater {
    int rate(int tubeCount, long elapsedSeconds);
}
