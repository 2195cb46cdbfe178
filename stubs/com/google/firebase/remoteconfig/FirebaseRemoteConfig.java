package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Remote Config (outside library), written from
 * com.jk.ballsort.AndroidLauncher. There is no server: the
 * values a run or test puts into remoteValues are what a fetch gets; they become active on
 * activate. A key with no active value falls back to the defaults from the xml resource, then "".
 */
public class FirebaseRemoteConfig {

    /** The values the "server" answers a fetch with. */
    public static final Map<String, String> remoteValues = new ConcurrentHashMap<>();

    /** The shared instance; a test may set it to null to start afresh. */
    public static FirebaseRemoteConfig instance;

    public FirebaseRemoteConfigSettings settings;
    public final Map<String, String> defaults = new ConcurrentHashMap<>();
    public volatile Map<String, String> fetched;
    public volatile Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Reads the defaultsMap/entry/key,value resource of the app. */
    public void setDefaultsAsync(int xmlResId) {
        // Runs at once and returns nothing, where Firebase reads the defaults in the background
        // and returns a Task.
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(xmlResId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if (tag.equals("entry")) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry") && key != null) defaults.put(key, value == null ? "" : value);
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Takes the supplied values; they wait for activate. */
    public Task<Void> fetch(long minimumFetchIntervalSeconds) {
        // The interval is ignored, so every fetch takes the current values, unlike Firebase, which
        // serves cached values inside the interval.
        fetched = new HashMap<>(remoteValues);
        return new Task<>(true);
    }

    /** The last fetched values replace the active ones. */
    public void activate() {
        if (fetched != null) {
            active = fetched;
            fetched = null;
        }
    }

    public String getString(String key) {
        String value = active.get(key);
        if (value == null) value = defaults.get(key);
        return value == null ? "" : value;
    }
}
