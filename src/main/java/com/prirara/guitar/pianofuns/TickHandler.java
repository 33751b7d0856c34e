/*
 * A Handler that shows the activity's game-over dialog when a message with what 1 arrives. Other
 * messages do nothing.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class TickHandler extends Handler {

    private ActivityDropMIDIsound activity;

    TickHandler(ActivityDropMIDIsound activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message m) {
        super.handleMessage(m);
        if (m.what == 1)
            ActivityDropMIDIsound.showGameOverDialog(activity);
    }
}
