package app.save.persist;

import app.save.api.Persistable;
import app.save.api.Storage;
import e.d.a.a0.p;
import e.d.a.g_2;
import e.d.a.o;

/**
 * Preferences-backed storage with JSON serialization.
 */
public class PreferencesStore<T extends Persistable<T>> implements Storage<T> {

    public final Class<T> type;

    public p serializer;

    public o preferences;

    public PreferencesStore(Class<T> type) {
        this.type = type;
        this.serializer = new p();
        // Serialization settings are fixed here and used for both load and save.
        this.serializer.s(true);
        this.preferences = g_2.a.getPreferences("def");
    }

    @Override
    public T load(String key) {
        // A missing key gives an empty string for the serializer.
        String raw = preferences.getString(key, "");
        return (T) serializer.f(type, raw);
    }

    @Override
    public void save(String key, T data) {
        String payload = serializer.x(data, type);
        preferences.a(key, payload);
        // Flushed on every save so the data reaches storage at once.
        preferences.flush();
    }
}
