package app.game.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A wrapper pairing an image item with a text caption.
 */
public class LabeledSlot extends Group {
    /**
     * Stored child items
     */
    public Image leftItem;
    public Image rightItem;
    public Label caption;

    public LabeledSlot(Image leftItem) {
        this.leftItem = leftItem;
        // The slot takes the left item's size until a right item or custom caption resizes it.
        addActor(this.leftItem);
        setSize(this.leftItem.getWidth(), this.leftItem.getHeight());
    }


    public void setRightItem(Image rightItem) {
        this.rightItem = rightItem;
        this.addActor(this.rightItem);
        // The right item goes to the back; the left item and caption each move up one layer to
        // stay above it.
        rightItem.setZIndex(0);
        if (leftItem != null) leftItem.setZIndex(leftItem.getZIndex() + 1);
        if (caption != null) caption.setZIndex(caption.getZIndex() + 1);
        this.setSize(rightItem.getWidth(), rightItem.getHeight());
        // The left item is centred vertically in the new height, e.g. slot height 86 and item
        // height 46 give y = 20.
        leftItem.setY((getHeight() - leftItem.getHeight()) / 2);
    }

    /**
     * Attach a text caption, centered inside this slot.
     */
    public void setCaption(Label caption) {

        this.caption = caption;
        this.addActor(this.caption);
        // Centring uses the slot's current size, so call this after any resize.
        this.caption.setPosition((getWidth() - caption.getPrefWidth()) / 2,
                (getHeight() - caption.getPrefHeight()) / 2);

    }

    /**
     * Replace the caption with a custom one at the given position and resize this slot to its content.
     */
    public void setCaptionAt(Label custom, Vector2 pos) {
        if (this.caption != null) this.caption.remove();
        this.caption = custom;
        this.addActor(this.caption);
        this.caption.setPosition(pos.x, pos.y);
        // Without a right item the slot grows to the box enclosing the left item and the caption,
        // which must both be set.
        this.setSize(getContentSize().x, getContentSize().y);
    }


    public Image getLeftItem() {
        return leftItem;
    }

    public Label getCaption() {
        return caption;
    }


    /**
     * Compute this slot’s content size: the right item's size if set,
     * otherwise the bounds enclosing the left item and the caption.
     */
    public Vector2 getContentSize() {
        if (rightItem != null) {
            return new Vector2(rightItem.getWidth(), rightItem.getHeight());
        } else {
            Vector2 size = new Vector2(0, 0);
            // The box is the union of both children: e.g. left at x 0 width 60 and caption at x 40
            // width 30 give x 0 width 70.
            float slotX = Math.min(leftItem.getX(), caption.getX());

            float slotW = Math.max(leftItem.getX() + leftItem.getWidth(), caption.getX() + caption.getWidth()) - slotX;

            float slotY = Math.min(leftItem.getY(), caption.getY());

            float slotH = Math.max(leftItem.getY() + leftItem.getHeight(), caption.getY() + caption.getHeight()) - slotY;

            size.set(slotW, slotH);

            return size;
        }
    }

    public void setCaptionPosition(float x, float y) {
        caption.setPosition(x, y);
    }

    public void setCaptionText(String text) {
        if (caption != null)
            caption.setText(text);
    }

    public void setLeftItemX(float x) {
        leftItem.setX(x);
    }

}
