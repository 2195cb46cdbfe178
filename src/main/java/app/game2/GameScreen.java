package app.game2;

import app.game.ActionParams;
import app.game.GameApp;
import app.ui.builder.ImageBuilder;
import e.d.a.a0.a;
import e.d.a.a0.n;
import e.d.a.g_2;
import e.d.a.i_2;
import e.d.a.x.l;
import e.d.a.z.a.e_2;
import e.d.a.z.a.f_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.l.d;

/**
 * Level editor: you pick a color, tap bottles to stack balls, and export the layout as JSON.
 */
public class GameScreen extends app.game.GameScreen implements i_2.b {

    /**
     * Must be a key of bottlePositions (5, 7, 9, 11, 13 or 15) because layoutBottles looks up the
     * layout by this value.
     */
    public int bottleCount = 15;
    public int levelNumber = 1;

    public e_2 rootGroup;
    public e_2 topGroup;
    public e_2 middleGroup;
    public e_2 bottomGroup;

    public e.d.a.z.a.k.e_2 resetButton;
    public e.d.a.z.a.k.e_2 backButton;
    public e.d.a.z.a.k.e_2 bottleButton;
    public e.d.a.z.a.k.e_2 levelButton;
    public e.d.a.z.a.k.e_2 exportButton;

    public a<e.d.a.z.a.k.e_2> colorBalls;

    public int slotStepX = 125;
    public int slotStepY = 322;
    public a<e.d.a.z.a.k.e_2> bottleViews;
    public a<e.d.a.z.a.k.e_2> spareBalls;
    public n<l> slotPositions;
    public n<n<Placement>> bottlePositions;

    public h_2 bottleCountLabel;
    public h_2 levelLabel;

    /**
     * 1 means the next g input sets the level and 2 means it sets the bottle count; any mode other
     * than 1 counts as a bottle count.
     */
    public int mode = 0; // 0 default bottle mode

    public int selectedColor = 0;

    public a<a<Integer>> bottleContents;
    /**
     * Each entry holds the bottle index in a and the spare ball index in b, so back can undo the
     * newest pour.
     */
    public a<l> moveHistory;

    public final void createSpareBalls() {
        spareBalls = new a<>();
        // Sixty balls are pooled up front; 15 bottles times 4 balls is 60, so the pool can never
        // run out.
        for (int i = 0; i < 60; i++) {
            final ImageBuilder builder = GameApp.getResources().imageBuilder();
            builder.withSprite("p0_0");
            final e.d.a.z.a.b uiBall = builder.build();
            bottomGroup.C0(uiBall);
            ((a) spareBalls).a(uiBall);
            uiBall.v0(false);
        }
    }

    public final void createBottles() {
        bottomGroup.y0(391);
        initBottlePositions();
        bottleViews = new a<>();

        // Always builds 15 views, the largest layout; layoutBottles shows only the first
        // bottleCount of them.
        for (int i = 0; i < 15; i++) {
            final ImageBuilder builder = GameApp.getResources().imageBuilder();
            builder.withSprite("Bottle_0");
            final e.d.a.z.a.k.e_2 bottle = builder.build();
            bottleViews.a(bottle);
            bottomGroup.C0(bottle);
            final int bottleIndex = i;
            // Each listener captures its own index, so a tap fills the matching bottleContents
            // entry.
            bottle.o(new d() {
                @Override
                public void l(f_2 event, float x, float y) {
                    super.l(event, x, y);
                    pourBall(bottle, bottleIndex);
                }
            });
        }
        hideBottles();
        layoutBottles();
    }

    public final void createButtons() {
        topGroup.k0(27, 21);

        ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("btn_reset");
        resetButton = builder.build();

        ImageBuilder builderBack = GameApp.getResources().imageBuilder();
        builderBack.withSprite("btn_back");
        backButton = builderBack.build();

        ImageBuilder builder2 = GameApp.getResources().imageBuilder();
        builder2.withSprite("btnBottle");
        bottleButton = builder2.build();

        ImageBuilder builder3 = GameApp.getResources().imageBuilder();
        builder3.withSprite("btnLevel");
        levelButton = builder3.build();

        ImageBuilder builder4 = GameApp.getResources().imageBuilder();
        builder4.withSprite("btnExport");
        exportButton = builder4.build();

        bottleCountLabel = new h_2(bottleCount + "", new h_2.a(
                new e.d.a.v.s.b(), null));

        levelLabel = new h_2(levelNumber + "", new h_2.a(
                new e.d.a.v.s.b(), null));

        backButton.k0(184, 5);
        bottleButton.k0(368, 5);
        levelButton.k0(552, 5);

        // Centers the label across the button's width and puts it at half the button's height.
        final float countLabelX = bottleButton.M() + (bottleButton.L() - bottleCountLabel.f()) / 2;
        final float countLabelY = bottleButton.O() + ((bottleButton.B() * 0.5f));
        bottleCountLabel.k0(countLabelX, countLabelY);

        final float levelLabelX = levelButton.M() + (levelButton.L() - levelLabel.f()) / 2;
        final float levelLabelY = levelButton.O() + ((levelButton.B() * 0.5f));
        levelLabel.k0(levelLabelX, levelLabelY);

        exportButton.k0(218, 1179);

        bottleCountLabel.H0(1);
        levelLabel.H0(1);

        bottleCountLabel.K0(3, -3);
        levelLabel.K0(3, -3);

        topGroup.C0(resetButton);
        topGroup.C0(backButton);
        topGroup.C0(bottleButton);
        topGroup.C0(levelButton);
        topGroup.C0(bottleCountLabel);
        topGroup.C0(levelLabel);
        rootGroup.C0(exportButton);

        bindButtonListeners();
    }

    public final void createGroups() {
        rootGroup = new e_2();
        topGroup = new e_2();
        middleGroup = new e_2();
        bottomGroup = new e_2();
        topGroup.r0(667, 96);
        middleGroup.r0(679, 187);
        bottomGroup.r0(720, 761);
        GameApp.getStage().N(rootGroup);
    }

    public final void bindButtonListeners() {

        bottleButton.o(new d() {
            // The count typed into the input dialog comes back through g with mode 2.
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                mode = 2;
                g_2.d.a(GameScreen.this, "Bottle", bottleCount + "", "");

            }
        });

        levelButton.o(new d() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                mode = 1;
                g_2.d.a(GameScreen.this, "Level", levelNumber + "", "");
            }
        });

        resetButton.o(new d() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                // Hides every ball first; the loop below then empties every bottle.
                for (int i = 0; i < spareBalls.b; i++) {
                    spareBalls.get(i).v0(false);
                }

                for (a<Integer> b : bottleContents) {
                    if (b.b > 0) {
                        // Removes indices 0 through size-1, which empties the list without
                        // replacing it.
                        b.v(0, b.b - 1);
                    }
                }

                // Clears the whole history (removeLastMove removes every entry), so back has
                // nothing left to undo.
                removeLastMove();
            }
        });

        backButton.o(new d() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                // An empty history means there is nothing to undo.
                if (moveHistory.b <= 0) {
                    return;
                }
                l move = moveHistory.pop();
                final e.d.a.z.a.k.e_2 ball = spareBalls.get((int) move.b);
                ball.v0(false);
                // The ball index in the history matches the last ball in that bottle, since pushes
                // and pops happen in the same order.
                bottleContents.get((int) move.a).pop();
            }
        });

        exportButton.o(new d() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);

                for(int i = 0; i< bottleContents.b; i++) {
                    for (int j = 0; j < bottleContents.get(i).b; j++) {
                        System.out.print(bottleContents.get(i).get(j) + "-");
                    }
                    System.out.println("");
                }

                // Each bottle with balls becomes one {"balls":[...]} object, closed at its last ball.
                String data = "{ \"idLv\":" + levelNumber +",\"bottles\": [";
                for(int i = 0; i< bottleContents.b; i++) {
                    for (int j = 0; j < bottleContents.get(i).b; j++) {
                       int pivot = j % 4;
                        if(pivot == 0) {
                            data += "{\"balls\":[";
                        }
                        if(pivot == 3 || j == bottleContents.get(i).b - 1) {
                            data += (bottleContents.get(i).get(j)) + "]},";
                        }
                        else {
                            data += (bottleContents.get(i).get(j)) + ",";
                        }
                    }
                }
                // Two empty bottles are always added at the end; together with the trailing comma
                // from the last bottle with balls, this closes the array.
                data += "{\"balls\":[]},{\"balls\":[]}]}";
                // Writes the file in overwrite mode (append false), one file per level number.
                g_2.e.e("lvBuild/lv" + levelNumber + ".json").x(data, false);
            }
        });
    }

    public final void initSlotPositions() {
        int x = 0;
        int y = 0;

        slotPositions = new n<>();
        // Top row of six color slots, 125 apart, with the last at 616; the bottom five are offset
        // 124 down.
        slotPositions.m(0, new l(0, 0));
        slotPositions.m(1, new l(x + 125, y));
        slotPositions.m(2, new l(x + 250, y));
        slotPositions.m(3, new l(x + 375, y));
        slotPositions.m(4, new l(x + 500, y));
        slotPositions.m(5, new l(616, y));
        slotPositions.m(6, new l(23, y + 124));
        slotPositions.m(7, new l(165, y + 124));
        slotPositions.m(8, new l(307, y + 124));
        slotPositions.m(9, new l(449, y + 124));
        slotPositions.m(10, new l(591, y + 124));
    }

    public final void initBottlePositions() {
        bottlePositions = new n<>();

        // Layouts are keyed by bottle count. Each entry is a local x/y and a scale; larger counts
        // use smaller scales so the bottles fit, e.g. 0.61008 for 15.
        n<Placement> level5 = new n<>();
        level5.m(0, new Placement(0, 220, 1));
        level5.m(1, new Placement(149, 220, 1));
        level5.m(2, new Placement(298, 220, 1));
        level5.m(3, new Placement(447, 220, 1));
        level5.m(4, new Placement(596, 220, 1));

        n<Placement> level7 = new n<>();
        level7.m(0, new Placement(0, 0, 1));
        level7.m(1, new Placement(198, 0, 1));
        level7.m(2, new Placement(396, 0, 1));
        level7.m(3, new Placement(594, 0, 1));
        level7.m(4, new Placement(103, 439, 1));
        level7.m(5, new Placement(296, 439, 1));
        level7.m(6, new Placement(489, 439, 1));

        n<Placement> level9 = new n<>();
        level9.m(0, new Placement(0, 0, 1));
        level9.m(1, new Placement(148, 0, 1));
        level9.m(2, new Placement(296, 0, 1));
        level9.m(3, new Placement(444, 0, 1));
        level9.m(4, new Placement(592, 0, 1));
        level9.m(5, new Placement(74, 439, 1));
        level9.m(6, new Placement(210, 439, 1));
        level9.m(7, new Placement(366, 439, 1));
        level9.m(8, new Placement(518, 439, 1));

        n<Placement> level11 = new n<>();
        level11.m(0, new Placement(0, 50, 0.83544f));
        level11.m(1, new Placement(123, 50, 0.83544f));
        level11.m(2, new Placement(246, 50, 0.83544f));
        level11.m(3, new Placement(369, 50, 0.83544f));
        level11.m(4, new Placement(492, 50, 0.83544f));
        level11.m(5, new Placement(615, 50, 0.83544f));

        level11.m(6, new Placement(38, 439, 0.83544f));
        level11.m(7, new Placement(173, 439, 0.83544f));
        level11.m(8, new Placement(308, 439, 0.83544f));
        level11.m(9, new Placement(443, 439, 0.83544f));
        level11.m(10, new Placement(578, 439, 0.83544f));

        n<Placement> level13 = new n<>();
        level13.m(0, new Placement(0, 95, 0.69536f));
        level13.m(1, new Placement(105, 95, 0.69536f));
        level13.m(2, new Placement(210, 95, 0.69536f));
        level13.m(3, new Placement(315, 95, 0.69536f));
        level13.m(4, new Placement(420, 95, 0.69536f));
        level13.m(5, new Placement(525, 95, 0.69536f));
        level13.m(6, new Placement(630, 95, 0.69536f));

        level13.m(7, new Placement(54, 441, 0.69536f));
        level13.m(8, new Placement(159, 441, 0.69536f));
        level13.m(9, new Placement(264, 441, 0.69536f));
        level13.m(10, new Placement(369, 441, 0.69536f));
        level13.m(11, new Placement(474, 441, 0.69536f));
        level13.m(12, new Placement(579, 441, 0.69536f));

        n<Placement> level15 = new n<>();
        level15.m(0, new Placement(0, 122, 0.61008f));
        level15.m(1, new Placement(92, 122, 0.61008f));
        level15.m(2, new Placement(184, 122, 0.61008f));
        level15.m(3, new Placement(276, 122, 0.61008f));
        level15.m(4, new Placement(368, 122, 0.61008f));
        level15.m(5, new Placement(460, 122, 0.61008f));
        level15.m(6, new Placement(552, 122, 0.61008f));
        level15.m(7, new Placement(644, 122, 0.61008f));

        level15.m(8, new Placement(46, 441, 0.61008f));
        level15.m(9, new Placement(138, 441, 0.61008f));
        level15.m(10, new Placement(230, 441, 0.61008f));
        level15.m(11, new Placement(322, 441, 0.61008f));
        level15.m(12, new Placement(414, 441, 0.61008f));
        level15.m(13, new Placement(506, 441, 0.61008f));
        level15.m(14, new Placement(598, 441, 0.61008f));


        bottlePositions.m(5, level5);
        bottlePositions.m(7, level7);
        bottlePositions.m(9, level9);
        bottlePositions.m(11, level11);
        bottlePositions.m(13, level13);
        bottlePositions.m(15, level15);
    }

    public final void buildScene() {
        final ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("BG_1");
        final e.d.a.z.a.b bg = builder.build();
        bg.r0(GameApp.getStage().d0(), GameApp.getStage().a0());
        rootGroup.C0(bg);
        rootGroup.C0(topGroup);
        rootGroup.C0(middleGroup);
        rootGroup.C0(bottomGroup);
        createButtons();
        createColorButtons();
        createSpareBalls();
        createBottles();
    }

    public final void unhighlightAllColors() {
        for (int i = 0; i < colorBalls.b; i++) {
            setColorHighlighted(i, false);

        }
    }

    public final void layoutBottles() {
        hideBottles();
        // Hides everything first so bottles left over from a larger count don't stay visible.
        final n<Placement> placements = bottlePositions.get(bottleCount);
        for (int i = 0; i < bottleCount; i++) {
            bottleViews.get(i).v0(true);
            bottleViews.get(i).r0(
                    slotStepX * placements.get(i).scale,
                    slotStepY * placements.get(i).scale);
            bottleViews.get(i).k0(placements.get(i).x, placements.get(i).y);
        }
    }

    @Override
    public void enter(final ActionParams params) {
        moveHistory = new a<>();
        createBottleContents();
        createGroups();
        buildScene();
    }

    @Override
    public void g(String data) {
        int bottleCountInput = Integer.parseInt(data);

        // In level mode the number is taken as the level with no check.
        if (mode == 1) {
            levelLabel.N0(bottleCountInput);
            levelNumber = bottleCountInput;
            return;
        }

        // Any count that has no layout is ignored, so layoutBottles never looks up a missing key.
        if (bottleCountInput != 5 &&
                bottleCountInput != 7 &&
                bottleCountInput != 9 &&
                bottleCountInput != 11 &&
                bottleCountInput != 13 &&
                bottleCountInput != 15) {
            return;
        }

        removeLastMove();
        for (int i = 0; i < spareBalls.b; i++) {
            spareBalls.get(i).v0(false);
        }

        bottleCountLabel.N0(bottleCountInput);
        bottleCount = bottleCountInput;
        layoutBottles();

        // Empties each bottle, then clears the outer list, then adds one empty list per bottle for
        // the new count.
        for (a<Integer> b : bottleContents) {
            if (b.b > 0) {
                b.v(0, b.b - 1);
            }
        }

        if (bottleContents.b > 0) {
            bottleContents.v(0, bottleContents.b - 1);
        }

        for (int i = 0; i < bottleCountInput; i++) {
            a<Integer> newList = new a<>();
            bottleContents.a(newList);
        }
    }

    public final void createColorButtons() {
        middleGroup.k0(21, 168);

        initSlotPositions();
        colorBalls = new a<>();
        for (int i = 0; i < 11; i++) {
            final ImageBuilder builder = GameApp.getResources().imageBuilder();
            builder.withSprite("p0_" + i);
            final e.d.a.z.a.b ball = builder.build();
            ((a) colorBalls).a(ball);
            middleGroup.C0(ball);
            // The base scale is 1; the selected color is shown at 2.
            ball.i0(1);
            ball.k0(slotPositions.get(i).a, slotPositions.get(i).b);
            final int colorIndex = i;
            ball.o(new d() {
                @Override
                public void l(f_2 event, float x, float y) {
                    super.l(event, x, y);
                    selectedColor = colorIndex;
                    unhighlightAllColors();
                    setColorHighlighted(colorIndex, true);
                }
            });
        }

        // Color 0 starts selected, which matches the initial selectedColor.
        colorBalls.get(0).n0(2);

    }

    public final void setColorHighlighted(int colorId, boolean highlighted) {
        if (highlighted) {
            colorBalls.get(colorId).n0(2);
        } else {
            colorBalls.get(colorId).n0(1);
        }
    }

    public final void pourBall(final e.d.a.z.a.k.e_2 bottle, int bottleId) {

        System.out.println("id bottle: " + bottleId);

        // No color may appear more than four times across all bottles.
        if (!canPour()) {
            return;
        }

        if (bottleContents.b <= 0) {
            return;
        }

        // a bottle holds at most four balls
        if (bottleContents.get(bottleId).b >= 4) {
            return;
        }

        // The color is added before the count is read, so order starts at 1 and the first ball
        // sits at the bottle's bottom edge.
        bottleContents.get(bottleId).a(selectedColor);

        final e.d.a.z.a.b freeBall = takeFreeSpareBall();
        final int order = bottleContents.get(bottleId).b;
        final float bx = bottle.M() + (bottle.L() - freeBall.L()) / 2;
        // Stacks upward, one ball height per position; for example, order 2 puts the ball two
        // heights above the bottom.
        final float by = bottle.O() + bottle.B() - (freeBall.B() * order);
        freeBall.k0(bx, by);
        // Finds the ball's pool index by identity (the true argument) so back can hide that same
        // ball.
        final int ballId = ((a) spareBalls).o(freeBall, true);
        moveHistory.a(new l(bottleId, ballId));
    }

    public final boolean canPour() {

        int c = 0;
        for (int i = 0; i < bottleContents.b; i++) {
            for (int j = 0; j < bottleContents.get(i).b; j++) {
                if (bottleContents.get(i).get(j) == selectedColor) {
                    c++;
                }
            }
        }

        System.out.println("count: " + c);

        // Below four, one more ball of this color is allowed.
        if (c < 4) {
            return true;
        }
        return false;
    }

    public final void removeLastMove() {
        if (moveHistory.b > 0) {
            moveHistory.v(0, moveHistory.b - 1);
        }
    }

    public final e.d.a.z.a.k.e_2 takeFreeSpareBall() {

        for (int i = 0; i < spareBalls.b; i++) {
            // A hidden ball counts as free; it is shown and given the texture of the selected
            // color.
            if (!spareBalls.get(i).T()) {
                spareBalls.get(i).v0(true);
                final e.d.a.v.s.n region = GameApp.getResources().getRegion("p0_" + selectedColor);
                spareBalls.get(i).F0(new e.d.a.z.a.l.l(region));
                return spareBalls.get(i);
            }
        }

        g_2.a.error("null ball", "null ball roi");
        // Returns null when every ball is in use; pourBall would then fail on L().
        return null;
    }

    public final void hideBottles() {
        for (int i = 0; i < bottleViews.b; i++) {
            bottleViews.get(i).v0(false);
        }
    }

    public final void createBottleContents() {
        bottleContents = new a<>();

        // Sized from the starting bottleCount; g resizes it when the count changes.
        for (int bottle = 0; bottle < bottleCount; bottle++) {
            final a<Integer> bullets = new a<>();
            bottleContents.a(bullets);
        }
    }

    @Override
    public void j() {

    }

    /**
     * Position and scale of one bottle within bottomGroup.
     */
    public static class Placement {
        public float x;
        public float y;
        public float scale;

        public Placement(float x, float y, float scale) {
            this.x = x;
            this.y = y;
            this.scale = scale;
        }
    }
}
