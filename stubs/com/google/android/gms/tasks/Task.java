package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for Play services' Task (outside library), written from com.jk.ballsort.AndroidLauncher,
 * which calls it under its shrunk names. The stand-in tasks are complete when made.
 */
public class Task<TResult> {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    /** addOnCompleteListener(activity, listener): reports completion on the activity's UI thread. */
    public Task<TResult> b(Activity activity, OnCompleteListener<TResult> listener) {
        activity.runOnUiThread(() -> listener.onComplete(this));
        return this;
    }

    /** isSuccessful() */
    public boolean p() {
        return successful;
    }
}
