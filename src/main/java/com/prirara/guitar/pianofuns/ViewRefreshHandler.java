/*
 * A Handler that, while the activity is playing, sets the progress bar to notesDropped. It also
 * passes each falling and slide note's params back through rootLayout.updateViewLayout so edits to
 * them take effect. Each list is walked under its own monitor, and messages that arrive while not
 * playing do nothing.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class ViewRefreshHandler extends Handler {

    private ActivityDropMIDIsound activity;

    ViewRefreshHandler(ActivityDropMIDIsound activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message m) {
        super.handleMessage(m);
        if (activity.playing) {
            activity.progressBar.setProgress(ActivityDropMIDIsound.notesDropped);
            synchronized (activity.fallingNotes) {
                for (OverlayView n : activity.fallingNotes)
                    activity.rootLayout.updateViewLayout(n, n.getLayoutParams());
            }
            synchronized (activity.slideNotes) {
                for (OverlayView n : activity.slideNotes)
                    activity.rootLayout.updateViewLayout(n, n.getLayoutParams());
            }
        }
    }
}
