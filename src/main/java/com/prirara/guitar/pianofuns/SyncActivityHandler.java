/*
 * Carries a game-over signal, sent from any thread, into the queue of the Looper this handler was
 * created on, and from there to showGameOver with the stored activity.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

/**
 * Calls showGameOver for messages with what == 1 and ignores every other message.
 */
final class SyncActivityHandler extends Handler {
    private Acclerator_FulledSYNCActivity activity;

    SyncActivityHandler(Acclerator_FulledSYNCActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
                Acclerator_FulledSYNCActivity.showGameOver(this.activity);
        }
    }
}
