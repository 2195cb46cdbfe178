package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings (outside library); the callers set nothing, so it
 * holds nothing.
 */
public class FirebaseRemoteConfigSettings {

    /** The settings builder. */
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
