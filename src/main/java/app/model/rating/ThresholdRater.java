package app.model.rating;

import app.GameConfig.Settings;

public class ThresholdRater implements Rater {
    @Override
    public int rate(int depth, long lastTime) {
        // Depth buckets are checked in ascending order, so each one covers the values above the
        // previous bucket. Depths over 12 use the b14 thresholds. Each threshold can be overridden
        // through Settings, with the default given as the second argument.
        if (depth <= 4) {
            // The comparisons are inclusive. With the defaults, a depth of 4 with a time of 10
            // rates 3, and a time of 16 rates 1.
            if (lastTime <= Settings.getInstance().getInt("b4s3", 10)) return 3;
            if (lastTime <= Settings.getInstance().getInt("b4s2", 15)) return 2;
            return 1;
        }
        if (depth <= 6) {
            if (lastTime <= Settings.getInstance().getInt("b6s3", 12)) return 3;
            if (lastTime <= Settings.getInstance().getInt("b6s2", 17)) return 2;
            return 1;
        }
        if (depth <= 8) {
            if (lastTime <= Settings.getInstance().getInt("b8s3", 18)) return 3;
            if (lastTime <= Settings.getInstance().getInt("b8s2", 25)) return 2;
            return 1;
        }
        if (depth <= 10) {
            if (lastTime <= Settings.getInstance().getInt("b10s3", 25)) return 3;
            if (lastTime <= Settings.getInstance().getInt("b10s2", 35)) return 2;
            return 1;
        }
        if (depth <= 12) {
            if (lastTime <= Settings.getInstance().getInt("b12s3", 35)) return 3;
            if (lastTime <= Settings.getInstance().getInt("b12s2", 45)) return 2;
            return 1;
        }
        if (lastTime <= Settings.getInstance().getInt("b14s3", 45)) return 3;
        if (lastTime <= Settings.getInstance().getInt("b14s2", 56)) return 2;
        return 1;
    }
}
