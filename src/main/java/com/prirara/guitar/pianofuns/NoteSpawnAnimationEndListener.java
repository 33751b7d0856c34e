/*
 * Runs the end-of-fall routine through the owning NoteSpawnHandler2's drop. Once per instance it
 * takes spawnedNotes.get(0), clears its animation, fixes its top margin at judgeLineY -
 * fallDistance and moves it into the list that matches its startX code. Because it always uses the
 * head of the list, notes must finish falling in the order they were spawned.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class NoteSpawnAnimationEndListener implements Animation.AnimationListener {

	/** Parent class */
	private NoteSpawnHandler2 parent;

	/** Validation boolean */
	private boolean fired;

	/** Constructor */
	NoteSpawnAnimationEndListener(NoteSpawnHandler2 parent) {
		this.parent = parent;
		fired = false;
	}

	/** On animation end */
	@Override
	public final void onAnimationEnd(Animation a) {
		// Guards against a second onAnimationEnd for the same set.
		if (!fired) {
			fired = true;

			OverlayView note = null;

			if (parent.drop.spawnedNotes.size() > 0) {
				note = parent.drop.spawnedNotes.get(0);
				note.clearAnimation();
			}

			if (parent.drop.spawnedNotes.contains(note)) {
				FrameLayout.LayoutParams temp = (FrameLayout.LayoutParams) note
						.getLayoutParams();
				// This margin equals the translate distance measured from a top margin of 0, so
				// the view stays put once its animation is cleared.
				temp.topMargin = parent.drop.judgeLineY
						- parent.drop.fallDistance;
				note.setLayoutParams(temp);

				int imgSrc = note.startX;

				// 6 goes to waiting, 3 and 5 to hit line, 0 and 1 to dropping; other codes are
				// only dropped from spawnedNotes.
				switch (imgSrc) {
				case 6:
					parent.drop.waitingNotes.add(note);
					break;
				case 3:
					parent.drop.hitLineNotes.add(note);
					break;
				case 5:
					parent.drop.hitLineNotes.add(note);
					break;
				case 0:
					parent.drop.droppingNotes.add(note);
					break;
				case 1:
					parent.drop.droppingNotes.add(note);
					break;
				default:
					break;
				}

				parent.drop.spawnedNotes.remove(note);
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
