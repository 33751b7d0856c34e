/*
 * Removes the View carried in msg.obj from gameLayout on this handler's thread, so other threads
 * can schedule a removal, even a delayed one, by message.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RemoveViewHandler2 extends Handler {
    private Shutdown activity;

    RemoveViewHandler2(Shutdown activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        View v = (View) msg.obj;
        this.activity.gameLayout.removeView(v);
    }
}
