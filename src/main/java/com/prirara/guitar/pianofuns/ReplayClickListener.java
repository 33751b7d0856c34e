package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

/**
 * Replay button of the accelerator's game-over dialog. It sets both static counters, the score and
 * the score to reach back to their start, so the loop starts the song over from its first slot.
 */
final class ReplayClickListener implements View.OnClickListener {
    private Acclerator_FulledSYNCActivity activity;
    private Dialog dialog;

    ReplayClickListener(Acclerator_FulledSYNCActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Acclerator_FulledSYNCActivity.hitCount = 0;
        Acclerator_FulledSYNCActivity.noteCount = 0;
        this.activity.score = 0;
        // the rank compares the score with the best score of the tiles spawned from now on
        this.activity.targetScore = 1;
        // As in the pause toggle, a click while running only clears the flag.
        if (this.activity.running) {
            this.activity.running = false;
            return;
        }
        this.dialog.dismiss();
        this.activity.running = true;
        synchronized (this.activity.highNotes) {
            for (OverlayView note : this.activity.highNotes) {
                note.getAnimation().start();
            }
        }
    }
}
