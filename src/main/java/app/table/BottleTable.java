/*
 * Static price table for bottle types, filled when the class loads.
 */
package app.table;

import java.util.HashMap;

public class BottleTable {
    public static HashMap<Integer, BottleInfo> bottleTypes = new HashMap<>();

    public static class BottleInfo {
        public String name;
        public int price;

        public static BottleInfo create(int index, String file, int price) {
            BottleInfo info = new BottleInfo();
            info.name = file;
            info.price = price;
            return info;
        }
    }

    static {
        int price = 1000;
        // Keys run 1 to 6 while names run Bottle_0 to Bottle_5, so key 1 is Bottle_0; prices go
        // from 1000 to 3500 in steps of 500.
        for (int i = 0; i < 6; i++) {
            bottleTypes.put(i + 1, BottleInfo.create(i, "Bottle_" + i, price));
            price += 500;
        }
    }
}
