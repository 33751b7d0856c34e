/*
 * Moves every falling note down one pixel per message and acts when a note reaches the judge line
 * or passes near the bottom of the screen; nothing happens while activity.running is false. A
 * pending note with startX 6 plays its row and is removed at the judge line. Tap and hold notes
 * play their row at the judge line and may leave a marker overlay. Past screenHeight - noteGap
 * they either feed gameOver or are removed. Each list is walked from its end, so removing the
 * current note does not shift the notes still to visit.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class FallHandler extends Handler {
	private Activity_try activity;

	FallHandler(Activity_try activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.running) {
			// Counts handled ticks; RestartClickListener sets it back to 0.
			activity.sequenceIndex++;
			for (int i = activity.pendingNotes.size(); i > 0; i--) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.pendingNotes
						.get(i - 1).getLayoutParams();

				// Margins step by exactly 1, so the == judgeLineTop tests below match on a single
				// tick per note, and a note that starts below the line never matches.
				params.topMargin += 1;

				// Only startX 6 notes leave pendingNotes here, playing the row given by their
				// endY.
				if (params.topMargin == activity.judgeLineTop
						&& activity.pendingNotes.get(i - 1).startX == 6) {
					// The row plays before the view leaves the layout and the list, so
					// checkFinished then sees the shortened list.
					int endY = activity.pendingNotes.get(i - 1).endY;
					activity.playRow(endY);
					activity.rootLayout.removeView(activity.pendingNotes
							.get(i - 1));
					activity.pendingNotes.get(i - 1).destroyDrawingCache();
					activity.pendingNotes.remove(activity.pendingNotes
							.get(i - 1));
					activity.checkFinished();

				}
			}

			// Below screenHeight - noteGap, a note with count 0 feeds gameOver on every
			// tick while not paused. A note with count 1 is removed and its bitmap released.
			for (int i = activity.tapNotes.size(); i > 0; i--) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.tapNotes
						.get(i - 1).getLayoutParams();
				int count = activity.tapNotes.get(i - 1).count;
				params.topMargin += 1;
				if (params.topMargin > activity.screenHeight
						- activity.noteGap) {
					if (count == 0 && !activity.paused) {
						activity.gameOver(activity.tapNotes
								.get(i - 1));

					} else if (count == 1) {
						activity.rootLayout.removeView(activity.tapNotes
								.get(i - 1));
						activity.tapNotes.get(i - 1).destroyDrawingCache();
						activity.tapNotes.get(i - 1).setImageBitmap(null);
						activity.tapNotes.remove(activity.tapNotes.get(i - 1));
						activity.checkFinished();
					}
				} else {
					// Reaching the judge line sets running to false, so later messages move
					// nothing until a click listener sets it true again. A count of 0 adds a
					// marker at the note's left margin at judgeLineBottom, tracked in normalNotes.
					if (params.topMargin == activity.judgeLineTop) {
						activity.running = false;
						if (count == 0) {
							OverlayView v = new OverlayView(activity);
							v.startX = 0;
							v.setBackgroundResource(R.drawable.operation_add_loader);
							FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);

							params1.gravity = Gravity.LEFT | Gravity.TOP;

							params1.leftMargin = params.leftMargin;
							params1.topMargin = activity.judgeLineBottom;

							activity.rootLayout.addView(v, params1);
							activity.normalNotes.add(v);

						}

						// Only startX 6 and 3 report through playRow; startX 5 notes do not.
						int startX = activity.tapNotes.get(i - 1).startX;
						if (startX == 6) {
							int endY = activity.tapNotes.get(i - 1).endY;
							activity.playRow(endY);
						}

						if (startX != 6) {
							if (startX == 3) {
								int endY = activity.tapNotes.get(i - 1).endY;
								activity.playRow(endY);

							}
						}

					}
					// Removing and re-adding the view with the changed params applies the new
					// topMargin; this happens on every tick while the note is above the cutoff.
					activity.rootLayout.removeView(activity.tapNotes.get(i - 1));
					activity.rootLayout.addView(activity.tapNotes.get(i - 1),
							params);

				}
			}

			// Hold notes follow the same cutoff and judge-line rules as tap notes, but the marker
			// depends on startX: 0 uses the _sr drawable and 1 the _sl drawable, both tracked in
			// doubleNotes.
			for (int i = activity.holdNotes.size(); i > 0; i--) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.holdNotes
						.get(i - 1).getLayoutParams();
				params.topMargin += 1;
				int count = activity.holdNotes.get(i - 1).count;
				int startX = activity.holdNotes.get(i - 1).startX;
				if (params.topMargin > activity.screenHeight
						- activity.noteGap) {
					if (count == 0 && !activity.paused) {
						activity.gameOver(activity.holdNotes
								.get(i - 1));

					} else if (count == 1) {
						activity.rootLayout.removeView(activity.holdNotes
								.get(i - 1));
						activity.holdNotes.get(i - 1).destroyDrawingCache();
						activity.holdNotes.get(i - 1).setImageBitmap(null);
						activity.holdNotes.remove(activity.holdNotes.get(i - 1));
						activity.checkFinished();
					}
				} else {
					if (params.topMargin == activity.judgeLineTop) {
						activity.running = false;
						if (count == 0 && startX == 0) {
							OverlayView v = new OverlayView(activity);
							v.startX = 0;
							v.setBackgroundResource(R.drawable.operation_add_loader_sr);
							FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);

							params1.gravity = Gravity.LEFT | Gravity.TOP;

							params1.leftMargin = params.leftMargin;
							params1.topMargin = activity.judgeLineBottom;

							activity.rootLayout.addView(v, params1);
							activity.doubleNotes.add(v);

						}
						if (count == 0 && startX == 1) {
							OverlayView v = new OverlayView(activity);
							v.startX = 0;
							v.setBackgroundResource(R.drawable.operation_add_loader_sl);
							FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);

							params1.gravity = Gravity.LEFT | Gravity.TOP;

							params1.leftMargin = params.leftMargin;
							params1.topMargin = activity.judgeLineBottom;

							activity.rootLayout.addView(v, params1);
							activity.doubleNotes.add(v);

						}

						// x is the same startX read above; both 0 and 1 play their row.
						int x = activity.holdNotes.get(i - 1).startX;
						if (x == 1 || x == 0) {

							int endY = activity.holdNotes.get(i - 1).endY;
							activity.playRow(endY);

						}

					}
					// Re-adding with params applies the new margin, as for tap notes.
					activity.rootLayout
							.removeView(activity.holdNotes.get(i - 1));
					activity.rootLayout.addView(activity.holdNotes.get(i - 1),
							params);

				}
			}

		}
	}

}
