package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

/**
 * On each message, pushes progress and note positions to the screen. It does nothing once
 * isRunning is false.
 */
class AcceleratorUpdateHandler extends Handler {
    private Acclerator_FulledSYNCActivity activity;

    AcceleratorUpdateHandler(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.isRunning) {
            activity.progressBar.setProgress(Acclerator_FulledSYNCActivity.notesSpawned);
            // Each list is iterated under its own lock, so code that changes the list under the
            // same lock cannot alter it mid-loop.
            synchronized (activity.fallingNotes) {
                for (NoteImageView child : activity.fallingNotes) {
                    activity.windowManager.updateViewLayout(child, child.getLayoutParams());
                }
            }
            synchronized (activity.pendingNotes) {
                for (NoteImageView child : activity.pendingNotes) {
                    activity.windowManager.updateViewLayout(child, child.getLayoutParams());
                }
            }
        }
    }
}
