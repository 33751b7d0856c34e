/*
 * Adds a view to drop.gameLayer from a handler message, reading the OverlayView under "image" and
 * its FrameLayout.LayoutParams under "key_parmas" from the bundle.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

final class ViewAddHandler extends Handler {

	/** Parent class */
	private AutoSoundDrop drop;

	/** Constructor */
	ViewAddHandler(AutoSoundDrop drop) {
		super();
		this.drop = drop;
	}

	/** Add new views */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The sender must store both values under these exact keys.
		OverlayView note = msg.getData().getParcelable(
				"image");

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) msg
				.getData().getParcelable("key_parmas");

		drop.gameLayer.addView(note, params);

	}

}
