/*
 * Stops the background animation of one bottom key, chosen by msg.what as an index into
 * bottomKeys. The index must be in range and the background must be an AnimationDrawable.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

final class StopBackgroundHandler extends Handler {
    private Shutdown activity;

    StopBackgroundHandler(Shutdown activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        OverlayView dont5 = (OverlayView) this.activity.bottomKeys.get(msg.what);
        ((AnimationDrawable) dont5.getBackground()).stop();
    }
}
