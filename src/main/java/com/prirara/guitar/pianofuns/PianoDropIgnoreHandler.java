/*
 * Handler whose handleMessage only passes each message on to the base Handler; the activity
 * argument is never stored.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class PianoDropIgnoreHandler extends Handler {

    PianoDropIgnoreHandler(ActivityPianoDrop ActivityPianoDrop) {
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
