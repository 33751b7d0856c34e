/*
 * Runs on the looper thread and appends each received SegmentHolder to noteGroups under that
 * list's lock, so delayed segments join the pending groups.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class ResultQueueHandler extends Handler {
    private HandlerLooperThread thread;

    ResultQueueHandler(HandlerLooperThread thread) {
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message msg) {
        synchronized (this.thread.activity.noteGroups) {
            this.thread.activity.noteGroups.add((SegmentHolder) msg.obj);
        }
    }
}
