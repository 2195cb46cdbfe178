package app.model.rating;

/**
 * Maps a depth and an elapsed time to a rating, with lower times giving higher ratings.
 */
public interface Rater {
    int rate(int depth, long lastTime);
}
