package app.ui.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Called with the built actor when it is clicked (set on a builder, see AbstractBuilder.applyTo).
 */
public interface ElementListener<T extends Actor> {
    /**
     * Gets the built actor as T, so callers need no cast.
     */
    void accept(T actor);
}
