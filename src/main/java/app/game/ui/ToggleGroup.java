package app.game.ui;

import app.core.SoundPlayer;
import app.game.GameApp;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A single “on/off + caption” slot.
 * Builds: left icon (toggle-on), right icon (toggle-off), caption text.
 * Clicking toggles between left/right icons, playing sounds and slide animations.
 */
public class ToggleGroup extends Group {
    public final Image leftItem;
    public final Image rightItem;
    public Label caption;
    public Image extraItem;
    public Image footer;
    public boolean toggled;
    public boolean animating = false;
    public Runnable onToggleOn;
    public Runnable onToggleOff;

    /**
     * @param leftItem     the “ON” icon actor
     * @param rightItem    the “OFF” icon actor
     */
    public ToggleGroup(Image leftItem, Image rightItem) {
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        // The group takes the OFF icon's size; setExtraItem or setCaptionAt may resize it later.
        this.setSize(rightItem.getWidth(), rightItem.getHeight());
        // Starts ON, so the ON icon shows and the OFF icon is hidden.
        this.toggled = true;
        // Attach them as children
        this.addActor(leftItem);
        this.addActor(rightItem);


        // Default visibility based on toggled
        syncItemVisibility();

        // On click, toggle
        buildClickListener();
    }

    /**
     * Set a background item behind the icons and caption, and resize this group to it.
     */
    public void setExtraItem(Image item) {
        this.extraItem = item;
        this.addActor(item);
        // The background goes to the back and every existing child moves up one layer to stay in
        // front of it.
        extraItem.setZIndex(0);
        if (leftItem != null) leftItem.setZIndex(leftItem.getZIndex() + 1);
        if (rightItem != null) rightItem.setZIndex(rightItem.getZIndex() + 1);
        if (caption != null) caption.setZIndex(caption.getZIndex() + 1);
        this.setSize(item.getWidth(), item.getHeight());
        // Both icons are centred vertically in the background's height, e.g. height 80 and icon
        // height 40 give y = 20.
        leftItem.setY((getHeight() - leftItem.getHeight()) / 2);
        rightItem.setY((getHeight() - rightItem.getHeight()) / 2);
    }


    public void setFooter(Image item) {
        this.footer = item;
        this.addActor(item);
        // The footer takes the left icon's old layer, then the icons and caption move up one so
        // the footer sits just behind them.
        if (leftItem != null) footer.setZIndex(leftItem.getZIndex());
        if (leftItem != null) leftItem.setZIndex(leftItem.getZIndex() + 1);
        if (rightItem != null) rightItem.setZIndex(rightItem.getZIndex() + 1);
        if (caption != null) caption.setZIndex(caption.getZIndex() + 1);
    }

    public void setOnToggleOff(Runnable onToggleOff) {
        this.onToggleOff = onToggleOff;
    }

    public void setOnToggleOn(Runnable onToggleOn) {
        this.onToggleOn = onToggleOn;
    }

    /**
     * Set an entirely custom caption element at a given position. Overrides any previous caption.
     */
    public void setCaptionAt(Label custom, Vector2 pos) {
        this.caption = custom;
        this.addActor(caption);
        this.caption.setPosition(pos.x, pos.y);
        // getContentSize reads caption and leftItem, so without an extra item both must be
        // non-null here.
        this.setSize(getContentSize().x, getContentSize().y);
    }


    /**
     * Attach a click listener on this group so that any click toggles.
     */
    public final void buildClickListener() {
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click flips the state; while an animation runs, toggleOn and toggleOff return
                // at once, so the click is ignored.
                if (ToggleGroup.this.toggled) {
                    toggleOff();
                } else {
                    toggleOn();
                }
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Compute this slot’s content size: the extra item's size if set,
     * otherwise the bounds enclosing the left item and the caption.
     */
    public Vector2 getContentSize() {
        if (extraItem != null) {
            return new Vector2(extraItem.getWidth(), extraItem.getHeight());
        } else {
            Vector2 size = new Vector2(0, 0);
            // Without an extra item, caption must be set or this call fails.
            float slotX = Math.min(leftItem.getX(), caption.getX());

            float slotW = Math.max(leftItem.getX() + leftItem.getWidth(), caption.getX() + caption.getWidth()) - slotX;

            float slotY = Math.min(leftItem.getY(), caption.getY());

            float slotH = Math.max(leftItem.getY() + leftItem.getHeight(), caption.getY() + caption.getHeight()) - slotY;

            size.set(slotW, slotH);

            return size;
        }
    }

    /**
     * Animate turning “on”: play sound, slide off rightItem, slide on leftItem.
     */
    public void toggleOn() {
        // The animating flag blocks a second toggle until the slide-in finishes and clears it in
        // its final step.
        if (animating) return;
        animating = true;
        // play on sound
        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOn"));

        // Call the callback
        if (onToggleOn != null) onToggleOn.run();
        toggled = true;
        rightItem.setTouchable(Touchable.disabled);
        leftItem.setTouchable(Touchable.enabled);

        // Fades the OFF icon to transparent while sliding it 90 right over 0.3 s, then hides it.
        rightItem.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.alpha(0f, 0.3f),
                        Actions.moveBy(90, 0f, 0.3f)
                ),
                Actions.run(() -> rightItem.setVisible(false))
        ));
        leftItem.setVisible(true);
        // The ON icon starts fully transparent so the fade-in runs from 0 to 1.
        leftItem.getColor().a = 0;
        leftItem.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.alpha(1f, 0.3f),
                        Actions.moveBy(90, 0f, 0.3f)
                ),
                Actions.run(() -> animating = false)
        ));
    }

    /**
     * Animate turning “off”: play sound, slide off leftItem, slide on rightItem.
     */
    public void toggleOff() {
        if (animating) return;
        animating = true;

        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOff"));
        // Call the callback
        if (onToggleOff != null) onToggleOff.run();

        toggled = false;
        leftItem.setTouchable(Touchable.disabled);
        rightItem.setTouchable(Touchable.enabled);
        // Mirror of toggleOn with the slide offset negated.
        leftItem.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.alpha(0f, 0.3f),
                        Actions.moveBy(-90, 0f, 0.3f)
                ), Actions.run(() -> leftItem.setVisible(false))
        ));

        rightItem.setVisible(true);
        rightItem.getColor().a = 0;
        rightItem.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.alpha(1f, 0.3f),
                        Actions.moveBy(-90, 0f, 0.3f)
                ), Actions.run(() -> animating = false)
        ));
    }

    public void setFooterPosition(float x, float y) {
        // This positions the footer, not the extra item; footer must have been set first.
        footer.setPosition(x, y);
    }

    /**
     * Called programmatically to set toggle state.
     */
    public void setToggled(boolean on) {
        // This sets state without sound, callbacks or animation.
        boolean wasOn = this.toggled;
        this.toggled = on;
        leftItem.setVisible(on);
        rightItem.setVisible(!on);
        if (!on && wasOn) {
            // Turning off from on shifts both icons left by 90, as toggleOff moves them; a
            // repeated off leaves them where they are.
            leftItem.setX(leftItem.getX() - 90);
            rightItem.setX(rightItem.getX() - 90);
        }
    }

    /**
     * Shift both toggle icons so that their leftmost edge is at x.
     */
    public void setItemsX(float x) {
        leftItem.setX(x);
        rightItem.setX(x);
    }

    /**
     * Initialize visibility of leftItem vs rightItem based on `toggled`.
     */
    public final void syncItemVisibility() {
        leftItem.setVisible(toggled);
        rightItem.setVisible(!toggled);
    }


}
