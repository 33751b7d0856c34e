/*
 * Finishes a note's fall on the first end callback. It takes the oldest note in drop.spawnedNotes,
 * clears its animation and pins its top margin where the translation stopped. It then files the
 * note into waitingNotes, hitLineNotes or droppingNotes by its startX code and removes it from
 * spawnedNotes. It always works on index 0, not on the view that owns the animation, so it relies
 * on notes ending in spawn order.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class NoteAnimationEndListener implements Animation.AnimationListener {

	/** Parent class */
	private AutoSoundDrop drop;

	/** Validation boolean */
	private boolean fired;

	/** Constructor */
	NoteAnimationEndListener(AutoSoundDrop drop) {
		this.drop = drop;
		fired = false;
	}

	/** On animation end */
	@Override
	public final void onAnimationEnd(Animation a) {
		// fired turns a repeated end callback into a no-op.
		if (!fired) {
			fired = true;

			OverlayView note = null;

			if (drop.spawnedNotes.size() > 0) {
				note = drop.spawnedNotes.get(0);
				note.clearAnimation();
			}

			if (drop.spawnedNotes.contains(note)) {
				FrameLayout.LayoutParams temp = (FrameLayout.LayoutParams) note
						.getLayoutParams();
				// After clearAnimation drops the fill-after transform, this margin keeps the note
				// where its translate of judgeLineY - fallDistance ended.
				temp.topMargin = drop.judgeLineY - drop.fallDistance;
				note.setLayoutParams(temp);

				int imgSrc = note.startX;

				// Code 6 goes to waitingNotes, 3 and 5 go to hitLineNotes, and 0 and 1 go to
				// droppingNotes; any other code is only removed from spawnedNotes and joins no
				// list.
				switch (imgSrc) {
				case 6:
					drop.waitingNotes.add(note);
					break;
				case 3:
					drop.hitLineNotes.add(note);
					break;
				case 5:
					drop.hitLineNotes.add(note);
					break;
				case 0:
					drop.droppingNotes.add(note);
					break;
				case 1:
					drop.droppingNotes.add(note);
					break;
				default:
					break;
				}

				drop.spawnedNotes.remove(note);
			}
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
