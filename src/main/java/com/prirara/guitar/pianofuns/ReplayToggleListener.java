/*
 * Restarts the current song's counters and score, then toggles pause the way the pause button
 * does.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

import java.util.Iterator;

final class ReplayToggleListener implements View.OnClickListener {

    ReplayToggleListener(ActivityPianoDrop ActivityPianoDrop, Dialog dialog) {
        this.activity = ActivityPianoDrop;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.sessionFrames = 0;
        activity.hitCount = 0;
        // The score goes back to 0 and maxScore to 1, and the score view shows 0.
        activity.score = 0;
        activity.maxScore = 1;
        activity.scoreView.setText("0");
        // If paused, the dialog closes, play resumes and each exploding tile's animation restarts
        // under the list lock; if running, this only pauses.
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
