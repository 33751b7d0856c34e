/*
 * Spawns falling tiles for one melody tick, given as msg.what: it reads that tick's segment list,
 * looks ahead to the next tick with notes, and picks tile kind, lane, size and score weight. Each
 * tile is a new OverlayView added to rootLayout with an animation that moves it down by levelIndex
 * while growing it from a tenth to full size over animDuration. Every tile joins fadingNotes under
 * its lock before its animation starts, and the landing listeners later take it from the head of
 * that list. maxScore grows by 4 per tap tile and 24 per long or slide tile.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.List;

/**
 * The landing listeners read this activity field to reach fadingNotes, fallingNotes and
 * slideNotes.
 */
final class NoteSpawnHandler extends Handler {
    final ActivityDropMIDIsound activity;

    NoteSpawnHandler(ActivityDropMIDIsound a) {
        this.activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        int j;
        super.handleMessage(msg);
        OverlayView noteView;
        FrameLayout.LayoutParams fp;
        TranslateAnimation ta;
        ScaleAnimation sa;
        AnimationSet set;
        // msg.what is the tick key; melodyMap must hold a list for it, since size() is called on
        // the result.
        int i = msg.what;
        List<int[]> segmentList = this.activity.melodyMap.get(i);
        // Three cases: a single segment, several segments below 130 bpm, and several at 130 bpm or
        // more; an empty list matches none and spawns nothing.
        if (segmentList.size() == 1) {
            for (int idx = 0; idx < segmentList.size(); idx++) {
                // Entry 0 of a segment goes through laneForNote to pick the lane; entry 2 sets a
                // long tile's height.
                int startLane = this.activity.laneForNote(((int[]) segmentList.get(idx))[0]);
                int[] segment = (int[]) segmentList.get(idx);
                // The translate runs from the spawn margin down by levelIndex, matching where the
                // landing listener later fixes the view with its margins.
                ta = new TranslateAnimation(0.0f, 0.0f, 0.0f, this.activity.levelIndex);
                ta.setDuration(this.activity.animDuration);
                ta.setFillEnabled(true);
                ta.setFillAfter(true);
                // The scale pivots at half the view's own width and height, so the tile grows
                // outward from its centre.
                sa = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                sa.setDuration(this.activity.animDuration);
                sa.setFillEnabled(true);
                sa.setFillAfter(true);
                set = new AnimationSet(true);
                set.setInterpolator(new LinearInterpolator());
                set.setFillEnabled(true);
                set.setFillAfter(true);
                set.addAnimation(ta);
                set.addAnimation(sa);
                // NoteLandedListener sorts the landed tile into fallingNotes or slideNotes by
                // frameCount.
                set.setAnimationListener(new NoteLandedListener(this));
                // find the next tick that has notes
                j = i;
                // Stops at maxIndex. If no later tick has notes, no tile is spawned for this tick.
                while (j < GameConstants.maxIndex) {
                    // Incrementing before the check means the search starts at i + 1 and the tick
                    // at maxIndex is still examined.
                    j++;
                    if (this.activity.melodyMap.get(j) != null) {
                        break;
                    }
                }
                if (this.activity.melodyMap.get(j) != null) {
                    noteView = new OverlayView(this.activity);
                    int t = this.activity.laneForNote(this.activity.melodyMap.get(Integer.valueOf(j)).get(0)[0]);
                    // If the gap is within gapThreshold, the tile is a tap. With a longer gap, a
                    // lower next lane gives a left slide (frameCount 1), a higher one a right
                    // slide (frameCount 0), and the same lane a long tile.
                    if (j - i <= GameConstants.gapThreshold || t <= startLane) {
                        // Worked case with gapThreshold 2: i 10, j 14, startLane 3 and t 1 give a
                        // gap of 4, so the outer test passes on t <= startLane and this one fails,
                        // making a left slide.
                        if (j - i <= GameConstants.gapThreshold || t >= startLane) {
                            // Reached with a short gap or with t equal to startLane; only the
                            // second gives a long tile.
                            if (j - i > GameConstants.gapThreshold) {
                                this.activity.setViewBackground(noteView, MyiApplication.keyDrawableC);
                                // Example: if segment[2] scaled by heightNum/heightDen is 2400 on
                                // a 1920-pixel screen, the cap sets h to 960, half the screen
                                // rather than all of it.
                                int h = (int) (segment[2] * GameConstants.heightNum / GameConstants.heightDen);
                                if (h > this.activity.screenHeight) {
                                    h = this.activity.screenHeight / 2;
                                }
                                fp = new FrameLayout.LayoutParams(this.activity.laneWidth, h);
                                this.activity.maxScore += 24;
                                fp.gravity = 51;
                                fp.leftMargin = this.activity.laneWidth * startLane;
                                // A top margin of -h starts the long tile wholly above the
                                // layout's top edge, with its bottom at 0.
                                fp.topMargin = -h;
                                // width stores the lane index here, and frame 1 tells the landing
                                // listener to align the tile's bottom with levelIndex.
                                noteView.width = startLane;
                                noteView.frame = 1;
                            } else {
                                // noteDrawables needs at least 6 entries, since the index runs
                                // from 0 to 5.
                                this.activity.setViewBackground(noteView, MyiApplication.noteDrawables.get(this.activity.random.nextInt(6)));
                                // Tap tiles are one unitSize tall and start at the top edge, at a
                                // left margin of laneWidth * startLane, e.g. 120 * 3 = 360.
                                fp = new FrameLayout.LayoutParams(this.activity.laneWidth, (int) this.activity.unitSize);
                                this.activity.maxScore += 4;
                                fp.gravity = 51;
                                fp.leftMargin = this.activity.laneWidth * startLane;
                                fp.topMargin = 0;
                                // startY is 0 or 1, each about half the time, from the parity of a
                                // random value below 100.
                                noteView.startY = this.activity.random.nextInt(100) % 2 == 0 ? 0 : 1;
                            }
                        } else {
                            // nextInt(4) needs leftSlideBitmaps, and below rightSlideBitmaps, to
                            // hold at least four bitmaps.
                            noteView.setImageBitmap(MyiApplication.leftSlideBitmaps.get(this.activity.random.nextInt(4)));
                            fp = new FrameLayout.LayoutParams(this.activity.laneWidth, (int) this.activity.unitSize);
                            this.activity.maxScore += 24;
                            fp.gravity = 51;
                            fp.leftMargin = this.activity.laneWidth * startLane;
                            fp.topMargin = 0;
                            // frameCount 1 marks a left slide; the landing listener files 0 and 1
                            // into slideNotes.
                            noteView.frameCount = 1;
                        }
                    } else {
                        noteView.setImageBitmap(MyiApplication.rightSlideBitmaps.get(this.activity.random.nextInt(4)));
                        fp = new FrameLayout.LayoutParams(this.activity.laneWidth, (int) this.activity.unitSize);
                        this.activity.maxScore += 24;
                        fp.gravity = 51;
                        fp.leftMargin = this.activity.laneWidth * startLane;
                        fp.topMargin = 0;
                        noteView.frameCount = 0;
                        noteView.startY = this.activity.random.nextInt(100) % 2 == 0 ? 0 : 1;
                        // In this handler spawnCounter is raised only for right slides.
                        this.activity.spawnCounter++;
                    }
                    // subList is a view of the tick's list, so rects shares its backing storage.
                    noteView.rects = segmentList.subList(idx, idx + 1);
                    // The tile must be in fadingNotes before its animation can end, since the
                    // listener reads the list's head, not the animated view; this relies on tiles
                    // ending in the order they were added.
                    synchronized (this.activity.fadingNotes) {
                        this.activity.fadingNotes.add(noteView);
                    }
                    this.activity.rootLayout.addView(noteView, fp);
                    noteView.startAnimation(set);
                }
            }
            return;
        } else if (segmentList.size() > 1 && GameConstants.bpm < 130.0f) {
            // One random drawable index is drawn up front, so both tap tiles below share the same
            // look.
            int r = this.activity.random.nextInt(6);
            // find the next tick that has notes
            j = i;
            // Same look-ahead as above: j becomes the next tick after i with notes, or maxIndex.
            while (j < GameConstants.maxIndex) {
                j++;
                if (this.activity.melodyMap.get(j) != null) {
                    break;
                }
            }
            if (this.activity.melodyMap.get(j) != null) {
                // A gap over twice gapThreshold gives two long tiles in independent random lanes.
                // Otherwise two tap tiles are made, with the second exactly four lanes right of
                // the first.
                if (j - i > GameConstants.gapThreshold * 2.0f) {
                    // Worked case with gapThreshold 2: a gap of 5 exceeds 4, so two long tiles are
                    // made; a gap of 4 falls through to the tap pair.
                    for (int side = 0; side < 2; side++) {
                        // Only the first two segments set the heights, while rects splits the
                        // whole list into two halves.
                        int[] seg = segmentList.get(side);
                        ta = new TranslateAnimation(0.0f, 0.0f, 0.0f, this.activity.levelIndex);
                        ta.setDuration(this.activity.animDuration);
                        ta.setFillEnabled(true);
                        ta.setFillAfter(true);
                        sa = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                        sa.setDuration(this.activity.animDuration);
                        sa.setFillEnabled(true);
                        sa.setFillAfter(true);
                        set = new AnimationSet(true);
                        set.setInterpolator(new LinearInterpolator());
                        set.setFillEnabled(true);
                        set.setFillAfter(true);
                        set.addAnimation(ta);
                        set.addAnimation(sa);
                        set.setAnimationListener(new NoteLandedSimpleListener(this));
                        noteView = new OverlayView(this.activity);
                        // frame 1 makes NoteLandedSimpleListener put the bottom edge on
                        // levelIndex.
                        noteView.frame = 1;
                        this.activity.setViewBackground(noteView, MyiApplication.keyDrawableC);
                        int h = (int) (seg[2] * GameConstants.heightNum / GameConstants.heightDen);
                        if (h > this.activity.screenHeight) {
                            h = this.activity.screenHeight / 2;
                        }
                        fp = new FrameLayout.LayoutParams(this.activity.laneWidth, h);
                        fp.gravity = 51;
                        if (side == 0) {
                            // The left tile takes lane 0, 1 or 2 and the right tile lane 4, 5 or
                            // 6, so the two never share or touch a lane.
                            int startLane2 = this.activity.random.nextInt(3);
                            fp.leftMargin = this.activity.laneWidth * startLane2;
                            fp.topMargin = -h;
                            noteView.width = startLane2;
                            // For a list of 3, size / 2 is 1, so the left tile gets segment 0 and
                            // the right gets segments 1 and 2.
                            noteView.rects = segmentList.subList(0, segmentList.size() / 2);
                        } else {
                            int startLane3 = this.activity.random.nextInt(3) + 4;
                            fp.leftMargin = this.activity.laneWidth * startLane3;
                            fp.topMargin = -h;
                            noteView.width = startLane3;
                            noteView.rects = segmentList.subList(segmentList.size() / 2, segmentList.size());
                        }
                        synchronized (this.activity.fadingNotes) {
                            this.activity.fadingNotes.add(noteView);
                        }
                        this.activity.maxScore += 24;
                        this.activity.rootLayout.addView(noteView, fp);
                        noteView.startAnimation(set);
                    }
                    return;
                }
                // startLane4 lives outside the loop because the second pass reuses the lane drawn
                // in the first.
                int startLane4 = 0;
                for (int side = 0; side < 2; side++) {
                    int[] seg = segmentList.get(side);
                    ta = new TranslateAnimation(0.0f, 0.0f, 0.0f, this.activity.levelIndex);
                    ta.setDuration(this.activity.animDuration);
                    ta.setFillEnabled(true);
                    ta.setFillAfter(true);
                    sa = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                    sa.setDuration(this.activity.animDuration);
                    sa.setFillEnabled(true);
                    sa.setFillAfter(true);
                    set = new AnimationSet(true);
                    set.setInterpolator(new LinearInterpolator());
                    set.setFillEnabled(true);
                    set.setFillAfter(true);
                    set.addAnimation(ta);
                    set.addAnimation(sa);
                    set.setAnimationListener(new FirstTileRecycleListener(this));
                    noteView = new OverlayView(this.activity);
                    this.activity.setViewBackground(noteView, MyiApplication.noteDrawables.get(r));
                    fp = new FrameLayout.LayoutParams(this.activity.laneWidth, (int) this.activity.unitSize);
                    fp.gravity = 51;
                    if (side == 0) {
                        startLane4 = this.activity.random.nextInt(3);
                        fp.leftMargin = this.activity.laneWidth * startLane4;
                        fp.topMargin = 0;
                        noteView.rects = segmentList.subList(0, segmentList.size() / 2);
                        // startY is fixed here: 1 for the left tile and 0 for the right one.
                        noteView.startY = 1;
                    } else {
                        // Four lanes right of the first tile, so lanes 0 to 2 map to 4 to 6;
                        // laneWidth 120 and lane 1 give a margin of 600.
                        fp.leftMargin = this.activity.laneWidth * (startLane4 + 4);
                        fp.topMargin = 0;
                        noteView.rects = segmentList.subList(segmentList.size() / 2, segmentList.size());
                        noteView.startY = 0;
                    }
                    synchronized (this.activity.fadingNotes) {
                        this.activity.fadingNotes.add(noteView);
                    }
                    this.activity.maxScore += 4;
                    this.activity.rootLayout.addView(noteView, fp);
                    noteView.startAnimation(set);
                }
                return;
            }
            // With no later tick holding notes, the pair is not spawned at all.
            return;
        } else if (segmentList.size() > 1 && GameConstants.bpm >= 130.0f && this.activity.melodyMap.get(i) != null) {
            // At 130 bpm and up, a multi-segment tick becomes one tap tile carrying the whole list
            // as rects.
            ta = new TranslateAnimation(0.0f, 0.0f, 0.0f, this.activity.levelIndex);
            ta.setDuration(this.activity.animDuration);
            ta.setFillEnabled(true);
            ta.setFillAfter(true);
            sa = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
            sa.setDuration(this.activity.animDuration);
            sa.setFillEnabled(true);
            sa.setFillAfter(true);
            set = new AnimationSet(true);
            set.setInterpolator(new LinearInterpolator());
            set.setFillEnabled(true);
            set.setFillAfter(true);
            set.addAnimation(ta);
            set.addAnimation(sa);
            set.setAnimationListener(new FirstTileRecycleAltListener(this));
            noteView = new OverlayView(this.activity);
            this.activity.setViewBackground(noteView, MyiApplication.noteDrawables.get(this.activity.random.nextInt(6)));
            fp = new FrameLayout.LayoutParams(this.activity.laneWidth, (int) this.activity.unitSize);
            fp.gravity = 51;
            // The lane is random in 0 to 5, independent of any segment value.
            fp.leftMargin = this.activity.random.nextInt(6) * this.activity.laneWidth;
            fp.topMargin = 0;
            noteView.rects = segmentList;
            noteView.startY = this.activity.random.nextInt(100) % 2 == 0 ? 0 : 1;
            synchronized (this.activity.fadingNotes) {
                this.activity.fadingNotes.add(noteView);
            }
            this.activity.maxScore += 4;
            this.activity.rootLayout.addView(noteView, fp);
            noteView.startAnimation(set);
        }
    }
}
