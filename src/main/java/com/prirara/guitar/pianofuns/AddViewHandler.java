/*
 * Adds a view to the activity's rootLayout when a message arrives: the message Bundle carries the
 * view under "image" and its FrameLayout params under "key_parmas".
 */
package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout.LayoutParams;

final class AddViewHandler extends Handler {

	private Activity_try activity;

	AddViewHandler(final Activity_try new_activity) {
		super();
		activity = new_activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		final Bundle b = msg.getData();
		final OverlayView vi = b.getParcelable("image");
		final LayoutParams param =  b.getParcelable("key_parmas");
		activity.rootLayout.addView(vi, param);
	}
}
