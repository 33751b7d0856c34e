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
        // then resumes as the accelerator's pause toggle does
        new PauseToggleListener4(this.activity, this.dialog).onClick(view);
    }
}
