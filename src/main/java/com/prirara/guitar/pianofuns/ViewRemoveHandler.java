package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class ViewRemoveHandler extends Handler {

	/** Parent class */
	private AutoSoundDrop drop;

	/** Constructor */
	ViewRemoveHandler(AutoSoundDrop drop) {
		super();
		this.drop = drop;
	}

	/** Remove selected view */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a OverlayView, or the cast throws ClassCastException.
		drop.gameLayer.removeView((OverlayView) msg.obj);
	}

}
