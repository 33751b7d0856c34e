/*
 * Starts the activity's explodeAnim on one tile, then posts a message holding that tile, with what
 * left at 0, to effectHandler after fallSpeed milliseconds.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;

final class TileAnimationRunnable implements Runnable {
    //要动画的tile
    private OverlayView dd;
    private ActivityPianoDrop ddd;
    TileAnimationRunnable(ActivityPianoDrop ddd,OverlayView dd) {
        this.ddd=ddd;this.dd=dd;
    }

    @Override public final void run() {
        dd.startAnimation(ddd.explodeAnim);
        Message bx = new Message();
        bx.obj = dd;
        ddd.effectHandler.sendMessageDelayed(bx, ddd.fallSpeed);
    }
}
