package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

/**
 * Detaches the OverlayView in msg.obj from gameLayout and drops its drawing cache. msg.what is
 * never read.
 */
final class DropRemoveHandler extends Handler {
    private ActivityGuitarDrop drop;

    DropRemoveHandler(ActivityGuitarDrop aContext) {
        super();
        this.drop = aContext;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        OverlayView mcVector = (OverlayView) msg.obj;
        this.drop.gameLayout.removeView(mcVector);
        mcVector.destroyDrawingCache();
    }
}
