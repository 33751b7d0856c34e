/*
 * Dismisses the dialog and restarts the animation of every tile in fadingNotes when play is off,
 * or just clears the playing flag when it is on.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

import java.util.Iterator;

/**
 * Dialog button that toggles play and pause. The static drop counters are kept, so play resumes
 * where it stopped.
 */
final class PauseToggleListener implements View.OnClickListener {
    private ActivityDropMIDIsound activity;
    private Dialog dialog;

    PauseToggleListener(ActivityDropMIDIsound a,Dialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.playing) {
            this.dialog.dismiss();
            this.activity.playing = true;
            // The list is iterated under its own lock, the one the spawn and landing code use;
            // each tile in it needs a non-null animation here.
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
