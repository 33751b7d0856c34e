/*
 * When a NotePlayHandler drop ends, takes the head of activeNotes and pins it where its slide
 * ended. It then moves that note into the list for its startX kind. The finished flag makes each
 * listener act only once.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout.LayoutParams;

final class NotePlayAnimationListener implements AnimationListener {

	private NotePlayHandler notePlayHandler;
	private boolean finished;

	NotePlayAnimationListener(final NotePlayHandler noteHandler) {
		notePlayHandler = noteHandler;
		finished = false;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {

		if (finished != true) {
			finished = true;

			OverlayView current = null;

			// The note handled is the head of activeNotes. An empty list leaves current null;
			// contains then returns false, so nothing else runs.
			if (notePlayHandler.activity.activeNotes.size() > 0) {
				current = notePlayHandler.activity.activeNotes.get(0);
				current.clearAnimation();
			}

			if (notePlayHandler.activity.activeNotes.contains(current)) {

				final LayoutParams currentParams = (LayoutParams) current
						.getLayoutParams();
				// clearAnimation drops the fill-after transform, so topMargin is moved to where
				// the slide ended, two note gaps above judgeLineTop, to keep the view in place.
				currentParams.topMargin = (int) (notePlayHandler.activity.judgeLineTop - notePlayHandler.activity.noteGap * 2.0);
				current.setLayoutParams(currentParams);

				final int start_x = current.startX;

				// Kind 6 goes to pendingNotes, kinds 3 and 5 to tapNotes, and kinds 0 and 1 to
				// holdNotes; any other kind joins no list but still leaves activeNotes.
				if (start_x == 6) {
					notePlayHandler.activity.pendingNotes.add(current);
				}
				if (start_x == 3) {
					notePlayHandler.activity.tapNotes.add(current);
				}
				if (start_x == 5) {
					notePlayHandler.activity.tapNotes.add(current);
				}
				if (start_x ==0 |start_x ==1) {
					notePlayHandler.activity.holdNotes.add(current);
				}

				notePlayHandler.activity.activeNotes.remove(current);

			}

		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
