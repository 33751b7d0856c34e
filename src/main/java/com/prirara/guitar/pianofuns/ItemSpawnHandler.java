/*
 * Turns one time slot of activity.backMelodyMap into falling note views. A one-entry slot yields
 * one note: a right bonus, left bonus, long or short note, chosen by how far away the next
 * occupied slot is and on which side its column lies. A multi-entry slot yields either two notes,
 * one in columns 0-2 and one in 4-6, when GameConstants.bpm is below 130, or else one short note
 * carrying every entry. Each note is placed at the top of its column, appended to
 * activity.highNotes, added to gameLayer and given a fall-and-grow AnimationSet whose end listener
 * later lands it. Every note raises targetScore by its best score, and an empty slot list spawns
 * nothing.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Spawns falling note views for time slot msg.what of activity.backMelodyMap. Each entry's [0] picks
 * a column through laneOfNote, and its [2] sets the length of a long note. The slot must have a
 * list; a null list throws at size().
 */
final class ItemSpawnHandler extends Handler
{
    
    /**
     * Package-visible so the end listeners, which get this handler as owner, can reach the shared
     * lists and counterValue through owner.activity.
     */
    final Acclerator_FulledSYNCActivity activity;

    ItemSpawnHandler(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what is the slot index into backMelodyMap, so a sender picks the slot by setting
        // what.
        final int i = msg.what;
        final ArrayList<int[]> list = this.activity.backMelodyMap.get(i);
        
        // Single-entry slot: the loop then runs once with k equal to 0.
        if (list.size() == 1) {
            for (int size = list.size(), k = 0; k < size; ++k) {
                // laneOfNote turns the entry's [0] into a column index, which is later multiplied
                // by laneWidth to get leftMargin; with laneWidth 180 and column 3, leftMargin is
                // 540.
                final int column = this.activity.laneOfNote(((int[])list.get(k))[0]);
                list.get(k);
                // Every note falls by counterValue while growing from 10% to full size about its
                // centre, linearly over fallDelay. fillAfter holds the end pose until the end
                // listener moves the view for real.
                final Animation anim0 = (Animation)new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)this.activity.counterValue);
                anim0.setDuration(this.activity.fallDelay);
                anim0.setFillEnabled(true);
                anim0.setFillAfter(true);
                final Animation anim1 = (Animation)new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                anim1.setDuration(this.activity.fallDelay);
                anim1.setFillEnabled(true);
                anim1.setFillAfter(true);
                // AnimationSet(true) shares the set's interpolator with both children, so the
                // LinearInterpolator set next governs the move and the scale alike.
                final AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new LinearInterpolator());
                animationSet.setFillEnabled(true);
                animationSet.setFillAfter(true);
                animationSet.addAnimation(anim0);
                animationSet.addAnimation(anim1);
                // Each note gets a new listener, because a listener's finished flag lets it land
                // only once.
                animationSet.setAnimationListener((Animation.AnimationListener)new AnimEndRouteListener(this));
                // find the next time slot that has notes
                int nextEventTime_Y;
                // Scans forward to the next slot with events, stopping at GameConstants.maxIndex.
                // With events at slots 10 and 14 and i = 10, this stops at 14. If no slot up to
                // GameConstants.maxIndex has events, no view is added for this slot.
                for (nextEventTime_Y = i; nextEventTime_Y < GameConstants.maxIndex && this.activity.backMelodyMap.get(++nextEventTime_Y) == null; ) {}
                // This fails only when the scan reached maxIndex without finding notes; the note
                // for this slot is then dropped.
                if (this.activity.backMelodyMap.get(nextEventTime_Y) != null) {
                    final OverlayView someImageView = new OverlayView(this.activity);
                    final int nextColumn = this.activity.laneOfNote(this.activity.backMelodyMap.get(nextEventTime_Y).get(0)[0]);

                    FrameLayout.LayoutParams someFrameLayout;
                    // A gap over gapThreshold with the next note further right gives a bonus note
                    // from rightSlideBitmaps with frameCount 0. Further left gives leftSlideBitmaps
                    // with frameCount 1.
                    if (nextEventTime_Y - i > GameConstants.gapThreshold && nextColumn > column) {
                        someImageView.setImageBitmap(MyiApplication.rightSlideBitmaps.get(this.activity.random.nextInt(4)));
                        someFrameLayout = new FrameLayout.LayoutParams(this.activity.laneWidth, (int)this.activity.unit);
                        // targetScore accumulates the best possible score: 24 for bonus and long
                        // notes, 4 for short notes.
                        this.activity.targetScore = this.activity.targetScore + 24;
                        someFrameLayout.gravity = 51;
                        someFrameLayout.leftMargin = this.activity.laneWidth * column;
                        someFrameLayout.topMargin = 0;
                        // frameCount 0 and 1 make AnimEndRouteListener move the landed note into
                        // midNotes.
                        someImageView.frameCount = 0;
                        // startY becomes 0 or 1 with equal odds, taken from the parity of
                        // nextInt(100).
                        someImageView.startY = ((this.activity.random.nextInt(100) % 2 == 0) ? 0 : 1);

                        // tileCount goes up only for right-slide notes; no other branch here
                        // changes it.
                        this.activity.tileCount+=1;
                    } else if (nextEventTime_Y - i > GameConstants.gapThreshold && nextColumn < column) {
                        someImageView.setImageBitmap(MyiApplication.leftSlideBitmaps.get(this.activity.random.nextInt(4)));
                        someFrameLayout = new FrameLayout.LayoutParams(this.activity.laneWidth, (int)this.activity.unit);
                        this.activity.targetScore = this.activity.targetScore + 24;
                        someFrameLayout.gravity = 51;
                        someFrameLayout.leftMargin = this.activity.laneWidth * column;
                        someFrameLayout.topMargin = 0;
                        someImageView.frameCount = 1;
                    } else if (nextEventTime_Y - i > GameConstants.gapThreshold) {
                        this.activity.setBackgroundCompat(someImageView, MyiApplication.keyDrawableC);
                        // The long note's height is the entry's [2] scaled by heightNum/heightDen
                        // and cut to int; a [2] of 300 with a ratio of 1/2 gives 150 px.
                        someFrameLayout = new FrameLayout.LayoutParams(this.activity.laneWidth, (int)(((int[])list.get(k))[2] * GameConstants.heightNum / GameConstants.heightDen));
                        this.activity.targetScore = this.activity.targetScore + 24;
                        someFrameLayout.gravity = 51;
                        someFrameLayout.leftMargin = this.activity.laneWidth * column;
                        // The top starts at minus the unscaled [2], so the note begins above the
                        // layout.
                        someFrameLayout.topMargin = -((int[])list.get(k))[2];
                        // width holds the column index here, and frame 1 makes the landing
                        // listener align the note's bottom with counterValue.
                        someImageView.width = column;
                        someImageView.frame = 1;
                    } else {
                        this.activity.setBackgroundCompat(someImageView, MyiApplication.noteDrawables.get(this.activity.random.nextInt(6)));
                        someFrameLayout = new FrameLayout.LayoutParams(this.activity.laneWidth, (int)this.activity.unit);
                        this.activity.targetScore = this.activity.targetScore + 4;
                        someFrameLayout.gravity = 51;
                        someFrameLayout.leftMargin = this.activity.laneWidth * column;
                        someFrameLayout.topMargin = 0;
                        someImageView.startY = ((this.activity.random.nextInt(100) % 2 == 0) ? 0 : 1);
                    }
                    // rects is a subList view of the slot's list that holds just this entry, so
                    // changes to the backing list show through it.
                    someImageView.rects = list.subList(k, k + 1);
                    // highNotes stays in spawn order. The end listeners land its entry 0, so
                    // they rely on notes finishing their falls in the order they were spawned.
                    synchronized (this.activity.highNotes) {
                        this.activity.highNotes.add(someImageView);
                    }
                    // The view is queued in highNotes before it is added and animated, so it is in
                    // the list before its fall can start.
                    this.activity.gameLayer.addView(someImageView,someFrameLayout);
                    someImageView.startAnimation(animationSet);
                }
            }
            return;
        }
        // Several entries at a tempo below 130: exactly two notes are spawned whatever the list
        // size, and rects splits the entries between them.
        if (list.size() > 1 && GameConstants.bpm < 130.0f) {
            // The drawable index is chosen once, so both short notes in the else path below share
            // it.
            final int drawableIndex = this.activity.random.nextInt(6);
            // find the next time slot that has notes
            int nextTime;
            // Same forward scan as in the single-entry case; without a later occupied slot,
            // nothing is spawned.
            for (nextTime = i; nextTime < GameConstants.maxIndex && this.activity.backMelodyMap.get(++nextTime) == null; ) {}
            if (this.activity.backMelodyMap.get(nextTime) != null) {
                // A gap over twice gapThreshold gives two long notes with independently chosen
                // columns, each worth 24. Their heights come from entries 0 and 1 only.
                if (nextTime - i > GameConstants.gapThreshold * 2.0f) {
                    for (int l = 0; l < 2; ++l) {
                        list.get(l);
                        list.get(l);
                        final Animation anim2 = (Animation)new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)this.activity.counterValue);
                        anim2.setDuration(this.activity.fallDelay);
                        anim2.setFillEnabled(true);
                        anim2.setFillAfter(true);
                        final Animation anim3 = (Animation)new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                        anim3.setDuration(this.activity.fallDelay);
                        anim3.setFillEnabled(true);
                        anim3.setFillAfter(true);
                        final AnimationSet animationSet3 = new AnimationSet(true);
                        animationSet3.setInterpolator(new LinearInterpolator());
                        animationSet3.setFillEnabled(true);
                        animationSet3.setFillAfter(true);
                        animationSet3.addAnimation(anim2);
                        animationSet3.addAnimation(anim3);
                        animationSet3.setAnimationListener((Animation.AnimationListener)new AnimEndPoolListener(this));
                        final OverlayView noteImageView2 = new OverlayView(this.activity);
                        // frame 1 makes AnimEndPoolListener align the landed note's bottom with
                        // counterValue.
                        noteImageView2.frame = 1;
                        this.activity.setBackgroundCompat(noteImageView2, MyiApplication.keyDrawableC);
                        final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(this.activity.laneWidth, (int)(((int[])list.get(l))[2] * GameConstants.heightNum / GameConstants.heightDen));
                        layoutParams2.gravity = 51;
                        if (l == 0) {
                            // The first note takes a random column from 0 to 2, and the second an
                            // independent one from 4 to 6, so column 3 is never used here; width
                            // records the column.
                            final int leftMargin = this.activity.random.nextInt(3);
                            layoutParams2.leftMargin = this.activity.laneWidth * leftMargin;
                            layoutParams2.topMargin = -((int[])list.get(l))[2];
                            noteImageView2.width = leftMargin;
                            // The first note carries the first half of the entries and the second
                            // note the rest: with five entries, the rects are entries 0-1 and 2-4.
                            noteImageView2.rects = list.subList(0, list.size() / 2);
                        }
                        else {
                            final int column = this.activity.random.nextInt(3);
                            layoutParams2.leftMargin = this.activity.laneWidth * (column + 4);
                            layoutParams2.topMargin = -((int[])list.get(l))[2];
                            noteImageView2.width = column + 4;
                            noteImageView2.rects = list.subList(list.size() / 2, list.size());
                        }
                        synchronized (this.activity.highNotes) {
                            this.activity.highNotes.add(noteImageView2);
                        }
                        this.activity.targetScore = this.activity.targetScore + 24;
                        this.activity.gameLayer.addView(noteImageView2, layoutParams2);
                        noteImageView2.startAnimation(animationSet3);
                    }
                }
                else {
                    // firstColumn is declared outside the loop so the second pass reuses the
                    // column picked on the first; a first column of 2 puts the second note in
                    // column 6.
                    for (int firstColumn = 0, j = 0; j < 2; ++j) {
                        list.get(j);
                        list.get(j);
                        final Animation anim4 = (Animation)new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)this.activity.counterValue);
                        anim4.setDuration(this.activity.fallDelay);
                        anim4.setFillEnabled(true);
                        anim4.setFillAfter(true);
                        final Animation anim5 = (Animation)new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                        anim5.setDuration(this.activity.fallDelay);
                        anim5.setFillEnabled(true);
                        anim5.setFillAfter(true);
                        final AnimationSet animationSet5 = new AnimationSet(true);
                        animationSet5.setInterpolator(new LinearInterpolator());
                        animationSet5.setFillEnabled(true);
                        animationSet5.setFillAfter(true);
                        animationSet5.addAnimation(anim4);
                        animationSet5.addAnimation(anim5);
                        // These notes use AnimEndSimpleListener, which lands each note with its
                        // top at counterValue.
                        animationSet5.setAnimationListener((Animation.AnimationListener)new AnimEndSimpleListener(this));
                        final OverlayView noteImageView3 = new OverlayView(this.activity);
                        this.activity.setBackgroundCompat(noteImageView3, MyiApplication.noteDrawables.get(drawableIndex));
                        final FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(this.activity.laneWidth, (int)this.activity.unit);
                        layoutParams3.gravity = 51;
                        if (j == 0) {
                            firstColumn = this.activity.random.nextInt(3);
                            layoutParams3.leftMargin = this.activity.laneWidth * firstColumn;
                            layoutParams3.topMargin = 0;
                            noteImageView3.rects = list.subList(0, list.size() / 2);
                            // The left note gets startY 1 and the right one startY 0, instead of
                            // the random choice used elsewhere.
                            noteImageView3.startY = 1;
                        }
                        else {
                            layoutParams3.leftMargin = this.activity.laneWidth * (firstColumn + 4);
                            layoutParams3.topMargin = 0;
                            noteImageView3.rects = list.subList(list.size() / 2, list.size());
                            noteImageView3.startY = 0;
                        }
                        synchronized (this.activity.highNotes) {
                            this.activity.highNotes.add(noteImageView3);
                        }
                        this.activity.targetScore = this.activity.targetScore + 4;
                        this.activity.gameLayer.addView(noteImageView3, layoutParams3);
                        noteImageView3.startAnimation(animationSet5);
                    }
                }
            }
            return;
        }
        // Several entries at 130 bpm or more collapse into one short note that carries the whole
        // list as rects.
        if (list.size() > 1 && GameConstants.bpm >= 130.0f) {
            if (this.activity.backMelodyMap.get(i) != null) {
                final Animation anim6 = (Animation)new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)this.activity.counterValue);
                anim6.setDuration(this.activity.fallDelay);
                anim6.setFillEnabled(true);
                anim6.setFillAfter(true);
                final Animation anim7 = (Animation)new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                anim7.setDuration(this.activity.fallDelay);
                anim7.setFillEnabled(true);
                anim7.setFillAfter(true);
                final AnimationSet animationSet7 = new AnimationSet(true);
                animationSet7.setInterpolator(new LinearInterpolator());
                animationSet7.setFillEnabled(true);
                animationSet7.setFillAfter(true);
                animationSet7.addAnimation(anim6);
                animationSet7.addAnimation(anim7);
                animationSet7.setAnimationListener((Animation.AnimationListener)new AnimationEndListener3(this));
                final OverlayView noteImageView5 = new OverlayView(this.activity);
                this.activity.setBackgroundCompat(noteImageView5, MyiApplication.noteDrawables.get(this.activity.random.nextInt(6)));
                final FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(this.activity.laneWidth, (int)this.activity.unit);
                layoutParams5.gravity = 51;
                // The column is any of 0 to 5, picked at random without laneOfNote.
                layoutParams5.leftMargin = this.activity.random.nextInt(6) * this.activity.laneWidth;
                layoutParams5.topMargin = 0;
                noteImageView5.rects = list;
                noteImageView5.startY = ((this.activity.random.nextInt(100) % 2 == 0) ? 0 : 1);
                synchronized (this.activity.highNotes) {
                    this.activity.highNotes.add(noteImageView5);
                }
                this.activity.targetScore = this.activity.targetScore + 4;
                this.activity.gameLayer.addView(noteImageView5, layoutParams5);
                noteImageView5.startAnimation(animationSet7);
            }
        }
    }
}
