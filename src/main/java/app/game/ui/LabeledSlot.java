package app.game.ui;

import e.d.a.x.l;
import e.d.a.z.a.e_2;
import e.d.a.z.a.k.h_2;

/**
 * A wrapper pairing an image item with a text caption.
 */
public class LabeledSlot extends e_2 {
    /**
     * Stored child items
     */
    public e.d.a.z.a.k.e_2 leftItem;
    public e.d.a.z.a.k.e_2 rightItem;
    public h_2 caption;

    public LabeledSlot(e.d.a.z.a.k.e_2 leftItem) {
        this.leftItem = leftItem;
        // The slot takes the left item's size until a right item or custom caption resizes it.
        C0(this.leftItem);
        r0(this.leftItem.L(), this.leftItem.B());
    }


    public void setRightItem(e.d.a.z.a.k.e_2 rightItem) {
        this.rightItem = rightItem;
        this.C0(this.rightItem);
        // The right item goes to the back; the left item and caption each move up one layer to
        // stay above it.
        rightItem.z0(0);
        if (leftItem != null) leftItem.z0(leftItem.Q() + 1);
        if (caption != null) caption.z0(caption.Q() + 1);
        this.r0(rightItem.L(), rightItem.B());
        // The left item is centred vertically in the new height, e.g. slot height 86 and item
        // height 46 give y = 20.
        leftItem.y0((B() - leftItem.B()) / 2);
    }

    /**
     * Attach a text caption, centered inside this slot.
     */
    public void setCaption(h_2 caption) {

        this.caption = caption;
        this.C0(this.caption);
        // Centring uses the slot's current size, so call this after any resize.
        this.caption.k0((L() - caption.f()) / 2,
                (B() - caption.c()) / 2);

    }

    /**
     * Replace the caption with a custom one at the given position and resize this slot to its content.
     */
    public void setCaptionAt(h_2 custom, l pos) {
        if (this.caption != null) this.caption.Y();
        this.caption = custom;
        this.C0(this.caption);
        this.caption.k0(pos.a, pos.b);
        // Without a right item the slot grows to the box enclosing the left item and the caption,
        // which must both be set.
        this.r0(getContentSize().a, getContentSize().b);
    }


    public e.d.a.z.a.k.e_2 getLeftItem() {
        return leftItem;
    }

    public h_2 getCaption() {
        return caption;
    }


    /**
     * Compute this slot’s content size: the right item's size if set,
     * otherwise the bounds enclosing the left item and the caption.
     */
    public l getContentSize() {
        if (rightItem != null) {
            return new l(rightItem.L(), rightItem.B());
        } else {
            l size = new l(0, 0);
            // The box is the union of both children: e.g. left at x 0 width 60 and caption at x 40
            // width 30 give x 0 width 70.
            float slotX = Math.min(leftItem.M(), caption.M());

            float slotW = Math.max(leftItem.M() + leftItem.L(), caption.M() + caption.L()) - slotX;

            float slotY = Math.min(leftItem.O(), caption.O());

            float slotH = Math.max(leftItem.O() + leftItem.B(), caption.O() + caption.B()) - slotY;

            size.c(slotW, slotH);

            return size;
        }
    }

    public void setCaptionPosition(float x, float y) {
        caption.k0(x, y);
    }

    public void setCaptionText(String s) {
        if (caption != null)
            caption.M0(s);
    }

    public void setLeftItemX(float x) {
        leftItem.x0(x);
    }

}
