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
        // Both static counters are reset on every click, whether it pauses or resumes.
        Acclerator_FulledSYNCActivity.playIndex = 0;
        Acclerator_FulledSYNCActivity.notesSpawned = 0;
        // While playing, a click only clears the flag. The dialog stays open and the animations
        // are left as they are.
        if (this.activity.playing) {
            this.activity.playing = false;
            return;
        }
        this.dialog.dismiss();
        this.activity.playing = true;
        // Each view in noteViews must have a non-null animation to restart. The list is locked
        // while it is walked.
        synchronized (this.activity.noteViews) {
            for (Iterator iterator = this.activity.noteViews.iterator(); iterator.hasNext();) {
                OverlayView nv = (OverlayView) iterator.next();
                nv.getAnimation().start();
            }
        }
    }
}
