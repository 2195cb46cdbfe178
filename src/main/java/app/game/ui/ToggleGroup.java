package app.game.ui;

import app.core.SoundPlayer;
import app.game.GameApp;
import e.d.a.x.l;
import e.d.a.z.a.e_2;
import e.d.a.z.a.f_2;
import e.d.a.z.a.i_2;
import e.d.a.z.a.k.h_2;
import e.d.a.z.a.l.d;

/**
 * A single “on/off + caption” slot.
 * Builds: left icon (toggle-on), right icon (toggle-off), caption text.
 * Clicking toggles between left/right icons, playing sounds and slide animations.
 */
public class ToggleGroup extends e_2 {
    public final e.d.a.z.a.k.e_2 leftItem;
    public final e.d.a.z.a.k.e_2 rightItem;
    public h_2 caption;
    public e.d.a.z.a.k.e_2 extraItem;
    public e.d.a.z.a.k.e_2 footer;
    public boolean toggled;
    public boolean animating = false;
    public Runnable onToggleOn;
    public Runnable onToggleOff;

    /**
     * @param leftItem     the “ON” icon actor
     * @param rightItem    the “OFF” icon actor
     */
    public ToggleGroup(e.d.a.z.a.k.e_2 leftItem, e.d.a.z.a.k.e_2 rightItem) {
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        // The group takes the OFF icon's size; setExtraItem or setCaptionAt may resize it later.
        this.r0(rightItem.L(), rightItem.B());
        // Starts ON, so the ON icon shows and the OFF icon is hidden.
        this.toggled = true;
        // Attach them as children
        this.C0(leftItem);
        this.C0(rightItem);


        // Default visibility based on toggled
        syncItemVisibility();

        // On click, toggle
        buildClickListener();
    }

    public static boolean isToggled(ToggleGroup group) {
        return group.toggled;
    }

    /**
     * Set a background item behind the icons and caption, and resize this group to it.
     */
    public void setExtraItem(e.d.a.z.a.k.e_2 item) {
        this.extraItem = item;
        this.C0(item);
        // The background goes to the back and every existing child moves up one layer to stay in
        // front of it.
        extraItem.z0(0);
        if (leftItem != null) leftItem.z0(leftItem.Q() + 1);
        if (rightItem != null) rightItem.z0(rightItem.Q() + 1);
        if (caption != null) caption.z0(caption.Q() + 1);
        this.r0(item.L(), item.B());
        // Both icons are centred vertically in the background's height, e.g. height 80 and icon
        // height 40 give y = 20.
        leftItem.y0((B() - leftItem.B()) / 2);
        rightItem.y0((B() - rightItem.B()) / 2);
    }


    public void setFooter(e.d.a.z.a.k.e_2 item) {
        this.footer = item;
        this.C0(item);
        // The footer takes the left icon's old layer, then the icons and caption move up one so
        // the footer sits just behind them.
        if (leftItem != null) footer.z0(leftItem.Q());
        if (leftItem != null) leftItem.z0(leftItem.Q() + 1);
        if (rightItem != null) rightItem.z0(rightItem.Q() + 1);
        if (caption != null) caption.z0(caption.Q() + 1);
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
    public void setCaptionAt(h_2 custom, l pos) {
        this.caption = custom;
        this.C0(caption);
        this.caption.k0(pos.a, pos.b);
        // getContentSize reads caption and leftItem, so without an extra item both must be
        // non-null here.
        this.r0(getContentSize().a, getContentSize().b);
    }


    /**
     * Attach a click listener on this group so that any click toggles.
     */
    public final void buildClickListener() {
        this.o(new d() {
            @Override
            public void l(f_2 event, float x, float y) {
                // A click flips the state; while an animation runs, toggleOn and toggleOff return
                // at once, so the click is ignored.
                if (ToggleGroup.isToggled(ToggleGroup.this)) {
                    toggleOff();
                } else {
                    toggleOn();
                }
                super.l(event, x, y);
            }
        });
    }

    /**
     * Compute this slot’s content size: the extra item's size if set,
     * otherwise the bounds enclosing the left item and the caption.
     */
    public l getContentSize() {
        if (extraItem != null) {
            return new l(extraItem.L(), extraItem.B());
        } else {
            l size = new l(0, 0);
            // Without an extra item, caption must be set or this call fails.
            float slotX = Math.min(leftItem.M(), caption.M());

            float slotW = Math.max(leftItem.M() + leftItem.L(), caption.M() + caption.L()) - slotX;

            float slotY = Math.min(leftItem.O(), caption.O());

            float slotH = Math.max(leftItem.O() + leftItem.B(), caption.O() + caption.B()) - slotY;

            size.c(slotW, slotH);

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

        // 2) Call the callback
        if (onToggleOn != null) onToggleOn.run();
        toggled = true;
        rightItem.t0(i_2.disabled);
        leftItem.t0(i_2.enabled);

        // Fades the OFF icon to transparent while rotating it over 0.3 s, then hides it.
        rightItem.m(e.d.a.z.a.j.a.s(
                e.d.a.z.a.j.a.j(
                        e.d.a.z.a.j.a.b(0f, 0.3f),
                        e.d.a.z.a.j.a.f(90, 0f, 0.3f)
                ),
                e.d.a.z.a.j.a.o(() -> rightItem.v0(false))
        ));
        leftItem.v0(true);
        // The ON icon starts fully transparent so the fade-in runs from 0 to 1.
        leftItem.z().d = 0;
        leftItem.m(e.d.a.z.a.j.a.s(
                e.d.a.z.a.j.a.j(
                        e.d.a.z.a.j.a.b(1f, 0.3f),
                        e.d.a.z.a.j.a.f(90, 0f, 0.3f)
                ),
                e.d.a.z.a.j.a.o(() -> animating = false)
        ));
    }

    /**
     * Animate turning “off”: play sound, slide off leftItem, slide on rightItem.
     */
    public void toggleOff() {
        if (animating) return;
        animating = true;

        SoundPlayer.getInstance().playSound(GameApp.getResources().getSound("toggleOff"));
        // 2) Call the callback
        if (onToggleOff != null) onToggleOff.run();

        toggled = false;
        leftItem.t0(i_2.disabled);
        rightItem.t0(i_2.enabled);
        // Mirror of toggleOn with the rotation angle negated.
        leftItem.m(e.d.a.z.a.j.a.s(
                e.d.a.z.a.j.a.j(
                        e.d.a.z.a.j.a.b(0f, 0.3f),
                        e.d.a.z.a.j.a.f(-90, 0f, 0.3f)
                ), e.d.a.z.a.j.a.o(() -> leftItem.v0(false))
        ));

        rightItem.v0(true);
        rightItem.z().d = 0;
        rightItem.m(e.d.a.z.a.j.a.s(
                e.d.a.z.a.j.a.j(
                        e.d.a.z.a.j.a.b(1f, 0.3f),
                        e.d.a.z.a.j.a.f(-90, 0f, 0.3f)
                ), e.d.a.z.a.j.a.o(() -> animating = false)
        ));
    }

    public void setFooterPosition(float x, float y) {
        // This positions the footer, not the extra item; footer must have been set first.
        footer.k0(x, y);
    }

    /**
     * Called programmatically to set toggle state.
     */
    public void setToggled(boolean on) {
        // This sets state without sound, callbacks or animation.
        boolean wasOn = this.toggled;
        this.toggled = on;
        leftItem.v0(on);
        rightItem.v0(!on);
        if (!on && wasOn) {
            // Turning off from on shifts both icons left by 90, as toggleOff moves them; a
            // repeated off leaves them where they are.
            leftItem.x0(leftItem.M() - 90);
            rightItem.x0(rightItem.M() - 90);
        }
    }

    /**
     * Shift both toggle icons so that their leftmost edge is at x.
     */
    public void setItemsX(float x) {
        leftItem.x0(x);
        rightItem.x0(x);
    }

    /**
     * Initialize visibility of leftItem vs rightItem based on `toggled`.
     */
    public final void syncItemVisibility() {
        leftItem.v0(toggled);
        rightItem.v0(!toggled);
    }


}
