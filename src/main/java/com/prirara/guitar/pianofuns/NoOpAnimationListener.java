/*
 * Animation listener whose callbacks all do nothing; the activity passed to the constructor is not
 * stored.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;

final class NoOpAnimationListener implements Animation.AnimationListener {

	NoOpAnimationListener(Activity_try activity) {

	}

	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

}
