package app.ui.builder;

/**
 * Each call returns a new actor built from the current field values.
 */
public interface Builder<T extends com.badlogic.gdx.scenes.scene2d.Actor> {
    public T build();
}
