/*
 * Landing callback for single-note tiles: on the first end it takes the oldest view in
 * fadingNotes, pins it at its landing spot with layout margins, and files it by frameCount.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class NoteLandedListener implements Animation.AnimationListener {
    private NoteSpawnHandler owner;
    private boolean finished;

    NoteLandedListener(NoteSpawnHandler a) {
        this.owner = a;
        this.finished = false;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!this.finished) {
            this.finished = true;
            if (this.owner.activity.fadingNotes.size() > 0) {
                OverlayView noteImageView = (OverlayView) this.owner.activity.fadingNotes.get(0);
                // The fill-after translate would still offset the view by levelIndex; clearing it
                // first keeps the new margin from being shifted twice.
                noteImageView.clearAnimation();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) noteImageView.getLayoutParams();
                // frame 0 puts the top edge at levelIndex; otherwise the bottom edge lands there,
                // so levelIndex 1200 and height 300 give a top margin of 900.
                if (noteImageView.frame == 0) {
                    layoutParams.topMargin = this.owner.activity.levelIndex;
                } else {
                    layoutParams.topMargin = this.owner.activity.levelIndex - noteImageView.getHeight();
                    noteImageView.getHeight();
                }
                noteImageView.setLayoutParams(layoutParams);
                // frameCount 10 goes to fallingNotes, 0 or 1 (the slides) to slideNotes, and any
                // other value to neither list.
                if (noteImageView.frameCount == 10) {
                    synchronized (this.owner.activity.fallingNotes) {
                        this.owner.activity.fallingNotes.add(noteImageView);
                    }
                } else if ((noteImageView.frameCount == 0) | (noteImageView.frameCount == 1)) {
                    synchronized (this.owner.activity.slideNotes) {
                        this.owner.activity.slideNotes.add(noteImageView);
                    }
                }
                synchronized (this.owner.activity.fadingNotes) {
                    this.owner.activity.fadingNotes.remove(noteImageView);
                }
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
