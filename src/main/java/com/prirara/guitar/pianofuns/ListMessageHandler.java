package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class ListMessageHandler extends Handler {
	private Acclerator_FulledSYNCActivity activity;

	ListMessageHandler(Acclerator_FulledSYNCActivity activity) {
		super();
		this.activity = activity;
	}

    @Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);

    	// Synchronized so the add does not interleave with other code that locks segmentHolders.
    	synchronized (activity.segmentHolders) {
    		activity.segmentHolders.add((SegmentHolder) msg.obj);
    	}
    }
}
