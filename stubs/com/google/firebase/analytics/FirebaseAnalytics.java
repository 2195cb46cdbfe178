package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics (outside library), written from com.jk.ballsort.AndroidLauncher.
 * Nothing is sent anywhere: every logged event (name and parameters) is kept in order in logged,
 * which a test can read.
 */
public final class FirebaseAnalytics {

    public static final List<Map.Entry<String, Bundle>> logged =
            Collections.synchronizedList(new ArrayList<>());

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        logged.add(new AbstractMap.SimpleEntry<>(name, params));
    }
}
