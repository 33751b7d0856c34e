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
     * dialog, restores input and restarts every bonus note animation. The counters are kept, so
     * play resumes where it stopped.
     */
    @Override
    public final void onClick(View view) {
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
