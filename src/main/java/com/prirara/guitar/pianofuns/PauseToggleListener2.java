package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

import java.util.Iterator;

final class PauseToggleListener2 implements View.OnClickListener {

    PauseToggleListener2(ActivityPianoDrop ActivityPianoDrop, Dialog dialog) {
        this.activity = ActivityPianoDrop;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The counters are kept, so play resumes where it stopped.
        // If paused, close the dialog, resume, and restart each exploding tile's animation. If
        // running, only pause.
        if (!activity.running) {
            dialog.dismiss();
            activity.running = true;
            synchronized (activity.explodingTiles) {
                for (Iterator iterator = activity.explodingTiles.iterator(); iterator.hasNext();) {
                    OverlayView block = (OverlayView) iterator.next();
                    block.getAnimation().start();
                }
            }
        } else activity.running = false;
    }

    private ActivityPianoDrop activity;
    private Dialog dialog;
}
