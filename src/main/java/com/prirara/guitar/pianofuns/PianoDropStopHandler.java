/*
 * Shows the game-over dialog through ActivityPianoDrop.showGameOverDialog when a message with what
 * 1 arrives; any other what value does nothing.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class PianoDropStopHandler extends Handler {

    private ActivityPianoDrop activity;

    PianoDropStopHandler(ActivityPianoDrop ActivityPianoDrop) {
        activity = ActivityPianoDrop;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            ActivityPianoDrop.showGameOverDialog(activity);
        }
    }
}
