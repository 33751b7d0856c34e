/*
 * Handler on the LooperThread's loop that appends each message's SegmentHolder to the activity's
 * pendingChords while holding that list's lock.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class ResultCollectingHandler extends Handler {
    private LooperThread owner;

    ResultCollectingHandler(LooperThread a) {
        this.owner = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        SegmentHolder segHolder;
        synchronized (this.owner.activity.pendingChords) {
            // obj must be a SegmentHolder or the cast throws.
            segHolder = (SegmentHolder) msg.obj;
            this.owner.activity.pendingChords.add(segHolder);
        }
    }
}
