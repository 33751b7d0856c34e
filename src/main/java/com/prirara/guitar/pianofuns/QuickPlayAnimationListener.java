/*
 * When a quick-play drop ends, pins the head of activeNotes where its slide ended and moves it
 * into a gameplay list by its startX kind. Kind 6 goes to pendingNotes, and kinds 100, 101, 11 and
 * 12 go to holdNotes. The finished flag limits this to one run per listener.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout.LayoutParams;

final class QuickPlayAnimationListener implements AnimationListener {

	private QuickPlayHandler quickHandler;
	private boolean finished;

	QuickPlayAnimationListener(final QuickPlayHandler noteHandler) {
		quickHandler = noteHandler;
		finished = false;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {

		// Expects activeNotes to be non-empty; each get(0) throws IndexOutOfBoundsException
		// otherwise. The head is the note handled.
		if (finished != true) {
			finished = true;

			((OverlayView) quickHandler.activity.activeNotes.get(0)).clearAnimation();

			// After clearAnimation the view would return to its layout spot, so topMargin is set
			// to where the slide ended, judgeLineTop minus two note gaps.
			final LayoutParams currentParams = ((LayoutParams) ((OverlayView) quickHandler.activity.activeNotes
					.get(0)).getLayoutParams());
			currentParams.topMargin = (int) (quickHandler.activity.judgeLineTop - quickHandler.activity.noteGap * 2.0);
			((OverlayView) quickHandler.activity.activeNotes.get(0)).setLayoutParams(currentParams);

			quickHandler.activity.activeNotes.get(0);

			final int start_x = ((OverlayView) quickHandler.activity.activeNotes.get(0)).startX;

			quickHandler.activity.activeNotes.get(0);

			if (start_x == 6) {
				quickHandler.activity.pendingNotes.add(quickHandler.activity.activeNotes.get(0));
			} else if (start_x == 100 | start_x == 101) {
				quickHandler.activity.holdNotes.add(quickHandler.activity.activeNotes.get(0));
			}
			if(start_x == 11|start_x ==12) {
				quickHandler.activity.holdNotes.add(quickHandler.activity.activeNotes.get(0));
			}

			// Removal is by index, so the head leaves activeNotes even if its kind matched no
			// list.
			quickHandler.activity.activeNotes.remove(0);

		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
