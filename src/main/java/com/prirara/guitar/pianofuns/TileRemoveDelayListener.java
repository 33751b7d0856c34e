package com.prirara.guitar.pianofuns;

import android.os.Message;
import android.view.animation.Animation;

/**
 * Removes a splash view after its animation ends; the fired flag keeps it to one message.
 */
final class TileRemoveDelayListener implements Animation.AnimationListener {

	/** Parent class */
	private TileMoveHandler owner;

	/** Splash view to remove once the animation ends */
	private OverlayView view;

	/** Validation boolean */
	private boolean fired;

	/** Constructor */
	TileRemoveDelayListener(TileMoveHandler owner, OverlayView view) {
		this.owner = owner;
		this.view = view;
		fired = false;
	}

	/** On animation end */
	@Override
	public final void onAnimationEnd(Animation a) {
		if (!fired) {
			fired = true;
			// The splash view travels as message.obj, 100 ms after the end, for whichever handler
			// receives it.
			Message message = new Message();
			message.obj = view;
			owner.drop.gameOverHandler.sendMessageDelayed(message, 100);
		}
	}

	/** On animation repeat (Dummy method) */
	@Override
	public final void onAnimationRepeat(Animation a) {
	}

	/** On animation start (Dummy method) */
	@Override
	public final void onAnimationStart(Animation a) {
	}

}
