/*
 * Attached to the tall key notes that DropAnimationHandler builds. On the first end callback, the
 * oldest view in drop.bonusNotes loses its kept animation, gets a topMargin set from scrollSpeed
 * and its frame, and moves from bonusNotes to fallingNotes. An empty bonusNotes leaves everything
 * as it is.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class DropLandListener implements Animation.AnimationListener {
    private DropAnimationHandler handler;
    private boolean ended;

    DropLandListener(DropAnimationHandler aHandler) {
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
                // DropAnimationHandler sets frame 1 on those notes, so their bottom edge meets
                // scrollSpeed; frame 0 aligns the top edge there instead.
                if (noteImage.frame == 0) {
                    params.topMargin = this.handler.drop.scrollSpeed;
                } else {
                    params.topMargin = this.handler.drop.scrollSpeed - noteImage.getHeight();
                    noteImage.getHeight();
                }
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
