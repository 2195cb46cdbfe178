package app.save.api;

/**
 * Save model that repairs missing or invalid fields after loading.
 */
public interface Persistable<T> {

    /**
     * Called after a successful load. It must leave every field usable.
     */
    void ensureInitialized();
}
