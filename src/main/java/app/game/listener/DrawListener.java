package app.game.listener;

/**
 * Listener for draw
 */
@FunctionalInterface
public interface DrawListener {
    /**
     * Called before the actor's own drawing, with the same batch and alpha.
     */
    void onDraw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha);
}
