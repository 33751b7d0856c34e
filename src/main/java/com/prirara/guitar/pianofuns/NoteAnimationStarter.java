/*
 * Starts the activity's explodeAnim on a tile, then posts that tile to effectHandler as the
 * message obj after fallSpeed milliseconds.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;

final class NoteAnimationStarter implements Runnable {

    NoteAnimationStarter(ActivityPianoDrop ActivityPianoDrop, OverlayView tile) {
        activity = ActivityPianoDrop;
        view = tile;
    }

    @Override
    public final void run() {
        view.startAnimation(activity.explodeAnim);
        Message m = new Message();
        m.obj = view;
        activity.effectHandler.sendMessageDelayed(m, activity.fallSpeed);
    }

    private ActivityPianoDrop activity;
    private OverlayView view;
}
