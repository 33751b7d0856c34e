/*
 * Stops the frame animations on the backgrounds of leftFlashView and rightFlashView; each
 * background must be an AnimationDrawable or the cast throws.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

final class StopAnimationHandler extends Handler {
	private Activity_try activity;

	StopAnimationHandler(Activity_try activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		((AnimationDrawable) activity.leftFlashView.getBackground()).stop();
		((AnimationDrawable) activity.rightFlashView.getBackground()).stop();

	}

}
