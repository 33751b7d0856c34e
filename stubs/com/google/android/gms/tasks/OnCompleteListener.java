// Stand-in for Play services' OnCompleteListener; the app implements it as onComplete or as the obfuscated a.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    default void onComplete(Task<TResult> task) {
        a(task);
    }

    /** onComplete, obfuscated name */
    default void a(Task<TResult> task) {
    }
}
