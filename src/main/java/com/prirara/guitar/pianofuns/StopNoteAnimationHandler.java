/*
 * Stops the AnimationDrawable background of the bottom key view at index msg.what; the sender must
 * set what to a valid index into bottomKeyViews.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

final class StopNoteAnimationHandler extends Handler {
	private Activity_try activity;

	StopNoteAnimationHandler(Activity_try activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		((AnimationDrawable) activity.bottomKeyViews.get(msg.what).getBackground())
				.stop();

	}

}
