package app.ui.layout;

import e.d.a.z.a.e_2;
import e.d.a.z.a.k.h_2;

public class AlignedGroup extends e_2 {



    public void placeAt(e.d.a.z.a.b child, float offsetX, float offsetY, int align) {
        C0(child);
        alignActor(offsetX, offsetY, align, child);
    }

    // align bits: 1 center, 2 top, 4 bottom, 8 left, 16 right
    public void alignActor(float offsetX, float offsetY, int align, e.d.a.z.a.b child) {
        float cx = 0f;
        float cy = 0f;
        int cellAlign = 0;
        if ((align & 1) == 1) {
            cellAlign = 1;
            cx = offsetX + (L() / 2f);
            cy = offsetY + (B() / 2f);
        }

        if ((align & 8) == 8) {
            cellAlign |= 8;
            cx = offsetX;
        }

        if ((align & 2) == 2) {
            cellAlign |= 2;
            // Top is measured down from the height, so a larger offset moves the child lower.
            cy = B() - offsetY;
        }

        if ((align & 4) == 4) {
            cellAlign |= 4;
            cy = offsetY;
        }

        if ((align & 16) == 16) {
            cellAlign |= 16;
            cx = L() - offsetX;
        }


        // Labels also get the combined bits as their text alignment.
        if (child instanceof h_2) {
            h_2 label = (h_2) child;
            label.H0(cellAlign);
        }

        child.l0(cx, cy, align);
    }
}
