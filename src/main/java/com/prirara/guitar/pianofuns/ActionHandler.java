/*
 * Handler that shows the activity's game-over dialog when a message with what 1 arrives; it
 * ignores every other message code.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class ActionHandler extends Handler {
    private ActivityGuitarDrop activity;

    ActionHandler(ActivityGuitarDrop activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            ActivityGuitarDrop.showGameOverDialog(this.activity);
        }
    }
}
