package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Spawns one falling note per message, for the step at shutdown.stage.
 */
final class NoteSpawnHandler3 extends Handler {
    
    final Shutdown shutdown;

    NoteSpawnHandler3(Shutdown shutdown) {
        this.shutdown = shutdown;
    }

    // Handles the dropping of new notes
    // Based on the sequence of notes passed in the message, generate new
    // falling notes onscreen.
    public final void handleMessage(Message msg) {
        
        super.handleMessage(msg);
        
        // Every note falls from the top to judgeLineY - judgeOffset. At the same time it grows
        // from 10% to full size around its centre. Both take fallDuration at a constant speed.
        Animation slideAnim = new TranslateAnimation(0,
                0,
                0,
                (shutdown.judgeLineY - shutdown.judgeOffset));
        slideAnim.setDuration(shutdown.fallDuration);
        Animation scaleAnim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnim.setDuration(shutdown.fallDuration);
        AnimationSet slideSet = new AnimationSet(true);
        slideSet.setInterpolator(new LinearInterpolator());
        // Fill-after holds the note at its end position until the end listener moves it there by
        // layout.
        slideSet.setFillAfter(true);
        slideSet.setFillEnabled(true);
        slideSet.addAnimation(slideAnim);
        slideSet.addAnimation(scaleAnim);

        // Attach a listener to the animation, to perform actions when the fall
        // is completed
        slideSet.setAnimationListener(new NoteAnimationEndListener2(this));
        
        // The bundle carries the whole step array. shutdown.stage selects the one step this
        // message spawns.
        Bundle slsrBundle = msg.getData();
        String[] slsr = slsrBundle.getStringArray("quick_array");
        int melodic_counter = slsrBundle.getInt("melodic_counter");
        int slsr_oration = slsrBundle.getInt("slsr_oration");
        
        // Each step holds '-'-separated integers. A part that is not a number throws
        // NumberFormatException here. Only the first value chooses the lane.
        String[] note = slsr[shutdown.stage].split("-");
        int[] note2 = new int[note.length];
        for (int j = 0; j < note.length; j++) {
            note2[j] = Integer.valueOf(note[j]);
        }

        // There are 7 lanes, 0..6. Larger values wrap around, e.g. 9 → lane 2 and 7 → lane 0.
        if (note2[0] > 6)
        {
            shutdown.currentLane = note2[0] % 7;
        }
        else
        {
            shutdown.currentLane = note2[0];
        }
        
        // A zero first value spawns a marker only at stage 1, with startX 6 and no image. At later
        // stages a zero first value spawns nothing.
        if (note2[0] == 0 && shutdown.stage == 1) {
            OverlayView newBall = new OverlayView(shutdown);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // Each lane is screenWidth / 7 wide (integer division). With a width of 700, lane 3
            // starts at x = 300.
            params.leftMargin = (shutdown.screenWidth / 7)
                    * shutdown.currentLane;
            // width holds the lane index, not a pixel size.
            newBall.width = shutdown.currentLane;
            params.topMargin = 0;
            newBall.setTag(note);
            // startX is a note-type code read by NoteAnimationEndListener2. endY keeps
            // melodic_counter.
            newBall.startX = 6;
            newBall.endY = melodic_counter;
            shutdown.spawnedNotes.add(newBall);
            shutdown.gameLayout.addView(newBall, params);
            newBall.startAnimation(slideSet);
        } else if (note2[0] != 0) {
            OverlayView newBall = new OverlayView(shutdown);
            // slsr_oration picks the bitmap set and type code: 1 → leftSlideBitmaps with 101 at stage 1,
            // otherwise 11. 0 → rightSlideBitmaps with 100 or 12. Any other value sets neither.
            if (slsr_oration == 1) {
                newBall.setImageBitmap(MyiApplication.leftSlideBitmaps.get(shutdown.random.nextInt(4)));
                if (shutdown.stage == 1) {
                    newBall.startX = 101;
                    newBall.endY = melodic_counter;
                } else {
                    newBall.startX = 11;
                }
            }

            if (slsr_oration == 0) {
                newBall.setImageBitmap(MyiApplication.rightSlideBitmaps.get(shutdown.random.nextInt(4)));
                if (shutdown.stage == 1) {
                    newBall.startX = 100;
                    newBall.endY = melodic_counter;
                } else {
                    newBall.startX = 12;
                }
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = ((shutdown.screenWidth / 7) * shutdown.currentLane);
            newBall.width = shutdown.currentLane;
            params.topMargin = 0;
            newBall.setTag(note); // sets the note parts as the tag
            // Notes are appended in spawn order. The end listener always takes entry 0, which
            // works because every fall has the same duration.
            shutdown.spawnedNotes.add(newBall);
            shutdown.gameLayout.addView(newBall, params);
            newBall.startAnimation(slideSet);
        }
        
        shutdown.stage++;
        // After the last step, the spawn timer stops and the game moves on with resetStage(shutdown, 1).
        // stage is not reset here.
        if (shutdown.stage == slsr.length) {

            shutdown.slideTask.cancel();
            shutdown.slideTimer.cancel();
            Shutdown.resetStage(shutdown, 1);
        }

    }

}
