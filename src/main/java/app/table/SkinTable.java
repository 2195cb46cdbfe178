/*
 * Static price table for background skins, filled when the class loads.
 */
package app.table;

import java.util.HashMap;

public class SkinTable {
    public static HashMap<Integer, SkinInfo> skinTypes = new HashMap<>();

    public static class SkinInfo {
        public String name;
        public int price;

        public static SkinInfo create(int index, String file, int price) {
            SkinInfo info = new SkinInfo();
            info.name = file;
            info.price = price;
            return info;
        }
    }

    static {
        int price = 500;
        // Keys 1 to 12 map to names skin_bg1 to skin_bg12, with prices from 500 rising by 500 to
        // 6000.
        for (int i = 1; i <= 12; i++) {
            skinTypes.put(i, SkinInfo.create(i, "skin_bg" + i, price));
            price += 500;
        }
    }
}
