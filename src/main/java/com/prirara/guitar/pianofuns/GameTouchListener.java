package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Routes every pointer of each touch event to the activity's lanes. Pressing a type 0 note scores
 * it by its distance from the hit line and starts its explosion. Pressing a type 1 note starts a
 * held sound that lasts until the lane is released. Slide notes are scored while the finger moves.
 */
public final class GameTouchListener implements View.OnTouchListener {

    /**
     * Holds the x of the most recent down from any pointer. Every later move measures its slide
     * against this value.
     */
    private float downX;
    private float moveX;
    private Acclerator_FulledSYNCActivity activity;

    public GameTouchListener(Acclerator_FulledSYNCActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int lane;
        int y;
        NoteView note;

        boolean hit;
        int delta;
        long duration;
        Message msg;

        // Every pointer is visited on every event, not just the one named by the action index. So
        // the down, move and up branches run once per pointer that lies in a lane.
        for (int i = 0, n = event.getPointerCount(); i < n; ++i) {
            hit = false;
            // -1 means the point is in no lane. Such a pointer skips the switch but can still
            // reach the move clean-up at the bottom of the loop.
            lane = activity.laneIndexAt(event.getX(i), event.getY(i));
            if (lane != -1) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX(i);
                        activity.leftHighlight.setImageBitmap(activity.pressedBitmap);
                        activity.rightHighlight.setImageBitmap(activity.pressedBitmap);
                        note = activity.noteAt(event.getX(i));
                        if (note != null) {
                            note.touched = true;
                            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) note.getLayoutParams();
                            // a slide note lying below the touched note takes the touch
                            NoteView slide = activity.findSlideNoteAt(event.getX(i));
                            // A larger topMargin means lower on screen. Returning here ends the
                            // handling of the whole event, so later pointers and the bottom
                            // clean-up are skipped.
                            if (slide != null && ((FrameLayout.LayoutParams) slide.getLayoutParams()).topMargin > p.topMargin)
                                return true;
                            // Type 0 plays every sound and explodes the note. Type 1 starts one
                            // held sound and keeps the note until release.
                            switch (note.type) {
                                case 0:
                                    // Each sounds entry is a pair. The second value is divided by
                                    // 100 before use, so 75 is passed as 0.75f.
                                    for (int j = 0; j < note.sounds.size(); ++j)
                                        activity.playNoteSound(note.sounds.get(j)[0], note.sounds.get(j)[1] / 100f);
                                    // The removal runs under the list's own monitor, matching the
                                    // other code that locks activeNotes while walking it.
                                    synchronized (activity.activeNotes) {
                                        activity.activeNotes.remove(note);
                                    }
                                    activity.progressBar.setProgress(Acclerator_FulledSYNCActivity.playIndex);
                                    y = note.startY;
                                    // delta is the pixel gap between the note's top and hitLineY.
                                    // With hitTolerance 20, a delta of 0..20 gives +4, 21..39
                                    // gives +2, and 40 or more gives +1.
                                    delta = Math.abs(p.topMargin - activity.hitLineY);
                                    // Stored so a second finger in ACTION_POINTER_DOWN can measure
                                    // how long after this press it landed.
                                    activity.downNanos = System.nanoTime();
                                    if (delta <= (int) activity.hitTolerance) {
                                        // startY picks the effect view: 0 uses A, 1 uses B, and
                                        // any other value uses C.
                                        switch (y) {
                                            case 0:
                                                activity.setViewBackground(activity.hitEffectA, MyiApplication.keyDrawableE);
                                                activity.hitEffectA.startAnimation(activity.hitAnimA);
                                                break;
                                            case 1:
                                                activity.setViewBackground(activity.hitEffectB, MyiApplication.keyDrawableE);
                                                activity.hitEffectB.startAnimation(activity.hitAnimB);
                                                break;
                                            default:
                                                activity.setViewBackground(activity.hitEffectC, MyiApplication.keyDrawableE);
                                                activity.hitEffectC.startAnimation(activity.hitAnimC);
                                                break;
                                        }
                                        activity.score += 4;
                                        activity.perfectCount++;
                                        activity.bonusLabel.setText("+4");
                                        activity.bonusLabel.startAnimation(activity.bonusAnim);
                                        activity.scoreLabel.setText(String.valueOf(activity.score));
                                    } else if (delta < (int) activity.hitTolerance * 2 & delta > activity.hitTolerance) {
                                        switch (y) {
                                            case 0:
                                                activity.setViewBackground(activity.hitEffectA, MyiApplication.keyDrawableF);
                                                activity.hitEffectA.startAnimation(activity.hitAnimA);
                                                break;
                                            case 1:
                                                activity.setViewBackground(activity.hitEffectB, MyiApplication.keyDrawableF);
                                                activity.hitEffectB.startAnimation(activity.hitAnimB);
                                                break;
                                            default:
                                                activity.setViewBackground(activity.hitEffectC, MyiApplication.keyDrawableF);
                                                activity.hitEffectC.startAnimation(activity.hitAnimC);
                                                break;
                                        }
                                        activity.score += 2;
                                        activity.bonusLabel.setText("+2");
                                        activity.bonusLabel.startAnimation(activity.bonusAnim);
                                        activity.scoreLabel.setText(String.valueOf(activity.score));
                                        activity.goodCount++;
                                    } else if (delta >= (int) activity.hitTolerance * 2) {
                                        switch (y) {
                                            case 0:
                                                activity.setViewBackground(activity.hitEffectA, MyiApplication.keyDrawableG);
                                                activity.hitEffectA.startAnimation(activity.hitAnimA);
                                                break;
                                            case 1:
                                                activity.setViewBackground(activity.hitEffectB, MyiApplication.keyDrawableG);
                                                activity.hitEffectB.startAnimation(activity.hitAnimB);
                                                break;
                                            default:
                                                activity.setViewBackground(activity.hitEffectC, MyiApplication.keyDrawableG);
                                                activity.hitEffectC.startAnimation(activity.hitAnimC);
                                                break;
                                        }
                                        activity.score += 1;
                                        activity.bonusLabel.setText("+" + 1);
                                        activity.bonusLabel.startAnimation(activity.bonusAnim);
                                        activity.scoreLabel.setText(String.valueOf(activity.score));
                                        activity.okCount++;
                                    }
                                    activity.setViewBackground(note, null);
                                    // The note is made square and lifted by half its new height,
                                    // so the explosion centres on the old top edge. A width of 120
                                    // gives height 120 and moves topMargin up 60.
                                    p.height = p.width;
                                    p.topMargin -= p.height / 2;
                                    note.setImageResource(R.drawable.boom_animation);
                                    ((AnimationDrawable) note.getDrawable()).start();
                                    msg = new Message();
                                    msg.obj = note;
                                    msg.what = 0;
                                    // boomHandler gets the note after 540 ms as a what 0 message.
                                    // Until then the exploding note stays in the container.
                                    activity.boomHandler.sendMessageDelayed(msg, 540);
                                    break;
                                case 1:
                                    activity.setViewBackground(note, MyiApplication.keyDrawableD);
                                    // The returned stream id is stored twice: on the lane at index
                                    // note.width, and in activeNoteById. Release uses both to find
                                    // the note to remove.
                                    int cache = activity.holdNoteSound(note.sounds.get(0)[0], (Integer) MyiApplication.getKeyColors().get(note.sounds.get(0)[0]), note.sounds.get(0)[1] / 100f);
                                    activity.lanes.get(note.width).streamId = cache;
                                    activity.activeNoteById.put(cache, note);
                                    break;
                            }
                        }
                        // A new lane goes into the previous slot when that slot is free, which
                        // keeps occupied slots at the front. With pointerLanes[0] == -1 and i ==
                        // 1, the lane is written to slot 0.
                        if (i != 0) {
                            if (activity.pointerLanes[i - 1] == -1)
                                activity.pointerLanes[i - 1] = lane;
                            else activity.pointerLanes[i] = lane;
                        } else
                            activity.pointerLanes[i] = lane;
                        // The lane is drawn as pressed only once. laneHeld stops a second finger
                        // from redrawing a lane that is already held.
                        if (!activity.laneHeld[lane] & lane != -1) {
                            activity.setViewBackground(activity.lanes.get(lane), MyiApplication.keyDrawableH);
                            activity.laneHeld[lane] = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // This highlight reset runs for every pointer in a lane, including
                        // pointers that are not lifting.
                        activity.leftHighlight.setImageBitmap(activity.normalBitmap);
                        activity.rightHighlight.setImageBitmap(activity.normalBitmap);
                        // Only the pointer that actually lifted releases slots and lanes.
                        if (event.getActionIndex() == i) {
                            // This shifts the slots left from i and writes -1 into slot 4, so
                            // pointerLanes needs at least five entries. With i == 1, [2,0,3,-1,-1]
                            // becomes [2,3,-1,-1,-1].
                            for (int j = i; j < 5; ++j)
                                if (j != 4)
                                    if (activity.pointerLanes[j + 1] >= 0)
                                        activity.pointerLanes[j] = activity.pointerLanes[j + 1];
                                    else activity.pointerLanes[j] = -1;
                                else activity.pointerLanes[j] = -1;
                            // The lane stays pressed while any remaining slot still points at it.
                            for (int j = 0; j < activity.pointerLanes.length; ++j)
                                if (activity.pointerLanes[j] == lane) {
                                    hit = true;
                                    break;
                                }
                            if (!hit & lane != -1) {
                                activity.setViewBackground(activity.lanes.get(lane), MyiApplication.keyDrawableB);
                                activity.laneHeld[lane] = false;
                                // A streamId of -1 means no held sound is on this lane. Both
                                // lookups below read activeNoteById before the id is reset, so
                                // this order must stay. The reset to -1 keeps a later release from
                                // repeating the removal.
                                if (activity.lanes.get(lane).streamId != -1) {
                                    activity.noteContainer.removeView(activity.activeNoteById.get(activity.lanes.get(lane).streamId));
                                    synchronized (activity.activeNotes) {
                                        activity.activeNotes.remove(activity.activeNoteById.get(activity.lanes.get(lane).streamId));
                                    }
                                    android.support.constraint.c_2.b.stop(activity.lanes.get(lane).streamId);
                                    activity.lanes.get(lane).streamId = -1;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        note = activity.findSlideNoteAt(event.getX(i));
                        if (note != null) {
                            note.touched = true;
                            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) note.getLayoutParams();
                            moveX = event.getX(i);
                            // A slide needs more than 18 px of travel from downX. Direction 1
                            // needs leftward travel and direction 0 needs rightward travel. With
                            // downX 300, moveX 280 gives -20 and fires direction 1.
                            if (moveX - downX < -18 & note.direction == 1) {
                                for (int j = 0; j < note.sounds.size(); ++j)
                                    activity.playNoteSound(note.sounds.get(j)[0], note.sounds.get(j)[1] / 100f);
                                activity.slideNote(note, 1);
                            } else if (moveX - downX > 18 & note.direction == 0) {
                                for (int j = 0; j < note.sounds.size(); ++j)
                                    activity.playNoteSound(note.sounds.get(j)[0], note.sounds.get(j)[1] / 100f);
                                activity.slideNote(note, 0);
                            }
                            // Each slide note scores once, guarded by scored. Here delta equal to
                            // the tolerance counts as the top band. With hitTolerance 20: 0..20
                            // gives +24, 21..40 gives +12, and 41 or more gives +6.
                            delta = Math.abs(p.topMargin - activity.hitLineY);
                            if (!note.scored & delta <= (int) activity.hitTolerance) {
                                activity.setViewBackground(activity.hitEffectC, MyiApplication.keyDrawableE);
                                activity.score += 24;
                                activity.bonusLabel.setText("+24");
                                activity.bonusLabel.startAnimation(activity.bonusAnim);
                                activity.scoreLabel.setText(String.valueOf(activity.score));
                                activity.perfectCount++;
                            } else if (!note.scored & delta <= (int) activity.hitTolerance * 2 & delta >= (int) activity.hitTolerance) {
                                activity.setViewBackground(activity.hitEffectC, MyiApplication.keyDrawableF);
                                activity.score += 12;
                                activity.bonusLabel.setText("+12");
                                activity.bonusLabel.startAnimation(activity.bonusAnim);
                                activity.scoreLabel.setText(String.valueOf(activity.score));
                                activity.goodCount++;
                            } else if (!note.scored & delta >= (int) activity.hitTolerance * 2) {
                                activity.setViewBackground(activity.hitEffectC, MyiApplication.keyDrawableG);
                                activity.score += 6;
                                activity.bonusLabel.setText("+6");
                                activity.bonusLabel.startAnimation(activity.bonusAnim);
                                activity.scoreLabel.setText(String.valueOf(activity.score));
                                activity.okCount++;
                            }
                            // This runs on every move over a slide note, even after the note has
                            // scored.
                            activity.hitEffectC.startAnimation(activity.hitAnimC);
                            note.scored = true;
                        }
                        // follow the finger into a neighbouring lane
                        lane = activity.pointerLanes[i];
                        for (int j = lane + 1; j >= lane - 1; --j) {
                            if (j >= 0 & j < activity.lanes.size()) {
                                if (activity.isNoteHit(event.getX(i), event.getY(i), activity.lanes.get(j)))
                                    hit = true;
                                else continue;
                                // On entering a neighbouring lane, the new lane is marked held and
                                // the old lane is redrawn and released.
                                if (j != lane & lane != -1) {
                                    activity.pointerLanes[i] = -1;
                                    activity.setViewBackground(activity.lanes.get(j), MyiApplication.keyDrawableH);
                                    activity.laneHeld[j] = true;
                                    activity.pointerLanes[i] = j;
                                    if (lane != -1) {
                                        activity.setViewBackground(activity.lanes.get(lane), MyiApplication.keyDrawableB);
                                        activity.laneHeld[lane] = false;
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pointer index 0 is left out. Every other index in a lane goes through
                        // this branch, not only the pointer that went down.
                        if (i > 0) {
                            activity.leftHighlight.setImageBitmap(activity.pressedBitmap);
                            activity.rightHighlight.setImageBitmap(activity.pressedBitmap);
                            downX = event.getX(i);
                            note = activity.noteAt(event.getX(i));
                            if (note != null) {
                                note.touched = true;
                                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) note.getLayoutParams();
                                switch (note.type) {
                                    case 0:
                                        for (int j = 0; j < note.sounds.size(); ++j)
                                            activity.playNoteSound(note.sounds.get(j)[0], note.sounds.get(j)[1] / 100f);
                                        synchronized (activity.activeNotes) {
                                            activity.activeNotes.remove(note);
                                        }
                                        activity.progressBar.setProgress(Acclerator_FulledSYNCActivity.playIndex);
                                        y = note.startY;
                                        delta = Math.abs(p.topMargin - activity.hitLineY);
                                        activity.moveNanos = System.nanoTime();
                                        // a second finger within 10 ms of the first counts as a double hit
                                        duration = activity.moveNanos - activity.downNanos;
                                        if (duration < 10000000L & delta <= (int) activity.hitTolerance) {
                                            switch (y) {
                                                case 0:
                                                    activity.setViewBackground(activity.hitEffectA, MyiApplication.keyDrawableI);
                                                    activity.hitEffectA.startAnimation(activity.hitAnimA);
                                                    break;
                                                case 1:
                                                    activity.setViewBackground(activity.hitEffectB, MyiApplication.keyDrawableI);
                                                    activity.hitEffectB.startAnimation(activity.hitAnimB);
                                                    break;
                                                default:
                                                    activity.setViewBackground(activity.hitEffectC, MyiApplication.keyDrawableI);
                                                    activity.hitEffectC.startAnimation(activity.hitAnimC);
                                                    break;
                                            }
                                            activity.score += 6;
                                            activity.bonusLabel.setText("+6");
                                            activity.bonusLabel.startAnimation(activity.bonusAnim);
                                            activity.scoreLabel.setText(String.valueOf(activity.score));
                                            activity.perfectCount++;
                                            // The effect is placed a quarter lane in from the
                                            // note's left edge. leftMargin 200 with laneWidth 160
                                            // gives 240.
                                            activity.showDoubleHitEffect(p.leftMargin + activity.laneWidth / 4);
                                        } else if (duration < 10000000L & delta < (int) activity.hitTolerance * 2 & delta > activity.hitTolerance) {
                                            switch (y) {
                                                case 0:
                                                    activity.setViewBackground(activity.hitEffectA, MyiApplication.keyDrawableJ);
                                                    activity.hitEffectA.startAnimation(activity.hitAnimA);
                                                    break;
                                                case 1:
                                                    activity.setViewBackground(activity.hitEffectB, MyiApplication.keyDrawableJ);
                                                    activity.hitEffectB.startAnimation(activity.hitAnimB);
                                                    break;
                                                default:
                                                    activity.setViewBackground(activity.hitEffectC, MyiApplication.keyDrawableJ);
                                                    activity.hitEffectC.startAnimation(activity.hitAnimC);
                                                    break;
                                            }
                                            activity.score += 5;
                                            activity.bonusLabel.setText("+5");
                                            activity.bonusLabel.startAnimation(activity.bonusAnim);
                                            activity.scoreLabel.setText(String.valueOf(activity.score));
                                            activity.goodCount++;
                                            activity.showDoubleHitEffect(p.leftMargin + activity.laneWidth / 4);
                                        } else if (duration < 10000000L & delta >= (int) activity.hitTolerance * 2) {
                                            switch (y) {
                                                case 0:
                                                    activity.setViewBackground(activity.hitEffectA, MyiApplication.keyDrawableK);
                                                    activity.hitEffectA.startAnimation(activity.hitAnimA);
                                                    break;
                                                case 1:
                                                    activity.setViewBackground(activity.hitEffectB, MyiApplication.keyDrawableK);
                                                    activity.hitEffectB.startAnimation(activity.hitAnimB);
                                                    break;
                                                default:
                                                    activity.setViewBackground(activity.hitEffectC, MyiApplication.keyDrawableK);
                                                    activity.hitEffectC.startAnimation(activity.hitAnimC);
                                                    break;
                                            }
                                            activity.score += 4;
                                            activity.bonusLabel.setText("+4");
                                            activity.bonusLabel.startAnimation(activity.bonusAnim);
                                            activity.scoreLabel.setText(String.valueOf(activity.score));
                                            activity.okCount++;
                                            activity.showDoubleHitEffect(p.leftMargin + activity.laneWidth / 4);
                                        } else if (delta <= (int) activity.hitTolerance) {
                                            switch (y) {
                                                case 0:
                                                    activity.setViewBackground(activity.hitEffectA, MyiApplication.keyDrawableG);
                                                    activity.hitEffectA.startAnimation(activity.hitAnimA);
                                                    break;
                                                case 1:
                                                    activity.setViewBackground(activity.hitEffectB, MyiApplication.keyDrawableG);
                                                    activity.hitEffectB.startAnimation(activity.hitAnimB);
                                                    break;
                                                default:
                                                    activity.setViewBackground(activity.hitEffectC, MyiApplication.keyDrawableG);
                                                    activity.hitEffectC.startAnimation(activity.hitAnimC);
                                                    break;
                                            }
                                            activity.score += 3;
                                            activity.perfectCount++;
                                            activity.bonusLabel.setText("+3");
                                            activity.bonusLabel.startAnimation(activity.bonusAnim);
                                            activity.scoreLabel.setText(String.valueOf(activity.score));
                                        } else if (delta < (int) activity.hitTolerance * 2 & delta > activity.hitTolerance) {
                                            switch (y) {
                                                case 0:
                                                    activity.setViewBackground(activity.hitEffectA, MyiApplication.keyDrawableG);
                                                    activity.hitEffectA.startAnimation(activity.hitAnimA);
                                                    break;
                                                case 1:
                                                    activity.setViewBackground(activity.hitEffectB, MyiApplication.keyDrawableG);
                                                    activity.hitEffectB.startAnimation(activity.hitAnimB);
                                                    break;
                                                default:
                                                    activity.setViewBackground(activity.hitEffectC, MyiApplication.keyDrawableG);
                                                    activity.hitEffectC.startAnimation(activity.hitAnimC);
                                                    break;
                                            }
                                            activity.score += 2;
                                            activity.bonusLabel.setText("+2");
                                            activity.bonusLabel.startAnimation(activity.bonusAnim);
                                            activity.scoreLabel.setText(String.valueOf(activity.score));
                                            activity.goodCount++;
                                        } else if (delta >= (int) activity.hitTolerance * 2) {
                                            switch (y) {
                                                case 0:
                                                    activity.setViewBackground(activity.hitEffectA, MyiApplication.keyDrawableG);
                                                    activity.hitEffectA.startAnimation(activity.hitAnimA);
                                                    break;
                                                case 1:
                                                    activity.setViewBackground(activity.hitEffectB, MyiApplication.keyDrawableG);
                                                    activity.hitEffectB.startAnimation(activity.hitAnimB);
                                                    break;
                                                default:
                                                    activity.setViewBackground(activity.hitEffectC, MyiApplication.keyDrawableG);
                                                    activity.hitEffectC.startAnimation(activity.hitAnimC);
                                                    break;
                                            }
                                            activity.score += 1;
                                            activity.bonusLabel.setText("+1");
                                            activity.bonusLabel.startAnimation(activity.bonusAnim);
                                            activity.scoreLabel.setText(String.valueOf(activity.score));
                                            activity.okCount++;
                                        }
                                        activity.setViewBackground(note, null);
                                        p.height = p.width;
                                        p.topMargin -= p.height / 2;
                                        note.setImageResource(R.drawable.boom_animation);
                                        ((AnimationDrawable) note.getDrawable()).start();
                                        msg = new Message();
                                        msg.obj = note;
                                        msg.what = 0;
                                        activity.boomHandler.sendMessageDelayed(msg, 540);
                                        break;
                                    case 1:
                                        activity.setViewBackground(note, MyiApplication.keyDrawableD);
                                        int cache = activity.holdNoteSound(note.sounds.get(0)[0], (Integer) MyiApplication.getKeyColors().get(note.sounds.get(0)[0]), note.sounds.get(0)[1] / 100f);
                                        activity.lanes.get(note.width).streamId = cache;
                                        activity.activeNoteById.put(cache, note);
                                        break;
                                }
                            }
                            if (i != 0) {
                                if (activity.pointerLanes[i - 1] == -1)
                                    activity.pointerLanes[i - 1] = lane;
                                else activity.pointerLanes[i] = lane;
                            } else
                                activity.pointerLanes[i] = lane;
                            if (!activity.laneHeld[lane] & lane != -1) {
                                activity.setViewBackground(activity.lanes.get(lane), MyiApplication.keyDrawableH);
                                activity.laneHeld[lane] = true;
                            }
                        }
                        break;
                }
            }
            // During a move, a pointer that touched no lane releases the lane in its slot and
            // compacts the slots. This also covers pointers outside all lanes, because hit stays
            // false for them.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE & !hit)
                if (activity.pointerLanes[i] == -1) {
                    continue;
                } else {
                    activity.setViewBackground(activity.lanes.get(activity.pointerLanes[i]), MyiApplication.keyDrawableB);
                    activity.laneHeld[activity.pointerLanes[i]] = false;
                    for (int j = i; j < 5; ++j)
                        if (j != 4)
                            if (activity.pointerLanes[j + 1] >= 0)
                                activity.pointerLanes[j] = activity.pointerLanes[j + 1];
                            else activity.pointerLanes[j] = -1;
                        else activity.pointerLanes[j] = -1;
                }
        }
        // The event is always consumed, so later moves and ups keep arriving.
        return true;
    }
}
