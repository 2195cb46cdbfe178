package app.model.rating;

import app.GameConfig.Settings;

public class ThresholdRater implements Rater {
    @Override
    public int rate(int tubeCount, long elapsedSeconds) {
        // Tube-count buckets are checked in ascending order, so each one covers the values above
        // the previous bucket. Counts over 12 use the b14 thresholds. Each threshold can be
        // overridden through Settings, with the default given as the second argument.
        if (tubeCount <= 4) {
            // The comparisons are inclusive. With the defaults, 4 tubes with a time of 10 rate 3,
            // and a time of 16 rates 1.
            if (elapsedSeconds <= Settings.getInstance().getInt("b4s3", 10)) return 3;
            if (elapsedSeconds <= Settings.getInstance().getInt("b4s2", 15)) return 2;
            return 1;
        }
        if (tubeCount <= 6) {
            if (elapsedSeconds <= Settings.getInstance().getInt("b6s3", 12)) return 3;
            if (elapsedSeconds <= Settings.getInstance().getInt("b6s2", 17)) return 2;
            return 1;
        }
        if (tubeCount <= 8) {
            if (elapsedSeconds <= Settings.getInstance().getInt("b8s3", 18)) return 3;
            if (elapsedSeconds <= Settings.getInstance().getInt("b8s2", 25)) return 2;
            return 1;
        }
        if (tubeCount <= 10) {
            if (elapsedSeconds <= Settings.getInstance().getInt("b10s3", 25)) return 3;
            if (elapsedSeconds <= Settings.getInstance().getInt("b10s2", 35)) return 2;
            return 1;
        }
        if (tubeCount <= 12) {
            if (elapsedSeconds <= Settings.getInstance().getInt("b12s3", 35)) return 3;
            if (elapsedSeconds <= Settings.getInstance().getInt("b12s2", 45)) return 2;
            return 1;
        }
        if (elapsedSeconds <= Settings.getInstance().getInt("b14s3", 45)) return 3;
        if (elapsedSeconds <= Settings.getInstance().getInt("b14s2", 56)) return 2;
        return 1;
    }
}
