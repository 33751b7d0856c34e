/*
 * Lands a falling note when an animation ends. The first call takes the oldest view in
 * drop.bonusNotes, clears its kept animation, sets its topMargin to scrollSpeed and moves it from
 * bonusNotes to fallingNotes. Later calls and an empty bonusNotes do nothing.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class DropFinishListener implements Animation.AnimationListener {
    /**
     * The handler.
     */
    private DropAnimationHandler handler;

    /**
     * Indicates if this listener took action when the animation finished.
     */
    private boolean ended;

    DropFinishListener(DropAnimationHandler aHandler) {
        this.handler = aHandler;
        this.ended = false;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!this.ended) {
            this.ended = true;
            if (this.handler.drop.bonusNotes.size() > 0) {
                OverlayView noteImage = (OverlayView) this.handler.drop.bonusNotes.get(0);
                noteImage.clearAnimation();
                FrameLayout.LayoutParams params
                        = (FrameLayout.LayoutParams) noteImage.getLayoutParams();
                // No frame check here, unlike DropEndListener: the top edge always lands at
                // scrollSpeed, whatever the view's height.
                params.topMargin = this.handler.drop.scrollSpeed;
                noteImage.setLayoutParams(params);
                synchronized (this.handler.drop.fallingNotes) {
                    this.handler.drop.fallingNotes.add(noteImage);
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
