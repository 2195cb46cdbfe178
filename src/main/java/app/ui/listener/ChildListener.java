package app.ui.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Called by ChildGroup with the group it was handed.
 */
public interface ChildListener {
    /**
     * Receives the group itself, not the child that was added.
     */
    void childAdded(Actor parent);
}
