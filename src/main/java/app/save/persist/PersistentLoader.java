package app.save.persist;

import app.save.api.Persistable;
import app.save.api.Storage;
import com.badlogic.gdx.Gdx;

/**
 * Wrapper to obtain {@code T} from [key] in preferences
 */
public class PersistentLoader<T extends Persistable<T>> {

    public String key;

    public T value;

    public Storage<T> storage;

    /**
     * buildVersion is not used. Storage is always the preferences store.
     */
    public PersistentLoader(float buildVersion, String key, T defaultValue, Class<T> type) {
        this.storage = new PreferencesStore<>(type);
        this.key = key;
        this.value = defaultValue;
    }

    /**
     * Get value or default from preferences, this is blocking operation
     *
     * @return Value
     */
    public T load() {
        try {
            // If nothing is loaded, value keeps the default given to the constructor.
            T loaded = storage.load(key);
            if (loaded != null) {
                value = loaded;
                value.ensureInitialized();
            }
        } catch (Exception e) {
            Gdx.app.log("PersistentLoader", "Fallback to default: " + e.getMessage());
        }
        return value;
    }

    /**
     * Save current data to stores
     */
    public void save() {
        // Saves whatever object load() returned, so changes made to the session are persisted.
        storage.save(key, value);
    }
}
