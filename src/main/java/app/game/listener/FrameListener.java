package app.game.listener;

/**
 * Listener called every frame
 */
@FunctionalInterface
public interface FrameListener {
    /**
     * delta is the frame time passed to the actor's act().
     */
    void onFrame(float delta);
}
