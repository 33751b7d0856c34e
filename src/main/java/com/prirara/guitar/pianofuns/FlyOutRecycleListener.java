/*
 * When an animation ends, posts its note view as message.obj to the activity's removeHandler with
 * a 100 ms delay; the fired flag limits this to once per listener. TouchNoteListener attaches it
 * to fly-outs started while a finger moves over a hold note.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class FlyOutRecycleListener implements AnimationListener {

	private TouchNoteListener owner;
	private OverlayView note;
	private boolean fired;

	FlyOutRecycleListener(final TouchNoteListener owner,
			final OverlayView note) {
		this.owner = owner;
		this.note = note;
		fired = false;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {

			if (!fired) {
				fired = true;
				final Message message = new Message();
				message.obj = note;
				owner.activity.removeHandler.sendMessageDelayed(message, 100);
			}

	}

	@Override
	public void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public void onAnimationStart(final Animation animation) {

	}

}
