/*
 * Turns multi-touch input on the falling-note game screen into lane presses, note hits, slides and
 * held notes, all by reading and writing fields of the ActivityDropMIDIsound passed in. For each
 * event, every finger is mapped to a lane with laneIndexAt and then handled by action: downs play
 * and grade the note at the finger's x, ups free the finger's slot, and moves track lane changes
 * and sideways slides. pointerIds holds one lane per finger slot, keyPressed holds the pressed
 * state per lane, and each lane button's pressedIndex holds the key of a held note, which stopHeld
 * ends. downX is written on a down and read by later moves, so a slide is measured from the most
 * recent down.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class GameTouchListener2 implements View.OnTouchListener {

    /**
     * The game activity; every score, counter, view, lane table and note list changed here is a
     * field of it.
     */
    private ActivityDropMIDIsound activity;
    /**
     * X of the finger at the last ACTION_DOWN or ACTION_POINTER_DOWN that reached a lane.
     * ACTION_MOVE compares moveX with it, so a slide needs more than 18 px of travel from that
     * point. Only one value is kept, so with several fingers it belongs to the latest down.
     */
    private float downX;
    /**
     * X of the finger during the current move over a slide note; it is only read within that same
     * move.
     */
    private float moveX;

    public GameTouchListener2(ActivityDropMIDIsound a) {
        activity = a;
    }

    /**
     * Always returns true, so the view keeps receiving the rest of each gesture, including after
     * the early returns for cancel and for a slide note lying below a tapped note.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        int laneIndex;
        OverlayView note;

        laneIndex = 0;

        boolean touchInLane = true;
        // A cancelled gesture releases every lane, slot and held note.
        if(e.getActionMasked() == MotionEvent.ACTION_CANCEL)
        {
            // Both line views go back to hitLineBitmap, the image shown when no finger is down;
            // downs switch them to missLineBitmap.
            activity.hitLineView.setImageBitmap(activity.hitLineBitmap);
            activity.missLineView.setImageBitmap(activity.hitLineBitmap);
            // Every finger slot is emptied, so the next down starts from a blank pointerIds table.
            for(int t=0;t<activity.pointerIds.length;t++)
                activity.pointerIds[t] = -1;
            for(int t=0;t<activity.laneButtons.size();t++)
            {
                // Only pressed lanes are redrawn with keyDrawableB, but stopHeld runs for every
                // lane because it does nothing on a lane without a held note.
                if(activity.keyPressed[t])
                {
                    activity.setViewBackground(activity.laneButtons.get(t), MyiApplication.keyDrawableB);
                    activity.keyPressed[t] = false;
                }
                stopHeld(t);
            }
            return true;
        }
        // iterate through all the fingertips to see which lane they touched, and if they touched none (between lanes)
        for(int i=0;i<e.getPointerCount();++i)
        {
            // laneIndexAt gives the lane under this finger, or -1 between lanes. With -1 the
            // switch below is skipped, so that finger's down, up and lane-change handling do not
            // run; only the move release after the switch can still apply.
            laneIndex = activity.laneIndexAt(e.getX(i), e.getY(i));
            // hit records whether a move found this finger over a lane. It stays false for other
            // actions, and the release after the switch checks it only on ACTION_MOVE.
            boolean hit = false;

            // apply this touch to the lane if this finger touched a lane
            if(laneIndex != -1)
            {

                // getActionMasked drops the pointer index bits. The UP case and the POINTER_DOWN
                // block compare i with getActionIndex, so only the finger that changed is handled
                // there, while the DOWN and MOVE cases act on every finger in the loop.
                switch(e.getActionMasked())
                {
                    case MotionEvent.ACTION_DOWN:

                        // downX is set before the note lookup, so a later move measures its slide
                        // from here even when no note is found.
                        downX = e.getX(i);
                        // Both line images show missLineBitmap while a finger is down; ups and
                        // cancel restore hitLineBitmap.
                        activity.hitLineView.setImageBitmap(activity.missLineBitmap);
                        activity.missLineView.setImageBitmap(activity.missLineBitmap);

                        // noteAt picks a note by the finger's x only; null means no note is there,
                        // and the down just presses the lane.
                        note = activity.noteAt(e.getX(i));

                        if(note != null)
                        {
                            // locked is set on any note touched here before the slide-note check,
                            // so it stays set even when the early return below is taken.
                            note.locked = true;
                            // The note's FrameLayout margins give its screen position; topMargin
                            // is compared below with the slide note and with hitLineY.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)note.getLayoutParams();
                            final OverlayView slideNote = activity.findSlideNoteAt(e.getX(i));
                            // The early return happens only when a slide note at the same x sits
                            // lower on screen, with a larger topMargin. In that case the tap
                            // neither plays, scores, fills a slot nor presses the lane.
                            if(slideNote != null)
                            {
                                FrameLayout.LayoutParams slideParams = (FrameLayout.LayoutParams)slideNote.getLayoutParams();
                                // stop handling this touch when a slide note lies below the touched note
                                if(slideParams.topMargin > params.topMargin)
                                {
                                    return true;
                                }
                            }

                            // frame 0 is a tap note that is played and graded at once; frame 1
                            // starts a note that sounds until its lane is released.
                            switch(note.frame)
                            {
                                case 0:

                                    // Every rect of the note is played, so one tap can sound
                                    // several notes. rect[0] is passed as given, and rect[1] is
                                    // divided by 100 as a float, so 80 becomes 0.8.
                                    for(int t=0;t<note.rects.size();t++)
                                        ActivityDropMIDIsound.playNote(activity, note.rects.get(t)[0], note.rects.get(t)[1]/100f);
                                    // fallingNotes is changed only while holding its own monitor,
                                    // as stopHeld also does.
                                    synchronized(activity.fallingNotes)
                                    {
                                        activity.fallingNotes.remove(note);
                                    }
                                    // The progress bar shows the static dropIndex, not a count
                                    // kept by this listener.
                                    activity.progressBar.setProgress(ActivityDropMIDIsound.dropIndex);

                                    // startY chooses the hit effect: 0 uses centerFlash with
                                    // rightFlingAnim, 1 uses centerHalo with leftFlingAnim, and
                                    // any other value uses centerStar with noteHitAnim.
                                    int side = note.startY;

                                    // offset is the pixel distance between the note's top margin
                                    // and hitLineY, on either side. With unitSize 40, offset 30 is
                                    // perfect (+4), 55 is good (+2), and 80 or more is ok (+1).
                                    // The three bands cover every int offset, so each tap gets
                                    // exactly one grade.
                                    int offset = params.topMargin-activity.hitLineY;
                                    offset = Math.abs(offset);

                                    // unitSize is truncated for this bound. With unitSize 40.7,
                                    // offsets up to 40 are perfect and 41 already falls into the
                                    // good band, because 41 is above 40.7.
                                    if(offset <= (int)activity.unitSize)
                                    {
                                        if(side == 0)
                                        {
                                            activity.setViewBackground(activity.centerFlash, MyiApplication.keyDrawableE);
                                            activity.centerFlash.startAnimation(activity.rightFlingAnim);
                                        }
                                        else if(side == 1)
                                        {
                                            activity.setViewBackground(activity.centerHalo, MyiApplication.keyDrawableE);
                                            activity.centerHalo.startAnimation(activity.leftFlingAnim);
                                        }
                                        else
                                        {
                                            activity.setViewBackground(activity.centerStar, MyiApplication.keyDrawableE);
                                            activity.centerStar.startAnimation(activity.noteHitAnim);
                                        }
                                        // A perfect tap adds 4 and bumps perfectCount; speedLabel
                                        // shows the gain with missAnim, and scoreLabel shows the
                                        // new total.
                                        activity.score += 4;
                                        activity.perfectCount += 1;
                                        activity.speedLabel.setText("+4");
                                        activity.speedLabel.startAnimation(activity.missAnim);
                                        activity.scoreLabel.setText(String.valueOf(activity.score));
                                    }
                                    else if(((offset < ((int)activity.unitSize << 1))&(offset > activity.unitSize)))
                                    {
                                        if(side == 0)
                                        {
                                            activity.setViewBackground(activity.centerFlash, MyiApplication.keyDrawableF);
                                            activity.centerFlash.startAnimation(activity.rightFlingAnim);
                                        }
                                        else if(side == 1)
                                        {
                                            activity.setViewBackground(activity.centerHalo, MyiApplication.keyDrawableF);
                                            activity.centerHalo.startAnimation(activity.leftFlingAnim);
                                        }
                                        else
                                        {
                                            activity.setViewBackground(activity.centerStar, MyiApplication.keyDrawableF);
                                            activity.centerStar.startAnimation(activity.noteHitAnim);
                                        }
                                        activity.score += 2;
                                        activity.speedLabel.setText("+2");
                                        activity.speedLabel.startAnimation(activity.missAnim);
                                        activity.scoreLabel.setText(String.valueOf(activity.score));
                                        activity.goodCount += 1;
                                    }
                                    else if(offset >= ((int)activity.unitSize << 1))
                                    {
                                        if(side == 0)
                                        {
                                            activity.setViewBackground(activity.centerFlash, MyiApplication.keyDrawableG);
                                            activity.centerFlash.startAnimation(activity.rightFlingAnim);

                                        }
                                        else if(side == 1)
                                        {
                                            activity.setViewBackground(activity.centerHalo, MyiApplication.keyDrawableG);
                                            activity.centerHalo.startAnimation(activity.leftFlingAnim);
                                        }
                                        else
                                        {
                                            activity.setViewBackground(activity.centerStar, MyiApplication.keyDrawableG);
                                            activity.centerStar.startAnimation(activity.noteHitAnim);
                                        }
                                        // Any offset of at least twice unitSize still scores, so a
                                        // tapped note is never counted as a miss on this path.
                                        activity.score += 1;
                                        activity.speedLabel.setText("+"+"1");
                                        activity.speedLabel.startAnimation(activity.missAnim);

                                        activity.scoreLabel.setText(String.valueOf(activity.score));
                                        activity.okCount += 1;
                                    }

                                    // After grading, the note view becomes an explosion: its
                                    // background is cleared, its height is set to its width so the
                                    // box is square, and its topMargin is raised by half that
                                    // height. With width 60 the note becomes 60 by 60 and moves up
                                    // 30.
                                    activity.setViewBackground(note, null);
                                    params.height = params.width;
                                    params.topMargin -= params.height/2;

                                    // A message with what 0 and the note as obj is posted to
                                    // feedbackHandler 540 ms after boom_animation starts; that
                                    // handler decides what then happens to the view.
                                    Message msg = new Message();
                                    msg.obj = note;
                                    msg.what = 0;
                                    note.setImageResource(R.drawable.boom_animation);
                                    // getDrawable is cast to AnimationDrawable, so boom_animation
                                    // has to load as an animation drawable or this cast throws.
                                    AnimationDrawable ad = (AnimationDrawable)note.getDrawable();
                                    ad.start();
                                    activity.feedbackHandler.sendMessageDelayed(msg, 540L);

                                    break;
                                case 1:
                                    // A held note is not removed from fallingNotes here; stopHeld
                                    // removes it when its lane is released.
                                    activity.setViewBackground(note, MyiApplication.keyDrawableD);

                                    // start a held note for the first rect and remember it on its lane
                                    int noteKey = ActivityDropMIDIsound.startNote(activity, note.rects.get(0)[0], MyiApplication.getKeyColors().get(note.rects.get(0)[0]), note.rects.get(0)[1]/100f);
                                    // The lane is taken from note.width, not from the touched
                                    // laneIndex. Release reads pressedIndex from the touched lane
                                    // and uses noteViews to find the note view to remove.
                                    activity.laneButtons.get(note.width).pressedIndex = noteKey;
                                    // noteViews maps the returned key back to this view, so
                                    // stopHeld can remove the view from rootLayout and
                                    // fallingNotes.
                                    activity.noteViews.put(noteKey, note);
                                    break;
                            }

                        }

                        // Slot assignment: a finger after the first goes into the slot before it
                        // when that slot is empty, otherwise into its own slot. For example, with
                        // slot 0 at -1 and i equal to 1, the lane is stored in slot 0.
                        if(i != 0)
                        {
                            if(activity.pointerIds[i-1] == -1)
                                activity.pointerIds[i-1] = laneIndex;
                            else
                                activity.pointerIds[i] = laneIndex;
                        }
                        else
                            activity.pointerIds[i] = laneIndex;

                        // The lane is drawn pressed with keyDrawableH and marked only once; a
                        // second finger on an already pressed lane changes nothing here.
                        if(!activity.keyPressed[laneIndex] && laneIndex != -1)
                        {
                            activity.setViewBackground(activity.laneButtons.get(laneIndex), MyiApplication.keyDrawableH);
                            activity.laneButtons.get(laneIndex);
                            activity.keyPressed[laneIndex] = true;
                        }

                        // ACTION_DOWN continues into the pointer-down handling below
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // After the fall-through from ACTION_DOWN this block is skipped, so only
                        // the fingertip going down in ACTION_POINTER_DOWN is handled here. Its tap
                        // scores are higher, +6, +5 or +4, and each grade also calls
                        // spawnNote.
                        if(e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && i == e.getActionIndex())
                        {
                            // This repeats the down handling above for the new finger, but with no
                            // early return for a slide note below, and with drawables I, J and K
                            // in place of E, F and G.
                            activity.hitLineView.setImageBitmap(activity.missLineBitmap);
                            activity.missLineView.setImageBitmap(activity.missLineBitmap);
                            downX = e.getX(i);

                            note = activity.noteAt(e.getX(i));

                            if(note != null)
                            {
                                note.locked = true;
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)note.getLayoutParams();

                                switch(note.frame)
                                {
                                    case 0:

                                        for(int t=0;t<note.rects.size();t++)
                                            ActivityDropMIDIsound.playNote(activity, note.rects.get(t)[0], note.rects.get(t)[1]/100f);
                                        synchronized(activity.fallingNotes)
                                        {
                                            activity.fallingNotes.remove(note);
                                        }
                                        activity.progressBar.setProgress(ActivityDropMIDIsound.dropIndex);

                                        int side = note.startY;

                                        int offset = params.topMargin-activity.hitLineY;
                                        offset = Math.abs(offset);

                                        // Same bands as the first-finger tap: with unitSize 40,
                                        // offset 30 gives +6, 55 gives +5 and 80 gives +4. Each
                                        // one spawns a note at the note's left margin plus a
                                        // quarter of laneWidth.
                                        if(offset <= (int)activity.unitSize)
                                        {
                                            if(side == 0)
                                            {
                                                activity.setViewBackground(activity.centerFlash, MyiApplication.keyDrawableI);
                                                activity.centerFlash.startAnimation(activity.rightFlingAnim);
                                            }
                                            else if(side == 1)
                                            {
                                                activity.setViewBackground(activity.centerHalo, MyiApplication.keyDrawableI);
                                                activity.centerHalo.startAnimation(activity.leftFlingAnim);
                                            }
                                            else
                                            {
                                                activity.setViewBackground(activity.centerStar, MyiApplication.keyDrawableI);
                                                activity.centerStar.startAnimation(activity.noteHitAnim);
                                            }
                                            activity.score += 6;
                                            activity.speedLabel.setText("+6");
                                            activity.speedLabel.startAnimation(activity.missAnim);
                                            activity.scoreLabel.setText(String.valueOf(activity.score));
                                            activity.perfectCount += 1;
                                            activity.spawnNote(params.leftMargin + activity.laneWidth/4);
                                        }
                                        else if(offset < ((int)activity.unitSize << 1) && offset > activity.unitSize)
                                        {
                                            if(side == 0)
                                            {
                                                activity.setViewBackground(activity.centerFlash, MyiApplication.keyDrawableJ);
                                                activity.centerFlash.startAnimation(activity.rightFlingAnim);
                                            }
                                            else if(side == 1)
                                            {
                                                activity.setViewBackground(activity.centerHalo, MyiApplication.keyDrawableJ);
                                                activity.centerHalo.startAnimation(activity.leftFlingAnim);
                                            }
                                            else
                                            {
                                                activity.setViewBackground(activity.centerStar, MyiApplication.keyDrawableJ);
                                                activity.centerStar.startAnimation(activity.noteHitAnim);
                                            }
                                            activity.score += 5;
                                            activity.speedLabel.setText("+5");
                                            activity.speedLabel.startAnimation(activity.missAnim);
                                            activity.scoreLabel.setText(String.valueOf(activity.score));
                                            activity.goodCount += 1;
                                            activity.spawnNote(params.leftMargin + activity.laneWidth/4);
                                        }
                                        else if(offset >= ((int)activity.unitSize << 1))
                                        {
                                            if(side == 0)
                                            {
                                                activity.setViewBackground(activity.centerFlash, MyiApplication.keyDrawableK);
                                                activity.centerFlash.startAnimation(activity.rightFlingAnim);
                                            }
                                            else if(side == 1)
                                            {
                                                activity.setViewBackground(activity.centerHalo, MyiApplication.keyDrawableK);
                                                activity.centerHalo.startAnimation(activity.leftFlingAnim);
                                            }
                                            else
                                            {
                                                activity.setViewBackground(activity.centerStar, MyiApplication.keyDrawableK);
                                                activity.centerStar.startAnimation(activity.noteHitAnim);
                                            }
                                            activity.score += 4;
                                            activity.speedLabel.setText("+4");
                                            activity.speedLabel.startAnimation(activity.missAnim);
                                            activity.scoreLabel.setText(String.valueOf(activity.score));
                                            activity.okCount += 1;
                                            activity.spawnNote(params.leftMargin + activity.laneWidth/4);
                                        }
                                        else if(offset <= (int)activity.unitSize)
                                        {
                                            if(side == 0)
                                            {
                                                activity.setViewBackground(activity.centerFlash, MyiApplication.keyDrawableG);
                                                activity.centerFlash.startAnimation(activity.rightFlingAnim);
                                            }
                                            else if(side == 1)
                                            {
                                                activity.setViewBackground(activity.centerHalo, MyiApplication.keyDrawableG);
                                                activity.centerHalo.startAnimation(activity.leftFlingAnim);
                                            }
                                            else
                                            {
                                                activity.setViewBackground(activity.centerStar, MyiApplication.keyDrawableG);
                                                activity.centerStar.startAnimation(activity.noteHitAnim);
                                            }
                                            activity.score += 3;
                                            activity.perfectCount += 1;
                                            activity.speedLabel.setText("+3");
                                            activity.speedLabel.startAnimation(activity.missAnim);
                                            activity.scoreLabel.setText(String.valueOf(activity.score));
                                        }
                                        else if(((offset < ((int)activity.unitSize << 1))&(offset > activity.unitSize)))
                                        {
                                            if(side == 0)
                                            {
                                                activity.setViewBackground(activity.centerFlash, MyiApplication.keyDrawableG);
                                                activity.centerFlash.startAnimation(activity.rightFlingAnim);
                                            }
                                            else if(side == 1)
                                            {
                                                activity.setViewBackground(activity.centerHalo, MyiApplication.keyDrawableG);
                                                activity.centerHalo.startAnimation(activity.leftFlingAnim);
                                            }
                                            else
                                            {
                                                activity.setViewBackground(activity.centerStar, MyiApplication.keyDrawableG);
                                                activity.centerStar.startAnimation(activity.noteHitAnim);
                                            }
                                            activity.score += 2;
                                            activity.speedLabel.setText("+2");
                                            activity.speedLabel.startAnimation(activity.missAnim);
                                            activity.scoreLabel.setText(String.valueOf(activity.score));
                                            activity.goodCount += 1;
                                        }
                                        else if(offset >= ((int)activity.unitSize << 1))
                                        {
                                            if(side == 0)
                                            {
                                                activity.setViewBackground(activity.centerFlash, MyiApplication.keyDrawableG);
                                                activity.centerFlash.startAnimation(activity.rightFlingAnim);
                                            }
                                            else if(side == 1)
                                            {
                                                activity.setViewBackground(activity.centerHalo, MyiApplication.keyDrawableG);
                                                activity.centerHalo.startAnimation(activity.leftFlingAnim);
                                            }
                                            else
                                            {
                                                activity.setViewBackground(activity.centerStar, MyiApplication.keyDrawableG);
                                                activity.centerStar.startAnimation(activity.noteHitAnim);
                                            }
                                            activity.score += 1;
                                            activity.speedLabel.setText("+1");
                                            activity.speedLabel.startAnimation(activity.missAnim);
                                            activity.scoreLabel.setText(String.valueOf(activity.score));
                                            activity.okCount += 1;
                                        }

                                        // Same explosion and 540 ms message as on the first-finger
                                        // path.
                                        activity.setViewBackground(note, null);
                                        params.height = params.width;
                                        params.topMargin -= params.height/2;

                                        Message msg = new Message();
                                        msg.obj = note;
                                        msg.what = 0;
                                        note.setImageResource(R.drawable.boom_animation);
                                        AnimationDrawable ad = (AnimationDrawable)note.getDrawable();
                                        ad.start();
                                        activity.feedbackHandler.sendMessageDelayed(msg, 540L);

                                        break;
                                    case 1:
                                        activity.setViewBackground(note, MyiApplication.keyDrawableD);

                                        // start a held note for the first rect and remember it on its lane
                                        int noteKey = ActivityDropMIDIsound.startNote(activity, note.rects.get(0)[0], MyiApplication.getKeyColors().get(note.rects.get(0)[0]), note.rects.get(0)[1]/100f);
                                        activity.laneButtons.get(note.width).pressedIndex = noteKey;
                                        activity.noteViews.put(noteKey, note);
                                        break;
                                }
                            }

                            // Slot assignment and lane press follow the same rules as on the
                            // ACTION_DOWN path.
                            if(i != 0)
                            {
                                if(activity.pointerIds[i-1] == -1)
                                    activity.pointerIds[i-1] = laneIndex;
                                else
                                    activity.pointerIds[i] = laneIndex;
                            }
                            else
                                activity.pointerIds[i] = laneIndex;

                            if(!activity.keyPressed[laneIndex] && laneIndex != -1)
                            {
                                activity.setViewBackground(activity.laneButtons.get(laneIndex), MyiApplication.keyDrawableH);
                                activity.laneButtons.get(laneIndex);
                                activity.keyPressed[laneIndex] = true;
                            }
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:

                        // Every finger in the loop resets the line images on an up, not only the
                        // lifted one.
                        activity.hitLineView.setImageBitmap(activity.hitLineBitmap);
                        activity.missLineView.setImageBitmap(activity.hitLineBitmap);

                        // Only the lifted finger's slot is removed. Later slots shift down by one
                        // and slot 4 is emptied, so the loop assumes at least five slots. Example:
                        // [2,0,3,-1,-1] with finger 1 lifted becomes [2,3,-1,-1,-1].
                        if((e.getActionIndex()) == i)
                        {
                            int i2;
                            for(i2=i;i2<5;i2++)
                            {
                                if(i2 != 4)
                                {
                                    if(activity.pointerIds[i2+1] >= 0)
                                        activity.pointerIds[i2] = activity.pointerIds[i2+1];
                                    else
                                        activity.pointerIds[i2] = -1;
                                }
                                else
                                {
                                    activity.pointerIds[i2] = -1;
                                }
                            }

                            // touchInLane becomes true when any remaining slot still holds the
                            // lifted finger's lane.
                            touchInLane = false;
                            for(int t=0;t<activity.pointerIds.length;t++)
                            {
                                if(activity.pointerIds[t] == laneIndex)
                                {
                                    touchInLane = true;
                                    break;
                                }
                            }

                            // release the lane only when no other fingertip is still on it
                            if(!touchInLane && laneIndex != -1)
                            {
                                activity.setViewBackground(activity.laneButtons.get(laneIndex), MyiApplication.keyDrawableB);
                                activity.keyPressed[laneIndex] = false;
                                stopHeld(laneIndex);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // findSlideNoteAt also matches by x only. Any move over a slide note locks
                        // it and marks it pressed, whether or not it slides far enough.
                        note = activity.findSlideNoteAt(e.getX(i));
                        if(note != null)
                        {
                            note.locked = true;
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)note.getLayoutParams();
                            moveX = e.getX(i);
                            // A slide counts only past 18 px from downX and only in the note's
                            // direction: leftward needs frameCount 1 and flings with 1, rightward
                            // needs frameCount 0 and flings with 0. With downX 200, moving to 181
                            // triggers a left slide, and moving to 190 does nothing.
                            if((moveX - downX < -18)&&(note.frameCount == 1))
                            {
                                // Each rect is played before flingNote, as for a tap.
                                for(int t=0;t<note.rects.size();t++)
                                    ActivityDropMIDIsound.playNote(activity, note.rects.get(t)[0], note.rects.get(t)[1]/100f);
                                ActivityDropMIDIsound.flingNote(activity, note, 1);
                            }
                            else if((moveX - downX > 18)&&(note.frameCount == 0))
                            {
                                for(int t=0;t<note.rects.size();t++)
                                    ActivityDropMIDIsound.playNote(activity, note.rects.get(t)[0], note.rects.get(t)[1]/100f);
                                ActivityDropMIDIsound.flingNote(activity, note, 0);
                            }
                            // Only a slide along the arrow, which flings the note out of slideNotes,
                            // scores, once, with +24, +12 or +6.
                            // The bands here are inclusive, so an offset equal to unitSize counts
                            // as perfect and one equal to twice unitSize as good.
                            int offset = params.topMargin-activity.hitLineY;
                            offset = Math.abs(offset);
                            // With unitSize 40, offset 40 gives +24, offsets 41 to 80 give +12,
                            // and anything above 80 gives +6.
                            if(!activity.slideNotes.contains(note)&&(offset <= (int)activity.unitSize))
                            {
                                activity.setViewBackground(activity.centerStar, MyiApplication.keyDrawableE);
                                activity.score += 24;
                                activity.speedLabel.setText("+24");
                                activity.speedLabel.startAnimation(activity.missAnim);
                                activity.scoreLabel.setText(String.valueOf(activity.score));
                                activity.perfectCount += 1;
                            }
                            else if(!activity.slideNotes.contains(note)&&(offset <= ((int)activity.unitSize << 1)&&offset >= (int)activity.unitSize))
                            {
                                activity.setViewBackground(activity.centerStar, MyiApplication.keyDrawableF);
                                activity.score += 12;
                                activity.speedLabel.setText("+12");
                                activity.speedLabel.startAnimation(activity.missAnim);
                                activity.scoreLabel.setText(String.valueOf(activity.score));
                                activity.goodCount += 1;
                            }
                            else if(!activity.slideNotes.contains(note)&&(offset >= ((int)activity.unitSize << 1)))
                            {
                                activity.setViewBackground(activity.centerStar, MyiApplication.keyDrawableG);
                                activity.score += 6;
                                activity.speedLabel.setText("+6");
                                activity.speedLabel.startAnimation(activity.missAnim);
                                activity.scoreLabel.setText(String.valueOf(activity.score));
                                activity.okCount += 1;
                            }
                            // noteHitAnim runs on centerStar on every move over a slide note,
                            // scored or not.
                            activity.centerStar.startAnimation(activity.noteHitAnim);
                            note.pressed = true;
                        }

                        // curLane is this finger's slot value: the lane it pressed last, or -1 if
                        // it has none.
                        int curLane = activity.pointerIds[i];
                        hit = false;
                        // look at the current lane and its neighbours for the moving fingertip
                        for(int t = curLane+1; t >= curLane-1; t--) {
                            // Lanes are tried from curLane+1 down to curLane-1, and out-of-range
                            // indices are skipped; with curLane 2 the order is 3, 2, 1. A finger
                            // whose curLane is -1 can set hit but never takes a lane here.
                            if(t >= 0 && t < activity.laneButtons.size()) {
                                if (activity.isNoteHit(e.getX(i), e.getY(i), activity.laneButtons.get(t))) {
                                    hit = true;
                                    // Moving onto a neighbouring lane presses it, records it in
                                    // the finger's slot, then redraws the old lane unpressed and
                                    // ends its held note with stopHeld.
                                    if (t != curLane && curLane != -1) {
                                        activity.pointerIds[i] = -1;
                                        activity.setViewBackground(activity.laneButtons.get(t), MyiApplication.keyDrawableH);
                                        activity.keyPressed[t] = true;
                                        activity.pointerIds[i] = t;
                                        if (curLane != -1)
                                        {
                                            activity.setViewBackground(activity.laneButtons.get(curLane), MyiApplication.keyDrawableB);
                                            activity.laneButtons.get(curLane);
                                            activity.keyPressed[curLane] = false;
                                            stopHeld(curLane);
                                        }
                                    }
                                }
                            }
                        }

                        break;
                }

            }

            // A moving finger over none of the checked lanes, including one between lanes, gives
            // up its lane and clears its slot; pointer indices do not change, so other slots stay.
            if((e.getActionMasked() == MotionEvent.ACTION_MOVE) && !hit && (activity.pointerIds[i] != -1)) {
                // The abandoned lane's keyPressed flag and held note are cleared before the slot
                // is emptied, because the slot value is the lane index they need.
                activity.setViewBackground(activity.laneButtons.get(activity.pointerIds[i]), MyiApplication.keyDrawableB);
                activity.keyPressed[activity.pointerIds[i]] = false;
                stopHeld(activity.pointerIds[i]);

                activity.pointerIds[i] = -1;
            }
        }

        return true;
    }

    /**
     * Ends the held note recorded on a lane: removes its view from rootLayout and from
     * fallingNotes, stops the sound for that key with 0f, and resets pressedIndex to -1. Calling
     * it on a lane with no held note does nothing, which is why cancel can call it for every lane.
     */
    private void stopHeld(int lane)
    {
        if (activity.laneButtons.get(lane).pressedIndex != -1) {
            activity.rootLayout.removeView(activity.noteViews.get(activity.laneButtons.get(lane).pressedIndex));
            synchronized(activity.fallingNotes)
            {
                activity.fallingNotes.remove(activity.noteViews.get(activity.laneButtons.get(lane).pressedIndex));
            }
            ActivityDropMIDIsound.stopNote(activity, activity.laneButtons.get(lane).pressedIndex, 0f);
            activity.laneButtons.get(lane).pressedIndex = -1;
        }
    }

}
