// Stand-in for MidiSheetMusic's error-dialog helper.
package com.midisheetmusic;

import android.app.AlertDialog;
import android.content.Context;

public final class g {

    private g() {
    }

    /** Shows message in an alert dialog with an OK button. */
    public static void a(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .create()
                .show();
    }
}
