package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

final class PlayToggleClickListener implements View.OnClickListener {
    private ActivityGuitarDrop activity;
    private Dialog dialog;

    PlayToggleClickListener(ActivityGuitarDrop activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * While running, a click only pauses and leaves the dialog open. While paused, it closes the
     * dialog, restores input and restarts every bonus note animation. Both counters reset either
     * way.
     */
    @Override
    public final void onClick(View view) {
        ActivityGuitarDrop.sequenceIndex = 0;
        ActivityGuitarDrop.notesHit = 0;
        if (this.activity.canAcceptInput) {
            this.activity.canAcceptInput = false;
            return;
        }
        this.dialog.dismiss();
        this.activity.canAcceptInput = true;
        synchronized (this.activity.bonusNotes) {
            for (NoteImageView bonusNote : this.activity.bonusNotes) {
                bonusNote.getAnimation().start();
            }
        }
    }
}
