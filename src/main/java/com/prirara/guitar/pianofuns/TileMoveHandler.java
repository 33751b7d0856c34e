/*
 * Moves notes one pixel per message while drop.running. Each of waitingNotes, hitLineNotes and
 * droppingNotes is walked from the end, so removing the current entry leaves the unvisited ones in
 * place, and every top margin grows by one. A note reaching judgeLineY makes sound: waiting notes
 * play their melody line and leave, while the other two lists spawn a rising splash and play tags
 * or melody. Hit-line and dropping notes that pass the line are removed on the next tick, and each
 * removal calls checkGameEnd.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class TileMoveHandler extends Handler {

	/** Parent class */
	final AutoSoundDrop drop;

	/** Constructor */
	TileMoveHandler(AutoSoundDrop unnamedInstance) {
		super();
		drop = unnamedInstance;
	}
	
	/** Moves every falling note down by one step */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (drop.running) {

			// stepIndex counts the ticks processed while running.
			drop.stepIndex++;

			// Waiting notes
			for (int index = drop.waitingNotes.size(); index > 0; --index) {
				final FrameLayout.LayoutParams noteParams = (FrameLayout.LayoutParams) drop.waitingNotes
						.get(index - 1).getLayoutParams();
				++noteParams.topMargin;

				// Waiting notes start at judgeLineY - fallDistance, so a fallDistance of 200 fires
				// this on the 200th tick; the exact match works because the margin grows by 1 at a
				// time.
				if (noteParams.topMargin == drop.judgeLineY
						&& drop.waitingNotes.get(index - 1).startX == 6) {
					final int id = drop.waitingNotes.get(index - 1).endY;
					drop.playMelodyLine(id);
					drop.gameLayer.removeView(drop.waitingNotes
							.get(index - 1));
					drop.waitingNotes.get(index - 1).destroyDrawingCache();
					drop.waitingNotes.remove(drop.waitingNotes.get(index - 1));
					drop.checkGameEnd();
				}
			}

			// Hit-line notes
			for (int index = drop.hitLineNotes.size(); index > 0; --index) {
				final FrameLayout.LayoutParams noteParams = (FrameLayout.LayoutParams) drop.hitLineNotes
						.get(index - 1).getLayoutParams();
				drop.hitLineNotes.get(index - 1);
				++noteParams.topMargin;

				// Fires once per note, on the tick its margin equals the line; the past-the-line
				// removal below happens on the following tick.
				if (noteParams.topMargin == drop.judgeLineY) {
					OverlayView newDotPane = new OverlayView(drop);

					FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					params1.gravity = Gravity.TOP | Gravity.LEFT;
					// The splash starts a quarter column to the right of the note's left edge.
					params1.leftMargin = noteParams.leftMargin + drop.columnWidth
							/ 4;
					params1.topMargin = drop.judgeLineY;

					drop.gameLayer.addView(newDotPane, params1);

					// r1 is a sideways drift in (-columnWidth/2, columnWidth/2); nextInt needs a
					// positive bound, so columnWidth must be at least 2.
					int r1 = 0;
					int r2 = drop.random.nextInt(2);
					int r3 = drop.random.nextInt(2);

					if (r2 == 0)
						r1 = drop.random.nextInt(drop.columnWidth / 2);
					if (r2 == 1)
						r1 = -drop.random.nextInt(drop.columnWidth / 2);
					// Either splash bitmap is chosen with even odds.
					if (r3 == 0)
						newDotPane.setImageBitmap(drop.ala2Bitmap);
					if (r3 == 1)
						newDotPane.setImageBitmap(drop.ala1Bitmap);

					// The splash rises one column width and drifts by r1 over 500 ms while growing
					// from 30% to full size.
					Animation buttonScale = new TranslateAnimation(0, r1, 0,
							-drop.columnWidth);

					buttonScale.setDuration(500);

					Animation buttonAlpha = new ScaleAnimation(0.3F, 1.0F,
							0.3F, 1.0F,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
					buttonAlpha.setDuration(500);

					AnimationSet buttonAnim = new AnimationSet(true);
					buttonAnim.addAnimation(buttonScale);
					buttonAnim.addAnimation(buttonAlpha);

					buttonAnim.setFillEnabled(true);
					buttonAnim.setFillAfter(true);

					// When the animation ends, the listener posts the splash to gameOverHandler
					// 100 ms later.
					buttonAnim
							.setAnimationListener(new TileRemoveDelayListener(
									this, newDotPane));

					newDotPane.startAnimation(buttonAnim);

					// Types 6 and 3 play the melody line stored in endY; every type except 6 then
					// plays each nonzero tag.
					final int id = drop.hitLineNotes.get(index - 1).startX;

					if (id == 6) {
						final int u = drop.hitLineNotes.get(index - 1).endY;
						drop.playMelodyLine(u);
					}

					if (id == 3) {
						final int u = drop.hitLineNotes.get(index - 1).endY;
						drop.playMelodyLine(u);
					}

					if (id != 6) {
						final int[] tags = (int[]) drop.hitLineNotes.get(
								index - 1).getTag();

						for (int j = 0; j < tags.length; ++j) {
							try {
								if (tags[j] != 0) {

									drop.playSoundFull(tags[j]);

								}
							} catch (Exception ex) {
								// A failing tag ends the activity with result 2 and puts the tag
								// under "errors".
								Intent intent1 = drop.getIntent();
								intent1.putExtra("errors",
										String.valueOf(tags[j]));
								drop.setResult(2, intent1);
								drop.mainTimer.cancel();
								drop.finish();
								ex.printStackTrace();
							}

						}
					}
				}

				// More than judged
				if (noteParams.topMargin > drop.judgeLineY) {
					// Past the line: detach the view, clear its cache and bitmap, then drop it
					// from the list.
					drop.gameLayer.removeView(drop.hitLineNotes.get(index - 1));
					drop.gameLayer.removeView(drop.hitLineNotes.get(index - 1));
					drop.hitLineNotes.get(index - 1).destroyDrawingCache();
					drop.hitLineNotes.get(index - 1).setImageBitmap(null);
					drop.hitLineNotes.remove(drop.hitLineNotes.get(index - 1));
					drop.checkGameEnd();
				} else {
					// Removing and re-adding with the updated params makes the layout apply the
					// new margin.
					drop.gameLayer.removeView(drop.hitLineNotes.get(index - 1));
					drop.gameLayer.addView(drop.hitLineNotes.get(index - 1), noteParams);
				}

			}

			// Dropping notes
			for (int index = drop.droppingNotes.size(); index > 0; --index) {
				final FrameLayout.LayoutParams noteParams = (FrameLayout.LayoutParams) drop.droppingNotes
						.get(index - 1).getLayoutParams();
				++noteParams.topMargin;
				drop.droppingNotes.get(index - 1);

				// One unitHeight above the line, height is set to 1; unitHeight is truncated
				// first, so judgeLineY 800 with unitHeight 40.7 matches at 760.
				if (noteParams.topMargin == (int) (drop.judgeLineY - drop.unitHeight)) {
					drop.droppingNotes.get(index - 1).height = 1;
				}

				// Same splash as for hit-line notes, but finished by TileRemoveDelayListenerAlt.
				if (noteParams.topMargin == drop.judgeLineY) {
					OverlayView newDotPane = new OverlayView(drop);

					FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					params1.gravity = Gravity.TOP | Gravity.LEFT;
					params1.leftMargin = noteParams.leftMargin + drop.columnWidth
							/ 4;
					params1.topMargin = drop.judgeLineY;

					drop.gameLayer.addView(newDotPane, params1);

					int r1 = 0;
					int r2 = drop.random.nextInt(2);
					int r3 = drop.random.nextInt(2);

					if (r2 == 0)
						r1 = drop.random.nextInt(drop.columnWidth / 2);
					if (r2 == 1)
						r1 = -drop.random.nextInt(drop.columnWidth / 2);
					if (r3 == 0)
						newDotPane.setImageBitmap(drop.ala2Bitmap);
					if (r3 == 1)
						newDotPane.setImageBitmap(drop.ala1Bitmap);

					Animation buttonScale = new TranslateAnimation(0, r1, 0,
							-drop.columnWidth);

					buttonScale.setDuration(500);

					Animation buttonAlpha = new ScaleAnimation(0.3F, 1.0F,
							0.3F, 1.0F,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
					buttonAlpha.setDuration(500);

					AnimationSet buttonAnim = new AnimationSet(true);
					buttonAnim.addAnimation(buttonScale);
					buttonAnim.addAnimation(buttonAlpha);

					buttonAnim.setFillEnabled(true);
					buttonAnim.setFillAfter(true);

					buttonAnim
							.setAnimationListener(new TileRemoveDelayListenerAlt(
									this, newDotPane));

					newDotPane.startAnimation(buttonAnim);

					final int tileType = drop.droppingNotes
							.get(index - 1).startX;
					drop.droppingNotes.get(index - 1).height = 1;

					// Types 0 and 1 start the back melody from this note and play its melody line.
					if (tileType == 1 || tileType == 0) {
						drop.startBackMelody(0, drop.droppingNotes
								.get(index - 1), false);
						final int u = drop.droppingNotes.get(index - 1).endY;
						drop.playMelodyLine(u);
					}

					// Types 11 and 101 call playNoteTags with 1, and 12 and 100 call it with 0;
					// the non-short-circuit | evaluates both comparisons, which has no effect
					// here.
					if (tileType == 11 | tileType == 101) {
						drop.playNoteTags(1, drop.droppingNotes
								.get(index - 1), false);
					}

					if (tileType == 12 | tileType == 100) {
						drop.playNoteTags(0, drop.droppingNotes
								.get(index - 1), false);
					}

				}

				// More than judged
				if (noteParams.topMargin > drop.judgeLineY) {

					drop.gameLayer.removeView(drop.droppingNotes
							.get(index - 1));
					drop.droppingNotes.get(index - 1).destroyDrawingCache();
					drop.droppingNotes.get(index - 1).setImageBitmap(null);
					drop.droppingNotes
							.remove(drop.droppingNotes.get(index - 1));
					drop.checkGameEnd();
				} else {
					// Re-adding applies the new margin, as for hit-line notes.
					drop.gameLayer.removeView(drop.droppingNotes
							.get(index - 1));
					drop.gameLayer.addView(drop.droppingNotes.get(index - 1),
							noteParams);
				}

			}
		}

	}

}
