/*
 * Handler that sets count to 1 on the OverlayView carried in msg.obj; the Shutdown argument is
 * unused.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class NoteMarkHandler extends Handler {

    NoteMarkHandler(Shutdown shutdown) {
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        ((OverlayView) msg.obj).count = 1;
    }

}
