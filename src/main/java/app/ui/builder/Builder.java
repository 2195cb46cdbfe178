package app.ui.builder;

/**
 * Each call returns a new actor built from the current field values.
 */
public interface Builder<T extends e.d.a.z.a.b> {
    public T build();
}
