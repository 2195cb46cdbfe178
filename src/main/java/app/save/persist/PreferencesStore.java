/*
 * Saves each object as a JSON string in the preferences file named "def", under the given key, and
 * reads it back into the class passed to the constructor.
 */
package app.save.persist;

import app.save.api.Persistable;
import app.save.api.Storage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

/**
 * Preferences-backed storage with JSON serialization.
 */
public class PreferencesStore<T extends Persistable<T>> implements Storage<T> {

    public final Class<T> type;

    public Json serializer;

    public Preferences preferences;

    public PreferencesStore(Class<T> type) {
        this.type = type;
        this.serializer = new Json();
        // Lets saves holding fields that the class no longer declares still load.
        this.serializer.setIgnoreUnknownFields(true);
        this.preferences = Gdx.app.getPreferences("def");
    }

    @Override
    public T load(String key) {
        String raw = preferences.getString(key, "");
        return serializer.fromJson(type, raw);
    }

    @Override
    public void save(String key, T data) {
        String payload = serializer.toJson(data, type);
        preferences.putString(key, payload);
        // Writes to disk right away rather than waiting for a later flush.
        preferences.flush();
    }
}
