/*
 * Handles touch input for the note lanes. Each pointer is mapped to a lane by position, the lane
 * held by pointer i is kept in pointerIds[i], and laneActive marks lanes drawn as pressed. When a
 * first or later finger goes down, the note at its x is picked with overlayAt. A frame 0 note is
 * then scored and exploded, and a frame 1 note starts a held tone. When a finger goes up,
 * pointerIds is compacted and the lane is released only if no other slot still holds it. A move
 * scores slide notes found with findDropAt, flings them after an 18 px drag and hands the finger
 * to a neighbouring lane. stopHeld ends a held tone and removes its note.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Routes every pointer of each touch event to the activity's lanes. Pressing a frame 0 note scores
 * it by its distance from the hit line and starts its explosion. Pressing a frame 1 note starts a
 * held sound that lasts until the lane is released. Slide notes are scored while the finger moves.
 */
public final class GameTouchListener implements View.OnTouchListener {

    /**
     * The x of the most recent down or pointer-down. One field serves all pointers, so a drag by
     * any finger is measured from where the last finger landed.
     */
    private float downX;
    /**
     * The x of the pointer being handled in a move. It is compared with downX for the 18 px fling
     * test.
     */
    private float moveX;
    /**
     * The activity whose views, lists, counters and score this listener changes directly.
     */
    private Acclerator_FulledSYNCActivity activity;

    public GameTouchListener(Acclerator_FulledSYNCActivity act) {
        this.activity = act;
    }

    /**
     * Every path returns true, which consumes the event so the view keeps receiving the rest of
     * the gesture.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int lane;
        int y;
        OverlayView note;

        boolean hit;
        int delta;
        long duration;
        Message msg;

        // A cancelled gesture releases every lane, slot and held sound.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // beamBitmap is the idle beam image. Down events switch both beams to beamBitmapAlt.
            activity.beamLeft.setImageBitmap(activity.beamBitmap);
            activity.beamSymmetric.setImageBitmap(activity.beamBitmap);
            // -1 marks a free slot.
            for (int j = 0; j < activity.pointerIds.length; ++j)
                activity.pointerIds[j] = -1;
            for (int j = 0; j < activity.laneViews.size(); ++j) {
                if (activity.laneActive[j]) {
                    activity.setBackgroundCompat(activity.laneViews.get(j), MyiApplication.keyDrawableB);
                    activity.laneActive[j] = false;
                }
                // stopHeld is called for every lane, active or not. It does nothing where
                // pressedIndex is -1.
                stopHeld(j);
            }
            return true;
        }

        // i indexes both the event's pointers and the pointerIds slots, so a pointer's slot
        // follows its current index in the event.
        for (int i = 0, n = event.getPointerCount(); i < n; ++i) {
            // hit is reset for each pointer. Only the move branch sets it, and the move check
            // after the switch reads it.
            hit = false;
            // -1 means the point lies in no lane. Such a pointer skips the switch but still
            // reaches the move check below, where hit stays false.
            lane = activity.indexAtPosition(event.getX(i), event.getY(i));
            if (lane != -1) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // downX is updated before the note lookup, so it changes even when no note
                        // is found.
                        downX = event.getX(i);
                        activity.beamLeft.setImageBitmap(activity.beamBitmapAlt);
                        activity.beamSymmetric.setImageBitmap(activity.beamBitmapAlt);
                        // overlayAt is given only x, so the note is chosen by horizontal position
                        // alone.
                        note = activity.overlayAt(event.getX(i));
                        if (note != null) {
                            // p is the note's own params object, and the explosion below edits it
                            // in place.
                            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) note.getLayoutParams();
                            // a slide note lying below the touched note takes the touch
                            OverlayView slide = activity.findDropAt(event.getX(i));
                            // A larger topMargin lies lower on screen. Returning here also skips
                            // the slot and lane updates below and any later pointers in this
                            // event.
                            if (slide != null && ((FrameLayout.LayoutParams) slide.getLayoutParams()).topMargin > p.topMargin)
                                return true;
                            // A note whose frame is neither 0 nor 1 is only locked.
                            note.locked = true;
                            // Frame 0 plays every sound and explodes the note. Frame 1 starts one
                            // held sound and keeps the note until release.
                            switch (note.frame) {
                                case 0:
                                    // Each rects entry is a pair. The second value is divided by
                                    // 100 before use, so 75 is passed as 0.75f.
                                    for (int j = 0; j < note.rects.size(); ++j)
                                        Acclerator_FulledSYNCActivity.setLaneOffset(activity, note.rects.get(j)[0], note.rects.get(j)[1] / 100f);
                                    // The removal runs under the list's own monitor, matching the
                                    // other code that locks lowNotes while walking it.
                                    synchronized (activity.lowNotes) {
                                        activity.lowNotes.remove(note);
                                    }
                                    // The bar is set from the static hitCount, which this listener
                                    // only reads.
                                    activity.progressBar.setProgress(Acclerator_FulledSYNCActivity.hitCount);
                                    // startY picks the orb. 0 uses orbB with rightSet, 1 uses orbC
                                    // with leftSet, and any other value uses orbA with introSet.
                                    // Every scoring band uses the same mapping.
                                    y = note.startY;
                                    // delta is the pixel gap between the note's top and hitLineY.
                                    // With unit 20, a delta of 0..20 gives +4, 21..39
                                    // gives +2, and 40 or more gives +1.
                                    delta = Math.abs(p.topMargin - activity.hitLineY);
                                    // lastTimeA is the time of the last first-finger frame 0 hit.
                                    // The pointer-down path measures its double-hit window from
                                    // it.
                                    activity.lastTimeA = System.nanoTime();
                                    if (delta <= (int) activity.unit) {
                                        switch (y) {
                                            case 0:
                                                activity.setBackgroundCompat(activity.orbB, MyiApplication.keyDrawableE);
                                                activity.orbB.startAnimation(activity.rightSet);
                                                break;
                                            case 1:
                                                activity.setBackgroundCompat(activity.orbC, MyiApplication.keyDrawableE);
                                                activity.orbC.startAnimation(activity.leftSet);
                                                break;
                                            default:
                                                activity.setBackgroundCompat(activity.orbA, MyiApplication.keyDrawableE);
                                                activity.orbA.startAnimation(activity.introSet);
                                                break;
                                        }
                                        // Each band bumps one counter: perfectCount for +4,
                                        // goodCount for +2, normalCount for +1.
                                        activity.score += 4;
                                        activity.perfectCount++;
                                        activity.comboView.setText("+4");
                                        activity.comboView.startAnimation(activity.dropSet);
                                        activity.scoreView.setText(String.valueOf(activity.score));
                                    } else if (delta < (int) activity.unit * 2 & delta > activity.unit) {
                                        switch (y) {
                                            case 0:
                                                activity.setBackgroundCompat(activity.orbB, MyiApplication.keyDrawableF);
                                                activity.orbB.startAnimation(activity.rightSet);
                                                break;
                                            case 1:
                                                activity.setBackgroundCompat(activity.orbC, MyiApplication.keyDrawableF);
                                                activity.orbC.startAnimation(activity.leftSet);
                                                break;
                                            default:
                                                activity.setBackgroundCompat(activity.orbA, MyiApplication.keyDrawableF);
                                                activity.orbA.startAnimation(activity.introSet);
                                                break;
                                        }
                                        activity.score += 2;
                                        activity.comboView.setText("+2");
                                        activity.comboView.startAnimation(activity.dropSet);
                                        activity.scoreView.setText(String.valueOf(activity.score));
                                        activity.goodCount++;
                                    } else if (delta >= (int) activity.unit * 2) {
                                        switch (y) {
                                            case 0:
                                                activity.setBackgroundCompat(activity.orbB, MyiApplication.keyDrawableG);
                                                activity.orbB.startAnimation(activity.rightSet);
                                                break;
                                            case 1:
                                                activity.setBackgroundCompat(activity.orbC, MyiApplication.keyDrawableG);
                                                activity.orbC.startAnimation(activity.leftSet);
                                                break;
                                            default:
                                                activity.setBackgroundCompat(activity.orbA, MyiApplication.keyDrawableG);
                                                activity.orbA.startAnimation(activity.introSet);
                                                break;
                                        }
                                        activity.score += 1;
                                        activity.comboView.setText("+" + 1);
                                        activity.comboView.startAnimation(activity.dropSet);
                                        activity.scoreView.setText(String.valueOf(activity.score));
                                        activity.normalCount++;
                                    }
                                    // The background is cleared so only the explosion animation
                                    // shows.
                                    activity.setBackgroundCompat(note, null);
                                    // The note becomes square and moves up by half its new height.
                                    // A width of 80 and a topMargin of 500 give a height of 80 and
                                    // a topMargin of 460.
                                    p.height = p.width;
                                    p.topMargin -= p.height / 2;
                                    note.setImageResource(R.drawable.boom_animation);
                                    ((AnimationDrawable) note.getDrawable()).start();
                                    msg = new Message();
                                    msg.obj = note;
                                    msg.what = 0;
                                    // removeHandler gets the note after 540 ms as a what 0 message.
                                    // Until then the exploding note stays in the container.
                                    activity.removeHandler.sendMessageDelayed(msg, 540);
                                    break;
                                case 1:
                                    // keyDrawableD marks the note as held. The note stays in
                                    // lowNotes and in the layer until stopHeld runs for its lane.
                                    activity.setBackgroundCompat(note, MyiApplication.keyDrawableD);
                                    // The returned stream id is stored twice: on the lane at index
                                    // note.width, and in viewsByNote. Release uses both to find
                                    // the note to remove.
                                    int cache = Acclerator_FulledSYNCActivity.playTone(activity, note.rects.get(0)[0], (Integer) MyiApplication.getKeyColors().get(note.rects.get(0)[0]), note.rects.get(0)[1] / 100f);
                                    // note.width is used as the lane index here, so it must lie
                                    // within laneViews.
                                    activity.laneViews.get(note.width).pressedIndex = cache;
                                    activity.viewsByNote.put(cache, note);
                                    break;
                            }
                        }
                        // A new lane goes into the previous slot when that slot is free, which
                        // keeps occupied slots at the front. With pointerIds[0] == -1 and i ==
                        // 1, the lane is written to slot 0.
                        if (i != 0) {
                            if (activity.pointerIds[i - 1] == -1)
                                activity.pointerIds[i - 1] = lane;
                            else activity.pointerIds[i] = lane;
                        } else
                            activity.pointerIds[i] = lane;
                        // The lane is drawn as pressed only once. laneActive stops a second finger
                        // from redrawing a lane that is already held.
                        if (!activity.laneActive[lane] & lane != -1) {
                            activity.setBackgroundCompat(activity.laneViews.get(lane), MyiApplication.keyDrawableH);
                            activity.laneActive[lane] = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Both beams go back to the idle image whenever any finger lifts inside a
                        // lane, even while others are still down.
                        activity.beamLeft.setImageBitmap(activity.beamBitmap);
                        activity.beamSymmetric.setImageBitmap(activity.beamBitmap);
                        // Only the lifted pointer changes state. Other pointers in the same up
                        // event are skipped.
                        if (event.getActionIndex() == i) {
                            // This shifts the slots left from i and writes -1 into slot 4, so
                            // pointerIds needs at least five entries. With i == 1, [2,0,3,-1,-1]
                            // becomes [2,3,-1,-1,-1].
                            for (int j = i; j < 5; ++j)
                                if (j != 4)
                                    if (activity.pointerIds[j + 1] >= 0)
                                        activity.pointerIds[j] = activity.pointerIds[j + 1];
                                    else activity.pointerIds[j] = -1;
                                else activity.pointerIds[j] = -1;
                            // lane comes from the lifted pointer's position. If another slot still
                            // holds it, hit becomes true and the lane stays pressed. With two
                            // fingers on lane 2, slots [2,2,-1,-1,-1] become [2,-1,-1,-1,-1] when
                            // the first lifts, so lane 2 stays.
                            for (int j = 0; j < activity.pointerIds.length; ++j)
                                if (activity.pointerIds[j] == lane) {
                                    hit = true;
                                    break;
                                }
                            // Releasing draws the lane idle, clears its flag and ends any held
                            // tone on it.
                            if (!hit & lane != -1) {
                                activity.setBackgroundCompat(activity.laneViews.get(lane), MyiApplication.keyDrawableB);
                                activity.laneActive[lane] = false;
                                stopHeld(lane);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // findDropAt looks up a slide note by x only, with no frame check first.
                        note = activity.findDropAt(event.getX(i));
                        if (note != null) {
                            note.locked = true;
                            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) note.getLayoutParams();
                            moveX = event.getX(i);
                            // A drag of more than 18 px to the left flings a note with frameCount
                            // 1, and one of more than 18 px to the right flings a note with
                            // frameCount 0. With downX 200, a moveX of 180 gives -20 and passes
                            // the left test. Both tests run again on every move while the drag
                            // lasts.
                            if (moveX - downX < -18 & note.frameCount == 1) {
                                for (int j = 0; j < note.rects.size(); ++j)
                                    Acclerator_FulledSYNCActivity.setLaneOffset(activity, note.rects.get(j)[0], note.rects.get(j)[1] / 100f);
                                Acclerator_FulledSYNCActivity.flyOut(activity, note, 1);
                            } else if (moveX - downX > 18 & note.frameCount == 0) {
                                for (int j = 0; j < note.rects.size(); ++j)
                                    Acclerator_FulledSYNCActivity.setLaneOffset(activity, note.rects.get(j)[0], note.rects.get(j)[1] / 100f);
                                Acclerator_FulledSYNCActivity.flyOut(activity, note, 0);
                            }
                            // Each slide note scores once, guarded by pressed. Here delta equal to
                            // the tolerance counts as the top band. With unit 20: 0..20
                            // gives +24, 21..40 gives +12, and 41 or more gives +6.
                            delta = Math.abs(p.topMargin - activity.hitLineY);
                            if (!note.pressed & delta <= (int) activity.unit) {
                                activity.setBackgroundCompat(activity.orbA, MyiApplication.keyDrawableE);
                                activity.score += 24;
                                activity.comboView.setText("+24");
                                activity.comboView.startAnimation(activity.dropSet);
                                activity.scoreView.setText(String.valueOf(activity.score));
                                activity.perfectCount++;
                            } else if (!note.pressed & delta <= (int) activity.unit * 2 & delta >= (int) activity.unit) {
                                activity.setBackgroundCompat(activity.orbA, MyiApplication.keyDrawableF);
                                activity.score += 12;
                                activity.comboView.setText("+12");
                                activity.comboView.startAnimation(activity.dropSet);
                                activity.scoreView.setText(String.valueOf(activity.score));
                                activity.goodCount++;
                            } else if (!note.pressed & delta >= (int) activity.unit * 2) {
                                activity.setBackgroundCompat(activity.orbA, MyiApplication.keyDrawableG);
                                activity.score += 6;
                                activity.comboView.setText("+6");
                                activity.comboView.startAnimation(activity.dropSet);
                                activity.scoreView.setText(String.valueOf(activity.score));
                                activity.normalCount++;
                            }
                            // The orb animation restarts on each move that finds a note, even
                            // after that note has scored. The orbA background keeps the last
                            // band's drawable.
                            activity.orbA.startAnimation(activity.introSet);
                            note.pressed = true;
                        }
                        // follow the finger into a neighbouring lane
                        lane = activity.pointerIds[i];
                        // The lanes are scanned right to left around the slot's lane, so with lane
                        // 2, j is 3, 2, 1. With an empty slot (lane -1), only lane 0 is tested,
                        // and a hit there sets hit without switching lanes.
                        for (int j = lane + 1; j >= lane - 1; --j) {
                            if (j >= 0 & j < activity.laneViews.size()) {
                                if (activity.isInside(event.getX(i), event.getY(i), activity.laneViews.get(j)))
                                    hit = true;
                                else continue;
                                // On entering a different lane, the new lane is drawn pressed and
                                // written to the slot. The old lane is then drawn idle and its
                                // held tone stopped.
                                if (j != lane & lane != -1) {
                                    activity.pointerIds[i] = -1;
                                    activity.setBackgroundCompat(activity.laneViews.get(j), MyiApplication.keyDrawableH);
                                    activity.laneActive[j] = true;
                                    activity.pointerIds[i] = j;
                                    if (lane != -1) {
                                        activity.setBackgroundCompat(activity.laneViews.get(lane), MyiApplication.keyDrawableB);
                                        activity.laneActive[lane] = false;
                                        stopHeld(lane);
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Only the pointer that went down goes through this branch.
                        if (i == event.getActionIndex()) {
                            activity.beamLeft.setImageBitmap(activity.beamBitmapAlt);
                            activity.beamSymmetric.setImageBitmap(activity.beamBitmapAlt);
                            // downX now refers to this finger and replaces the earlier finger's x
                            // for later moves.
                            downX = event.getX(i);
                            note = activity.overlayAt(event.getX(i));
                            if (note != null) {
                                // Unlike the first-finger path, this path does not check for a
                                // slide note lying below.
                                note.locked = true;
                                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) note.getLayoutParams();
                                switch (note.frame) {
                                    case 0:
                                        for (int j = 0; j < note.rects.size(); ++j)
                                            Acclerator_FulledSYNCActivity.setLaneOffset(activity, note.rects.get(j)[0], note.rects.get(j)[1] / 100f);
                                        synchronized (activity.lowNotes) {
                                            activity.lowNotes.remove(note);
                                        }
                                        activity.progressBar.setProgress(Acclerator_FulledSYNCActivity.hitCount);
                                        y = note.startY;
                                        delta = Math.abs(p.topMargin - activity.hitLineY);
                                        // lastTimeA is set only by the first-finger path, so every
                                        // later finger measures its gap from that same
                                        // first-finger frame 0 hit.
                                        activity.lastTimeB = System.nanoTime();
                                        // a second finger within 10 ms of the first counts as a double hit
                                        duration = activity.lastTimeB - activity.lastTimeA;
                                        // A double hit scores +6, +5 or +4 by the same delta bands
                                        // and uses keyDrawableI, J or K. A gap of 8,000,000 ns
                                        // qualifies.
                                        if (duration < 10000000L & delta <= (int) activity.unit) {
                                            switch (y) {
                                                case 0:
                                                    activity.setBackgroundCompat(activity.orbB, MyiApplication.keyDrawableI);
                                                    activity.orbB.startAnimation(activity.rightSet);
                                                    break;
                                                case 1:
                                                    activity.setBackgroundCompat(activity.orbC, MyiApplication.keyDrawableI);
                                                    activity.orbC.startAnimation(activity.leftSet);
                                                    break;
                                                default:
                                                    activity.setBackgroundCompat(activity.orbA, MyiApplication.keyDrawableI);
                                                    activity.orbA.startAnimation(activity.introSet);
                                                    break;
                                            }
                                            activity.score += 6;
                                            activity.comboView.setText("+6");
                                            activity.comboView.startAnimation(activity.dropSet);
                                            activity.scoreView.setText(String.valueOf(activity.score));
                                            activity.perfectCount++;
                                            // A double hit also spawns a note a quarter lane right
                                            // of the hit note. A leftMargin of 100 and a laneWidth
                                            // of 80 spawn at 120.
                                            activity.spawnNote(p.leftMargin + activity.laneWidth / 4);
                                        } else if (duration < 10000000L & delta < (int) activity.unit * 2 & delta > activity.unit) {
                                            switch (y) {
                                                case 0:
                                                    activity.setBackgroundCompat(activity.orbB, MyiApplication.keyDrawableJ);
                                                    activity.orbB.startAnimation(activity.rightSet);
                                                    break;
                                                case 1:
                                                    activity.setBackgroundCompat(activity.orbC, MyiApplication.keyDrawableJ);
                                                    activity.orbC.startAnimation(activity.leftSet);
                                                    break;
                                                default:
                                                    activity.setBackgroundCompat(activity.orbA, MyiApplication.keyDrawableJ);
                                                    activity.orbA.startAnimation(activity.introSet);
                                                    break;
                                            }
                                            activity.score += 5;
                                            activity.comboView.setText("+5");
                                            activity.comboView.startAnimation(activity.dropSet);
                                            activity.scoreView.setText(String.valueOf(activity.score));
                                            activity.goodCount++;
                                            activity.spawnNote(p.leftMargin + activity.laneWidth / 4);
                                        } else if (duration < 10000000L & delta >= (int) activity.unit * 2) {
                                            switch (y) {
                                                case 0:
                                                    activity.setBackgroundCompat(activity.orbB, MyiApplication.keyDrawableK);
                                                    activity.orbB.startAnimation(activity.rightSet);
                                                    break;
                                                case 1:
                                                    activity.setBackgroundCompat(activity.orbC, MyiApplication.keyDrawableK);
                                                    activity.orbC.startAnimation(activity.leftSet);
                                                    break;
                                                default:
                                                    activity.setBackgroundCompat(activity.orbA, MyiApplication.keyDrawableK);
                                                    activity.orbA.startAnimation(activity.introSet);
                                                    break;
                                            }
                                            activity.score += 4;
                                            activity.comboView.setText("+4");
                                            activity.comboView.startAnimation(activity.dropSet);
                                            activity.scoreView.setText(String.valueOf(activity.score));
                                            activity.normalCount++;
                                            activity.spawnNote(p.leftMargin + activity.laneWidth / 4);
                                        } else if (delta <= (int) activity.unit) {
                                            switch (y) {
                                                case 0:
                                                    activity.setBackgroundCompat(activity.orbB, MyiApplication.keyDrawableG);
                                                    activity.orbB.startAnimation(activity.rightSet);
                                                    break;
                                                case 1:
                                                    activity.setBackgroundCompat(activity.orbC, MyiApplication.keyDrawableG);
                                                    activity.orbC.startAnimation(activity.leftSet);
                                                    break;
                                                default:
                                                    activity.setBackgroundCompat(activity.orbA, MyiApplication.keyDrawableG);
                                                    activity.orbA.startAnimation(activity.introSet);
                                                    break;
                                            }
                                            activity.score += 3;
                                            activity.perfectCount++;
                                            activity.comboView.setText("+3");
                                            activity.comboView.startAnimation(activity.dropSet);
                                            activity.scoreView.setText(String.valueOf(activity.score));
                                        } else if (delta < (int) activity.unit * 2 & delta > activity.unit) {
                                            switch (y) {
                                                case 0:
                                                    activity.setBackgroundCompat(activity.orbB, MyiApplication.keyDrawableG);
                                                    activity.orbB.startAnimation(activity.rightSet);
                                                    break;
                                                case 1:
                                                    activity.setBackgroundCompat(activity.orbC, MyiApplication.keyDrawableG);
                                                    activity.orbC.startAnimation(activity.leftSet);
                                                    break;
                                                default:
                                                    activity.setBackgroundCompat(activity.orbA, MyiApplication.keyDrawableG);
                                                    activity.orbA.startAnimation(activity.introSet);
                                                    break;
                                            }
                                            activity.score += 2;
                                            activity.comboView.setText("+2");
                                            activity.comboView.startAnimation(activity.dropSet);
                                            activity.scoreView.setText(String.valueOf(activity.score));
                                            activity.goodCount++;
                                        } else if (delta >= (int) activity.unit * 2) {
                                            switch (y) {
                                                case 0:
                                                    activity.setBackgroundCompat(activity.orbB, MyiApplication.keyDrawableG);
                                                    activity.orbB.startAnimation(activity.rightSet);
                                                    break;
                                                case 1:
                                                    activity.setBackgroundCompat(activity.orbC, MyiApplication.keyDrawableG);
                                                    activity.orbC.startAnimation(activity.leftSet);
                                                    break;
                                                default:
                                                    activity.setBackgroundCompat(activity.orbA, MyiApplication.keyDrawableG);
                                                    activity.orbA.startAnimation(activity.introSet);
                                                    break;
                                            }
                                            activity.score += 1;
                                            activity.comboView.setText("+1");
                                            activity.comboView.startAnimation(activity.dropSet);
                                            activity.scoreView.setText(String.valueOf(activity.score));
                                            activity.normalCount++;
                                        }
                                        // The explosion and delayed removal match the first-finger
                                        // path.
                                        activity.setBackgroundCompat(note, null);
                                        p.height = p.width;
                                        p.topMargin -= p.height / 2;
                                        note.setImageResource(R.drawable.boom_animation);
                                        ((AnimationDrawable) note.getDrawable()).start();
                                        msg = new Message();
                                        msg.obj = note;
                                        msg.what = 0;
                                        activity.removeHandler.sendMessageDelayed(msg, 540);
                                        break;
                                    case 1:
                                        activity.setBackgroundCompat(note, MyiApplication.keyDrawableD);
                                        // The held tone starts the same way as on the first-finger
                                        // path. The stream id goes to the lane at note.width and
                                        // to viewsByNote.
                                        int cache = Acclerator_FulledSYNCActivity.playTone(activity, note.rects.get(0)[0], (Integer) MyiApplication.getKeyColors().get(note.rects.get(0)[0]), note.rects.get(0)[1] / 100f);
                                        activity.laneViews.get(note.width).pressedIndex = cache;
                                        activity.viewsByNote.put(cache, note);
                                        break;
                                }
                            }
                            // Slot assignment and lane highlight match the first-finger path.
                            if (i != 0) {
                                if (activity.pointerIds[i - 1] == -1)
                                    activity.pointerIds[i - 1] = lane;
                                else activity.pointerIds[i] = lane;
                            } else
                                activity.pointerIds[i] = lane;
                            if (!activity.laneActive[lane] & lane != -1) {
                                activity.setBackgroundCompat(activity.laneViews.get(lane), MyiApplication.keyDrawableH);
                                activity.laneActive[lane] = true;
                            }
                        }
                        // Pointers other than the one that went down change nothing on this event.
                        break;
                }
            }
            // During a move, a pointer that touched no lane releases the lane in its slot and
            // clears its slot; pointer indices do not change on a move, so other slots stay. This
            // also covers pointers outside all lanes, because hit stays false for them.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE & !hit)
                if (activity.pointerIds[i] == -1) {
                    continue;
                } else {
                    // The lane is read from the slot before the slot is cleared, since clearing it
                    // loses the lane number.
                    activity.setBackgroundCompat(activity.laneViews.get(activity.pointerIds[i]), MyiApplication.keyDrawableB);
                    activity.laneActive[activity.pointerIds[i]] = false;
                    stopHeld(activity.pointerIds[i]);
                    activity.pointerIds[i] = -1;
                }
        }
        return true;
    }

    // A pressedIndex of -1 means no held sound is on this lane. Both
    // lookups below read viewsByNote before the id is reset, so
    // this order must stay. The reset to -1 keeps a later release from
    // repeating the removal.
    private void stopHeld(int lane) {
        if (activity.laneViews.get(lane).pressedIndex != -1) {
            // The held note's view is removed from gameLayer here. A frame 0 note is instead
            // handed to removeHandler after its explosion.
            activity.gameLayer.removeView(activity.viewsByNote.get(activity.laneViews.get(lane).pressedIndex));
            synchronized (activity.lowNotes) {
                activity.lowNotes.remove(activity.viewsByNote.get(activity.laneViews.get(lane).pressedIndex));
            }
            android.support.constraint.c_2.b.stop(activity.laneViews.get(lane).pressedIndex);
            activity.laneViews.get(lane).pressedIndex = -1;
        }
    }
}
