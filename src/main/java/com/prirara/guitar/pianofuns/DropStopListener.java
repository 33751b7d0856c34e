/*
 * Lands the paired short notes that DropAnimationHandler builds. On the first end callback it
 * takes the oldest view in drop.bonusNotes, clears its kept animation, sets topMargin to
 * scrollSpeed and moves the view to fallingNotes. Empty bonusNotes does nothing.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class DropStopListener implements Animation.AnimationListener {
    private DropAnimationHandler handler;
    private boolean ended;

    DropStopListener(DropAnimationHandler aHandler) {
        this.handler = aHandler;
        this.ended = false;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // ended makes repeated end callbacks on this listener a no-op.
        if (!this.ended) {
            this.ended = true;
            if (this.handler.drop.bonusNotes.size() > 0) {
                OverlayView noteImage = (OverlayView) this.handler.drop.bonusNotes.get(0);
                noteImage.clearAnimation();
                FrameLayout.LayoutParams params
                        = (FrameLayout.LayoutParams) noteImage.getLayoutParams();
                // Only the top edge is set; the frame field is not read here.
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
