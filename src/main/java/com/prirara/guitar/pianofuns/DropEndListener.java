/*
 * Files a falling note when an animation ends, on the first call only. It takes the oldest view in
 * drop.bonusNotes, clears its kept animation and sets a topMargin from scrollSpeed. By frameCount,
 * it adds the view to fallingNotes or longNotes, then removes it from bonusNotes. Empty bonusNotes
 * does nothing.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class DropEndListener implements Animation.AnimationListener {
    /**
     * The handler.
     */
    private DropAnimationHandler handler;

    /**
     * Indicates if this listener took action when the animation finished.
     */
    private boolean ended;

    DropEndListener(DropAnimationHandler aHandler) {
        this.handler = aHandler;
        this.ended = false;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!this.ended) {
            this.ended = true;
            if (this.handler.drop.bonusNotes.size() > 0) {
                OverlayView noteImage = (OverlayView) this.handler.drop.bonusNotes.get(0);
                // fillAfter keeps the final translation; clearing it first stops that offset from
                // stacking on the new topMargin.
                noteImage.clearAnimation();
                FrameLayout.LayoutParams params
                        = (FrameLayout.LayoutParams) noteImage.getLayoutParams();
                // frame 0 puts the top edge at scrollSpeed; otherwise the bottom edge lands there,
                // e.g. scrollSpeed 1500 and height 300 give 1200.
                if (noteImage.frame == 0) {
                    params.topMargin = this.handler.drop.scrollSpeed;
                } else {
                    params.topMargin = this.handler.drop.scrollSpeed - noteImage.getHeight();
                    noteImage.getHeight();
                }
                noteImage.setLayoutParams(params);
                // Values other than 10, 0 and 1 go to neither list but still leave bonusNotes.
                if (noteImage.frameCount == 10) {
                    synchronized (this.handler.drop.fallingNotes) {
                        this.handler.drop.fallingNotes.add(noteImage);
                    }
                } else if ((noteImage.frameCount == 0) | (noteImage.frameCount == 1)) {
                    synchronized (this.handler.drop.longNotes) {
                        this.handler.drop.longNotes.add(noteImage);
                    }
                }

                synchronized (this.handler.drop.bonusNotes) {
                    this.handler.drop.bonusNotes.remove(noteImage);
                }
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
