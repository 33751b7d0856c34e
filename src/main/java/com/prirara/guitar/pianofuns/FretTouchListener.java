/*
 * Turns multi-touch on a Shutdown game screen into key presses and note effects. Pointer index j
 * owns laneSlots[j], which holds the bottom key it presses or -1, and laneFlags[k] marks key k as
 * drawn pressed. DOWN fills a slot and presses its key, MOVE slides a press to a neighbouring key,
 * and UP shifts the higher slots down and releases the key once no slot holds it. Notes found by
 * hitTapNote on DOWN or hitMissedNote on MOVE get a burst view that noteFlyHandler animates.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class FretTouchListener implements android.view.View.OnTouchListener {
    private Shutdown game3dActivity;
    /**
     * Horizontal position at the latest handled DOWN, one value shared by all pointers.
     */
    private float x;
    /**
     * Also a horizontal position: the pointer's x during a MOVE over a missed note, compared with
     * x to tell a leftward slide from a rightward one.
     */
    private float y;

    public FretTouchListener(Shutdown activity) {
        this.game3dActivity = activity;
    }

    /**
     * Returns true for every event, so the view keeps receiving the rest of each gesture, even
     * while not playing.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A cancelled gesture releases every key and slot.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // UP sets the same lineTopBitmap on both lines, and DOWN sets lineBottomBitmap.
            this.game3dActivity.lineTop.setImageBitmap(this.game3dActivity.lineTopBitmap);
            this.game3dActivity.lineBottom.setImageBitmap(this.game3dActivity.lineTopBitmap);
            for (int k = 0; k < this.game3dActivity.laneSlots.length; k++) {
                this.game3dActivity.laneSlots[k] = -1;
            }
            for (int k = 0; k < this.game3dActivity.bottomKeys.size(); k++) {
                if (this.game3dActivity.laneFlags[k]) {
                    ((OverlayView) this.game3dActivity.bottomKeys.get(k)).setBackgroundDrawable(this.game3dActivity.keyDrawable);
                    this.game3dActivity.laneFlags[k] = false;
                }
            }
            return true;
        }
        if (this.game3dActivity.playing) {
            // Every pointer is visited on each event, but DOWN and the slot work of UP act only
            // for the pointer at getActionIndex, while MOVE updates each pointer.
            int point = event.getPointerCount();
            int j = 0;
            while (j < point) {
                // Gives -1 when the pointer is over no bottom key, and then the switch is skipped.
                int notePoint = this.game3dActivity.findBottomKey(event.getX(j), event.getY(j));
                // set while moving when the pointer still lies over a bottom key
                boolean out = false;
                if (notePoint != -1) {
                    OverlayView noteImageView;
                    int place;
                    int i;
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN:
                            // Only the pointer that went down is handled.
                            if (event.getActionIndex() != j) {
                                break;
                            }
                            this.x = event.getX(j);
                            this.game3dActivity.lineTop.setImageBitmap(this.game3dActivity.lineBottomBitmap);
                            this.game3dActivity.lineBottom.setImageBitmap(this.game3dActivity.lineBottomBitmap);
                            // hitTapNote picks by horizontal position only; a null result still
                            // presses the key below.
                            noteImageView = this.game3dActivity.hitTapNote(event.getX(j));
                            if (noteImageView != null) {
                                noteImageView.count = 1;
                                place = noteImageView.startX;
                                FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) noteImageView.getLayoutParams();
                                // A note with startX 6 gets count 1 but no sound or burst. Values
                                // 3 and 5 also play every note id in the view's int[] tag, and
                                // other values get only the burst.
                                if (place != 6) {
                                    if (place == 3 || place == 5) {
                                        int[] temp = (int[]) noteImageView.getTag();
                                        for (int i2 = 0; i2 < temp.length; i2++) {
                                            try {
                                                MyiApplication.playNote(temp[i2]);
                                            } catch (Exception e) {
                                                // If a note id fails to play, it goes back as the
                                                // extra "errors" with result code 2, gameTimer is
                                                // cancelled and the activity finishes.
                                                Intent intent = this.game3dActivity.getIntent();
                                                intent.putExtra("errors", String.valueOf(temp[i2]));
                                                this.game3dActivity.setResult(2, intent);
                                                this.game3dActivity.gameTimer.cancel();
                                                this.game3dActivity.finish();
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    OverlayView iv = new OverlayView(this.game3dActivity);
                                    // The burst is a square as wide as the note. Gravity 51 is
                                    // Gravity.TOP | Gravity.LEFT (48 | 3), so the margins place it
                                    // from the top-left corner.
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(noteImageView.getWidth(), noteImageView.getWidth());
                                    lp.gravity = 51;
                                    lp.leftMargin = marginLayoutParams.leftMargin;
                                    // Half the width is taken off the top to centre the burst on
                                    // the note's top edge; for a 60 px note its top sits 30 px
                                    // above the note's.
                                    lp.topMargin = marginLayoutParams.topMargin - (noteImageView.getWidth() / 2);
                                    this.game3dActivity.gameLayout.addView(iv, lp);
                                    Shutdown.setViewBackground(noteImageView, null);
                                    // Five messages carrying the same view go to noteFlyHandler at
                                    // 0, 100, 200, 300 and 400 ms.
                                    for (i = 0; i < 5; i++) {
                                        Message message = new Message();
                                        message.obj = iv;
                                        this.game3dActivity.noteFlyHandler.sendMessageDelayed(message, (long) (i * 100));
                                    }
                                }
                            }
                            // Pointer 0 always takes slot 0. A later pointer takes the slot below
                            // its own when that slot is empty, otherwise its own; for example,
                            // pointer 1 going down while slot 0 is -1 is stored in slot 0.
                            if (j == 0) {
                                this.game3dActivity.laneSlots[j] = notePoint;
                            } else if (this.game3dActivity.laneSlots[j - 1] == -1) {
                                this.game3dActivity.laneSlots[j - 1] = notePoint;
                            } else {
                                this.game3dActivity.laneSlots[j] = notePoint;
                            }
                            // Only a key not yet flagged is redrawn pressed, so a second pointer
                            // on the same key changes nothing.
                            if (!this.game3dActivity.laneFlags[notePoint] && notePoint != -1) {
                                ((OverlayView) this.game3dActivity.bottomKeys.get(notePoint)).setBackgroundDrawable(this.game3dActivity.pressedKeyDrawable);
                                this.game3dActivity.laneFlags[notePoint] = true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_POINTER_UP:
                            // The lines reset for every pointer over a key whenever any pointer
                            // lifts, not only for the lifted one.
                            this.game3dActivity.lineTop.setImageBitmap(this.game3dActivity.lineTopBitmap);
                            this.game3dActivity.lineBottom.setImageBitmap(this.game3dActivity.lineTopBitmap);
                            if (event.getActionIndex() == j) {
                                // Pointers above the lifted one drop one index once it leaves, so
                                // slots j+1 to 4 move down one place and slot 4 empties: [2, 5, 7,
                                // -1, -1] with pointer 0 lifted becomes [5, 7, -1, -1, -1].
                                // laneSlots needs at least five entries.
                                for (i = j; i < 5; i++) {
                                    if (i == 4) {
                                        this.game3dActivity.laneSlots[i] = -1;
                                    } else if (this.game3dActivity.laneSlots[i + 1] >= 0) {
                                        this.game3dActivity.laneSlots[i] = this.game3dActivity.laneSlots[i + 1];
                                    } else {
                                        this.game3dActivity.laneSlots[i] = -1;
                                    }
                                }
                                // notePoint is the key now under the lifted pointer, and that is
                                // the key that may be released, not the one its slot held.
                                int i2 = 0;
                                while (i2 < this.game3dActivity.laneSlots.length) {
                                    if (this.game3dActivity.laneSlots[i2] != notePoint) {
                                        i2++;
                                    } else {
                                        break;
                                    }
                                }
                                // release the key only when no other pointer still holds it
                                if (i2 == this.game3dActivity.laneSlots.length && notePoint != -1) {
                                    ((OverlayView) this.game3dActivity.bottomKeys.get(notePoint)).setBackgroundDrawable(this.game3dActivity.keyDrawable);
                                    this.game3dActivity.laneFlags[notePoint] = false;
                                    break;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            noteImageView = this.game3dActivity.hitMissedNote(event.getX(j), event.getY(j));
                            if (noteImageView != null) {
                                place = noteImageView.startX;
                                FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) noteImageView.getLayoutParams();
                                int margin = marginLayoutParams.topMargin;
                                OverlayView iv = new OverlayView(this.game3dActivity);
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(noteImageView.getWidth(), noteImageView.getWidth());
                                lp.gravity = 51;
                                lp.leftMargin = marginLayoutParams.leftMargin;
                                lp.topMargin = marginLayoutParams.topMargin - (noteImageView.getWidth() / 2);
                                this.game3dActivity.gameLayout.addView(iv, lp);
                                Shutdown.setViewBackground(noteImageView, null);
                                for (i = 0; i < 5; i++) {
                                    Message message = new Message();
                                    message.obj = iv;
                                    this.game3dActivity.noteFlyHandler.sendMessageDelayed(message, (long) (i * 100));
                                }
                                // The slide is measured from the x of the latest DOWN, which may
                                // belong to another pointer.
                                this.y = event.getX(j);
                                // A leftward slide calls holdNote with 1 for startX 1 and hitNote
                                // with 1 for 101 or 11. A rightward slide uses 0 for startX 0, 100
                                // and 12, and no movement calls neither.
                                if (this.y - this.x < 0.0f && place == 1) {
                                    this.game3dActivity.holdNote(1, noteImageView, true);
                                }
                                if (this.y - this.x < 0.0f && (place == 101 || place == 11)) {
                                    this.game3dActivity.hitNote(1, noteImageView, true);
                                }
                                if (this.y - this.x > 0.0f && place == 0) {
                                    this.game3dActivity.holdNote(0, noteImageView, true);
                                }
                                if (this.y - this.x > 0.0f && (place == 100 || place == 12)) {
                                    this.game3dActivity.hitNote(0, noteImageView, true);
                                }
                            }
                            // Only the slot's key and its two neighbours are tested, right to
                            // left, so slot 3 checks keys 4, 3 and 2. With slot -1 only key 0 is
                            // tested, and it can set out but never presses a key.
                            int laneSlotIndex = this.game3dActivity.laneSlots[j];
                            i = laneSlotIndex + 1;
                            while (i >= laneSlotIndex - 1) {
                                if (i >= 0 && i < this.game3dActivity.bottomKeys.size() && this.game3dActivity.isNoteAt(event.getX(j), event.getY(j), (OverlayView) this.game3dActivity.bottomKeys.get(i))) {
                                    out = true;
                                    // Sliding onto a neighbour moves the press: the new key is
                                    // drawn pressed and flagged, the slot takes its index and the
                                    // old key is released. A pointer on key 3 that reaches key 4
                                    // leaves slot j at 4.
                                    if (i != laneSlotIndex && laneSlotIndex != -1) {
                                        this.game3dActivity.laneSlots[j] = -1;
                                        ((OverlayView) this.game3dActivity.bottomKeys.get(i)).setBackgroundDrawable(this.game3dActivity.pressedKeyDrawable);
                                        this.game3dActivity.laneFlags[i] = true;
                                        this.game3dActivity.laneSlots[j] = i;
                                        if (laneSlotIndex != -1) {
                                            ((OverlayView) this.game3dActivity.bottomKeys.get(laneSlotIndex)).setBackgroundDrawable(this.game3dActivity.keyDrawable);
                                            this.game3dActivity.laneFlags[laneSlotIndex] = false;
                                        }
                                    }
                                }
                                i--;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // On MOVE, if the pointer is over neither its key nor a neighbour, that key is
                // released and its slot cleared; pointer indices do not change on a move, so other
                // slots stay. This includes a pointer that is over no key at all.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !out && this.game3dActivity.laneSlots[j] != -1) {
                    ((OverlayView) this.game3dActivity.bottomKeys.get(this.game3dActivity.laneSlots[j])).setBackgroundDrawable(this.game3dActivity.keyDrawable);
                    this.game3dActivity.laneFlags[this.game3dActivity.laneSlots[j]] = false;
                    this.game3dActivity.laneSlots[j] = -1;
                }
                j++;
            }
            return true;
        }
        return true;
    }
}
