/*
 * While input is accepted, each message sets the progress bar to notesHit. It also reapplies the
 * layout params of every falling and long note view, so gameLayout lays them out at their current
 * margins.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class LayoutRefreshHandler extends Handler {
    private ActivityGuitarDrop activity;

    LayoutRefreshHandler(ActivityGuitarDrop activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.canAcceptInput) {
            activity.progressBar.setProgress(ActivityGuitarDrop.notesHit);
            // Each list is iterated under its own lock, so code that locks the list cannot change
            // it mid-loop.
            synchronized (activity.fallingNotes) {
                for (OverlayView noteFrame : activity.fallingNotes) {
                    activity.gameLayout.updateViewLayout(noteFrame, noteFrame.getLayoutParams());
                }
            }
            synchronized (activity.longNotes) {
                for (OverlayView longNoteView : activity.longNotes) {
                    activity.gameLayout.updateViewLayout(longNoteView, longNoteView.getLayoutParams());
                }
            }
        }
    }
}
