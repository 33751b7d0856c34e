/*
 * Landing callback for the paired long tiles: on its first end call it pins the oldest fadingNotes
 * view at its landed place and moves it into fallingNotes, whatever its kind.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class NoteLandedSimpleListener implements Animation.AnimationListener {
    private NoteSpawnHandler owner;
    private boolean finished;

    NoteLandedSimpleListener(NoteSpawnHandler a) {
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
                // Clearing the filled translate before setting margins stops the view from being
                // drawn levelIndex too low.
                noteImageView.clearAnimation();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) noteImageView.getLayoutParams();
                // Long tiles have frame 1, so their bottom edge is put on levelIndex: the top
                // margin is levelIndex minus the view height.
                if (noteImageView.frame == 0) {
                    layoutParams.topMargin = this.owner.activity.levelIndex;
                } else {
                    layoutParams.topMargin = this.owner.activity.levelIndex - noteImageView.getHeight();
                    noteImageView.getHeight();
                }
                noteImageView.setLayoutParams(layoutParams);
                // Each list is locked on its own; the view is added to fallingNotes before it
                // leaves fadingNotes.
                synchronized (this.owner.activity.fallingNotes) {
                    this.owner.activity.fallingNotes.add(noteImageView);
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
