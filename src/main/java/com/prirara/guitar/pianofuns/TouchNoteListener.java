/*
 * Handles multi-touch on the play area: fingers press and release the bottom keys, hit falling
 * notes and swipe hold notes. activity.pointerIds keeps one slot per pointer index holding the key
 * that pointer presses, or -1, and pressedKeys mirrors which bottomKeyViews show keyDrawableAlt. A
 * DOWN on a tap note and a normal note together plays the tap note's codes, flashes the side views
 * and launches a fly-out view. A MOVE over a hold note and a double note launches a fly-out and,
 * once the finger has moved more than 8 px sideways, starts or releases the hold note. Every event
 * is consumed.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout.LayoutParams;

public final class TouchNoteListener implements OnTouchListener {

	public TouchNoteListener(final Activity_try activity) {
		super();

		this.activity = activity;
	}

	/**
	 * FlyOutAnimationListener and FlyOutRecycleListener reach removeHandler through this field.
	 */
	final Activity_try activity;
	/**
	 * X of the latest DOWN or POINTER_DOWN that hit a key. One field serves all pointers, so a
	 * later finger's DOWN replaces the earlier origin for the swipe checks.
	 */
	private float startX;
	/**
	 * X of the pointer in the latest MOVE that hit a key, truncated to whole pixels.
	 */
	private float currentX;

	@Override
	public final boolean onTouch(final View v, final MotionEvent e) {
		// A cancelled gesture releases every key and slot.
		if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			for (int j = 0; j < activity.pointerIds.length; j++) {
				activity.pointerIds[j] = -1;
			}
			// pressedKeys is indexed like bottomKeyViews, and only keys marked pressed get
			// keyDrawable back.
			for (int j = 0; j < activity.bottomKeyViews.size(); j++) {
				if (activity.pressedKeys[j]) {
					activity.bottomKeyViews.get(j).setBackgroundDrawable(activity.keyDrawable);
					activity.pressedKeys[j] = false;
				}
			}
			return true;
		}
		final int pC = e.getPointerCount();

		// Every pointer is checked on every event. DOWN and UP act only for the pointer at
		// getActionIndex, while MOVE acts for all of them.
		for (int i = 0; i < pC; i++) {

			boolean handled = false;

			// A result of -1 skips the switch, so that pointer can only be released by the MOVE
			// check at the end of the loop.
			final int keyIndex = activity.findPlayedNoteIndex(e.getX(i),
					e.getY(i));
			if (keyIndex != -1) {

				switch (e.getActionMasked()) {

				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					if (e.getActionIndex() != i) {
						break;
					}
					// A new pointer above index 0 takes the slot just below it when that slot is
					// -1, otherwise its own. For example, pointer 1 going down while slot 0 was
					// cleared by a MOVE is stored in slot 0.
					if (i != 0) {
						if (activity.pointerIds[i - 1] == -1) {
							activity.pointerIds[i - 1] = keyIndex;
						} else {
							activity.pointerIds[i] = keyIndex;
						}

					} else {
						activity.pointerIds[i] = keyIndex;
					}
					// if single note not pressed, press it
					if (!activity.pressedKeys[keyIndex] && keyIndex != -1) {
						activity.bottomKeyViews.get(keyIndex).setBackgroundDrawable(
								activity.keyDrawableAlt);
						activity.pressedKeys[keyIndex] = true;
					}

					// Origin for the sideways-swipe test in the MOVE case.
					startX = e.getX(i);

					final OverlayView touch_image_1 = activity
							.findTapNoteAt(e.getX(i), e.getY(i));
					
					final OverlayView touch_image_2 = activity
							.findNormalNoteAt(e.getX(i), e.getY(i));

					// A hit needs both a tap note and a normal note under the finger. The normal
					// note's view leaves rootLayout and normalNotes, and the tap note switches to
					// dropBitmapTwo with count 1.
					if (touch_image_1 != null && touch_image_2 != null) {

						activity.running = true;

						try {
							activity.rootLayout.removeView(touch_image_2);
							activity.normalNotes.remove(touch_image_2);
						} catch (final Exception e1) {
							e1.printStackTrace();
						}

						touch_image_1.setImageBitmap(activity.dropBitmapTwo);

						touch_image_1.count = 1;

						final int start_x = touch_image_1.startX;

						final LayoutParams note_params_1 = (LayoutParams) touch_image_1
								.getLayoutParams();

						final int width = note_params_1.topMargin;

						// Kind 6 notes stop here, with no sound, flash or fly-out.
						if (start_x == 6) {
						}

						else {

							// Kinds 3 and 5 carry an int[] tag of codes, each passed to
							// triggerKeyFull. If one throws, result code 2 is set with the failing
							// code under "errors", mainTimer is cancelled and the activity
							// finishes. The loop still goes on to the later codes.
							if (start_x == 3) {
								final int[] codes = (int[]) touch_image_1
										.getTag();
								for (int k = 0; k < codes.length; k++) {

									try {

										activity.triggerKeyFull(codes[k]);

									} catch (final Exception ee) {

										final Intent intent = activity
												.getIntent();
										intent.putExtra("errors",
												String.valueOf(codes[k]));
										activity.setResult(2, intent);

										activity.mainTimer.cancel();

										activity.finish();

										ee.printStackTrace();
									}

								}

							}
							if (start_x == 5) {
								final int[] codes = (int[]) touch_image_1
										.getTag();
								for (int k = 0; k < codes.length; k++) {

									try {

										activity.triggerKeyFull(codes[k]);

									} catch (final Exception ee) {

										final Intent intent = activity
												.getIntent();
										intent.putExtra("errors",
												String.valueOf(codes[k]));
										activity.setResult(2, intent);

										activity.mainTimer.cancel();

										activity.finish();

										ee.printStackTrace();
									}

								}

							}
							((AnimationDrawable) activity.leftFlashView
									.getBackground()).start();
							((AnimationDrawable) activity.rightFlashView
									.getBackground()).start();
							// The flash animations started just above are left to stopHandler,
							// which gets an empty message 300 ms later.
							activity.stopHandler.sendEmptyMessageDelayed(0, 300);

							// The fly-out view starts on the judge line, a quarter column right of
							// the hit note's left edge.
							final OverlayView vi = new OverlayView(
									activity);

							final LayoutParams param = new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							param.gravity = Gravity.LEFT | Gravity.TOP;
							param.leftMargin = note_params_1.leftMargin
									+ activity.columnWidth / 4;
							param.topMargin = activity.judgeLineTop;
							activity.rootLayout.addView(vi, param);

							// Horizontal drift is a random offset below half a column, with a
							// random sign: columnWidth 100 gives aa in -49..49. columnWidth must
							// be at least 2, since nextInt needs a positive bound.
							int aa = 0;
							final int direct = activity.random.nextInt(2);
							// bitmap select
							final int select = activity.random.nextInt(2);

							if (direct == 0) {
								aa = (int) activity.random
										.nextInt(activity.columnWidth
												/ 2);
							}

							if (direct == 1) {
								aa = -(int) activity.random
										.nextInt(activity.columnWidth
												/ 2);
							}

							if (select == 0) {
								vi.setImageBitmap(activity.noteBitmapTwo);
							}

							if (select == 1) {
								vi.setImageBitmap(activity.noteBitmapOne);
							}

							// The view rises one column width over 500 ms while growing from 0.3
							// to full scale. Fill-after keeps it at the end position until
							// removeHandler takes it.
							final TranslateAnimation translateAnimation = new TranslateAnimation(
									0, aa, 0, -activity.columnWidth);
							translateAnimation.setDuration(500);

							final ScaleAnimation scaleAnimation = new ScaleAnimation(
									0.3f, 1.0f, 0.3f, 1.0f,
									ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
									ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
							scaleAnimation.setDuration(500);

							final AnimationSet set = new AnimationSet(true);
							set.addAnimation(translateAnimation);
							set.addAnimation(scaleAnimation);
							set.setFillEnabled(true);
							set.setFillAfter(true);
							// Once the fly-out ends, its view goes to removeHandler 100 ms later.
							set.setAnimationListener(new FlyOutAnimationListener(
									this, vi));
							vi.startAnimation(set);

						}
					}
					break;

				case MotionEvent.ACTION_MOVE:

					if (!handled) {
						// Only a pointer that already presses a key can slide to another.
						if (activity.pointerIds[i] != -1) {

							int previousKey = activity.pointerIds[i];
							// Scans the keys right of, at and left of the held one: held key 3
							// checks 4, then 3, then 2. Touching the held key only sets handled.
							// Touching a neighbour presses it, stores it in the slot and releases
							// the old key.
							for (int counter = previousKey + 1; counter >= previousKey
									- 1; counter--) {

								if (counter >= 0
										&& counter < activity.bottomKeyViews
												.size()
										&& activity
												.isTouchingNote(
														e.getX(i),
														e.getY(i),
														activity.bottomKeyViews
																.get(counter))) {
									// not in previous key area
									if (counter != previousKey
											&& previousKey != -1) {

										activity.pointerIds[i] = -1;

										activity.bottomKeyViews.get(counter)
												.setBackgroundDrawable(
														activity.keyDrawableAlt);
										activity.pressedKeys[counter] = true;
										activity.pointerIds[i] = counter;

										if (previousKey != -1) {
											activity.bottomKeyViews
													.get(previousKey)
													.setBackgroundDrawable(
															activity.keyDrawable);
											activity.pressedKeys[previousKey] = false;
										}

									}
									handled = true;
								}

							}

						}
					}

					currentX = (int) e.getX(i);

					// A hold note and a double note must both be under the finger. Each MOVE over
					// such a pair adds another fly-out view, removed through
					// FlyOutRecycleListener.
					final OverlayView touch_image_hold = activity
							.findHoldNoteAt(e.getX(i), e.getY(i));
					final OverlayView touch_image_nordml = activity
							.findDoubleNoteAt(e.getX(i), e.getY(i));

					if (touch_image_hold != null && touch_image_nordml != null) {

						final LayoutParams note_params_1 = (LayoutParams) touch_image_hold
								.getLayoutParams();

						final int start_x = touch_image_hold.startX;

						touch_image_hold.count = 1;

						final OverlayView vi = new OverlayView(activity);

						final LayoutParams param = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						param.gravity = Gravity.LEFT | Gravity.TOP;
						param.leftMargin = note_params_1.leftMargin
								+ activity.columnWidth / 4;
						param.topMargin = activity.judgeLineTop;
						activity.rootLayout.addView(vi, param);

						int aa = 0;
						final int direct = activity.random.nextInt(2);
						// bitmap select
						final int select = activity.random.nextInt(2);

						if (direct == 0) {
							aa = (int) activity.random.nextInt(activity.columnWidth / 2);
						}

						if (direct == 1) {
							aa = -(int) activity.random.nextInt(activity.columnWidth / 2);
						}

						if (select == 0) {
							vi.setImageBitmap(activity.noteBitmapTwo);
						}

						if (select == 1) {
							vi.setImageBitmap(activity.noteBitmapOne);
						}

						final TranslateAnimation translateAnimation = new TranslateAnimation(
								0, aa, 0, -activity.columnWidth);
						translateAnimation.setDuration(500);

						final ScaleAnimation scaleAnimation = new ScaleAnimation(
								0.3f, 1.0f, 0.3f, 1.0f,
								ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
								ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
						scaleAnimation.setDuration(500);

						final AnimationSet set = new AnimationSet(true);
						set.addAnimation(translateAnimation);
						set.addAnimation(scaleAnimation);
						set.setFillEnabled(true);
						set.setFillAfter(true);
						set.setAnimationListener(new FlyOutRecycleListener(
								this, vi));
						vi.startAnimation(set);

						// Swipe direction is measured from startX. Down at 200 and moved to 190
						// gives 10 > 8, a left swipe, which starts kind 1 holds and releases kinds
						// 101 and 11. A right swipe of more than 8 px starts kind 0 and releases
						// kinds 100 and 12. Each match removes the double note from rootLayout and
						// doubleNotes.
						if ((startX) - (currentX) > 8 && start_x == 1) {
							activity.startHoldNote(1, touch_image_hold, true);
							activity.running = true;

							try {
								activity.rootLayout.removeView(touch_image_nordml);
								activity.doubleNotes.remove(touch_image_nordml);
							} catch (final Exception e1) {
								e1.printStackTrace();
							}

						}
						
						if ((startX) - (currentX) > 8 && (start_x == 101|start_x == 11)) {
							
							activity.releaseNote(1, touch_image_hold, true);
							
							activity.running = true;

							try {
								activity.rootLayout.removeView(touch_image_nordml);
								activity.doubleNotes.remove(touch_image_nordml);
							} catch (final Exception e1) {
								e1.printStackTrace();
							}
							
						}
						if ((currentX) - (startX) > 8 && start_x == 0) {
							activity.startHoldNote(0, touch_image_hold, true);
							
							activity.running = true;

							try {
								activity.rootLayout.removeView(touch_image_nordml);
								activity.doubleNotes.remove(touch_image_nordml);
							} catch (final Exception e1) {
								e1.printStackTrace();
							}

						}
						
						if ((currentX) - (startX) > 8 && (start_x == 100|start_x == 12)) {
							activity.releaseNote(0, touch_image_hold, true);
							
							activity.running = true;

							try {
								activity.rootLayout.removeView(touch_image_nordml);
								activity.doubleNotes.remove(touch_image_nordml);
							} catch (final Exception e1) {
								e1.printStackTrace();
							}
							
						}

					}

					break;

				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP:

					// Only the lifted pointer is processed.
					if (e.getActionIndex() == i) {

						// Pointer indices above a lifted one move down by one, so the slots shift
						// to match and slot 4 is cleared. Lifting pointer 1 with slots {2, 5, 7,
						// -1, -1} leaves {2, 7, -1, -1, -1}. This needs pointerIds to have at
						// least five slots.
						for (int j = i; j < 5;) {
							if (j != 4) {
								if (activity.pointerIds[j + 1] >= 0) {
									activity.pointerIds[j] = activity.pointerIds[j + 1];
								} else {
									activity.pointerIds[j] = -1;
								}
							} else {
								activity.pointerIds[j] = -1;
							}
							j++;
						}

						// The key stays pressed while another slot still holds it, so two fingers
						// on one key release it only when the last one lifts.
						boolean cont = false;
						for (int j = 0; j < activity.pointerIds.length; j++) {
							if (activity.pointerIds[j] == keyIndex) {
								cont = true;
								break;
							}
						}
						if (!cont && keyIndex != -1) {
							activity.bottomKeyViews.get(keyIndex).setBackgroundDrawable(
									activity.keyDrawable);
							activity.pressedKeys[keyIndex] = false;

						}

					}
					break;
				}

			}

			// A MOVE that matched no nearby key releases this pointer's key and clears its slot,
			// since pointer indices do not shift on a move.
			if (e.getActionMasked() == MotionEvent.ACTION_MOVE
					&& handled == false && activity.pointerIds[i] != -1) {
				activity.bottomKeyViews.get(activity.pointerIds[i])
						.setBackgroundDrawable(activity.keyDrawable);
				activity.pressedKeys[activity.pointerIds[i]] = false;
				activity.pointerIds[i] = -1;

			}

		}

		// Returning true keeps this listener receiving the rest of each gesture.
		return true;
	}

}
