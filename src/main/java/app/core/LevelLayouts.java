/*
 * Holds a fixed table of slot positions for arranging 6 to 18 items in two rows. It is built once
 * in a static initialiser and read through the public static map. For n items, keys 0 up to
 * ceil(n/2) − 1 share the smaller y and the remaining keys share the larger y. As n grows, the x
 * step narrows, the scale drops and the gap between rows shrinks from 400 to 333.03. Slot only
 * stores an x, a y and a scale.
 */
package app.core;

import com.badlogic.gdx.utils.IntMap;

public class LevelLayouts {
    /**
     * The outer key is the item count and the inner key is the slot index, from 0 to count − 1.
     * Both levels are shared, mutable maps.
     */
    public static IntMap<IntMap<Slot>> layouts;

    static {
        layouts = new IntMap<IntMap<Slot>>();

        // Three per row at a step of 256 (39, 295, 551), with rows at y 6 and 406, 400 apart, at
        // scale 1.
        IntMap<Slot> layout6 = new IntMap<Slot>();
        layout6.put(0, new Slot(39, 6, 1));
        layout6.put(1, new Slot(295, 6, 1));
        layout6.put(2, new Slot(551, 6, 1));
        layout6.put(3, new Slot(39, 406, 1));
        layout6.put(4, new Slot(295, 406, 1));
        layout6.put(5, new Slot(551, 406, 1));

        // Four, then three, both at a step of 171. The second row starts at 124 rather than 39, so
        // its midpoint of 295 matches the first row's 295.5 and it sits between the slots above.
        IntMap<Slot> layout7 = new IntMap<Slot>();
        layout7.put(0, new Slot(39, 6, 1));
        layout7.put(1, new Slot(210, 6, 1));
        layout7.put(2, new Slot(381, 6, 1));
        layout7.put(3, new Slot(552, 6, 1));
        layout7.put(4, new Slot(124, 406, 1));
        layout7.put(5, new Slot(295, 406, 1));
        layout7.put(6, new Slot(466, 406, 1));

        // Four and four, both rows stepping 171 from 39 to 552, so the slots line up in columns.
        IntMap<Slot> layout8 = new IntMap<Slot>();
        layout8.put(0, new Slot(39, 6, 1));
        layout8.put(1, new Slot(210, 6, 1));
        layout8.put(2, new Slot(381, 6, 1));
        layout8.put(3, new Slot(552, 6, 1));
        layout8.put(4, new Slot(39, 406, 1));
        layout8.put(5, new Slot(210, 406, 1));
        layout8.put(6, new Slot(381, 406, 1));
        layout8.put(7, new Slot(552, 406, 1));

        // Five at a step of 147 starting from x 0, then four reusing the eight-item row (39 to 552
        // at a step of 171), which keeps the shorter row inside the wider one.
        IntMap<Slot> layout9 = new IntMap<Slot>();
        layout9.put(0, new Slot(0, 6, 1));
        layout9.put(1, new Slot(147, 6, 1));
        layout9.put(2, new Slot(294, 6, 1));
        layout9.put(3, new Slot(441, 6, 1));
        layout9.put(4, new Slot(588, 6, 1));

        layout9.put(5, new Slot(39, 406, 1));
        layout9.put(6, new Slot(210, 406, 1));
        layout9.put(7, new Slot(381, 406, 1));
        layout9.put(8, new Slot(552, 406, 1));

        // Both rows step 147 from 0 to 588; five per row is the most that any table keeps at scale
        // 1.
        IntMap<Slot> layout10 = new IntMap<Slot>();
        layout10.put(0, new Slot(0, 6, 1));
        layout10.put(1, new Slot(147, 6, 1));
        layout10.put(2, new Slot(294, 6, 1));
        layout10.put(3, new Slot(441, 6, 1));
        layout10.put(4, new Slot(588, 6, 1));

        layout10.put(5, new Slot(0, 406, 1));
        layout10.put(6, new Slot(147, 406, 1));
        layout10.put(7, new Slot(294, 406, 1));
        layout10.put(8, new Slot(441, 406, 1));
        layout10.put(9, new Slot(588, 406, 1));

        // Six per row drops the scale to 0.9231 and the step to 120 (0 to 600). The five-slot
        // second row steps 135 from 30 to 570, staying inside the first row's span. The rows move
        // to y 8 and 433, 425 apart.
        IntMap<Slot> layout11 = new IntMap<Slot>();
        layout11.put(0, new Slot(0, 8, 0.9231f));
        layout11.put(1, new Slot(120, 8, 0.9231f));
        layout11.put(2, new Slot(240, 8, 0.9231f));
        layout11.put(3, new Slot(360, 8, 0.9231f));
        layout11.put(4, new Slot(480, 8, 0.9231f));
        layout11.put(5, new Slot(600, 8, 0.9231f));

        layout11.put(6, new Slot(30, 433, 0.9231f));
        layout11.put(7, new Slot(165, 433, 0.9231f));
        layout11.put(8, new Slot(300, 433, 0.9231f));
        layout11.put(9, new Slot(435, 433, 0.9231f));
        layout11.put(10, new Slot(570, 433, 0.9231f));

        // Six and six on the 120 step, at the same y values as the eleven-item table.
        IntMap<Slot> layout12 = new IntMap<Slot>();
        layout12.put(0, new Slot(0, 8, 0.9231f));
        layout12.put(1, new Slot(120, 8, 0.9231f));
        layout12.put(2, new Slot(240, 8, 0.9231f));
        layout12.put(3, new Slot(360, 8, 0.9231f));
        layout12.put(4, new Slot(480, 8, 0.9231f));
        layout12.put(5, new Slot(600, 8, 0.9231f));

        layout12.put(6, new Slot(0, 433, 0.9231f));
        layout12.put(7, new Slot(120, 433, 0.9231f));
        layout12.put(8, new Slot(240, 433, 0.9231f));
        layout12.put(9, new Slot(360, 433, 0.9231f));
        layout12.put(10, new Slot(480, 433, 0.9231f));
        layout12.put(11, new Slot(600, 433, 0.9231f));

        // Seven per row at scale 0.7912. The first-row x values are multiples of 720/7 rounded to
        // two places, so slot 6 sits at 6 × 102.857 ≈ 617.14. The six-slot second row steps 114
        // from 24 to 594. Rows are at y 45 and 439, 394 apart.
        IntMap<Slot> layout13 = new IntMap<Slot>();
        layout13.put(0, new Slot(0, 45, 0.7912f));
        layout13.put(1, new Slot(102.86f, 45, 0.7912f));
        layout13.put(2, new Slot(205.71f, 45, 0.7912f));
        layout13.put(3, new Slot(308.57f, 45, 0.7912f));
        layout13.put(4, new Slot(411.43f, 45, 0.7912f));
        layout13.put(5, new Slot(514.29f, 45, 0.7912f));
        layout13.put(6, new Slot(617.14f, 45, 0.7912f));

        layout13.put(7, new Slot(24, 439, 0.7912f));
        layout13.put(8, new Slot(138, 439, 0.7912f));
        layout13.put(9, new Slot(252, 439, 0.7912f));
        layout13.put(10, new Slot(366, 439, 0.7912f));
        layout13.put(11, new Slot(480, 439, 0.7912f));
        layout13.put(12, new Slot(594, 439, 0.7912f));

        // Both rows use the 720/7 step, the second at y 439.
        IntMap<Slot> layout14 = new IntMap<Slot>();
        layout14.put(0, new Slot(0, 45, 0.7912f));
        layout14.put(1, new Slot(102.86f, 45, 0.7912f));
        layout14.put(2, new Slot(205.71f, 45, 0.7912f));
        layout14.put(3, new Slot(308.57f, 45, 0.7912f));
        layout14.put(4, new Slot(411.43f, 45, 0.7912f));
        layout14.put(5, new Slot(514.29f, 45, 0.7912f));
        layout14.put(6, new Slot(617.14f, 45, 0.7912f));

        layout14.put(7, new Slot(0, 439, 0.7912f));
        layout14.put(8, new Slot(102.86f, 439, 0.7912f));
        layout14.put(9, new Slot(205.71f, 439, 0.7912f));
        layout14.put(10, new Slot(308.57f, 439, 0.7912f));
        layout14.put(11, new Slot(411.43f, 439, 0.7912f));
        layout14.put(12, new Slot(514.29f, 439, 0.7912f));
        layout14.put(13, new Slot(617.14f, 439, 0.7912f));

        // Eight per row at scale 0.6923 and a step of 90 (0 to 630). The seven-slot second row
        // steps 98 from 22 to 610. The first row is at y 78.18 and the second at 439, 360.82
        // apart.
        IntMap<Slot> layout15 = new IntMap<Slot>();
        layout15.put(0, new Slot(0, 78.18f, 0.6923f));
        layout15.put(1, new Slot(90, 78.18f, 0.6923f));
        layout15.put(2, new Slot(180, 78.18f, 0.6923f));
        layout15.put(3, new Slot(270, 78.18f, 0.6923f));
        layout15.put(4, new Slot(360, 78.18f, 0.6923f));
        layout15.put(5, new Slot(450, 78.18f, 0.6923f));
        layout15.put(6, new Slot(540, 78.18f, 0.6923f));
        layout15.put(7, new Slot(630, 78.18f, 0.6923f));

        layout15.put(8, new Slot(22, 439, 0.6923f));
        layout15.put(9, new Slot(120, 439, 0.6923f));
        layout15.put(10, new Slot(218, 439, 0.6923f));
        layout15.put(11, new Slot(316, 439, 0.6923f));
        layout15.put(12, new Slot(414, 439, 0.6923f));
        layout15.put(13, new Slot(512, 439, 0.6923f));
        layout15.put(14, new Slot(610, 439, 0.6923f));

        // Eight and eight on the 90 step, with the second row at y 439.01.
        IntMap<Slot> layout16 = new IntMap<Slot>();
        layout16.put(0, new Slot(0, 78.18f, 0.6923f));
        layout16.put(1, new Slot(90, 78.18f, 0.6923f));
        layout16.put(2, new Slot(180, 78.18f, 0.6923f));
        layout16.put(3, new Slot(270, 78.18f, 0.6923f));
        layout16.put(4, new Slot(360, 78.18f, 0.6923f));
        layout16.put(5, new Slot(450, 78.18f, 0.6923f));
        layout16.put(6, new Slot(540, 78.18f, 0.6923f));
        layout16.put(7, new Slot(630, 78.18f, 0.6923f));

        layout16.put(8, new Slot(0, 439.01f, 0.6923f));
        layout16.put(9, new Slot(90, 439.01f, 0.6923f));
        layout16.put(10, new Slot(180, 439.01f, 0.6923f));
        layout16.put(11, new Slot(270, 439.01f, 0.6923f));
        layout16.put(12, new Slot(360, 439.01f, 0.6923f));
        layout16.put(13, new Slot(450, 439.01f, 0.6923f));
        layout16.put(14, new Slot(540, 439.01f, 0.6923f));
        layout16.put(15, new Slot(630, 439.01f, 0.6923f));

        // Nine per row at scale 0.6154, stepping 80 from 0 to 640. The eight-slot second row steps
        // 86 from 19 to 621. Rows are at y 117.98 and 451.01, 333.03 apart.
        IntMap<Slot> layout17 = new IntMap<Slot>();
        layout17.put(0, new Slot(0, 117.98f, 0.6154f));
        layout17.put(1, new Slot(80, 117.98f, 0.6154f));
        layout17.put(2, new Slot(160, 117.98f, 0.6154f));
        layout17.put(3, new Slot(240, 117.98f, 0.6154f));
        layout17.put(4, new Slot(320, 117.98f, 0.6154f));
        layout17.put(5, new Slot(400, 117.98f, 0.6154f));
        layout17.put(6, new Slot(480, 117.98f, 0.6154f));
        layout17.put(7, new Slot(560, 117.98f, 0.6154f));
        layout17.put(8, new Slot(640, 117.98f, 0.6154f));

        layout17.put(9, new Slot(19, 451.01f, 0.6154f));
        layout17.put(10, new Slot(105, 451.01f, 0.6154f));
        layout17.put(11, new Slot(191, 451.01f, 0.6154f));
        layout17.put(12, new Slot(277, 451.01f, 0.6154f));
        layout17.put(13, new Slot(363, 451.01f, 0.6154f));
        layout17.put(14, new Slot(449, 451.01f, 0.6154f));
        layout17.put(15, new Slot(535, 451.01f, 0.6154f));
        layout17.put(16, new Slot(621, 451.01f, 0.6154f));

        // Nine and nine on the 80 step, the largest table. Its x of 640 is the furthest right in
        // any table.
        IntMap<Slot> layout18 = new IntMap<Slot>();
        layout18.put(0, new Slot(0, 117.98f, 0.6154f));
        layout18.put(1, new Slot(80, 117.98f, 0.6154f));
        layout18.put(2, new Slot(160, 117.98f, 0.6154f));
        layout18.put(3, new Slot(240, 117.98f, 0.6154f));
        layout18.put(4, new Slot(320, 117.98f, 0.6154f));
        layout18.put(5, new Slot(400, 117.98f, 0.6154f));
        layout18.put(6, new Slot(480, 117.98f, 0.6154f));
        layout18.put(7, new Slot(560, 117.98f, 0.6154f));
        layout18.put(8, new Slot(640, 117.98f, 0.6154f));

        layout18.put(9, new Slot(0, 451.01f, 0.6154f));
        layout18.put(10, new Slot(80, 451.01f, 0.6154f));
        layout18.put(11, new Slot(160, 451.01f, 0.6154f));
        layout18.put(12, new Slot(240, 451.01f, 0.6154f));
        layout18.put(13, new Slot(320, 451.01f, 0.6154f));
        layout18.put(14, new Slot(400, 451.01f, 0.6154f));
        layout18.put(15, new Slot(480, 451.01f, 0.6154f));
        layout18.put(16, new Slot(560, 451.01f, 0.6154f));
        layout18.put(17, new Slot(640, 451.01f, 0.6154f));


        // Keys are item counts rather than level numbers; any count outside 6 to 18 has no entry.
        layouts.put(6, layout6);
        layouts.put(7, layout7);
        layouts.put(8, layout8);
        layouts.put(9, layout9);
        layouts.put(10, layout10);
        layouts.put(11, layout11);
        layouts.put(12, layout12);
        layouts.put(13, layout13);
        layouts.put(14, layout14);
        layouts.put(15, layout15);
        layouts.put(16, layout16);
        layouts.put(17, layout17);
        layouts.put(18, layout18);
    }

    /**
     * A plain holder whose public fields can be changed after construction. The constructor stores
     * the values as given, with no range checks.
     */
    public static class Slot {
        public float x;
        public float y;
        public float scale;
        public Slot(float x, float y, float scale) {
            super();
            this.x = x;
            this.y = y;
            this.scale = scale;
        }
    }
}
