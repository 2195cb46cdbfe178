/*
 * Adds a child and positions it by alignment bits and offsets relative to this group's size.
 * alignActor computes an anchor point and passes the same bits to setPosition, and labels also get
 * matching text alignment.
 */
package app.ui.layout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class AlignedGroup extends Group {



    public void placeAt(Actor child, float offsetX, float offsetY, int align) {
        addActor(child);
        alignActor(offsetX, offsetY, align, child);
    }

    // align bits: 1 center, 2 top, 4 bottom, 8 left, 16 right
    public void alignActor(float offsetX, float offsetY, int align, Actor child) {
        float cx = 0f;
        float cy = 0f;
        int cellAlign = 0;
        // Checks run in order, so later bits override earlier ones: with left and right both set,
        // right wins, and bottom beats top. Example: width 200, height 100, align top plus right,
        // offsets 10 and 5 give cx 190 and cy 95.
        if ((align & Align.center) == Align.center) {
            cellAlign = Align.center;
            cx = offsetX + (getWidth() / 2f);
            cy = offsetY + (getHeight() / 2f);
        }

        if ((align & Align.left) == Align.left) {
            cellAlign |= Align.left;
            cx = offsetX;
        }

        if ((align & Align.top) == Align.top) {
            cellAlign |= Align.top;
            cy = getHeight() - offsetY;
        }

        if ((align & Align.bottom) == Align.bottom) {
            cellAlign |= Align.bottom;
            cy = offsetY;
        }

        if ((align & Align.right) == Align.right) {
            cellAlign |= Align.right;
            cx = getWidth() - offsetX;
        }


        if (child instanceof Label) {
            Label label = (Label) child;
            label.setAlignment(cellAlign);
        }

        child.setPosition(cx, cy, align);
    }
}
