/*
 * Sets count to 1 on the OverlayView sent as message.obj. The constructor ignores the drop.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class TileReadyHandler extends Handler {
    TileReadyHandler(AutoSoundDrop autoSoundDrop) {
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        ((OverlayView) message.obj).count = 1;
    }
}
