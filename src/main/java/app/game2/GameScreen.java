/*
 * Provides an editor screen for building ball-sort levels: the user picks one of 11 colors and
 * clicks bottles to drop balls of that color into them, then exports the layout as JSON. enter
 * creates the empty per-bottle lists, the actor groups and the scene. Bottle clicks go through
 * pourBall, which records the color in bottleContents, shows a pooled ball image and pushes a move
 * so back can undo it. The bottle and level buttons open a text dialog whose answer returns
 * through input, with mode telling which value it sets. Changing the bottle count re-lays the
 * bottles from a preset layout and empties every bottle, the visible balls and the history.
 */
package app.game2;

import app.game.ActionParams;
import app.game.GameApp;
import app.ui.builder.ImageBuilder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class GameScreen extends app.game.GameScreen implements Input.TextInputListener {

    /**
     * Number of bottles shown; layoutBottles looks up bottlePositions with it, so it must be one
     * of the keys 5, 7, 9, 11, 13 or 15, which input enforces.
     */
    public int bottleCount = 15;
    public int levelNumber = 1;

    /**
     * rootGroup sits on the stage and holds the background, the three child groups and the export
     * button; topGroup holds the toolbar, middleGroup the color picker and bottomGroup the bottles
     * and balls.
     */
    public Group rootGroup;
    public Group topGroup;
    public Group middleGroup;
    public Group bottomGroup;

    public Image resetButton;
    public Image backButton;
    public Image bottleButton;
    public Image levelButton;
    public Image exportButton;

    public Array<Image> colorBalls;

    /**
     * Unscaled bottle size; each layout multiplies both by its Placement scale, e.g. 125 × 0.61008
     * ≈ 76.3 wide and 322 × 0.61008 ≈ 196.4 high with 15 bottles.
     */
    public int bottleWidth = 125;
    public int bottleHeight = 322;
    public Array<Image> bottleViews;
    /**
     * Pool of ball images reused for every pour; a hidden one is free, a visible one sits in a
     * bottle.
     */
    public Array<Image> spareBalls;
    /**
     * Positions of the 11 color buttons inside middleGroup, keyed by color index: six in the first
     * row and five offset in the second.
     */
    public IntMap<Vector2> slotPositions;
    /**
     * Outer key is the bottle count, inner key the bottle index, giving where and how large each
     * bottle is drawn for that count.
     */
    public IntMap<IntMap<Placement>> bottlePositions;

    public Label bottleCountLabel;
    public Label levelLabel;

    /**
     * 1 means the next input sets the level and 2 means it sets the bottle count; any mode other
     * than 1 counts as a bottle count.
     */
    public int mode = 0; // 0 default bottle mode

    /**
     * Index of the chosen color, 0 to 10; it is the value stored in bottleContents and picks the
     * sprite "p0_" + index for new balls.
     */
    public int selectedColor = 0;

    /**
     * One list per bottle of color indices in pour order, at most four each; its size follows
     * bottleCount.
     */
    public Array<Array<Integer>> bottleContents;
    /**
     * Each entry holds the bottle index in x and the spare ball index in y, so back can undo the
     * newest pour.
     */
    public Array<Vector2> moveHistory;

    /**
     * Builds the 60-image ball pool, enough for 15 bottles of four balls, all hidden until
     * takeFreeSpareBall hands one out; buildScene calls this before createBottles, so the bottles
     * are added later and draw over the balls.
     */
    public final void createSpareBalls() {
        spareBalls = new Array<>();
        for (int i = 0; i < 60; i++) {
            final ImageBuilder builder = GameApp.getResources().imageBuilder();
            // Starts with color 0's sprite; takeFreeSpareBall sets the chosen color's region
            // whenever the ball is handed out.
            builder.withSprite("p0_0");
            final Image uiBall = builder.build();
            bottomGroup.addActor(uiBall);
            spareBalls.add(uiBall);
            uiBall.setVisible(false);
        }
    }

    /**
     * Creates all 15 bottle images once, the most any layout uses, and shows only as many as
     * bottleCount through layoutBottles.
     */
    public final void createBottles() {
        bottomGroup.setY(391);
        initBottlePositions();
        bottleViews = new Array<>();

        for (int i = 0; i < 15; i++) {
            final ImageBuilder builder = GameApp.getResources().imageBuilder();
            builder.withSprite("Bottle_0");
            final Image bottle = builder.build();
            bottleViews.add(bottle);
            bottomGroup.addActor(bottle);
            // Copied into a final local so each listener keeps its own index rather than the loop
            // variable.
            final int bottleIndex = i;
            bottle.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    pourBall(bottle, bottleIndex);
                }
            });
        }
        hideBottles();
        layoutBottles();
    }

    /**
     * Builds the toolbar in topGroup and the export button on rootGroup, then attaches the click
     * handlers; reset has no position set, so it stays at the group's origin.
     */
    public final void createButtons() {
        topGroup.setPosition(27, 21);

        ImageBuilder resetBuilder = GameApp.getResources().imageBuilder();
        resetBuilder.withSprite("btn_reset");
        resetButton = resetBuilder.build();

        ImageBuilder backBuilder = GameApp.getResources().imageBuilder();
        backBuilder.withSprite("btn_back");
        backButton = backBuilder.build();

        ImageBuilder bottleBuilder = GameApp.getResources().imageBuilder();
        bottleBuilder.withSprite("btnBottle");
        bottleButton = bottleBuilder.build();

        ImageBuilder levelBuilder = GameApp.getResources().imageBuilder();
        levelBuilder.withSprite("btnLevel");
        levelButton = levelBuilder.build();

        ImageBuilder exportBuilder = GameApp.getResources().imageBuilder();
        exportBuilder.withSprite("btnExport");
        exportButton = exportBuilder.build();

        bottleCountLabel = new Label(bottleCount + "", new Label.LabelStyle(
                new BitmapFont(), null));

        levelLabel = new Label(levelNumber + "", new Label.LabelStyle(
                new BitmapFont(), null));

        backButton.setPosition(184, 5);
        bottleButton.setPosition(368, 5);
        levelButton.setPosition(552, 5);

        // Centers the label across the button and puts its y halfway up the button, e.g. a label
        // 20 wide on a 160-wide button at x 368 lands at 368 + 70 = 438.
        final float countLabelX = bottleButton.getX() + (bottleButton.getWidth() - bottleCountLabel.getPrefWidth()) / 2;
        final float countLabelY = bottleButton.getY() + ((bottleButton.getHeight() * 0.5f));
        bottleCountLabel.setPosition(countLabelX, countLabelY);

        final float levelLabelX = levelButton.getX() + (levelButton.getWidth() - levelLabel.getPrefWidth()) / 2;
        final float levelLabelY = levelButton.getY() + ((levelButton.getHeight() * 0.5f));
        levelLabel.setPosition(levelLabelX, levelLabelY);

        exportButton.setPosition(218, 1179);

        bottleCountLabel.setAlignment(Align.center);
        levelLabel.setAlignment(Align.center);

        // The negative y scale mirrors the glyphs vertically.
        bottleCountLabel.setFontScale(3, -3);
        levelLabel.setFontScale(3, -3);

        topGroup.addActor(resetButton);
        topGroup.addActor(backButton);
        topGroup.addActor(bottleButton);
        topGroup.addActor(levelButton);
        topGroup.addActor(bottleCountLabel);
        topGroup.addActor(levelLabel);
        rootGroup.addActor(exportButton);

        bindButtonListeners();
    }

    /**
     * Creates the four groups and puts only rootGroup on the stage; buildScene then nests the
     * other three in it, so this must run first.
     */
    public final void createGroups() {
        rootGroup = new Group();
        topGroup = new Group();
        middleGroup = new Group();
        bottomGroup = new Group();
        topGroup.setSize(667, 96);
        middleGroup.setSize(679, 187);
        bottomGroup.setSize(720, 761);
        GameApp.getStage().addActor(rootGroup);
    }

    /**
     * Wires the five toolbar buttons; called from createButtons after all of them exist.
     */
    public final void bindButtonListeners() {

        bottleButton.addListener(new ClickListener() {
            // The count typed into the input dialog comes back through input with mode 2.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Set before the dialog opens because input reads mode when the answer arrives.
                mode = 2;
                Gdx.input.getTextInput(GameScreen.this, "Bottle", bottleCount + "", "");

            }
        });

        // Same dialog flow as the bottle button, with mode 1 so input treats the answer as the
        // level number.
        levelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                mode = 1;
                Gdx.input.getTextInput(GameScreen.this, "Level", levelNumber + "", "");
            }
        });

        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Reset hides every pooled ball and empties each bottle but keeps bottleCount and
                // the layout.
                for (int i = 0; i < spareBalls.size; i++) {
                    spareBalls.get(i).setVisible(false);
                }

                for (Array<Integer> balls : bottleContents) {
                    if (balls.size > 0) {
                        balls.removeRange(0, balls.size - 1);
                    }
                }

                // Clears the whole history, so back has nothing left to undo.
                clearMoveHistory();
            }
        });

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // An empty history means nothing to undo, so back does nothing.
                if (moveHistory.size <= 0) {
                    return;
                }
                // Undoes the newest pour: hides its ball image, which returns it to the pool, and
                // removes the last color from that bottle.
                Vector2 move = moveHistory.pop();
                final Image ball = spareBalls.get((int) move.y);
                ball.setVisible(false);
                bottleContents.get((int) move.x).pop();
            }
        });

        exportButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Prints each bottle's colors to the console as one line, e.g. "3-3-7-" for a
                // bottle holding 3, 3, 7.
                for(int i = 0; i< bottleContents.size; i++) {
                    for (int j = 0; j < bottleContents.get(i).size; j++) {
                        System.out.print(bottleContents.get(i).get(j) + "-");
                    }
                    System.out.println("");
                }

                // Each bottle with balls becomes one {"balls":[...]} object, closed at its last ball.
                String data = "{ \"idLv\":" + levelNumber +",\"bottles\": [";
                for(int i = 0; i< bottleContents.size; i++) {
                    for (int j = 0; j < bottleContents.get(i).size; j++) {
                       // j never passes 3 because a bottle holds four balls, so slot 0 opens the
                       // object and slot 3 or the last ball closes it; for [2, 5] this appends
                       // {"balls":[2,5]},. Empty bottles add nothing.
                       int slot = j % 4;
                        if(slot == 0) {
                            data += "{\"balls\":[";
                        }
                        if(slot == 3 || j == bottleContents.get(i).size - 1) {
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
                // Overwrites lvBuild/lv<level>.json in local storage, e.g. lvBuild/lv1.json for
                // level 1.
                Gdx.files.local("lvBuild/lv" + levelNumber + ".json").writeString(data, false);
            }
        });
    }

    /**
     * Fills slotPositions; x and y stay 0, so the first row is at y 0 spaced 125 apart and the
     * second row at y 124 spaced 142 apart.
     */
    public final void initSlotPositions() {
        int x = 0;
        int y = 0;

        slotPositions = new IntMap<>();
        slotPositions.put(0, new Vector2(0, 0));
        slotPositions.put(1, new Vector2(x + 125, y));
        slotPositions.put(2, new Vector2(x + 250, y));
        slotPositions.put(3, new Vector2(x + 375, y));
        slotPositions.put(4, new Vector2(x + 500, y));
        slotPositions.put(5, new Vector2(616, y));
        slotPositions.put(6, new Vector2(23, y + 124));
        slotPositions.put(7, new Vector2(165, y + 124));
        slotPositions.put(8, new Vector2(307, y + 124));
        slotPositions.put(9, new Vector2(449, y + 124));
        slotPositions.put(10, new Vector2(591, y + 124));
    }

    /**
     * Each map holds exactly as many placements as its key, so layoutBottles finds one for every
     * index below bottleCount; larger counts use a smaller scale and two rows.
     */
    public final void initBottlePositions() {
        bottlePositions = new IntMap<>();

        IntMap<Placement> layout5 = new IntMap<>();
        layout5.put(0, new Placement(0, 220, 1));
        layout5.put(1, new Placement(149, 220, 1));
        layout5.put(2, new Placement(298, 220, 1));
        layout5.put(3, new Placement(447, 220, 1));
        layout5.put(4, new Placement(596, 220, 1));

        IntMap<Placement> layout7 = new IntMap<>();
        layout7.put(0, new Placement(0, 0, 1));
        layout7.put(1, new Placement(198, 0, 1));
        layout7.put(2, new Placement(396, 0, 1));
        layout7.put(3, new Placement(594, 0, 1));
        layout7.put(4, new Placement(103, 439, 1));
        layout7.put(5, new Placement(296, 439, 1));
        layout7.put(6, new Placement(489, 439, 1));

        IntMap<Placement> layout9 = new IntMap<>();
        layout9.put(0, new Placement(0, 0, 1));
        layout9.put(1, new Placement(148, 0, 1));
        layout9.put(2, new Placement(296, 0, 1));
        layout9.put(3, new Placement(444, 0, 1));
        layout9.put(4, new Placement(592, 0, 1));
        layout9.put(5, new Placement(74, 439, 1));
        layout9.put(6, new Placement(210, 439, 1));
        layout9.put(7, new Placement(366, 439, 1));
        layout9.put(8, new Placement(518, 439, 1));

        IntMap<Placement> layout11 = new IntMap<>();
        layout11.put(0, new Placement(0, 50, 0.83544f));
        layout11.put(1, new Placement(123, 50, 0.83544f));
        layout11.put(2, new Placement(246, 50, 0.83544f));
        layout11.put(3, new Placement(369, 50, 0.83544f));
        layout11.put(4, new Placement(492, 50, 0.83544f));
        layout11.put(5, new Placement(615, 50, 0.83544f));

        layout11.put(6, new Placement(38, 439, 0.83544f));
        layout11.put(7, new Placement(173, 439, 0.83544f));
        layout11.put(8, new Placement(308, 439, 0.83544f));
        layout11.put(9, new Placement(443, 439, 0.83544f));
        layout11.put(10, new Placement(578, 439, 0.83544f));

        IntMap<Placement> layout13 = new IntMap<>();
        layout13.put(0, new Placement(0, 95, 0.69536f));
        layout13.put(1, new Placement(105, 95, 0.69536f));
        layout13.put(2, new Placement(210, 95, 0.69536f));
        layout13.put(3, new Placement(315, 95, 0.69536f));
        layout13.put(4, new Placement(420, 95, 0.69536f));
        layout13.put(5, new Placement(525, 95, 0.69536f));
        layout13.put(6, new Placement(630, 95, 0.69536f));

        layout13.put(7, new Placement(54, 441, 0.69536f));
        layout13.put(8, new Placement(159, 441, 0.69536f));
        layout13.put(9, new Placement(264, 441, 0.69536f));
        layout13.put(10, new Placement(369, 441, 0.69536f));
        layout13.put(11, new Placement(474, 441, 0.69536f));
        layout13.put(12, new Placement(579, 441, 0.69536f));

        IntMap<Placement> layout15 = new IntMap<>();
        layout15.put(0, new Placement(0, 122, 0.61008f));
        layout15.put(1, new Placement(92, 122, 0.61008f));
        layout15.put(2, new Placement(184, 122, 0.61008f));
        layout15.put(3, new Placement(276, 122, 0.61008f));
        layout15.put(4, new Placement(368, 122, 0.61008f));
        layout15.put(5, new Placement(460, 122, 0.61008f));
        layout15.put(6, new Placement(552, 122, 0.61008f));
        layout15.put(7, new Placement(644, 122, 0.61008f));

        layout15.put(8, new Placement(46, 441, 0.61008f));
        layout15.put(9, new Placement(138, 441, 0.61008f));
        layout15.put(10, new Placement(230, 441, 0.61008f));
        layout15.put(11, new Placement(322, 441, 0.61008f));
        layout15.put(12, new Placement(414, 441, 0.61008f));
        layout15.put(13, new Placement(506, 441, 0.61008f));
        layout15.put(14, new Placement(598, 441, 0.61008f));


        bottlePositions.put(5, layout5);
        bottlePositions.put(7, layout7);
        bottlePositions.put(9, layout9);
        bottlePositions.put(11, layout11);
        bottlePositions.put(13, layout13);
        bottlePositions.put(15, layout15);
    }

    /**
     * Assembles rootGroup: the background first so it draws beneath, then the three groups, then
     * their contents; the groups must be in place before createButtons and the others add actors
     * to them.
     */
    public final void buildScene() {
        final ImageBuilder builder = GameApp.getResources().imageBuilder();
        builder.withSprite("BG_1");
        final Actor bg = builder.build();
        // Stretches the background to the full stage size.
        bg.setSize(GameApp.getStage().getWidth(), GameApp.getStage().getHeight());
        rootGroup.addActor(bg);
        rootGroup.addActor(topGroup);
        rootGroup.addActor(middleGroup);
        rootGroup.addActor(bottomGroup);
        createButtons();
        createColorButtons();
        createSpareBalls();
        createBottles();
    }

    /**
     * Resets every color button to scale 1 before the chosen one is enlarged.
     */
    public final void unhighlightAllColors() {
        for (int i = 0; i < colorBalls.size; i++) {
            setColorHighlighted(i, false);

        }
    }

    /**
     * Hides all 15 bottles, then shows, sizes and places the first bottleCount from the layout for
     * that count; bottles past the count stay hidden.
     */
    public final void layoutBottles() {
        hideBottles();
        final IntMap<Placement> placements = bottlePositions.get(bottleCount);
        for (int i = 0; i < bottleCount; i++) {
            bottleViews.get(i).setVisible(true);
            bottleViews.get(i).setSize(
                    bottleWidth * placements.get(i).scale,
                    bottleHeight * placements.get(i).scale);
            bottleViews.get(i).setPosition(placements.get(i).x, placements.get(i).y);
        }
    }

    @Override
    public void enter(final ActionParams params) {
        moveHistory = new Array<>();
        createBottleContents();
        createGroups();
        buildScene();
    }

    @Override
    public void input(String data) {
        int number = Integer.parseInt(data);

        // Level mode just stores the number and shows it; any integer is accepted.
        if (mode == 1) {
            levelLabel.setText(number);
            levelNumber = number;
            return;
        }

        // Only counts with a preset in bottlePositions are accepted; anything else, e.g. 8, leaves
        // the screen unchanged.
        if (number != 5 &&
                number != 7 &&
                number != 9 &&
                number != 11 &&
                number != 13 &&
                number != 15) {
            return;
        }

        // The old moves refer to bottles and balls that are about to be cleared, so they are
        // dropped first.
        clearMoveHistory();
        for (int i = 0; i < spareBalls.size; i++) {
            spareBalls.get(i).setVisible(false);
        }

        bottleCountLabel.setText(number);
        bottleCount = number;
        layoutBottles();

        for (Array<Integer> balls : bottleContents) {
            if (balls.size > 0) {
                balls.removeRange(0, balls.size - 1);
            }
        }

        // Removes every old list and then adds number fresh ones, so bottleContents.size equals
        // the new bottleCount.
        if (bottleContents.size > 0) {
            bottleContents.removeRange(0, bottleContents.size - 1);
        }

        for (int i = 0; i < number; i++) {
            Array<Integer> newList = new Array<>();
            bottleContents.add(newList);
        }
    }

    /**
     * Builds the 11 color buttons in middleGroup, each with sprite "p0_" + index at its
     * slotPositions entry; clicking one selects that color and enlarges only it.
     */
    public final void createColorButtons() {
        middleGroup.setPosition(21, 168);

        initSlotPositions();
        colorBalls = new Array<>();
        for (int i = 0; i < 11; i++) {
            final ImageBuilder builder = GameApp.getResources().imageBuilder();
            builder.withSprite("p0_" + i);
            final Image ball = builder.build();
            colorBalls.add(ball);
            middleGroup.addActor(ball);
            // Centered origin so the 2x highlight scale grows around the ball's middle.
            ball.setOrigin(Align.center);
            ball.setPosition(slotPositions.get(i).x, slotPositions.get(i).y);
            final int colorIndex = i;
            ball.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    selectedColor = colorIndex;
                    unhighlightAllColors();
                    setColorHighlighted(colorIndex, true);
                }
            });
        }

        // Color 0 starts enlarged to match the initial selectedColor.
        colorBalls.get(0).setScale(2);

    }

    /**
     * Highlight is shown by scale alone: 2 when selected, 1 otherwise.
     */
    public final void setColorHighlighted(int colorId, boolean highlighted) {
        if (highlighted) {
            colorBalls.get(colorId).setScale(2);
        } else {
            colorBalls.get(colorId).setScale(1);
        }
    }

    /**
     * Adds the selected color to the clicked bottle and shows a ball for it, after three checks in
     * order: the color total must be under four, bottleContents must be non-empty, and the bottle
     * must have room.
     */
    public final void pourBall(final Image bottle, int bottleId) {

        System.out.println("id bottle: " + bottleId);

        if (!canPour()) {
            return;
        }

        if (bottleContents.size <= 0) {
            return;
        }

        // a bottle holds at most four balls
        if (bottleContents.get(bottleId).size >= 4) {
            return;
        }

        // The color is added before taking a ball, so order below is the new size and places this
        // ball.
        bottleContents.get(bottleId).add(selectedColor);

        final Image freeBall = takeFreeSpareBall();
        // Centers the ball across the bottle and offsets it from the bottle's far edge by order
        // ball heights, e.g. a 322-high bottle at y 220 with 60-high balls gives the second ball y
        // 220 + 322 - 120 = 422.
        final int order = bottleContents.get(bottleId).size;
        final float ballX = bottle.getX() + (bottle.getWidth() - freeBall.getWidth()) / 2;
        final float ballY = bottle.getY() + bottle.getHeight() - (freeBall.getHeight() * order);
        freeBall.setPosition(ballX, ballY);
        // Identity lookup gives the pool index, stored with the bottle index so back can undo this
        // pour.
        final int ballId = spareBalls.indexOf(freeBall, true);
        moveHistory.add(new Vector2(bottleId, ballId));
    }

    /**
     * Counts the selected color across all bottles and allows a pour only while the total is below
     * four, so each color appears at most four times in the level.
     */
    public final boolean canPour() {

        int count = 0;
        for (int i = 0; i < bottleContents.size; i++) {
            for (int j = 0; j < bottleContents.get(i).size; j++) {
                if (bottleContents.get(i).get(j) == selectedColor) {
                    count++;
                }
            }
        }

        System.out.println("count: " + count);

        if (count < 4) {
            return true;
        }
        return false;
    }

    /**
     * Empties moveHistory while keeping the same Array instance.
     */
    public final void clearMoveHistory() {
        if (moveHistory.size > 0) {
            moveHistory.removeRange(0, moveHistory.size - 1);
        }
    }

    /**
     * Hands out the first hidden ball in the pool, making it visible and giving it the selected
     * color's sprite.
     */
    public final Image takeFreeSpareBall() {

        for (int i = 0; i < spareBalls.size; i++) {
            if (!spareBalls.get(i).isVisible()) {
                spareBalls.get(i).setVisible(true);
                final TextureRegion region = GameApp.getResources().getRegion("p0_" + selectedColor);
                spareBalls.get(i).setDrawable(new TextureRegionDrawable(region));
                return spareBalls.get(i);
            }
        }

        Gdx.app.error("null ball", "null ball roi");
        // Returns null when every ball is in use; pourBall would then fail on getWidth().
        return null;
    }

    /**
     * Hides all bottle images; layoutBottles calls it first so a smaller count leaves no extra
     * bottles shown.
     */
    public final void hideBottles() {
        for (int i = 0; i < bottleViews.size; i++) {
            bottleViews.get(i).setVisible(false);
        }
    }

    /**
     * Creates one empty list per bottle; enter calls it before any bottle can be clicked.
     */
    public final void createBottleContents() {
        bottleContents = new Array<>();

        // Sized from the starting bottleCount; input resizes it when the count changes.
        for (int bottle = 0; bottle < bottleCount; bottle++) {
            final Array<Integer> balls = new Array<>();
            bottleContents.add(balls);
        }
    }

    @Override
    public void canceled() {

    }

    /**
     * Where one bottle is drawn in bottomGroup and the factor applied to bottleWidth and
     * bottleHeight.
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
