/*
 * Dialog button that restarts the song's counting: it zeroes the static drop counters and score,
 * then resumes play and every tile's animation if paused, or only clears playing otherwise.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

import java.util.Iterator;

final class PauseDialogListener implements View.OnClickListener {
    private ActivityDropMIDIsound activity;
    private Dialog dialog;

    PauseDialogListener(ActivityDropMIDIsound a,Dialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public final void onClick(View v) {
        ActivityDropMIDIsound.dropIndex = 0;
        ActivityDropMIDIsound.notesDropped = 0;
        // the song starts again: no points yet, and the grade's sum is counted afresh
        this.activity.score = 0;
        this.activity.maxScore = 1;
        this.activity.scoreLabel.setText("0");
        // The resets above happen in both branches; only the paused branch closes the dialog.
        if (!this.activity.playing) {
            this.dialog.dismiss();
            this.activity.playing = true;
            // Locking fadingNotes keeps the spawn and landing code from changing it during the
            // iteration.
            synchronized (this.activity.fadingNotes) {
                Iterator<OverlayView> iterator = this.activity.fadingNotes.iterator();
                while (iterator.hasNext()) {
                    OverlayView flasher = iterator.next();
                    flasher.getAnimation().start();
                }
            }
            return;
        }
        this.activity.playing = false;
    }
}
