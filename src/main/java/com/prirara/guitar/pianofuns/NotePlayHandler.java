/*
 * Drops one note per message. activity.state picks an entry of the message's "quick_array", which
 * is parsed into int codes and mapped to one of seven columns. The note is shown on rootLayout as
 * an OverlayView that grows from 0.1 scale while sliding to two note gaps above judgeLineTop. Each
 * new view joins activeNotes, and NotePlayAnimationListener files it by its startX kind when the
 * slide ends. After the last entry, the sequence task and timer are cancelled.
 */
package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout.LayoutParams;

final class NotePlayHandler extends Handler {

	final Activity_try activity;

	NotePlayHandler(final Activity_try activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		final Bundle bundles = msg.getData();
		final String array_str[] = bundles.getStringArray("quick_array");

		final int height = bundles.getInt("melodic_counter");

		// Post-increment: the local holds the index handled now, while activity.state already
		// points at the next entry, which the end check below relies on.
		final int state = activity.state++;

		if (state < array_str.length) {

			final TranslateAnimation translateAnimation = new TranslateAnimation(
					0, 0, 0, (float) (activity.judgeLineTop - activity.noteGap * 2.0));

			translateAnimation.setDuration(activity.dropDuration);

			final ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f,
					1.0f, 0.1f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(activity.dropDuration);

			final AnimationSet animationSet = new AnimationSet(true);
			animationSet.setInterpolator(new LinearInterpolator());
			animationSet.setFillEnabled(true);
			animationSet.setFillAfter(true);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(scaleAnimation);
			animationSet.setAnimationListener(new NotePlayAnimationListener(this));

			final int temp_note[];

			// Entries longer than one character are split on "-", so "3-10" gives {3, 10} and "12"
			// gives {12}; a single character is parsed directly. A non-numeric part throws
			// NumberFormatException.
			if (array_str[state].length() > 1) {
				final String temp_note_str[] = array_str[state]
						.split("-");
				temp_note = new int[temp_note_str.length];
				for (int i = 0; i < temp_note_str.length; i++) {
					temp_note[i] = Integer.valueOf(temp_note_str[i]);
				}
			} else {
				temp_note = new int[] { Integer.valueOf(array_str[state]) };
			}

			// Codes above 6 wrap onto the seven columns, e.g. 9 gives column 2; with screenWidth
			// 700 that gives leftMargin 700 / 7 * 2 = 200.
			if (temp_note[0] > 6) {
				activity.currentColumn = temp_note[0] % 7;
			} else {
				activity.currentColumn = temp_note[0];
			}

			/**
			 * if note needs to add
			 */

			if (state == 1) {

				// Only index 1 can make a kind 6 view (first code 0, no bitmap); at later indices
				// a zero first code adds nothing and only advances state.
				if (temp_note[0] == 0) {
					final OverlayView vi = new OverlayView(activity);

					final LayoutParams params_1 = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params_1.gravity = Gravity.LEFT | Gravity.TOP;

					params_1.leftMargin = (int) (activity.screenWidth / 7 * activity.currentColumn);

					vi.width = activity.currentColumn;

					params_1.topMargin = 0;

					vi.setTag(temp_note);

					// startX here is a kind code read by NotePlayAnimationListener and
					// TouchNoteListener: 6 for index 1 with a zero code, 3 for index 1 with a
					// non-zero code, 5 for later notes.
					vi.startX = 6;
					vi.endY = height;

					vi.startAnimation(animationSet);

					activity.activeNotes.add(vi);

					activity.rootLayout.addView(vi, params_1);
				}

				else {

					if (temp_note[0] != 0) {
						final OverlayView vi = new OverlayView(activity);
						vi.setImageBitmap(activity.dropBitmapOne);

						final LayoutParams params_1 = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params_1.gravity = Gravity.LEFT | Gravity.TOP;

						params_1.leftMargin = (int) (activity.screenWidth / 7 * activity.currentColumn);

						vi.width = activity.currentColumn;

						params_1.topMargin = 0;

						vi.setTag(temp_note);

						vi.startX = 3;
						vi.endY = height;

						vi.startAnimation(animationSet);

						activity.activeNotes.add(vi);

						activity.rootLayout.addView(vi, params_1);
					}

				}

			}

			else {

				if (temp_note[0] != 0) {
					final OverlayView vi = new OverlayView(activity);
					vi.setImageBitmap(activity.dropBitmapOne);

					final LayoutParams params_1 = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params_1.gravity = Gravity.LEFT | Gravity.TOP;

					params_1.leftMargin = (int) (activity.screenWidth / 7 * activity.currentColumn);

					vi.width = activity.currentColumn;

					params_1.topMargin = 0;

					vi.setTag(temp_note);

					// Later notes get no endY.
					vi.startX = 5;

					vi.startAnimation(animationSet);

					activity.activeNotes.add(vi);

					activity.rootLayout.addView(vi, params_1);
				}

			}

			// Example: with four entries and state starting at 1, indices 1, 2 and 3 are dropped.
			// After the third, state is 4, so the task and timer are cancelled and state returns
			// to 1, where the next run begins.
			if (activity.state == array_str.length) {

				activity.sequenceTask.cancel();
				activity.noteTimer.cancel();
				activity.state = 1;

			}

		}

	}

}
