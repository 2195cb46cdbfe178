/*
 * Drives the level editor with real taps on its actors and checks both what the editor shows and
 * the JSON it writes. Each test loads a GameHarness, switches to the editor through
 * GameApp.changeScreen, and reads the screen object off the stage. The type helper answers the
 * numeric dialogs for bottle count and level number. The pour helper selects a colour ball and
 * then taps one bottle repeatedly. The assertions read the editor's public lists directly, so
 * bottle n is bottleViews.get(n) and colour c is colorBalls.get(c).
 */
package com.jk.ballsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import app.game.ActionParams;
import app.game.GameApp;
import app.game2.GameScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The level editor, entered as its code expects (GameApp.changeScreen "editor"), driven by taps and the text dialog. */
@RunWith(RobolectricTestRunner.class)
public class LevelEditorTest {

    @Test
    public void editorBuildsAndExportsALevel() {
        GameHarness h = started();
        GameApp.changeScreen(ActionParams.reset(), "editor");
        GameScreen ed = (GameScreen) GameApp.getStage().currentScreen;
        // Bottle count 5, then level 7. Both numbers must appear as labels, and the bottle views
        // are visible up to index 4 and hidden from index 5.
        type(h, ed.bottleButton, "5");
        type(h, ed.levelButton, "7");
        assertNotNull(h.label("5"));
        assertNotNull(h.label("7"));
        assertTrue(ed.bottleViews.get(4).isVisible());
        assertFalse(ed.bottleViews.get(5).isVisible());

        // Four balls of colour 1 go into bottle 0, four of colour 2 into bottle 1, and two of
        // colour 3 into bottle 2, ten in all. Back then removes the last ball, which leaves nine
        // visible and only one ball in bottle 2.
        pour(h, ed, 1, 0, 4);
        pour(h, ed, 2, 1, 4);
        pour(h, ed, 3, 2, 2);
        h.tap(ed.backButton);
        assertEquals(9, visibleBalls(ed));
        // The test expects export to write lvBuild/lv7.json in Gdx local storage, named after the
        // level number typed earlier.
        h.tap(ed.exportButton);

        // Read back as LevelBoard.loadLevelJson / loadLevelData read a level.
        JsonValue json = new JsonReader().parse(Gdx.files.local("lvBuild/lv7.json").readString());
        // Each bottle's balls array becomes text such as [1, 1, 1, 1], so all five bottles compare
        // as one string; the two untouched bottles show as [].
        List<String> bottles = new ArrayList<>();
        for (JsonValue bottle : json.get("bottles")) {
            bottles.add(Arrays.toString(bottle.get("balls").asIntArray()));
        }
        assertEquals(7, json.get("idLv").asInt());
        assertEquals("[[1, 1, 1, 1], [2, 2, 2, 2], [3], [], []]", bottles.toString());
    }

    @Test
    public void editorKeepsItsLimits() {
        GameHarness h = started();
        GameApp.changeScreen(ActionParams.reset(), "editor");
        GameScreen ed = (GameScreen) GameApp.getStage().currentScreen;
        // The typed 6 is not kept: the count becomes 15 and its label reads 15.
        type(h, ed.bottleButton, "6");
        assertEquals(15, ed.bottleCount);
        assertNotNull(h.label("15"));

        // At most four of a colour across all bottles.
        pour(h, ed, 0, 0, 2);
        // Two balls of colour 0 in bottle 0 and two in bottle 1 make four. The fifth, aimed at
        // bottle 2, is refused, so bottle 2 stays empty.
        pour(h, ed, 0, 1, 2);
        pour(h, ed, 0, 2, 1);
        assertEquals(0, ed.bottleContents.get(2).size);
        // At most four balls in a bottle.
        pour(h, ed, 1, 0, 3);
        assertEquals("[0, 0, 1, 1]", ed.bottleContents.get(0).toString());
        assertEquals(6, visibleBalls(ed));

        // Reset empties everything, and back then has nothing left to undo.
        h.tap(ed.resetButton);
        h.tap(ed.backButton);
        assertEquals(0, visibleBalls(ed));
        assertEquals(0, ed.bottleContents.get(0).size + ed.bottleContents.get(1).size);

        // A ball placed before the count changes to 9 does not survive. The contents list becomes
        // nine bottles, no ball view stays visible, and bottle views show up to index 8.
        pour(h, ed, 2, 3, 1);
        type(h, ed.bottleButton, "9");
        assertEquals(9, ed.bottleContents.size);
        assertEquals(0, visibleBalls(ed));
        assertTrue(ed.bottleViews.get(8).isVisible());
        assertFalse(ed.bottleViews.get(9).isVisible());
    }

    /**
     * Loads assets and steps one frame, so a screen is already on the stage before the test
     * changes screens.
     */
    static GameHarness started() {
        return new GameHarness().loaded().frames(1);
    }

    /** Taps a button that asks for a number, types it into the dialog and presses OK, as on the device. */
    private static void type(GameHarness h, Actor button, String text) {
        // Off the middle, where the button's own number label lies over it.
        Vector2 corner = button.localToStageCoordinates(new Vector2(20, 20));
        h.tap(corner.x, corner.y);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // The positive button passes the typed text to the game. The two frames let the editor
        // apply it before the next assertion reads labels or fields.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.frames(2);
    }

    /**
     * The colour is selected once, then the bottle is tapped times times. Each tap adds one ball
     * of that colour unless a limit refuses it, and times 0 only selects.
     */
    private static void pour(GameHarness h, GameScreen ed, int colour, int bottle, int times) {
        h.tap(ed.colorBalls.get(colour));
        for (int i = 0; i < times; i++) {
            h.tap(ed.bottleViews.get(bottle));
        }
    }

    /**
     * Counts visible ball views rather than model entries, so it measures what the screen shows.
     */
    private static int visibleBalls(GameScreen ed) {
        int count = 0;
        for (int i = 0; i < ed.spareBalls.size; i++) {
            count += ed.spareBalls.get(i).isVisible() ? 1 : 0;
        }
        return count;
    }
}
