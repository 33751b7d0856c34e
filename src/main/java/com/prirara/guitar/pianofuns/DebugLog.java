/*
 * Writes debug messages to the Android log under the tag "abc", but only while the static enabled
 * flag is true.
 */
package com.prirara.guitar.pianofuns;

import android.util.Log;

public final class DebugLog {

    private static boolean enabled = true;

    public static void log(String message) {
        if(enabled) {
            Log.d("abc", message);
        }

    }
}
