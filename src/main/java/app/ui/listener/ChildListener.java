package app.ui.listener;

/**
 * Called by ChildGroup with the group it was handed.
 */
public interface ChildListener {
    void childAdded(com.badlogic.gdx.scenes.scene2d.Actor child);
}
