/*
 * Posts a tile to effectHandler 100 ms after its animation ends, once per listener.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;
import android.view.animation.Animation;

final class NoteAnimationListener implements Animation.AnimationListener {

    NoteAnimationListener(ActivityPianoDrop ActivityPianoDrop, OverlayView tile) {
        activity = ActivityPianoDrop;
        view = tile;
        ended = false;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        // The ended flag lets only the first end event post, even if onAnimationEnd fires again
        // after a restart.
        if (!ended) {
            ended = true;
            Message m = new Message();
            m.obj = view;
            // The tile travels as the message's obj so the handler knows which view finished.
            activity.effectHandler.sendMessageDelayed(m, 100);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }

    private boolean ended;
    private OverlayView view;
    private ActivityPianoDrop activity;
}
