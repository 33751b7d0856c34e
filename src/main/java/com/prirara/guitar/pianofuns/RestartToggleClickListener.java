/*
 * Restart button. Each click zeroes the shared counters, the score and its label, and sets
 * totalNotes to 1. A running game is then paused with the dialog left open. A paused game closes
 * the dialog, accepts input again and restarts the bonus note animations.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

final class RestartToggleClickListener implements View.OnClickListener {
    private ActivityGuitarDrop activity;
    private Dialog dialog;

    RestartToggleClickListener(ActivityGuitarDrop activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ActivityGuitarDrop.sequenceIndex = 0;
        ActivityGuitarDrop.notesHit = 0;
        this.activity.score = 0;
        this.activity.totalNotes = 1;
        this.activity.scoreTextView.setText("0");
        // The reset comes before this check, so even a click that only pauses wipes the progress.
        if (this.activity.canAcceptInput) {
            this.activity.canAcceptInput = false;
            return;
        }
        this.dialog.dismiss();
        this.activity.canAcceptInput = true;
        synchronized (this.activity.bonusNotes) {
            for (OverlayView bonusNote : this.activity.bonusNotes) {
                bonusNote.getAnimation().start();
            }
        }
    }
}
