/*
 * Click handler on a dialog that toggles the activity's running flag. If running, it only clears
 * the flag and leaves the dialog showing. Otherwise it dismisses the dialog, sets running and
 * restarts the animation of every view in highNotes.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

import java.util.Iterator;

final class PauseToggleListener4 implements View.OnClickListener {
    private Dialog dialog;
    private Acclerator_FulledSYNCActivity activity;

    PauseToggleListener4(Acclerator_FulledSYNCActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.running) {
            this.activity.running = false;
            return;
        }
        this.dialog.dismiss();
        this.activity.running = true;
        // Each view in highNotes must have a non-null animation to restart. The list is locked
        // while it is walked.
        synchronized (this.activity.highNotes) {
            for (Iterator iterator = this.activity.highNotes.iterator(); iterator.hasNext();) {
                OverlayView nv = (OverlayView) iterator.next();
                nv.getAnimation().start();
            }
        }
    }
}
