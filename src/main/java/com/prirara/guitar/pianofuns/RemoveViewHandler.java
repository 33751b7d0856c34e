/*
 * Removes the View carried in msg.obj from rootLayout; the sender must put a View (or null) there,
 * since any other object makes the cast throw.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RemoveViewHandler extends Handler {
	private Activity_try activity;

	RemoveViewHandler(Activity_try activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.rootLayout.removeView((View) msg.obj);

	}

}
