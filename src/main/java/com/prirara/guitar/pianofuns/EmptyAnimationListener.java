package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;

/**
 * Every callback does nothing, and the AutoSoundDrop argument is not kept.
 */
final class EmptyAnimationListener implements Animation.AnimationListener {

	/** Constructor */
	EmptyAnimationListener(AutoSoundDrop drop) {
	}

	/** On animation end */
	@Override
	public final void onAnimationEnd(Animation a) {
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
