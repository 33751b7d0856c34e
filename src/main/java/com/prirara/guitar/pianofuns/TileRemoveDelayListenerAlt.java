package com.prirara.guitar.pianofuns;

import android.os.Message;
import android.view.animation.Animation;

/**
 * Same behaviour as TileRemoveDelayListener; used for splashes from dropping notes. The fired flag
 * sends one message only.
 */
final class TileRemoveDelayListenerAlt implements Animation.AnimationListener {

	/** Parent class */
	private TileMoveHandler owner;

	/** Splash view to remove once the animation ends */
	private OverlayView view;

	/** Validation boolean */
	private boolean fired;

	/** Constructor */
	TileRemoveDelayListenerAlt(TileMoveHandler owner, OverlayView view) {
		this.owner = owner;
		this.view = view;
		fired = false;
	}

	/** On animation end */
	@Override
	public final void onAnimationEnd(Animation a) {
		if (!fired) {
			fired = true;
			// The splash view travels as message.obj, posted 100 ms after the animation ends.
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
