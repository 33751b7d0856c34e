/*
 * Turns touches on the game screen into note hits, held notes, swipes and lane highlights, reading
 * and writing the state of the ActivityGuitarDrop it was built with. Each event is walked pointer
 * by pointer. A finger on a lane scores the falling note under it when it goes down, drives swipe
 * scoring and lane changes when it moves, and releases its lane when it lifts. laneOwners maps a
 * pointer slot to a lane and keyDown marks pressed lanes; up, move and cancel read both to decide
 * which lane to release, so they must stay in step. Held sounds are tracked through each key pad's
 * pressedIndex and noteViewsByKey, and stopHeld clears them.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class GuitarTouchListener implements View.OnTouchListener {
	/**
	 * All game state lives in drop; this listener keeps only the two X values below.
	 */
	private ActivityGuitarDrop drop;
	/**
	 * X of the latest down or pointer-down. It is shared by all fingers, so a second finger going
	 * down resets the swipe origin for every finger's MOVE.
	 */
	private float startX;
	/**
	 * X from the latest MOVE over a note; compared with startX to detect a swipe of more than 18
	 * pixels.
	 */
	private float currentX;

	public GuitarTouchListener(ActivityGuitarDrop drop) {
		this.drop = drop;
	}

	/**
	 * Every return path gives true, so the view keeps getting the rest of the gesture, including
	 * the moves and ups of later fingers.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// A cancelled gesture releases every pressed lane, slot and held sound at once.
		if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			// hitBitmapA is the released look of both hit lines; down and pointer-down switch them
			// to hitBitmapB.
			drop.lineTop.setImageBitmap(drop.hitBitmapA);
			drop.lineBottom.setImageBitmap(drop.hitBitmapA);
			for (var lane = 0; lane < drop.keyPads.size(); lane++) {
				if (drop.keyDown[lane]) {
					drop.applyBackground(drop.keyPads.get(lane),
							MyiApplication.keyDrawableB);
					drop.keyDown[lane] = false;
				}
				// stopHeld runs for each lane whether or not keyDown was set; it does nothing
				// where the pad's pressedIndex is -1.
				stopHeld(lane);
			}
			// -1 marks a free slot; every slot is cleared so no stale pointer keeps a lane after
			// the cancel.
			for (var j = 0; j < drop.laneOwners.length; j++) {
				drop.laneOwners[j] = -1;
			}
			return true;
		}

		// Every pointer is examined on every event, not only the one that changed; the
		// action-index checks below pick out the finger the event is about.
		for (int i = 0, touchCount = event.getPointerCount(); i < touchCount; i++) {
			final int realIndex = i;
			// Set only in the MOVE branch when the finger is over some lane; the check after the
			// switch releases the lane when it stays false.
			var touched = false;
			// -1 means the finger is outside every lane, and such a finger skips the switch
			// entirely.
			int touchedLane = drop.findLaneIndex(event.getX(realIndex),
					event.getY(realIndex));
			if (touchedLane != -1) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: {
					startX = event.getX(realIndex);
					drop.lineTop.setImageBitmap(drop.hitBitmapB);
					drop.lineBottom.setImageBitmap(drop.hitBitmapB);
					// The note is picked by X alone. locked is set before the lower-note check, so
					// the note stays locked even when that check abandons the tap.
					var tapView = drop.findFallingNote(event.getX(realIndex));
					if (tapView != null) {
						tapView.locked = true;
						var tapParams = (FrameLayout.LayoutParams) tapView
								.getLayoutParams();
						// stop if a lower note is in range
						var lowerView = drop.findNoteInRange(event
								.getX(realIndex));
						// A note lower on screen (larger topMargin) at the same X wins: the whole
						// event is abandoned with no sound, no score and no change to laneOwners
						// or keyDown.
						if (lowerView != null
								&& ((FrameLayout.LayoutParams) lowerView
										.getLayoutParams()).topMargin > tapParams.topMargin) {
							return true;
						}

						// frame 0 is a tap note that is played, scored and exploded at once; frame
						// 1 is a held note whose sound lasts until its lane is released; other
						// values do nothing.
						switch (tapView.frame) {
						case 0: {
							var len = tapView.rects.size();
							// Every entry in rects is played: element 0 is the note, and element 1
							// is divided by 100, so 80 becomes 0.8.
							for (var j = 0; j < len; j++) {
								ActivityGuitarDrop.playNoteAsync(drop, tapView.rects.get(j)[0],
										tapView.rects.get(j)[1] / 100f);
							}
							// The removal is made under the list's own monitor, as stopHeld also
							// does.
							synchronized (drop.fallingNotes) {
								drop.fallingNotes.remove(tapView);
							}
							drop.progressBar
									.setProgress(ActivityGuitarDrop.sequenceIndex);
							// startY picks the effect circle: 0 selects circleEffect3 with the
							// right bounce, 1 selects circleEffect2 with the left bounce, and any
							// other value selects circleEffect1 with the pop.
							var type = tapView.startY;
							// The judgement uses the pixel distance from the hit line, with
							// noteSpeedUnit as the window. With noteSpeedUnit 40: distance 0 to 40
							// scores +4, 41 to 79 scores +2, and 80 or more scores +1.
							var distance = Math.abs(tapParams.topMargin
									- drop.hitLineY);
							var errorRange = (int) drop.noteSpeedUnit;
							if (distance <= errorRange) {
								switch (type) {
								case 0:
									drop.applyBackground(drop.circleEffect3,
											MyiApplication.keyDrawableE);
									drop.circleEffect3
											.startAnimation(drop.rightBounceSet);
									break;
								case 1:
									drop.applyBackground(drop.circleEffect2,
											MyiApplication.keyDrawableE);
									drop.circleEffect2
											.startAnimation(drop.leftBounceSet);
									break;
								default:
									drop.applyBackground(drop.circleEffect1,
											MyiApplication.keyDrawableE);
									drop.circleEffect1.startAnimation(drop.popSet);
								}
								// perfect
								drop.score += 4;
								drop.perfectCount++;
								drop.comboTextView.setText("+4");
								drop.comboTextView.startAnimation(drop.jumpSet);
								drop.scoreTextView.setText(String
										.valueOf(drop.score));
							} else if (distance < errorRange * 2
									& distance > drop.noteSpeedUnit) {
								switch (type) {
								case 0:
									drop.applyBackground(drop.circleEffect3,
											MyiApplication.keyDrawableF);
									drop.circleEffect3
											.startAnimation(drop.rightBounceSet);
									break;
								case 1:
									drop.applyBackground(drop.circleEffect2,
											MyiApplication.keyDrawableF);
									drop.circleEffect2
											.startAnimation(drop.leftBounceSet);
									break;
								default:
									drop.applyBackground(drop.circleEffect1,
											MyiApplication.keyDrawableF);
									drop.circleEffect1.startAnimation(drop.popSet);
								}
								drop.score += 2;
								drop.comboTextView.setText("+2");
								drop.comboTextView.startAnimation(drop.jumpSet);
								drop.scoreTextView.setText(String
										.valueOf(drop.score));
								drop.goodCount++;
							} else if (distance >= errorRange * 2) {
								switch (type) {
								case 0:
									drop.applyBackground(drop.circleEffect3,
											MyiApplication.keyDrawableG);
									drop.circleEffect3
											.startAnimation(drop.rightBounceSet);
									break;
								case 1:
									drop.applyBackground(drop.circleEffect2,
											MyiApplication.keyDrawableG);
									drop.circleEffect2
											.startAnimation(drop.leftBounceSet);
									break;
								default:
									drop.applyBackground(drop.circleEffect1,
											MyiApplication.keyDrawableG);
									drop.circleEffect1.startAnimation(drop.popSet);
								}
								drop.score += 1;
								drop.comboTextView.setText("+" + "1");
								drop.comboTextView.startAnimation(drop.jumpSet);
								drop.scoreTextView.setText(String
										.valueOf(drop.score));
								drop.normalCount++;
							}

							// boom animation
							drop.applyBackground(tapView, null);
							// Making the view square and raising it by half its new height centres
							// the explosion on the note's old top edge; with width 60 and
							// topMargin 500 the view becomes 60 by 60 at topMargin 470.
							tapParams.height = tapParams.width;
							tapParams.topMargin -= tapParams.height / 2;
							tapView.setImageResource(R.drawable.boom_animation);
							((AnimationDrawable) tapView.getDrawable()).start();
							// The exploded view goes to progressHandler with what 0 after 540 ms,
							// while the boom animation plays.
							var boomMessage = new Message();
							boomMessage.obj = tapView;
							boomMessage.what = 0;
							drop.progressHandler.sendMessageDelayed(boomMessage,
									540L);
							break;
						}
						case 1: {
							drop.applyBackground(tapView,
									MyiApplication.keyDrawableD);

							// The index returned by playNoteOn is stored on the key pad at
							// tapView.width and in noteViewsByKey. The UP branch needs both to
							// stop this sound and remove the view.
							var keyPressedIndex = ActivityGuitarDrop.playNoteOn(drop,
									tapView.rects.get(0)[0],
									MyiApplication.getKeyColors().get(
											tapView.rects.get(0)[0]),
									tapView.rects.get(0)[1] / 100f);
							// The key pad is chosen by tapView.width, not by the touched lane, so
							// the sound stops when the pad at that index is released or cancelled.
							drop.keyPads.get(tapView.width).pressedIndex = keyPressedIndex;
							drop.noteViewsByKey.put(keyPressedIndex, tapView);
							break;
						}
						default:
							break;
						}
					}
					// Pointer 0 always takes slot 0. A later pointer takes the slot just below its
					// index when that slot is free, and otherwise its own; pointer 2 goes to slot
					// 1 if laneOwners[1] is -1, else to slot 2.
					if (realIndex != 0) {
						if (drop.laneOwners[realIndex - 1] == -1) {
							drop.laneOwners[realIndex - 1] = touchedLane;
						} else {
							drop.laneOwners[realIndex] = touchedLane;
						}
					} else {
						drop.laneOwners[realIndex] = touchedLane;
					}

					// keyDown keeps a lane that another finger already holds from being pressed
					// again; touchedLane cannot be -1 here because the outer check excluded it.
					if (!drop.keyDown[touchedLane] && touchedLane != -1) {
						drop.applyBackground(drop.keyPads.get(touchedLane),
								MyiApplication.keyDrawableH);
						drop.keyPads.get(touchedLane);
						drop.keyDown[touchedLane] = true;
					}
				}
				// falls through to the pointer-down handling
				case MotionEvent.ACTION_POINTER_DOWN:
					// ACTION_DOWN arrives here too, but this guard skips it. Only the finger that
					// went down in a pointer-down scores, with the *Pointer images.
					if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
							&& realIndex == event.getActionIndex()) {
						drop.lineTop.setImageBitmap(drop.hitBitmapB);
						drop.lineBottom.setImageBitmap(drop.hitBitmapB);
						startX = event.getX(realIndex);
						var tapView = drop.findFallingNote(event
								.getX(realIndex));
						// No lower-note check is made for a later finger, so the tap always
						// resolves on the note found by X.
						if (tapView != null) {
							tapView.locked = true;
							var tapParams = (FrameLayout.LayoutParams) tapView
									.getLayoutParams();

							switch (tapView.frame) {
							case 0: {
								var len = tapView.rects.size();
								for (var j = 0; j < len; j++) {
									ActivityGuitarDrop.playNoteAsync(drop, tapView.rects.get(j)[0],
											tapView.rects.get(j)[1] / 100f);
								}
								synchronized (drop.fallingNotes) {
									drop.fallingNotes.remove(tapView);
								}
								drop.progressBar
										.setProgress(ActivityGuitarDrop.sequenceIndex);
								var type = tapView.startY;
								var distance = Math.abs(tapParams.topMargin
										- drop.hitLineY);
								var errorRange = (int) drop.noteSpeedUnit;
								// The windows are the same as for the first finger, but scores are
								// 6, 5 and 4, and spawnNote is also called.
								if (distance <= errorRange) {
									switch (type) {
									case 0:
										drop.applyBackground(drop.circleEffect3,
												MyiApplication.keyDrawableI);
										drop.circleEffect3
												.startAnimation(drop.rightBounceSet);
										break;
									case 1:
										drop.applyBackground(drop.circleEffect2,
												MyiApplication.keyDrawableI);
										drop.circleEffect2
												.startAnimation(drop.leftBounceSet);
										break;
									default:
										drop.applyBackground(drop.circleEffect1,
												MyiApplication.keyDrawableI);
										drop.circleEffect1
												.startAnimation(drop.popSet);
									}
									// perfect
									drop.score += 6;
									drop.comboTextView.setText("+6");
									drop.comboTextView
											.startAnimation(drop.jumpSet);
									drop.scoreTextView.setText(String
											.valueOf(drop.score));
									drop.perfectCount++;
									// spawnNote gets the note's left margin plus a quarter lane
									// width; with leftMargin 200 and laneWidth 120 that is 230.
									drop.spawnNote(tapParams.leftMargin
											+ drop.laneWidth / 4);
								} else if (distance < errorRange * 2
										&& distance > drop.noteSpeedUnit) {
									switch (type) {
									case 0:
										drop.applyBackground(drop.circleEffect3,
												MyiApplication.keyDrawableJ);
										drop.circleEffect3
												.startAnimation(drop.rightBounceSet);
										break;
									case 1:
										drop.applyBackground(drop.circleEffect2,
												MyiApplication.keyDrawableJ);
										drop.circleEffect2
												.startAnimation(drop.leftBounceSet);
										break;
									default:
										drop.applyBackground(drop.circleEffect1,
												MyiApplication.keyDrawableJ);
										drop.circleEffect1
												.startAnimation(drop.popSet);
									}
									drop.score += 5;
									drop.comboTextView.setText("+5");
									drop.comboTextView
											.startAnimation(drop.jumpSet);
									drop.scoreTextView.setText(String
											.valueOf(drop.score));
									drop.goodCount++;
									drop.spawnNote(tapParams.leftMargin
											+ drop.laneWidth / 4);
								} else if (distance >= errorRange * 2) {
									switch (type) {
									case 0:
										drop.applyBackground(drop.circleEffect3,
												MyiApplication.keyDrawableK);
										drop.circleEffect3
												.startAnimation(drop.rightBounceSet);
										break;
									case 1:
										drop.applyBackground(drop.circleEffect2,
												MyiApplication.keyDrawableK);
										drop.circleEffect2
												.startAnimation(drop.leftBounceSet);
										break;
									default:
										drop.applyBackground(drop.circleEffect1,
												MyiApplication.keyDrawableK);
										drop.circleEffect1
												.startAnimation(drop.popSet);
									}
									drop.score += 4;
									drop.comboTextView.setText("+4");
									drop.comboTextView
											.startAnimation(drop.jumpSet);
									drop.scoreTextView.setText(String
											.valueOf(drop.score));
									drop.normalCount++;
									drop.spawnNote(tapParams.leftMargin
											+ drop.laneWidth / 4);
								} else if (distance <= errorRange) {
									switch (type) {
									case 0:
										drop.applyBackground(drop.circleEffect3,
												MyiApplication.keyDrawableG);
										drop.circleEffect3
												.startAnimation(drop.rightBounceSet);
										break;
									case 1:
										drop.applyBackground(drop.circleEffect2,
												MyiApplication.keyDrawableG);
										drop.circleEffect2
												.startAnimation(drop.leftBounceSet);
										break;
									default:
										drop.applyBackground(drop.circleEffect1,
												MyiApplication.keyDrawableG);
										drop.circleEffect1
												.startAnimation(drop.popSet);
									}
									drop.score += 3;
									drop.perfectCount++;
									drop.comboTextView.setText("+3");
									drop.comboTextView
											.startAnimation(drop.jumpSet);
									drop.scoreTextView.setText(String
											.valueOf(drop.score));
								} else if (distance < errorRange * 2
										& distance > drop.noteSpeedUnit) {
									switch (type) {
									case 0:
										drop.applyBackground(drop.circleEffect3,
												MyiApplication.keyDrawableG);
										drop.circleEffect3
												.startAnimation(drop.rightBounceSet);
										break;
									case 1:
										drop.applyBackground(drop.circleEffect2,
												MyiApplication.keyDrawableG);
										drop.circleEffect2
												.startAnimation(drop.leftBounceSet);
										break;
									default:
										drop.applyBackground(drop.circleEffect1,
												MyiApplication.keyDrawableG);
										drop.circleEffect1
												.startAnimation(drop.popSet);
									}
									drop.score += 2;
									drop.comboTextView.setText("+2");
									drop.comboTextView
											.startAnimation(drop.jumpSet);
									drop.scoreTextView.setText(String
											.valueOf(drop.score));
									drop.goodCount++;
								} else if (distance >= errorRange * 2) {
									switch (type) {
									case 0:
										drop.applyBackground(drop.circleEffect3,
												MyiApplication.keyDrawableG);
										drop.circleEffect3
												.startAnimation(drop.rightBounceSet);
										break;
									case 1:
										drop.applyBackground(drop.circleEffect2,
												MyiApplication.keyDrawableG);
										drop.circleEffect2
												.startAnimation(drop.leftBounceSet);
										break;
									default:
										drop.applyBackground(drop.circleEffect1,
												MyiApplication.keyDrawableG);
										drop.circleEffect1
												.startAnimation(drop.popSet);
									}
									drop.score += 1;
									drop.comboTextView.setText("+1");
									drop.comboTextView
											.startAnimation(drop.jumpSet);
									drop.scoreTextView.setText(String
											.valueOf(drop.score));
									drop.normalCount++;
								}

								// boom animation
								drop.applyBackground(tapView, null);
								tapParams.height = tapParams.width;
								tapParams.topMargin -= tapParams.height / 2;
								tapView.setImageResource(R.drawable.boom_animation);
								((AnimationDrawable) tapView.getDrawable())
										.start();
								var boomMessage = new Message();
								boomMessage.obj = tapView;
								boomMessage.what = 0;
								drop.progressHandler.sendMessageDelayed(
										boomMessage, 540L);
								break;
							}
							case 1: {
								drop.applyBackground(tapView,
										MyiApplication.keyDrawableD);

								var keyPressedIndex = ActivityGuitarDrop.playNoteOn(drop,
										tapView.rects.get(0)[0],
										MyiApplication.getKeyColors().get(
												tapView.rects.get(0)[0]),
										tapView.rects.get(0)[1] / 100f);
								drop.keyPads.get(tapView.width).pressedIndex = keyPressedIndex;
								drop.noteViewsByKey.put(keyPressedIndex, tapView);
								break;
							}
							default:
								break;
							}
						}
						if (realIndex != 0) {
							if (drop.laneOwners[realIndex - 1] == -1) {
								drop.laneOwners[realIndex - 1] = touchedLane;
							} else {
								drop.laneOwners[realIndex] = touchedLane;
							}
						} else {
							drop.laneOwners[realIndex] = touchedLane;
						}

						if (!drop.keyDown[touchedLane] && touchedLane != -1) {
							drop.applyBackground(drop.keyPads.get(touchedLane),
									MyiApplication.keyDrawableH);
							drop.keyPads.get(touchedLane);
							drop.keyDown[touchedLane] = true;
						}
					}
					break;
				// Only the finger whose index equals getActionIndex is released; on ACTION_UP that
				// is index 0, the last finger left.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP: {
					drop.lineTop.setImageBitmap(drop.hitBitmapA);
					drop.lineBottom.setImageBitmap(drop.hitBitmapA);
					var fingerUpIndex = event.getActionIndex();
					if (fingerUpIndex == realIndex) {
						// shift the remaining fingers' lanes down by one
						for (var j = realIndex; j < 5; j++) {
							if (j != 4) {
								if (drop.laneOwners[j + 1] >= 0) {
									drop.laneOwners[j] = drop.laneOwners[j + 1];
								} else {
									drop.laneOwners[j] = -1;
								}
							} else {
								drop.laneOwners[j] = -1;
							}
						}

						// The lane stays pressed while any slot left after the shift still names
						// it, as when two fingers rest on lane 3.
						boolean isLaneFingerUp = false;
						for (var j = 0; j < drop.laneOwners.length; j++) {
							if (drop.laneOwners[j] == touchedLane) {
								isLaneFingerUp = true;
								break;
							}
						}

						// no other finger remains on this lane
						if (!isLaneFingerUp && touchedLane != -1) {
							drop.applyBackground(drop.keyPads.get(touchedLane),
									MyiApplication.keyDrawableB);
							drop.keyDown[touchedLane] = false;

							// Ends a held note's sound and removes its view only once no finger
							// remains on the lane.
							stopHeld(touchedLane);
						}
					}
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					// Swipes target the note findNoteInRange returns for this finger's X, which
					// may differ from the tap target.
					var moveView = drop.findNoteInRange(event.getX(realIndex));
					if (moveView != null) {
						moveView.locked = true;

						var moveParams = (FrameLayout.LayoutParams) moveView
								.getLayoutParams();

						// frameCount sets the swipe direction: 1 needs a move of more than 18 px
						// left of startX, and 0 needs more than 18 px right. With startX 300, an X
						// of 280 fires a frameCount 1 note and 320 fires a frameCount 0 note.
						currentX = event.getX(realIndex);
						// horizontal swipe on the note
						if (currentX - startX < -18f
								&& moveView.frameCount == 1) {
							var len = moveView.rects.size();
							for (var index = 0; index < len; index++) {
								ActivityGuitarDrop.playNoteAsync(drop, moveView.rects.get(index)[0],
										moveView.rects.get(index)[1] / 100f);
							}

							// The direction code passed to slideOutNote equals the frameCount that
							// allowed the swipe.
							ActivityGuitarDrop.slideOutNote(drop, moveView, 1);

						} else if (currentX - startX > 18f
								&& moveView.frameCount == 0) {
							var len = moveView.rects.size();
							for (var index = 0; index < len; index++) {
								ActivityGuitarDrop.playNoteAsync(drop, moveView.rects.get(index)[0],
										moveView.rects.get(index)[1] / 100f);
							}

							ActivityGuitarDrop.slideOutNote(drop, moveView, 0);
						}

						// Only a swipe along the arrow scores, once: it slides the note out of
						// longNotes. Later MOVE events only replay the pop. Within noteSpeedUnit
						// scores +24, up to twice scores +12, and beyond that scores +6; distance
						// equal to noteSpeedUnit takes the first branch.
						var distance = Math.abs(moveParams.topMargin
								- drop.hitLineY);
						var errorRange = (int) drop.noteSpeedUnit;
						if (!drop.longNotes.contains(moveView) && distance <= errorRange) {
							drop.applyBackground(drop.circleEffect1,
									MyiApplication.keyDrawableE);
							// perfect
							drop.score += 24;
							drop.comboTextView.setText("+24");
							drop.comboTextView.startAnimation(drop.jumpSet);
							drop.scoreTextView.setText(String.valueOf(drop.score));
							drop.perfectCount++;
						} else if (!drop.longNotes.contains(moveView)
								&& distance <= errorRange * 2
								&& distance >= errorRange) {
							drop.applyBackground(drop.circleEffect1,
									MyiApplication.keyDrawableF);
							drop.score += 12;
							drop.comboTextView.setText("+12");
							drop.comboTextView.startAnimation(drop.jumpSet);
							drop.scoreTextView.setText(String.valueOf(drop.score));
							drop.goodCount++;
						} else if (!drop.longNotes.contains(moveView)
								&& distance >= errorRange * 2) {
							drop.applyBackground(drop.circleEffect1,
									MyiApplication.keyDrawableG);
							drop.score += 6;
							drop.comboTextView.setText("+6");
							drop.comboTextView.startAnimation(drop.jumpSet);
							drop.scoreTextView.setText(String.valueOf(drop.score));
							drop.normalCount++;
						}

						// The pop animation and the pressed flag are applied on each MOVE over a
						// note, whether or not it scored.
						drop.circleEffect1.startAnimation(drop.popSet);
						moveView.pressed = true;
					}

					// Only the held lane and its two neighbours are tested, highest index first;
					// with currentLane 2 that is lanes 3, 2 and 1. A finger holding no lane tests
					// only lane 0 and gains no lane here.
					var currentLane = drop.laneOwners[realIndex];
					for (var lane = currentLane + 1; lane >= currentLane - 1; lane--) {
						if (lane >= 0
								&& lane < drop.keyPads.size()
								&& drop.isNoteHit(event.getX(realIndex),
										event.getY(realIndex),
										drop.keyPads.get(lane))) {
							touched = true;
							// finger slid to another lane: press the new lane
							// first, then release the old one
							if (lane != currentLane && currentLane != -1) {
								drop.laneOwners[realIndex] = -1;
								drop.applyBackground(drop.keyPads.get(lane),
										MyiApplication.keyDrawableH);
								drop.keyDown[lane] = true;
								drop.laneOwners[realIndex] = lane;

								if (currentLane != -1) {
									// remove the old lane key down mask
									drop.applyBackground(
											drop.keyPads.get(currentLane),
											MyiApplication.keyDrawableB);
									drop.keyPads.get(currentLane);
									drop.keyDown[currentLane] = false;
									stopHeld(currentLane);
								}
							}
						}
					}
					break;
				}
				default:
					break;
				}
			}

			// finger moved off every lane
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE
					&& !touched && drop.laneOwners[realIndex] != -1) {
				// The lane is released and its slot cleared; pointer indices do not change on a
				// move, so other slots stay.
				drop.applyBackground(
						drop.keyPads.get(drop.laneOwners[realIndex]),
						MyiApplication.keyDrawableB);
				drop.keyDown[drop.laneOwners[realIndex]] = false;
				stopHeld(drop.laneOwners[realIndex]);
				drop.laneOwners[realIndex] = -1;
			}
		}
		return true;
	}

	/**
	 * Ends the held note on a lane's key pad. The view stored under pressedIndex is removed from
	 * gameLayout and fallingNotes, a note-off with 0.0 is sent for that index, and pressedIndex
	 * returns to -1, so a second call does nothing. The noteViewsByKey entry itself is left in
	 * place.
	 */
	private void stopHeld(int lane) {
		if (drop.keyPads.get(lane).pressedIndex != -1) {
			drop.gameLayout.removeView(drop.noteViewsByKey
					.get(drop.keyPads.get(lane).pressedIndex));
			synchronized (drop.fallingNotes) {
				drop.fallingNotes.remove(drop.noteViewsByKey
						.get(drop.keyPads.get(lane).pressedIndex));
			}
			ActivityGuitarDrop.sendNoteOff(drop,
					drop.keyPads.get(lane).pressedIndex, 0.0f);
			drop.keyPads.get(lane).pressedIndex = -1;
		}
	}
}
