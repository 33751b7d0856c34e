/*
 * When an entry animation ends, takes the first note in activeNotes and hands it to the list that
 * drives its fall, at most once per listener instance. The note is placed two note gaps above the
 * judge line and then removed from activeNotes.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class AnimationEndListener2 implements Animation.AnimationListener {

	private Activity_try activity;
	/**
	 * Set on the first end callback, so a repeated end event cannot move a second note.
	 */
	private boolean finished;

	AnimationEndListener2(Activity_try activity) {
		this.activity = activity;
		finished = false;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		if (!finished) {
			finished = true;
			OverlayView currentView = null;
			if (activity.activeNotes.size() > 0) {

				currentView = activity.activeNotes.get(0);
				currentView.clearAnimation();
			}
			// With activeNotes empty, currentView stays null and this test is false, so nothing is
			// moved.
			if (activity.activeNotes.contains(currentView)) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) currentView.getLayoutParams();
				lp.topMargin = (int) (activity.judgeLineTop - (activity.noteGap * 2.0));
				currentView.setLayoutParams(lp);
				int startX = currentView.startX;
				// startX 6 goes to pendingNotes, 3 and 5 to tapNotes, 0 and 1 to holdNotes; any
				// other value is only dropped from activeNotes.
				if (startX != 6) {

					if (startX == 3) {
						activity.tapNotes.add(currentView);
					}

					if (startX == 5) {
						activity.tapNotes.add(currentView);
					}

					if (startX == 0 || startX == 1) {
						activity.holdNotes.add(currentView);
					}

				} else {
					activity.pendingNotes.add(currentView);
				}

				activity.activeNotes.remove(currentView);
			}

		}

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
