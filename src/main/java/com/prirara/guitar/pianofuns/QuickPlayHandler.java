/*
 * Like NotePlayHandler, drops the entry at activity.state of the message's "quick_array", but
 * mostly as arrow views. "slsr_oration" picks slArrowBitmap or srArrowBitmap and the kind stored
 * in startX. Views join activeNotes before animating, and QuickPlayAnimationListener files them
 * when the slide ends.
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

final class QuickPlayHandler extends Handler {

	final Activity_try activity;

	QuickPlayHandler(final Activity_try activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		// The animation set is built before the Bundle is read, so one is made for every message,
		// even when a zero code adds no view.
		final TranslateAnimation translateAnimation = new TranslateAnimation(
				0, 0, 0, (int) (activity.judgeLineTop - activity.noteGap * 2.0));

		translateAnimation.setDuration(activity.dropDuration);

		final ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f,
				0.1f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(activity.dropDuration);

		final AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new LinearInterpolator());
		animationSet.setFillAfter(true);
		animationSet.setFillEnabled(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setAnimationListener(new QuickPlayAnimationListener(this));

		final Bundle bundles = msg.getData();
		final String array_str[] = bundles.getStringArray("quick_array");

		final int height = bundles.getInt("melodic_counter");

		// activity.state is used as the index with no bounds check, so the caller must keep it
		// below the array length. Every entry is split on "-".
		final String temp_note_str[] = array_str[activity.state].split("-");

		final int temp_note[] = new int[temp_note_str.length];

		for (int i = 0; i < temp_note_str.length; i++) {
			temp_note[i] = Integer.valueOf(temp_note_str[i]);
		}

		// Same seven-column wrap as NotePlayHandler: code 13 gives column 6.
		if (temp_note[0] > 6) {
			activity.currentColumn = temp_note[0] % 7;
		} else {
			activity.currentColumn = temp_note[0];
		}

		/**
		 * if note needs to add
		 */

		final int sl_sr_oration = bundles.getInt("slsr_oration");

		if (activity.state == 1) {

			// At index 1, a zero first code gives an unbitmapped kind 6 view. A non-zero one gives
			// an arrow: slsr_oration 1 selects slArrowBitmap with kind 101, and 0 selects
			// srArrowBitmap with kind 100.
			if (temp_note[0] == 0) {
				final OverlayView vi = new OverlayView(activity);

				final LayoutParams params_1 = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params_1.gravity = Gravity.LEFT | Gravity.TOP;

				params_1.leftMargin = (int) (activity.screenWidth / 7 * activity.currentColumn);

				vi.width = activity.currentColumn;

				params_1.topMargin = 0;

				// The tag holds the String parts, not ints; TouchNoteListener casts tags to int[]
				// only for kinds 3 and 5, which this handler never sets.
				vi.setTag(temp_note_str);

				vi.startX = 6;
				vi.endY = height;

				// The view is added to activeNotes before its animation starts, so it is already
				// listed when QuickPlayAnimationListener runs.
				activity.activeNotes.add(vi);

				activity.rootLayout.addView(vi, params_1);

				vi.startAnimation(animationSet);
			}

			else {

				if (temp_note[0] != 0) {
					final OverlayView vi = new OverlayView(activity);

					// If sl_sr_oration is neither 0 nor 1, no bitmap is set and startX stays as
					// OverlayView initialises it.
					if(sl_sr_oration == 1) {
						vi.setImageBitmap(activity.slArrowBitmap);
						vi.startX = 101;
						vi.endY = height;
					}

					if(sl_sr_oration == 0) {
						vi.setImageBitmap(activity.srArrowBitmap);
						vi.startX = 100;
						vi.endY = height;
					}

					final LayoutParams params_1 = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params_1.gravity = Gravity.LEFT | Gravity.TOP;

					params_1.leftMargin = (int) (activity.screenWidth / 7 * activity.currentColumn);

					vi.width = activity.currentColumn;

					params_1.topMargin = 0;

					vi.setTag(temp_note_str);

					activity.activeNotes.add(vi);

					activity.rootLayout.addView(vi, params_1);

					vi.startAnimation(animationSet);
				}

			}

		}

		else {

			// Later non-zero entries use kind 11 for slsr_oration 1 and kind 12 for 0, with no
			// endY. TouchNoteListener releases 101 and 11 on a left swipe and 100 and 12 on a
			// right swipe.
			if (temp_note[0] != 0) {
				final OverlayView vi = new OverlayView(activity);

				if(sl_sr_oration == 1) {
					vi.setImageBitmap(activity.slArrowBitmap);
					vi.startX = 11;
				}

				if(sl_sr_oration == 0) {
					vi.setImageBitmap(activity.srArrowBitmap);
					vi.startX = 12;
				}

				final LayoutParams params_1 = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params_1.gravity = Gravity.LEFT | Gravity.TOP;

				params_1.leftMargin = (int) (activity.screenWidth / 7 * activity.currentColumn);

				vi.width = activity.currentColumn;

				params_1.topMargin = 0;

				vi.setTag(temp_note_str);

				activity.activeNotes.add(vi);

				activity.rootLayout.addView(vi, params_1);

				vi.startAnimation(animationSet);
			}

		}

		// state rises after every message. Once it equals the array length, both timers stop and
		// state is set back to 1.
		activity.state++;

		if (activity.state == array_str.length) {

			activity.slideTask.cancel();
			activity.slideTimer.cancel();
			activity.state = 1;

		}

	}

}
