package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for Play services' Task (outside library), written from com.jk.ballsort.AndroidLauncher.
 * The stand-in tasks are complete when made.
 */
public class Task<TResult> {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    /** Reports completion on the activity's UI thread. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        activity.runOnUiThread(() -> listener.onComplete(this));
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
