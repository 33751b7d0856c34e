/*
 * Appends each message's obj, cast to SegmentHolder, to drop.noteGroups while holding that list's
 * lock. msg.what is ignored.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class ItemCollectHandler extends Handler {
    private ActivityGuitarDrop drop;

    ItemCollectHandler(ActivityGuitarDrop aContext) {
        super();
        this.drop = aContext;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

            synchronized (this.drop.noteGroups) {
                this.drop.noteGroups.add((SegmentHolder) msg.obj);
            }

    }
}
