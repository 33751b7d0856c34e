/*
 * Runs on LooperThread2's looper and appends each message's SegmentHolder to the activity's
 * pendingBatches. It locks the list because ResultQueueHandler2 adds to it too.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class TileQueueHandler extends Handler {
    private LooperThread2 dd;

    TileQueueHandler(LooperThread2 ddd) {
        dd=ddd;
    }

    @Override
    public final void handleMessage(Message msg) {
        SegmentHolder tg = (SegmentHolder) msg.obj;
        synchronized (dd.dd.pendingBatches) {
            dd.dd.pendingBatches.add(tg);
        }
    }
}
