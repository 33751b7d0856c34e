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
 * Spawns falling note views for time slot msg.what of activity.noteEvents. Each entry's [0] picks
 * a column through columnOf, and its [2] sets the length of a long note. The slot must have a
 * list; a null list throws at size().
 */
final class ItemSpawnHandler extends Handler
{
    
    final Acclerator_FulledSYNCActivity activity;

    ItemSpawnHandler(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        final int i = msg.what;
        final ArrayList<int[]> list = this.activity.noteEvents.get(i);
        
        // A single-entry slot spawns one view. Its kind depends on the gap to the next slot with
        // events and on which side the next note's column lies.
        if (list.size() == 1) {
            for (int size = list.size(), k = 0; k < size; ++k) {
                final int column = this.activity.columnOf(((int[])list.get(k))[0]);
                list.get(k);
                // Every note falls by fallDistance while growing from 10% to full size about its
                // centre, linearly over fallDuration. fillAfter holds the end pose until the end
                // listener moves the view for real.
                final Animation anim0 = (Animation)new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)this.activity.fallDistance);
                anim0.setDuration(this.activity.fallDuration);
                anim0.setFillEnabled(true);
                anim0.setFillAfter(true);
                final Animation anim1 = (Animation)new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                anim1.setDuration(this.activity.fallDuration);
                anim1.setFillEnabled(true);
                anim1.setFillAfter(true);
                final AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new LinearInterpolator());
                animationSet.setFillEnabled(true);
                animationSet.setFillAfter(true);
                animationSet.addAnimation(anim0);
                animationSet.addAnimation(anim1);
                animationSet.setAnimationListener((Animation.AnimationListener)new AnimEndRouteListener(this));
                // find the next time slot that has notes
                int nextEventTime_Y;
                // Scans forward to the next slot with events, stopping at songEnd. With events at
                // slots 10 and 14 and i = 10, this stops at 14. If no slot up to songEnd has
                // events, no view is added for this slot.
                for (nextEventTime_Y = i; nextEventTime_Y < GameConstants.songEnd && this.activity.noteEvents.get(++nextEventTime_Y) == null; ) {}
                if (this.activity.noteEvents.get(nextEventTime_Y) != null) {
                    final NoteImageView someImageView = new NoteImageView(this.activity);
                    final int nextColumn = this.activity.columnOf(this.activity.noteEvents.get(nextEventTime_Y).get(0)[0]);

                    FrameLayout.LayoutParams someFrameLayout;
                    // A gap over minNoteGap with the next note further right gives a bonus note
                    // from bitmapsZ with frameCount 0. Further left gives bitmapsY with frameCount
                    // 1.
                    if (nextEventTime_Y - i > GameConstants.minNoteGap && nextColumn > column) {
                        someImageView.setImageBitmap(MyiApplication.bitmapsZ.get(this.activity.random.nextInt(4)));
                        someFrameLayout = new FrameLayout.LayoutParams(this.activity.columnWidth, (int)this.activity.noteHeight);
                        // maxScore accumulates the best possible score: 24 for bonus and long
                        // notes, 4 for short notes.
                        this.activity.maxScore = this.activity.maxScore + 24;
                        someFrameLayout.gravity = 51;
                        someFrameLayout.leftMargin = this.activity.columnWidth * column;
                        someFrameLayout.topMargin = 0;
                        someImageView.frameCount = 0;
                        // startY is set to 0 or 1 at random, with even odds.
                        someImageView.startY = ((this.activity.random.nextInt(100) % 2 == 0) ? 0 : 1);

                        this.activity.bonusNoteCount+=1;
                    } else if (nextEventTime_Y - i > GameConstants.minNoteGap && nextColumn < column) {
                        someImageView.setImageBitmap(MyiApplication.bitmapsY.get(this.activity.random.nextInt(4)));
                        someFrameLayout = new FrameLayout.LayoutParams(this.activity.columnWidth, (int)this.activity.noteHeight);
                        this.activity.maxScore = this.activity.maxScore + 24;
                        someFrameLayout.gravity = 51;
                        someFrameLayout.leftMargin = this.activity.columnWidth * column;
                        someFrameLayout.topMargin = 0;
                        someImageView.frameCount = 1;
                    } else if (nextEventTime_Y - i > GameConstants.minNoteGap) {
                        this.activity.setDrawable(someImageView, MyiApplication.keyDrawableC);
                        someFrameLayout = new FrameLayout.LayoutParams(this.activity.columnWidth, (int)(((int[])list.get(k))[2] * GameConstants.lengthScale / GameConstants.lengthDivisor));
                        this.activity.maxScore = this.activity.maxScore + 24;
                        someFrameLayout.gravity = 51;
                        someFrameLayout.leftMargin = this.activity.columnWidth * column;
                        someFrameLayout.topMargin = -((int[])list.get(k))[2];
                        // width holds the column index here, and frame 1 makes the landing
                        // listener align the note's bottom with fallDistance.
                        someImageView.width = column;
                        someImageView.frame = 1;
                    } else {
                        this.activity.setDrawable(someImageView, MyiApplication.spareDrawables.get(this.activity.random.nextInt(6)));
                        someFrameLayout = new FrameLayout.LayoutParams(this.activity.columnWidth, (int)this.activity.noteHeight);
                        this.activity.maxScore = this.activity.maxScore + 4;
                        someFrameLayout.gravity = 51;
                        someFrameLayout.leftMargin = this.activity.columnWidth * column;
                        someFrameLayout.topMargin = 0;
                        someImageView.startY = ((this.activity.random.nextInt(100) % 2 == 0) ? 0 : 1);
                    }
                    // subList is backed by list, so this slot's list must not change size after
                    // spawning.
                    someImageView.rects = list.subList(k, k + 1);
                    // fallingNotes stays in spawn order. The end listeners land its entry 0, so
                    // they rely on notes finishing their falls in the order they were spawned.
                    synchronized (this.activity.fallingNotes) {
                        this.activity.fallingNotes.add(someImageView);
                    }
                    this.activity.noteLayout.addView(someImageView,someFrameLayout);
                    someImageView.startAnimation(animationSet);
                }
            }
            return;
        }
        // For a chord below tempo 130, two views are spawned: the first in columns 0 to 2, the
        // second in columns 4 to 6. Each takes half the entries. With 5 entries, the first gets 2
        // and the second gets 3.
        if (list.size() > 1 && GameConstants.tempo < 130.0f) {
            // Drawn once, so both short views below share one drawable.
            final int drawableIndex = this.activity.random.nextInt(6);
            // find the next time slot that has notes
            int nextTime;
            for (nextTime = i; nextTime < GameConstants.songEnd && this.activity.noteEvents.get(++nextTime) == null; ) {}
            if (this.activity.noteEvents.get(nextTime) != null) {
                // A gap over twice minNoteGap gives two long notes with independently chosen
                // columns, each worth 24. Their heights come from entries 0 and 1 only.
                if (nextTime - i > GameConstants.minNoteGap * 2.0f) {
                    for (int l = 0; l < 2; ++l) {
                        list.get(l);
                        list.get(l);
                        final Animation anim2 = (Animation)new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)this.activity.fallDistance);
                        anim2.setDuration(this.activity.fallDuration);
                        anim2.setFillEnabled(true);
                        anim2.setFillAfter(true);
                        final Animation anim3 = (Animation)new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                        anim3.setDuration(this.activity.fallDuration);
                        anim3.setFillEnabled(true);
                        anim3.setFillAfter(true);
                        final AnimationSet animationSet3 = new AnimationSet(true);
                        animationSet3.setInterpolator(new LinearInterpolator());
                        animationSet3.setFillEnabled(true);
                        animationSet3.setFillAfter(true);
                        animationSet3.addAnimation(anim2);
                        animationSet3.addAnimation(anim3);
                        animationSet3.setAnimationListener((Animation.AnimationListener)new AnimEndPoolListener(this));
                        final NoteImageView noteImageView2 = new NoteImageView(this.activity);
                        noteImageView2.frame = 1;
                        this.activity.setDrawable(noteImageView2, MyiApplication.keyDrawableC);
                        final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(this.activity.columnWidth, (int)(((int[])list.get(l))[2] * GameConstants.lengthScale / GameConstants.lengthDivisor));
                        layoutParams2.gravity = 51;
                        if (l == 0) {
                            final int leftMargin = this.activity.random.nextInt(3);
                            layoutParams2.leftMargin = this.activity.columnWidth * leftMargin;
                            layoutParams2.topMargin = -((int[])list.get(l))[2];
                            noteImageView2.width = leftMargin;
                            noteImageView2.rects = list.subList(0, list.size() / 2);
                        }
                        else {
                            final int column = this.activity.random.nextInt(3);
                            layoutParams2.leftMargin = this.activity.columnWidth * (column + 4);
                            layoutParams2.topMargin = -((int[])list.get(l))[2];
                            noteImageView2.width = column + 4;
                            noteImageView2.rects = list.subList(list.size() / 2, list.size());
                        }
                        synchronized (this.activity.fallingNotes) {
                            this.activity.fallingNotes.add(noteImageView2);
                        }
                        this.activity.maxScore = this.activity.maxScore + 24;
                        this.activity.noteLayout.addView(noteImageView2, layoutParams2);
                        noteImageView2.startAnimation(animationSet3);
                    }
                }
                else {
                    // firstColumn is declared outside the loop so the second note lands exactly
                    // four columns right of the first, for example 1 and 5.
                    for (int firstColumn = 0, j = 0; j < 2; ++j) {
                        list.get(j);
                        list.get(j);
                        final Animation anim4 = (Animation)new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)this.activity.fallDistance);
                        anim4.setDuration(this.activity.fallDuration);
                        anim4.setFillEnabled(true);
                        anim4.setFillAfter(true);
                        final Animation anim5 = (Animation)new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                        anim5.setDuration(this.activity.fallDuration);
                        anim5.setFillEnabled(true);
                        anim5.setFillAfter(true);
                        final AnimationSet animationSet5 = new AnimationSet(true);
                        animationSet5.setInterpolator(new LinearInterpolator());
                        animationSet5.setFillEnabled(true);
                        animationSet5.setFillAfter(true);
                        animationSet5.addAnimation(anim4);
                        animationSet5.addAnimation(anim5);
                        animationSet5.setAnimationListener((Animation.AnimationListener)new AnimEndSimpleListener(this));
                        final NoteImageView noteImageView3 = new NoteImageView(this.activity);
                        this.activity.setDrawable(noteImageView3, MyiApplication.spareDrawables.get(drawableIndex));
                        final FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(this.activity.columnWidth, (int)this.activity.noteHeight);
                        layoutParams3.gravity = 51;
                        if (j == 0) {
                            firstColumn = this.activity.random.nextInt(3);
                            layoutParams3.leftMargin = this.activity.columnWidth * firstColumn;
                            layoutParams3.topMargin = 0;
                            noteImageView3.rects = list.subList(0, list.size() / 2);
                            noteImageView3.startY = 1;
                        }
                        else {
                            layoutParams3.leftMargin = this.activity.columnWidth * (firstColumn + 4);
                            layoutParams3.topMargin = 0;
                            noteImageView3.rects = list.subList(list.size() / 2, list.size());
                            noteImageView3.startY = 0;
                        }
                        synchronized (this.activity.fallingNotes) {
                            this.activity.fallingNotes.add(noteImageView3);
                        }
                        this.activity.maxScore = this.activity.maxScore + 4;
                        this.activity.noteLayout.addView(noteImageView3, layoutParams3);
                        noteImageView3.startAnimation(animationSet5);
                    }
                }
            }
            return;
        }
        // For a chord at tempo 130 or more, one short view in a random column 0 to 5 carries the
        // whole list and is worth 4.
        if (list.size() > 1 && GameConstants.tempo >= 130.0f) {
            if (this.activity.noteEvents.get(i) != null) {
                final Animation anim6 = (Animation)new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)this.activity.fallDistance);
                anim6.setDuration(this.activity.fallDuration);
                anim6.setFillEnabled(true);
                anim6.setFillAfter(true);
                final Animation anim7 = (Animation)new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                anim7.setDuration(this.activity.fallDuration);
                anim7.setFillEnabled(true);
                anim7.setFillAfter(true);
                final AnimationSet animationSet7 = new AnimationSet(true);
                animationSet7.setInterpolator(new LinearInterpolator());
                animationSet7.setFillEnabled(true);
                animationSet7.setFillAfter(true);
                animationSet7.addAnimation(anim6);
                animationSet7.addAnimation(anim7);
                animationSet7.setAnimationListener((Animation.AnimationListener)new AnimationEndListener3(this));
                final NoteImageView noteImageView5 = new NoteImageView(this.activity);
                this.activity.setDrawable(noteImageView5, MyiApplication.spareDrawables.get(this.activity.random.nextInt(6)));
                final FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(this.activity.columnWidth, (int)this.activity.noteHeight);
                layoutParams5.gravity = 51;
                layoutParams5.leftMargin = this.activity.random.nextInt(6) * this.activity.columnWidth;
                layoutParams5.topMargin = 0;
                noteImageView5.rects = list;
                noteImageView5.startY = ((this.activity.random.nextInt(100) % 2 == 0) ? 0 : 1);
                synchronized (this.activity.fallingNotes) {
                    this.activity.fallingNotes.add(noteImageView5);
                }
                this.activity.maxScore = this.activity.maxScore + 4;
                this.activity.noteLayout.addView(noteImageView5, layoutParams5);
                noteImageView5.startAnimation(animationSet7);
            }
        }
    }
}
