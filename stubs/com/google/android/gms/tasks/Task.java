// Stand-in for Play services' Task: already complete when made; listeners are called at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public final class Task<TResult> {
    private final TResult result;
    private final Exception failure;

    /** A task that succeeded with result (failure null) or failed with failure. */
    public Task(TResult result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** addOnCompleteListener(Activity, listener): called now, success or not. */
    public Task<TResult> a(Activity activity, OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    /** addOnFailureListener: called now if the task failed. */
    public Task<TResult> a(OnFailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }

    /** isSuccessful */
    public boolean b() {
        return failure == null;
    }

    /** getResult: throws when the task failed. */
    public TResult c() {
        if (failure != null) {
            throw new RuntimeException(failure);
        }
        return result;
    }
}
