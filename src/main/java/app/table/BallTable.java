/*
 * Static price table for ball types, filled when the class loads.
 */
package app.table;

import java.util.HashMap;

public class BallTable {
    public static HashMap<Integer, BallInfo> ballTypes = new HashMap<>();

    public static class BallInfo {
        public String name;
        public int price;

        public static BallInfo create(int index, String file, int price) {
            BallInfo info = new BallInfo();
            info.name = file;
            info.price = price;
            return info;
        }
    }

    static {
        int price = 500;
        // Keys 1 to 10 map to names ball_1 to ball_10, with prices from 500 rising by 500 each
        // step to 5000.
        for (int i = 1; i <= 10; i++) {
            ballTypes.put(i, BallInfo.create(i, "ball_" + i, price));
            price += 500;
        }
    }
}
