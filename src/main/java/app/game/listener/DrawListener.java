/*
 * Callback that ScriptActor invokes with the batch and parent alpha before drawing its children.
 */
package app.game.listener;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Listener for draw
 */
@FunctionalInterface
public interface DrawListener {
    void onDraw(Batch batch, float parentAlpha);
}
