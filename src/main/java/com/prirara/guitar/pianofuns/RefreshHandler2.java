package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its content, runs Shutdown.showGameOverDialog on this handler's thread.
 */
final class RefreshHandler2 extends Handler {
    private Shutdown activity;

    RefreshHandler2(Shutdown activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Shutdown.showGameOverDialog(this.activity);
    }
}
