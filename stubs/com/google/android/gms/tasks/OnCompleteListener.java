package com.google.android.gms.tasks;

/** Stand-in for Play services' task completion listener (outside library), written from com.jk.ballsort.AndroidLauncher. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
