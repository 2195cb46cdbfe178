package app.ui.listener;

/**
 * Called with the built actor when it is clicked (set on a builder, see AbstractBuilder.applyTo).
 */
public interface ElementListener<T extends com.badlogic.gdx.scenes.scene2d.Actor> {
    void accept(T actor);
}
