/*
 * Turns a track index, sent as message.what, into falling note views on drop.gameLayout. It reads
 * that track's rows from lanesByTrack and, from the row count, GameConstants.bpm and the distance
 * to the next track with notes, builds short notes, slide notes or tall key notes, each with a
 * drop-and-grow animation. Each view is put on drop.bonusNotes, added to gameLayout and started.
 * When an animation ends, its listener moves the oldest bonusNotes entry to fallingNotes or
 * longNotes. The handler also raises drop.totalNotes and, for right slides, drop.pendingCount.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;

final class DropAnimationHandler extends Handler {
    /**
     * Package-visible so the drop listeners can reach bonusNotes, fallingNotes, longNotes and
     * scrollSpeed through handler.drop.
     */
    final ActivityGuitarDrop drop;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so handleMessage
     * and the view changes it makes run on that thread.
     */
    DropAnimationHandler(ActivityGuitarDrop drop) {
        super();
        this.drop = drop;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
            // message.what is a track index, and lanesByTrack.get(ix) must be non-null because its
            // size is read at once. An empty list matches none of the three branches and draws
            // nothing.
            int ix = message.what;
            ArrayList tiles = this.drop.lanesByTrack.get(ix);
            // One row: the loop runs once with i at 0, and the branch ends with a return, so the
            // multi-row branches are never reached.
            if (tiles.size() == 1) {
                for (int i = 0; i < tiles.size(); i++) {
                    int tile = this.drop.getLaneForKey(((int[]) tiles.get(i))[0]);
                    int[] row = (int[]) tiles.get(i);
                    // Moves the view down by scrollSpeed pixels from its laid-out top over
                    // noteDuration, with no sideways motion.
                    Animation translate = (Animation) new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, (float) this.drop.scrollSpeed);
                    translate.setDuration(this.drop.noteDuration);
                    translate.setFillEnabled(true);
                    translate.setFillAfter(true);
                    // Grows the view from a tenth of its size to full size about its centre while
                    // it falls.
                    Animation scale = new ScaleAnimation(0.1f, 1f, 0.1f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scale.setDuration(this.drop.noteDuration);
                    scale.setFillEnabled(true);
                    scale.setFillAfter(true);
                    // With true, the set's LinearInterpolator drives both children, so the fall
                    // and the growth run at a constant rate; fillAfter keeps the end state until a
                    // listener clears the animation.
                    AnimationSet as = new AnimationSet(true);
                    as.setInterpolator(new LinearInterpolator());
                    as.setFillEnabled(true);
                    as.setFillAfter(true);
                    as.addAnimation(translate);
                    as.addAnimation(scale);
                    as.setAnimationListener(new DropEndListener(this));
                    // The scan below advances ix itself, so ci keeps the start index; the gap is
                    // ix - ci, e.g. 7 when the next non-null track after 10 is 17.
                    int ci = ix;
                    // find the next track that has notes
                    while (ix < GameConstants.maxIndex) {
                        ix++;
                        if (this.drop.lanesByTrack.get(ix) != null) {
                            break;
                        }
                    }
                    // If the scan stops at maxIndex on a null entry, this note gets no view. If ix
                    // is already at or past maxIndex, the scan does not move and the check finds
                    // this same track; lane then equals tile, and the gap of 0 picks the last
                    // branch.
                    if (this.drop.lanesByTrack.get(ix) != null) {
                        OverlayView im = new OverlayView(this.drop);
                        // lane is the lane of the next track's first row; once the gap is wide,
                        // comparing it with tile chooses a right slide, a left slide or a key
                        // note.
                        int lane = this.drop.getLaneForKey(
                                this.drop.lanesByTrack.get(ix).get(0)[0]);
                        FrameLayout.LayoutParams params;
                        // Wide gap and the next note lies in a lane to the right: a rightSlideBitmaps
                        // image with frameCount 0, which DropEndListener puts on longNotes.
                        if (ix - ci > GameConstants.gapThreshold && lane > tile) {
                            im.setImageBitmap(MyiApplication.rightSlideBitmaps.get(this.drop.random.nextInt(4)));
                            params = new FrameLayout.LayoutParams(this.drop.laneWidth,
                                    (int) this.drop.noteSpeedUnit);
                            // Slides and key notes add 24 to totalNotes, and short notes add 4.
                            this.drop.totalNotes += 24;
                            params.gravity = Gravity.LEFT | Gravity.TOP;
                            params.leftMargin = tile * this.drop.laneWidth;
                            params.topMargin = 0;
                            im.frameCount = 0;
                            // startY becomes 0 or 1 by the parity of nextInt(100), with even odds.
                            im.startY = this.drop.random.nextInt(100) % 2 == 0 ? 0 : 1;
                            this.drop.pendingCount++;
                        } else if (ix - ci > GameConstants.gapThreshold && lane < tile) {
                            im.setImageBitmap(MyiApplication.leftSlideBitmaps.get(this.drop.random.nextInt(4)));
                            params = new FrameLayout.LayoutParams(this.drop.laneWidth,
                                    (int) this.drop.noteSpeedUnit);
                            this.drop.totalNotes += 24;
                            params.gravity = Gravity.LEFT | Gravity.TOP;
                            params.leftMargin = tile * this.drop.laneWidth;
                            params.topMargin = 0;
                            im.frameCount = 1;
                        } else if (ix - ci > GameConstants.gapThreshold) {
                            this.drop.applyBackground(im, MyiApplication.keyDrawableC);
                            // Height comes from row[2]. Above screenHeight it is cut to half the
                            // screen, not to the full screen, e.g. 2400 against 1920 gives 960.
                            int height = (int) (row[2] * GameConstants.heightNum / GameConstants.heightDen);
                            if (height > this.drop.screenHeight)
                                height = this.drop.screenHeight / 2;
                            params = new FrameLayout.LayoutParams(this.drop.laneWidth, height);
                            this.drop.totalNotes += 24;
                            params.gravity = Gravity.LEFT | Gravity.TOP;
                            params.leftMargin = tile * this.drop.laneWidth;
                            // A negative topMargin of the full height starts the note above the
                            // layout's top edge; frame 1 tells the end listeners to rest its
                            // bottom edge at scrollSpeed.
                            params.topMargin = -height;
                            // The width field receives the lane index tile.
                            im.width = tile;
                            im.frame = 1;
                        } else {
                            this.drop.applyBackground(im,
                                    MyiApplication.noteDrawables.get(this.drop.random.nextInt(6)));
                            params = new FrameLayout.LayoutParams(this.drop.laneWidth,
                                    (int) this.drop.noteSpeedUnit);
                            this.drop.totalNotes += 4;
                            params.gravity = Gravity.LEFT | Gravity.TOP;
                            params.leftMargin = tile * this.drop.laneWidth;
                            params.topMargin = 0;
                            im.startY = this.drop.random.nextInt(100) % 2 == 0 ? 0 : 1;
                        }
                        // subList gives a one-row view, backed by tiles, for this note.
                        im.rects = tiles.subList(i, i + 1);
                        // The view joins bonusNotes before its animation starts. Each listener
                        // handles bonusNotes.get(0), so the order of these adds is the order in
                        // which finished views are filed.
                        synchronized (this.drop.bonusNotes) {
                            this.drop.bonusNotes.add(im);
                        }
                        this.drop.gameLayout.addView(im, params);
                        im.startAnimation(as);
                    }
                }
                return;
            }
            // Several rows below 130 BPM become two views, each owning half of the rows.
            if (tiles.size() > 1 && GameConstants.bpm < 130.0f) {
                int bg = this.drop.random.nextInt(6);
                int ix1 = ix;
                // find the next track that has notes
                while (ix1 < GameConstants.maxIndex) {
                    ix1++;
                    if (this.drop.lanesByTrack.get(ix1) != null) {
                        break;
                    }
                }
                // Without a later non-null track up to maxIndex, nothing is drawn for this track.
                if (this.drop.lanesByTrack.get(ix1) != null) {
                    // A gap over twice gapThreshold gives two tall key notes landed by
                    // DropLandListener; a smaller gap gives two short notes that share the
                    // noteDrawable bg.
                    if (ix1 - ix > GameConstants.gapThreshold * 2f) {
                        for (int i = 0; i < 2; i++) {
                            // Heights come from rows 0 and 1, even though rects split the list by
                            // halves.
                            int[] row = (int[]) tiles.get(i);
                            Animation translate = (Animation) new TranslateAnimation(
                                    Animation.ABSOLUTE, 0.0f,
                                    Animation.ABSOLUTE, 0.0f,
                                    Animation.ABSOLUTE, 0.0f,
                                    Animation.ABSOLUTE, (float) this.drop.scrollSpeed);
                            translate.setDuration(this.drop.noteDuration);
                            translate.setFillEnabled(true);
                            translate.setFillAfter(true);
                            Animation scale = new ScaleAnimation(0.1f, 1f, 0.1f, 1.0f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            scale.setDuration(this.drop.noteDuration);
                            scale.setFillEnabled(true);
                            scale.setFillAfter(true);
                            AnimationSet as = new AnimationSet(true);
                            as.setInterpolator(new LinearInterpolator());
                            as.setFillEnabled(true);
                            as.setFillAfter(true);
                            as.addAnimation(translate);
                            as.addAnimation(scale);
                            as.setAnimationListener(new DropLandListener(this));
                            OverlayView im = new OverlayView(this.drop);
                            im.frame = 1;
                            this.drop.applyBackground(im, MyiApplication.keyDrawableC);
                            int height = (int) (row[2] * GameConstants.heightNum / GameConstants.heightDen);
                            if (height > this.drop.screenHeight)
                                height = this.drop.screenHeight / 2;
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    this.drop.laneWidth, height);
                            params.gravity = Gravity.LEFT | Gravity.TOP;
                            // The first note takes a random lane from 0 to 2 and the second a
                            // random lane from 4 to 6, chosen independently, so they stand two to
                            // six lanes apart.
                            if (i == 0) {
                                int laneMax = this.drop.random.nextInt(3);
                                params.leftMargin = laneMax * this.drop.laneWidth;
                                params.topMargin = -height;
                                im.width = laneMax;
                                // size / 2 rounds down, e.g. five rows give rows 0-1 to the first
                                // view and rows 2-4 to the second.
                                im.rects = tiles.subList(0, tiles.size() / 2);
                            } else {
                                int laneMin = this.drop.random.nextInt(3) + 4;
                                params.leftMargin = laneMin * this.drop.laneWidth;
                                params.topMargin = -height;
                                im.width = laneMin;
                                im.rects = tiles.subList(tiles.size() / 2, tiles.size());
                            }
                            synchronized (this.drop.bonusNotes) {
                                this.drop.bonusNotes.add(im);
                            }
                            this.drop.totalNotes += 24;
                            this.drop.gameLayout.addView(im, params);
                            im.startAnimation(as);
                        }
                        return;
                    }
                    // Set on the first pass and read on the second, keeping the pair exactly four
                    // lanes apart, e.g. lanes 2 and 6.
                    int minLane = 0;
                    for (int i = 0; i < 2; i++) {
                        int[] row = (int[]) tiles.get(i);
                        Animation translate = (Animation) new TranslateAnimation(
                                Animation.ABSOLUTE, 0.0f,
                                Animation.ABSOLUTE, 0.0f,
                                Animation.ABSOLUTE, 0.0f,
                                Animation.ABSOLUTE, (float) this.drop.scrollSpeed);
                        translate.setDuration(this.drop.noteDuration);
                        translate.setFillEnabled(true);
                        translate.setFillAfter(true);
                        Animation scale = new ScaleAnimation(0.1f, 1, 0.1f, 1.0f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setDuration(this.drop.noteDuration);
                        scale.setFillEnabled(true);
                        scale.setFillAfter(true);
                        AnimationSet as = new AnimationSet(true);
                        as.setInterpolator(new LinearInterpolator());
                        as.setFillEnabled(true);
                        as.setFillAfter(true);
                        as.addAnimation(translate);
                        as.addAnimation(scale);
                        as.setAnimationListener(new DropStopListener(this));
                        OverlayView im = new OverlayView(this.drop);
                        this.drop.applyBackground(im, MyiApplication.noteDrawables.get(bg));
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.drop.laneWidth,
                                (int) this.drop.noteSpeedUnit);
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        if (i == 0) {
                            minLane = this.drop.random.nextInt(3);
                            params.leftMargin = minLane * this.drop.laneWidth;
                            params.topMargin = 0;
                            im.rects = tiles.subList(0, tiles.size() / 2);
                            // startY is fixed here, 1 for the left note and 0 for the right one,
                            // instead of random.
                            im.startY = 1;
                        } else {
                            params.leftMargin = (minLane + 4) * this.drop.laneWidth;
                            params.topMargin = 0;
                            im.rects = tiles.subList(tiles.size() / 2, tiles.size());
                            im.startY = 0;
                        }
                        synchronized (this.drop.bonusNotes) {
                            this.drop.bonusNotes.add(im);
                        }
                        this.drop.totalNotes += 4;
                        this.drop.gameLayout.addView(im, params);
                        im.startAnimation(as);
                    }
                }
                return;
            }
            // At 130 BPM or more, all rows become one short note landed by DropFinishListener.
            if (tiles.size() > 1 && GameConstants.bpm >= 130.0f) {
                if (this.drop.lanesByTrack.get(ix) != null) {
                    Animation translate = (Animation) new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, this.drop.scrollSpeed);
                    translate.setDuration(this.drop.noteDuration);
                    translate.setFillEnabled(true);
                    translate.setFillAfter(true);
                    Animation scale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scale.setDuration(this.drop.noteDuration);
                    scale.setFillEnabled(true);
                    scale.setFillAfter(true);
                    AnimationSet as = new AnimationSet(true);
                    as.setInterpolator(new LinearInterpolator());
                    as.setFillEnabled(true);
                    as.setFillAfter(true);
                    as.addAnimation(translate);
                    as.addAnimation(scale);
                    as.setAnimationListener(new DropFinishListener(this));
                    OverlayView im = new OverlayView(this.drop);
                    this.drop.applyBackground(im,
                            MyiApplication.noteDrawables.get(this.drop.random.nextInt(6)));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.drop.laneWidth,
                            (int) this.drop.noteSpeedUnit);
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    // The lane is random from 0 to 5 and does not depend on the rows' keys.
                    params.leftMargin = this.drop.random.nextInt(6) * this.drop.laneWidth;
                    params.topMargin = 0;
                    // The view gets the whole tiles list rather than a subList.
                    im.rects = tiles;
                    im.startY = this.drop.random.nextInt(100) % 2 == 0 ? 0 : 1;
                    synchronized (this.drop.bonusNotes) {
                        this.drop.bonusNotes.add(im);
                    }
                    this.drop.totalNotes += 4;
                    this.drop.gameLayout.addView(im, params);
                    im.startAnimation(as);
                }
            }
        }
}
