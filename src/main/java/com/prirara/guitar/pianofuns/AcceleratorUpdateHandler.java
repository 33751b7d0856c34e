/*
 * Each incoming message, whatever it holds, refreshes the progress bar from the shared static
 * noteCount and re-lays out every low and mid note view in gameLayer, so the screen follows note
 * positions that other code updates.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

/**
 * On each message, pushes progress and note positions to the screen. It does nothing once
 * running is false.
 */
class AcceleratorUpdateHandler extends Handler {
    private Acclerator_FulledSYNCActivity activity;

    AcceleratorUpdateHandler(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.running) {
            activity.progressBar.setProgress(Acclerator_FulledSYNCActivity.noteCount);
            // Holding each list's monitor keeps the loop from overlapping with other code that
            // synchronizes on the same list; the two lists are locked one after the other, never
            // together.
            synchronized (activity.lowNotes) {
                for (OverlayView child : activity.lowNotes) {
                    // Passing the view's own layout params back applies whatever values they hold
                    // now, which makes the layer lay the view out again.
                    activity.gameLayer.updateViewLayout(child, child.getLayoutParams());
                }
            }
            synchronized (activity.midNotes) {
                for (OverlayView child : activity.midNotes) {
                    activity.gameLayer.updateViewLayout(child, child.getLayoutParams());
                }
            }
        }
    }
}
