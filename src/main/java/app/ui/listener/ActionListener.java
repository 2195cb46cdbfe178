package app.ui.listener;

/**
 * Called by ChildGroup on every frame, before the group's own act.
 */
public interface ActionListener {
    /**
     * delta is the frame time in seconds, as the group gets.
     */
    void act(float delta);
}
