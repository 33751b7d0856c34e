/*
 * Spawns one falling note per message. The bundle keys match those QuickArraySendTask fills: the
 * full token array and a melodic counter, with drop.mode as the shared cursor into the array. A
 * token becomes an int tag array, and its first tag picks one of seven columns. The new
 * OverlayView gets a grow-and-fall animation, and its end listener moves it into a list that
 * TileMoveHandler steps. After the last token the timer and task stop and the cursor resets.
 */
package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class NoteSpawnHandler2 extends Handler {
	
	/** Parent class */
	final AutoSoundDrop drop;

	/** Constructor */
	NoteSpawnHandler2(AutoSoundDrop unnamedInstance) {
		super();
		drop = unnamedInstance;
	}

	/** Note spawner */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle data = msg.getData();

		final String[] quickArray = data.getStringArray("quick_array");
		final int melodicCounter = data.getInt("melodic_counter");

		// Post-increment: n is this token's index, and mode advances even when the check below
		// fails.
		final int n = drop.mode++;

		// Safety check
		if (n < quickArray.length) {

			// Dropping notes
			Animation scaleOutXY = new TranslateAnimation(0, 0, 0,
					drop.judgeLineY - drop.fallDistance);
			// Over fallDuration the note drops by judgeLineY - fallDistance and grows from 10% to
			// full size about its centre; fill-after holds the end state until the listener
			// re-lays it out.
			scaleOutXY.setDuration(drop.fallDuration);
			Animation scaleOut = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
			scaleOut.setDuration(drop.fallDuration);
			AnimationSet scaleOutAnim = new AnimationSet(true);
			scaleOutAnim.setInterpolator(new LinearInterpolator());
			scaleOutAnim.setFillEnabled(true);
			scaleOutAnim.setFillAfter(true);
			scaleOutAnim.addAnimation(scaleOutXY);
			scaleOutAnim.addAnimation(scaleOut);

			scaleOutAnim
					.setAnimationListener(new NoteSpawnAnimationEndListener(
							this));

			// Tokens with more than one character are dash-separated notes
			int[] tagTemp;

			// Examples: "15-3" gives {15, 3} and "4" gives {4}, while "12" splits to {12}.
			// Non-numeric text throws NumberFormatException, which nothing here catches.
			if (quickArray[n].length() > 1) {
				String[] tagString = quickArray[n].split("-");
				tagTemp = new int[tagString.length];

				for (int i = 0; i < tagString.length; ++i) {
					tagTemp[i] = Integer.valueOf(tagString[i]);
				}
			} else {
				tagTemp = new int[] { Integer.valueOf(quickArray[n]), };
			}

			// The column comes from the first tag: 0..6 is used as is and higher values are taken
			// mod 7, e.g. 15 gives 1 and 7 gives 0.
			if (tagTemp[0] > 6) {
				drop.column = tagTemp[0] % 7;
			} else {
				drop.column = tagTemp[0];
			}
			
			// A leading 0 spawns an imageless type-6 note carrying melodicCounter only at index 1;
			// at any other index a 0 spawns nothing.
			if (tagTemp[0] == 0) {
				if (n == 1) {
					OverlayView note = new OverlayView(drop);

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);

					params.gravity = Gravity.TOP | Gravity.LEFT;
					// With screenWidth 1080, integer division gives 1080 / 7 = 154, so column 3
					// sits at 462.
					params.leftMargin = drop.screenWidth / 7 * drop.column;
					note.width = drop.column;
					params.topMargin = 0;

					note.setTag(tagTemp);
					note.startX = 6;
					note.endY = melodicCounter;

					// Animate object
					note.startAnimation(scaleOutAnim);

					drop.spawnedNotes.add(note);

					drop.gameLayer.addView(note, params);
				}
			} else {
				if (tagTemp[0] != 0) {
					OverlayView note = new OverlayView(drop);
					// Picks one of the first eight noteBitmaps, so that list needs at least eight
					// entries.
					note.setImageBitmap(drop.noteBitmaps.get(drop.random
							.nextInt(8)));

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);

					params.gravity = Gravity.TOP | Gravity.LEFT;
					params.leftMargin = drop.screenWidth / 7 * drop.column;
					note.width = drop.column;
					params.topMargin = 0;

					note.setTag(tagTemp);

					// Index 1 gives type 3 with melodicCounter and later indices give type 5; both
					// end up in hitLineNotes.
					if (n == 1) {
						note.startX = 3;
						note.endY = melodicCounter;
					} else {
						note.startX = 5;
					}

					// Animate object
					note.startAnimation(scaleOutAnim);

					drop.spawnedNotes.add(note);

					drop.gameLayer.addView(note, params);
				}
			}

			// Check whether to stop or not
			if (drop.mode == quickArray.length) {
				// Runs once the last token is consumed: both timers stop and mode goes back
				// to 1.
				drop.dropTask.cancel();
				// Only the message that consumes the final token gets here; mode returns to 1, so
				// the next run spawns from index 1.
				drop.noteTimer.cancel();
				drop.mode = 1;
			}

		}
	}

}
