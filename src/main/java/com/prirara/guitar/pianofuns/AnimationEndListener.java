/*
 * Animation listener that sends its view to the activity's progressHandler 100 ms after the first
 * end callback. The ended flag makes later end callbacks do nothing, so the view is queued at most
 * once.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    private ActivityGuitarDrop activity;
    private OverlayView view;
    private boolean ended;

    AnimationEndListener(ActivityGuitarDrop activity, OverlayView view) {
        this.activity = activity;
        this.view = view;
        this.ended = false;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!this.ended) {
            this.ended = true;
            Message removal = new Message();
            removal.obj = this.view;
            // The message's what stays at its default of 0.
            this.activity.progressHandler.sendMessageDelayed(removal, 100);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
