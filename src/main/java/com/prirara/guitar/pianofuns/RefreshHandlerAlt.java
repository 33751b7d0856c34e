package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

/**
 * Runs showFinishDialog on this handler's thread. The message content is ignored.
 */
final class RefreshHandlerAlt extends Handler {
	private Activity_try activity;

	RefreshHandlerAlt(Activity_try activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		activity.showFinishDialog();
	}

}
