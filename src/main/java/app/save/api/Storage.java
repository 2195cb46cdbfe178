package app.save.api;

/**
 * Storage backend for persistence.
 */
public interface Storage<T extends Persistable<T>> {

    /**
     * May throw. PersistentLoader treats any exception as "use the default".
     */
    T load(String key) throws Exception;

    void save(String key, T data);
}
