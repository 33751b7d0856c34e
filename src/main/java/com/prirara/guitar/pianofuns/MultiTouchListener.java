/*
 * Turns multi-finger touches into key presses and note hits. Each pointer index maps to a slot in
 * keyStates that holds the bottom-key column under that finger, or -1; keyPressed records which
 * keys show the pressed drawable. A finger going down hits the note under it and lights its key.
 * Lifting a finger shifts the later slots down and unlights its key if no slot still holds it.
 * Moving follows the finger to a neighbouring key and turns horizontal swipes over arrow notes
 * into playback. While running is false, only cancel is acted on.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

@SuppressWarnings("deprecation")
public final class MultiTouchListener implements View.OnTouchListener {
    /**
     * X of the most recent finger to go down. Move events compare it with lastX: downX - lastX > 1
     * is a left swipe and lastX - downX > 1 is a right one.
     */
    private float downX;
    private float lastX;
    private AutoSoundDrop drop;

    public MultiTouchListener(AutoSoundDrop drop) {
        this.drop = drop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // A cancelled gesture releases every key and slot.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            for (int k = 0; k < this.drop.keyStates.length; k++) {
                this.drop.keyStates[k] = -1;
            }
            // keyPressed is indexed by the same k as bottomKeys, so it must be at least as long.
            for (int k = 0; k < this.drop.bottomKeys.size(); k++) {
                if (this.drop.keyPressed[k]) {
                    ((OverlayView) this.drop.bottomKeys.get(k)).setBackgroundDrawable(this.drop.bottomKeyDrawableAlt);
                    this.drop.keyPressed[k] = false;
                }
            }
            // Returning true here and at the end consumes every event, so the rest of the gesture
            // keeps arriving at this listener.
            return true;
        }
        // While not running, events other than cancel are consumed without changing any state.
        if (this.drop.running) {
            int n = event.getPointerCount();
            int column;
            boolean hit;
            // Every pointer is visited on every event. The down and up cases act only for the
            // pointer at getActionIndex and break out for the others.
            for (int pointer = 0; pointer < n; pointer++) {
                float touchX = event.getX(pointer);
                float touchY = event.getY(pointer);
                // findColumnAt returns -1 for a point outside every column. The switch is then
                // skipped, and only the move release after it can apply.
                column = this.drop.findColumnAt(touchX, touchY);
                hit = false;
                if (column != -1) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            this.downX = event.getX(pointer);
                            // fall through: the first finger is handled like any other pointer going down
                        case MotionEvent.ACTION_POINTER_DOWN: {
                            // For POINTER_DOWN only the finger that went down is handled. For
                            // ACTION_DOWN the action index is 0, the only pointer.
                            if (event.getActionIndex() != pointer) {
                                break;
                            }
                            this.downX = event.getX(pointer);
                            // Only the X coordinate is passed to findNoteAt.
                            OverlayView note = this.drop.findNoteAt(event.getX(pointer));
                            if (note != null) {
                                note.count = 1;
                                int noteType = note.startX;
                                int topMargin = ((FrameLayout.LayoutParams) note.getLayoutParams()).topMargin;
                                // Type 6 notes, which TileSpawnAnimationListener puts in
                                // waitingNotes, skip sound and effects. Types 3 and 5 carry an
                                // int[] of sound ids in their tag, played in order. Every other
                                // type starts only the two side effect animations.
                                if (noteType != 6) {
                                    if (noteType == 3 || noteType == 5) {
                                        int[] noteSounds = (int[]) note.getTag();
                                        for (int k = 0; k < noteSounds.length; k++) {
                                            try {
                                                this.drop.playSoundFull(noteSounds[k]);
                                            } catch (Exception e) {
                                                Intent intent = this.drop.getIntent();
                                                intent.putExtra("errors", String.valueOf(noteSounds[k]));
                                                this.drop.setResult(2, intent);
                                                this.drop.mainTimer.cancel();
                                                this.drop.finish();
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    ((AnimationDrawable) this.drop.leftEffectView.getBackground()).start();
                                    ((AnimationDrawable) this.drop.rightEffectView.getBackground()).start();
                                    this.drop.clearHandler.sendEmptyMessageDelayed(0, 300);
                                }
                                // checkGameEnd runs after every note found under a new finger,
                                // type 6 included.
                                this.drop.checkGameEnd();
                            }

                            // Slot choice: the first finger takes slot 0. A later finger takes the
                            // slot just before its index if that slot is free, else its own index.
                            // For example, with one finger on column 3 in slot 0, a second finger
                            // at index 1 on column 5 finds slot 0 taken and uses slot 1.
                            if (pointer != 0) {
                                if (this.drop.keyStates[pointer - 1] == -1) {
                                    this.drop.keyStates[pointer - 1] = column;
                                } else {
                                    this.drop.keyStates[pointer] = column;
                                }
                            } else {
                                this.drop.keyStates[pointer] = column;
                            }
                            // Only an unpressed key switches to the pressed drawable, so a second
                            // finger on an already lit key changes nothing.
                            if (!this.drop.keyPressed[column] && column != -1) {
                                ((OverlayView) this.drop.bottomKeys.get(column)).setBackgroundDrawable(this.drop.bottomKeyDrawable);
                                this.drop.keyPressed[column] = true;
                            }
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_POINTER_UP:
                            // Only the lifted finger is handled. Its column is taken from where it
                            // was lifted.
                            if (event.getActionIndex() == pointer) {
                                // shift the remaining pointers' keys down by one slot
                                int j = pointer;
                                // Slots after the lifted pointer move down one, following the way
                                // Android renumbers the remaining pointers, and slot 4 is always
                                // cleared, so keyStates has at least five slots. For example,
                                // [3,5,-1,-1,-1] with pointer 0 lifted becomes [5,-1,-1,-1,-1].
                                while (j < 5) {
                                    if (j != 4) {
                                        if (this.drop.keyStates[j + 1] >= 0) {
                                            this.drop.keyStates[j] = this.drop.keyStates[j + 1];
                                        } else {
                                            this.drop.keyStates[j] = -1;
                                        }
                                    } else {
                                        this.drop.keyStates[j] = -1;
                                    }
                                    j++;
                                }
                                boolean keyStateHit = false;
                                // The key is released only if no remaining slot still holds the
                                // lifted column, so another finger on the same key keeps it lit.
                                for (j = 0; j < this.drop.keyStates.length; j++) {
                                    if (this.drop.keyStates[j] == column) {
                                        keyStateHit = true;
                                        break;
                                    }
                                }
                                if (!keyStateHit && column != -1) {
                                    ((OverlayView) this.drop.bottomKeys.get(column)).setBackgroundDrawable(this.drop.bottomKeyDrawableAlt);
                                    this.drop.keyPressed[column] = false;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE: {
                            // lastX is the current X of the pointer being looped over, compared
                            // with downX of the last finger to go down.
                            this.lastX = event.getX(pointer);
                            OverlayView hitNote = this.drop.findFallingNoteAt(event.getX(pointer), event.getY(pointer));
                            if (hitNote != null) {
                                int noteType = hitNote.startX;
                                int topMargin = ((FrameLayout.LayoutParams) hitNote.getLayoutParams()).topMargin;
                                // A left move of more than 1 px plays type 1 notes through
                                // startBackMelody(1) and types 101 and 11 through playNoteTags(1).
                                // A right move does the same for types 0, 100 and 12 with
                                // direction 0. Types 101 and 11 are the left-arrow tiles and 100
                                // and 12 the right-arrow tiles spawned by TileSpawnHandler2.
                                if (this.downX - this.lastX > 1.0f && noteType == 1) {
                                    this.drop.startBackMelody(1, hitNote, true);
                                }
                                boolean equalsDropping;
                                if (noteType == 101) {
                                    equalsDropping = true;
                                } else {
                                    equalsDropping = false;
                                }
                                boolean isType11;
                                if (noteType == 11) {
                                    isType11 = true;
                                } else {
                                    isType11 = false;
                                }
                                if (this.downX - this.lastX > 1.0f && (equalsDropping | isType11)) {
                                    this.drop.playNoteTags(1, hitNote, true);
                                }
                                if (this.lastX - this.downX > 1.0f && noteType == 0) {
                                    this.drop.startBackMelody(0, hitNote, true);
                                }
                                boolean hit2 = false;
                                if (noteType == 100) {
                                    hit2 = true;
                                }
                                boolean hit3 = false;
                                if (noteType == 12) {
                                    hit3 = true;
                                }
                                if (this.lastX - this.downX > 1.0f && (hit2 | hit3)) {
                                    this.drop.playNoteTags(0, hitNote, true);
                                }
                            }
                            // lastKey is this finger's slot. Candidates are tested in the order
                            // lastKey+1, lastKey, lastKey-1. When the slot is -1 the candidates
                            // are 0, -1 and -2, so only key 0 can be hit, and that hit sets hit
                            // without assigning a key.
                            int lastKey = this.drop.keyStates[pointer];
                            hit = false;
                            // look at the key under the pointer and its two neighbours
                            for (int notePointer = lastKey + 1; notePointer >= lastKey - 1; notePointer--) {
                                // The bounds check drops candidates past either end of bottomKeys
                                // before isNoteHit is called.
                                if (notePointer >= 0 && notePointer < this.drop.bottomKeys.size() &&
                                        this.drop.isNoteHit(event.getX(pointer), event.getY(pointer), (OverlayView) this.drop.bottomKeys.get(notePointer))) {
                                    hit = true;
                                    // A hit on a neighbour moves the finger to it. The new key is
                                    // lit and stored in the slot, and the previous key is unlit. A
                                    // hit on the finger's own key only sets hit.
                                    if (!(notePointer == lastKey || lastKey == -1)) {
                                        this.drop.keyStates[pointer] = -1;
                                        ((OverlayView) this.drop.bottomKeys.get(notePointer)).setBackgroundDrawable(this.drop.bottomKeyDrawable);
                                        this.drop.keyPressed[notePointer] = true;
                                        this.drop.keyStates[pointer] = notePointer;
                                        if (lastKey != -1) {
                                            ((OverlayView) this.drop.bottomKeys.get(lastKey)).setBackgroundDrawable(this.drop.bottomKeyDrawableAlt);
                                            this.drop.keyPressed[lastKey] = false;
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

                // A move that hit none of the candidate keys, including one outside every column,
                // releases that finger's key and clears its slot; pointer indices do not change on
                // a move, so other slots stay.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !hit && this.drop.keyStates[pointer] != -1) {
                    ((OverlayView) this.drop.bottomKeys.get(this.drop.keyStates[pointer])).setBackgroundDrawable(this.drop.bottomKeyDrawableAlt);
                    this.drop.keyPressed[this.drop.keyStates[pointer]] = false;
                    this.drop.keyStates[pointer] = -1;
                }
            }
        }
        return true;
    }
}
