/*
 * Holds the actor properties shared by every concrete builder and copies them onto a freshly built
 * actor in applyTo. Subclasses call reset to restore the defaults and let callers set the public
 * fields or chain position. They then call applyTo from their build method once the actor exists.
 * applyTo also wires an optional click callback and attaches the actor either to the group in the
 * actor field or, when that is null, to the layout group with its offsets and alignment.
 */
package app.ui.builder;

import app.ui.layout.AlignedGroup;
import app.ui.layout.ChildGroup;
import app.ui.listener.ElementListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public abstract class AbstractBuilder<T extends Actor> implements Builder<T> {

    public Color color;
    public float originX;
    public float originY;
    public int align;
    public String name;
    public boolean visible;
    public Touchable touchable;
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
    /**
     * Parent group for the built actor; when set it takes precedence over layout.
     */
    public Group actor;
    public AlignedGroup layout;

    public void reset() {
        rotation = 0.0f;
        posX = 0.0f;
        posY = 0.0f;
        originX = 0.0f;
        originY = 0.0f;
        color = new Color(1.0f, 1.0f, 1.0f, 1.0f);
        name = "";
        visible = true;
        touchable = Touchable.enabled;
        align = Align.left;
        cellAlign = Align.left;
        userObject = null;
        scaleX = 1.0f;
        scaleY = 1.0f;
        listener = null;
        transform = false;
        // Negative by default, so applyTo places the actor by its bottom-left corner rather than
        // by an alignment.
        zIndex = -10;
        actor = null;
        layout = null;
        childIndex = 0;
        layoutAlign = Align.left;
        offsetX = 0f;
        offsetY = 0f;
    }

    public void applyTo(final T actor) {
        // a negative zIndex means the position is set without an alignment
        if (zIndex >= 0) actor.setPosition(posX, posY, zIndex);
        else actor.setPosition(posX, posY);
        actor.setRotation(rotation);
        actor.setColor(color);
        actor.setScale(scaleX, scaleY);
        actor.setUserObject(userObject);
        actor.setTouchable(touchable);
        actor.setName(name);
        actor.setVisible(visible);
        actor.setOrigin(align);
        actor.setDebug(transform);
        if (listener != null) {
            actor.addListener(new ClickListener() {
                // Copies the builder's listener when applyTo runs, so a later reset or
                // reassignment of the builder field does not change what this click invokes; the
                // accept argument is the built actor parameter, not the actor field.
                final ElementListener<T> listener = AbstractBuilder.this.listener;

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    listener.accept(actor);
                    super.clicked(event, x, y);
                }
            });
        }

        if (this.actor != null) {
            this.actor.addActor(actor);
            // Only indexes above zero are recorded, and the actor is added to the group first, so
            // the index map is kept on top of the normal child list.
            if (childIndex > 0 && this.actor instanceof ChildGroup) {
                ((ChildGroup) this.actor).insertAt(childIndex, actor);
            }
        } else {
            // Reached only when no parent group is set; placeAt adds the actor to the layout and
            // positions it from offsetX, offsetY and layoutAlign.
            if (layout != null) {
                layout.placeAt(actor, offsetX, offsetY, layoutAlign);
                if (childIndex > 0 && layout instanceof ChildGroup) {
                    ((ChildGroup) layout).insertAt(childIndex, actor);

                }
            }
        }
    }

    /**
     * Returns the builder itself so calls can chain; setPosition is an alias.
     */
    public AbstractBuilder<T> position(float px, float py) {
        this.posX = px;
        this.posY = py;
        return this;
    }
    public AbstractBuilder<T> setPosition(float px, float py) {return position(px, py);}
}
