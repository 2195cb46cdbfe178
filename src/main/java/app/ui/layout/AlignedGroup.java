package app.ui.layout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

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
        if ((align & 1) == 1) {
            cellAlign = 1;
            cx = offsetX + (getWidth() / 2f);
            cy = offsetY + (getHeight() / 2f);
        }

        if ((align & 8) == 8) {
            cellAlign |= 8;
            cx = offsetX;
        }

        if ((align & 2) == 2) {
            cellAlign |= 2;
            // Top is measured down from the height, so a larger offset moves the child lower.
            cy = getHeight() - offsetY;
        }

        if ((align & 4) == 4) {
            cellAlign |= 4;
            cy = offsetY;
        }

        if ((align & 16) == 16) {
            cellAlign |= 16;
            cx = getWidth() - offsetX;
        }


        // Labels also get the combined bits as their text alignment.
        if (child instanceof Label) {
            Label label = (Label) child;
            label.setAlignment(cellAlign);
        }

        child.setPosition(cx, cy, align);
    }
}
