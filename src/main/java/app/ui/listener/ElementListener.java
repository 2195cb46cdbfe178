package app.ui.listener;

/**
 * Called with the built actor when it is clicked (set on a builder, see AbstractBuilder.applyTo).
 */
public interface ElementListener<T extends e.d.a.z.a.b> {
    void accept(T actor);
}
