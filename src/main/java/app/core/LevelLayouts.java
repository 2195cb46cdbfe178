package app.core;

import e.d.a.a0.n;

/**
 * Per-level slot positions and scale factors for a given number of items. The outer key is the
 * item count, which runs from 6 to 18.
 */
public class LevelLayouts {
    public static n<n<Slot>> layouts;

    static {
        layouts = new n<n<Slot>>();

        // Six items at scale 1: two rows of three, 256 units apart.
        n<Slot> level1 = new n<Slot>();
        level1.m(0, new Slot(39, 6, 1));
        level1.m(1, new Slot(295, 6, 1));
        level1.m(2, new Slot(551, 6, 1));
        level1.m(3, new Slot(39, 406, 1));
        level1.m(4, new Slot(295, 406, 1));
        level1.m(5, new Slot(551, 406, 1));

        // Seven items: four on the top row, 171 apart, and three on the bottom row, shifted right
        // by 85 to sit between them.
        n<Slot> level2 = new n<Slot>();
        level2.m(0, new Slot(39, 6, 1));
        level2.m(1, new Slot(210, 6, 1));
        level2.m(2, new Slot(381, 6, 1));
        level2.m(3, new Slot(552, 6, 1));
        level2.m(4, new Slot(124, 406, 1));
        level2.m(5, new Slot(295, 406, 1));
        level2.m(6, new Slot(466, 406, 1));

        // Eight items: two aligned rows of four, 171 apart.
        n<Slot> level3 = new n<Slot>();
        level3.m(0, new Slot(39, 6, 1));
        level3.m(1, new Slot(210, 6, 1));
        level3.m(2, new Slot(381, 6, 1));
        level3.m(3, new Slot(552, 6, 1));
        level3.m(4, new Slot(39, 406, 1));
        level3.m(5, new Slot(210, 406, 1));
        level3.m(6, new Slot(381, 406, 1));
        level3.m(7, new Slot(552, 406, 1));

        // Nine items: the top row of five is 147 apart, starting at 0. The bottom row reuses the
        // four-item spacing.
        n<Slot> level4 = new n<Slot>();
        level4.m(0, new Slot(0, 6, 1));
        level4.m(1, new Slot(147, 6, 1));
        level4.m(2, new Slot(294, 6, 1));
        level4.m(3, new Slot(441, 6, 1));
        level4.m(4, new Slot(588, 6, 1));

        level4.m(5, new Slot(39, 406, 1));
        level4.m(6, new Slot(210, 406, 1));
        level4.m(7, new Slot(381, 406, 1));
        level4.m(8, new Slot(552, 406, 1));

        // Ten items: two aligned rows of five, 147 apart.
        n<Slot> level5 = new n<Slot>();
        level5.m(0, new Slot(0, 6, 1));
        level5.m(1, new Slot(147, 6, 1));
        level5.m(2, new Slot(294, 6, 1));
        level5.m(3, new Slot(441, 6, 1));
        level5.m(4, new Slot(588, 6, 1));

        level5.m(5, new Slot(0, 406, 1));
        level5.m(6, new Slot(147, 406, 1));
        level5.m(7, new Slot(294, 406, 1));
        level5.m(8, new Slot(441, 406, 1));
        level5.m(9, new Slot(588, 406, 1));

        // Eleven items shrink to scale 0.9231. The rows move to y 8 and 433 and the top row is 120
        // apart.
        n<Slot> level6 = new n<Slot>();
        level6.m(0, new Slot(0, 8, 0.9231f));
        level6.m(1, new Slot(120, 8, 0.9231f));
        level6.m(2, new Slot(240, 8, 0.9231f));
        level6.m(3, new Slot(360, 8, 0.9231f));
        level6.m(4, new Slot(480, 8, 0.9231f));
        level6.m(5, new Slot(600, 8, 0.9231f));

        // The bottom row of five is offset by 30 and spaced 135 apart, so it centres under the row
        // of six.
        level6.m(6, new Slot(30, 433, 0.9231f));
        level6.m(7, new Slot(165, 433, 0.9231f));
        level6.m(8, new Slot(300, 433, 0.9231f));
        level6.m(9, new Slot(435, 433, 0.9231f));
        level6.m(10, new Slot(570, 433, 0.9231f));

        // Twelve items: two aligned rows of six, 120 apart, at scale 0.9231.
        n<Slot> level7 = new n<Slot>();
        level7.m(0, new Slot(0, 8, 0.9231f));
        level7.m(1, new Slot(120, 8, 0.9231f));
        level7.m(2, new Slot(240, 8, 0.9231f));
        level7.m(3, new Slot(360, 8, 0.9231f));
        level7.m(4, new Slot(480, 8, 0.9231f));
        level7.m(5, new Slot(600, 8, 0.9231f));

        level7.m(6, new Slot(0, 433, 0.9231f));
        level7.m(7, new Slot(120, 433, 0.9231f));
        level7.m(8, new Slot(240, 433, 0.9231f));
        level7.m(9, new Slot(360, 433, 0.9231f));
        level7.m(10, new Slot(480, 433, 0.9231f));
        level7.m(11, new Slot(600, 433, 0.9231f));

        // Thirteen items at scale 0.7912. The top row of seven is spaced 720/7 ≈ 102.86 apart.
        n<Slot> level8 = new n<Slot>();
        level8.m(0, new Slot(0, 45, 0.7912f));
        level8.m(1, new Slot(102.86f, 45, 0.7912f));
        level8.m(2, new Slot(205.71f, 45, 0.7912f));
        level8.m(3, new Slot(308.57f, 45, 0.7912f));
        level8.m(4, new Slot(411.43f, 45, 0.7912f));
        level8.m(5, new Slot(514.29f, 45, 0.7912f));
        level8.m(6, new Slot(617.14f, 45, 0.7912f));

        // The bottom row of six starts at 24 with a step of 114.
        level8.m(7, new Slot(24, 439, 0.7912f));
        level8.m(8, new Slot(138, 439, 0.7912f));
        level8.m(9, new Slot(252, 439, 0.7912f));
        level8.m(10, new Slot(366, 439, 0.7912f));
        level8.m(11, new Slot(480, 439, 0.7912f));
        level8.m(12, new Slot(594, 439, 0.7912f));

        // Fourteen items: two aligned rows of seven on the 102.86 step.
        n<Slot> level9 = new n<Slot>();
        level9.m(0, new Slot(0, 45, 0.7912f));
        level9.m(1, new Slot(102.86f, 45, 0.7912f));
        level9.m(2, new Slot(205.71f, 45, 0.7912f));
        level9.m(3, new Slot(308.57f, 45, 0.7912f));
        level9.m(4, new Slot(411.43f, 45, 0.7912f));
        level9.m(5, new Slot(514.29f, 45, 0.7912f));
        level9.m(6, new Slot(617.14f, 45, 0.7912f));

        level9.m(7, new Slot(0, 439, 0.7912f));
        level9.m(8, new Slot(102.86f, 439, 0.7912f));
        level9.m(9, new Slot(205.71f, 439, 0.7912f));
        level9.m(10, new Slot(308.57f, 439, 0.7912f));
        level9.m(11, new Slot(411.43f, 439, 0.7912f));
        level9.m(12, new Slot(514.29f, 439, 0.7912f));
        level9.m(13, new Slot(617.14f, 439, 0.7912f));

        // Fifteen items at scale 0.6923. Eight sit on top, 90 apart, and seven below, 98 apart
        // starting at 22.
        n<Slot> level10 = new n<Slot>();
        level10.m(0, new Slot(0, 78.18f, 0.6923f));
        level10.m(1, new Slot(90, 78.18f, 0.6923f));
        level10.m(2, new Slot(180, 78.18f, 0.6923f));
        level10.m(3, new Slot(270, 78.18f, 0.6923f));
        level10.m(4, new Slot(360, 78.18f, 0.6923f));
        level10.m(5, new Slot(450, 78.18f, 0.6923f));
        level10.m(6, new Slot(540, 78.18f, 0.6923f));
        level10.m(7, new Slot(630, 78.18f, 0.6923f));

        level10.m(8, new Slot(22, 439, 0.6923f));
        level10.m(9, new Slot(120, 439, 0.6923f));
        level10.m(10, new Slot(218, 439, 0.6923f));
        level10.m(11, new Slot(316, 439, 0.6923f));
        level10.m(12, new Slot(414, 439, 0.6923f));
        level10.m(13, new Slot(512, 439, 0.6923f));
        level10.m(14, new Slot(610, 439, 0.6923f));

        // Sixteen items: two aligned rows of eight, 90 apart.
        n<Slot> level11 = new n<Slot>();
        level11.m(0, new Slot(0, 78.18f, 0.6923f));
        level11.m(1, new Slot(90, 78.18f, 0.6923f));
        level11.m(2, new Slot(180, 78.18f, 0.6923f));
        level11.m(3, new Slot(270, 78.18f, 0.6923f));
        level11.m(4, new Slot(360, 78.18f, 0.6923f));
        level11.m(5, new Slot(450, 78.18f, 0.6923f));
        level11.m(6, new Slot(540, 78.18f, 0.6923f));
        level11.m(7, new Slot(630, 78.18f, 0.6923f));

        level11.m(8, new Slot(0, 439.01f, 0.6923f));
        level11.m(9, new Slot(90, 439.01f, 0.6923f));
        level11.m(10, new Slot(180, 439.01f, 0.6923f));
        level11.m(11, new Slot(270, 439.01f, 0.6923f));
        level11.m(12, new Slot(360, 439.01f, 0.6923f));
        level11.m(13, new Slot(450, 439.01f, 0.6923f));
        level11.m(14, new Slot(540, 439.01f, 0.6923f));
        level11.m(15, new Slot(630, 439.01f, 0.6923f));

        // Seventeen items at scale 0.6154. Nine sit on top, 80 apart, and eight below, 86 apart
        // starting at 19.
        n<Slot> level12 = new n<Slot>();
        level12.m(0, new Slot(0, 117.98f, 0.6154f));
        level12.m(1, new Slot(80, 117.98f, 0.6154f));
        level12.m(2, new Slot(160, 117.98f, 0.6154f));
        level12.m(3, new Slot(240, 117.98f, 0.6154f));
        level12.m(4, new Slot(320, 117.98f, 0.6154f));
        level12.m(5, new Slot(400, 117.98f, 0.6154f));
        level12.m(6, new Slot(480, 117.98f, 0.6154f));
        level12.m(7, new Slot(560, 117.98f, 0.6154f));
        level12.m(8, new Slot(640, 117.98f, 0.6154f));

        level12.m(9, new Slot(19, 451.01f, 0.6154f));
        level12.m(10, new Slot(105, 451.01f, 0.6154f));
        level12.m(11, new Slot(191, 451.01f, 0.6154f));
        level12.m(12, new Slot(277, 451.01f, 0.6154f));
        level12.m(13, new Slot(363, 451.01f, 0.6154f));
        level12.m(14, new Slot(449, 451.01f, 0.6154f));
        level12.m(15, new Slot(535, 451.01f, 0.6154f));
        level12.m(16, new Slot(621, 451.01f, 0.6154f));

        // Eighteen items: two aligned rows of nine, 80 apart.
        n<Slot> level13 = new n<Slot>();
        level13.m(0, new Slot(0, 117.98f, 0.6154f));
        level13.m(1, new Slot(80, 117.98f, 0.6154f));
        level13.m(2, new Slot(160, 117.98f, 0.6154f));
        level13.m(3, new Slot(240, 117.98f, 0.6154f));
        level13.m(4, new Slot(320, 117.98f, 0.6154f));
        level13.m(5, new Slot(400, 117.98f, 0.6154f));
        level13.m(6, new Slot(480, 117.98f, 0.6154f));
        level13.m(7, new Slot(560, 117.98f, 0.6154f));
        level13.m(8, new Slot(640, 117.98f, 0.6154f));

        level13.m(9, new Slot(0, 451.01f, 0.6154f));
        level13.m(10, new Slot(80, 451.01f, 0.6154f));
        level13.m(11, new Slot(160, 451.01f, 0.6154f));
        level13.m(12, new Slot(240, 451.01f, 0.6154f));
        level13.m(13, new Slot(320, 451.01f, 0.6154f));
        level13.m(14, new Slot(400, 451.01f, 0.6154f));
        level13.m(15, new Slot(480, 451.01f, 0.6154f));
        level13.m(16, new Slot(560, 451.01f, 0.6154f));
        level13.m(17, new Slot(640, 451.01f, 0.6154f));


        // Keys are item counts rather than level numbers. level1 holds the six-item layout, and
        // any count outside 6 to 18 has no entry.
        layouts.m(6, level1);
        layouts.m(7, level2);
        layouts.m(8, level3);
        layouts.m(9, level4);
        layouts.m(10, level5);
        layouts.m(11, level6);
        layouts.m(12, level7);
        layouts.m(13, level8);
        layouts.m(14, level9);
        layouts.m(15, level10);
        layouts.m(16, level11);
        layouts.m(17, level12);
        layouts.m(18, level13);
    }

    /**
     * A slot gives the top-left position and the uniform scale for one item.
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
