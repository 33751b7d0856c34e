package com.prirara.guitar.pianofuns;

import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Once a fly-out effect ends, hands its view to removeHandler after 100 ms.
 */
final class FlyOutAnimationListener implements AnimationListener {

	private TouchNoteListener owner;
	private OverlayView note;
	private boolean fired;

	FlyOutAnimationListener(final TouchNoteListener owner, final OverlayView note) {
		this.owner = owner;
		this.note = note;
		fired = false;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// One-shot guard, so a repeated end callback never queues the same view twice.
		if (!fired) {
			fired = true;
			final Message message = new Message();
			message.obj = note;
			// message.obj carries the view, and removeHandler receives it 100 ms later.
			owner.activity.removeHandler.sendMessageDelayed(message, 100);
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
