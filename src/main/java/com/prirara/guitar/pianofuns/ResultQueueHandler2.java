/*
 * Receives SegmentHolder batches as message objects and appends each one to the activity's
 * pendingBatches. It locks on that list because TileQueueHandler, running on another looper
 * thread, also adds to it.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class ResultQueueHandler2 extends Handler {
    private ActivityPianoDrop dd;

    ResultQueueHandler2(ActivityPianoDrop ddd) {
        dd=ddd;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        SegmentHolder tg = (SegmentHolder) msg.obj;
        synchronized (dd.pendingBatches) {
            dd.pendingBatches.add(tg);
        }
    }
}
