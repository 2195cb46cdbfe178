package app.ui.listener;

/**
 * Called by ChildGroup with the group it was handed.
 */
public interface ChildListener {
    void childAdded(e.d.a.z.a.b child);
}
