/*
 * Aligned group with an index-keyed map filled by insertAt and two optional callbacks, invoked
 * from setParent and act.
 */
package app.ui.layout;

import app.ui.listener.ActionListener;
import app.ui.listener.ChildListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.IntMap;

public class ChildGroup extends AlignedGroup {


    public IntMap<Actor> children;
    public ActionListener actionListener;
    public ChildListener childListener;

    public void insertAt(int index, Actor child) {
        children.put(index, child);
    }


    @Override
    public void setParent(Group parent) {
        super.setParent(parent);
        if (childListener != null)
            childListener.childAdded(parent);
    }

    @Override
    public void act(float delta) {
        // Runs before super.act, so the callback sees each delta before the group's actions and
        // children do.
        if (actionListener != null)
            actionListener.act(delta);
        super.act(delta);
    }
}
