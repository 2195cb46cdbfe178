package app.ui.builder;

import app.ui.layout.AlignedGroup;
import app.ui.layout.ChildGroup;
import app.ui.listener.ElementListener;

/**
 * Builders collect settings in public fields and copy them onto an actor; reset() must run before
 * reuse or values leak from the previous build.
 */
public abstract class AbstractBuilder<T extends e.d.a.z.a.b> implements Builder<T> {

    public e.d.a.v.b color;
    public float originX;
    public float originY;
    public int align;
    public String name;
    public boolean visible;
    public e.d.a.z.a.i_2 touchable;
    public Object userObject;
    public float posX;
    public float posY;
    public float scaleX;
    public float scaleY;
    public float rotation;
    public boolean transform;
    public AssetProvider skin;
    public ElementListener<T> listener;
    public int zIndex;
    public int childIndex;
    public int cellAlign;
    public int layoutAlign;
    public float offsetX;
    public float offsetY;
    public e.d.a.z.a.e_2 actor;
    public AlignedGroup layout;

    /**
     * Restores every shared field to its default; subclasses call super.reset() first and then
     * clear their own fields.
     */
    public void reset() {
        rotation = 0.0f;
        posX = 0.0f;
        posY = 0.0f;
        originX = 0.0f;
        originY = 0.0f;
        color = new e.d.a.v.b(1.0f, 1.0f, 1.0f, 1.0f);
        name = "";
        visible = true;
        touchable = e.d.a.z.a.i_2.enabled;
        // 8 = left alignment bit
        align = 8;
        cellAlign = 8;
        userObject = null;
        scaleX = 1.0f;
        scaleY = 1.0f;
        listener = null;
        transform = false;
        // Negative by default, so applyTo uses the two-argument position call unless a caller sets
        // zIndex to zero or more.
        zIndex = -10;
        actor = null;
        layout = null;
        childIndex = 0;
        layoutAlign = 8;
        offsetX = 0f;
        offsetY = 0f;
    }

    /**
     * Parent placement is done last, after all properties have been copied. A set actor field
     * takes precedence, and layout is ignored whenever actor is non-null.
     */
    public void applyTo(final T actor) {
        // a negative zIndex means the position is set without an alignment
        if (zIndex >= 0) actor.l0(posX, posY, zIndex);
        else actor.k0(posX, posY);
        actor.m0(rotation);
        actor.d0(color);
        actor.o0(scaleX, scaleY);
        actor.u0(userObject);
        actor.t0(touchable);
        actor.g0(name);
        actor.v0(visible);
        actor.i0(align);
        actor.e0(transform);
        if (listener != null) {
            actor.o(new e.d.a.z.a.l.d() {
                // Captures the listener now, so a later reset() of this shared builder does not
                // null it for the handler.
                final ElementListener<T> listener = AbstractBuilder.this.listener;

                @Override
                public void l(e.d.a.z.a.f_2 event, float x, float y) {
                    listener.accept(actor);
                    super.l(event, x, y);
                }
            });
        }

        if (this.actor != null) {
            this.actor.C0(actor);
            // Index 0 is never passed to insertAt, so only positive indices reorder the child.
            if (childIndex > 0 && this.actor instanceof ChildGroup) {
                ((ChildGroup) this.actor).insertAt(childIndex, actor);
            }
        } else {
            if (layout != null) {
                layout.placeAt(actor, offsetX, offsetY, layoutAlign);
                if (childIndex > 0 && layout instanceof ChildGroup) {
                    ((ChildGroup) layout).insertAt(childIndex, actor);

                }
            }
        }
    }

    public AbstractBuilder<T> position(float px, float py) {
        this.posX = px;
        this.posY = py;
        return this;
    }
    public AbstractBuilder<T> setPosition(float px, float py) {return position(px, py);}
}
