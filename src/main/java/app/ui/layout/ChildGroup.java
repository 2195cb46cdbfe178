package app.ui.layout;

import app.ui.listener.ActionListener;
import app.ui.listener.ChildListener;
import e.d.a.a0.n;
import e.d.a.z.a.e_2;

public class ChildGroup extends AlignedGroup {


    public n<e.d.a.z.a.b> children;
    public ActionListener actionListener;
    public ChildListener childListener;

    /**
     * Reorders the child within the children collection at the given index.
     */
    public void insertAt(int idx, e.d.a.z.a.b child) {
        children.m(idx, child);
    }


    @Override
    public void j0(e_2 child) {
        super.j0(child);
        if (childListener != null)
            childListener.childAdded(child);
    }

    /**
     * The action listener runs before the superclass update for each frame.
     */
    @Override
    public void l(float delta) {
        if (actionListener != null)
            actionListener.act(delta);
        super.l(delta);
    }
}
