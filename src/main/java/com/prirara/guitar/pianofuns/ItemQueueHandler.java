package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class ItemQueueHandler extends Handler {
    private LooperThread3 looperThread;

    ItemQueueHandler(LooperThread3 looperThread3) {
        this.looperThread = looperThread3;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Locks the segmentHolders list itself, so code synchronized on the same object never sees a
        // half-done add. msg.obj must be a SegmentHolder.
        synchronized (this.looperThread.activity.segmentHolders) {
            this.looperThread.activity.segmentHolders.add((SegmentHolder) msg.obj);
        }
    }
}
