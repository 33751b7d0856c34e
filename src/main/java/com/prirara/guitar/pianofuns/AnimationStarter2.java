/*
 * Runnable that starts the activity's flashSet animation on one OverlayView and then hands that
 * same view to the activity's removeHandler, which receives it after flashDuration milliseconds.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;

final class AnimationStarter2 implements Runnable {

    private OverlayView ourView;

    private Acclerator_FulledSYNCActivity activity;

    AnimationStarter2(Acclerator_FulledSYNCActivity activity, OverlayView v) {
        this.activity = activity;
        this.ourView = v;
    }

    @Override
    public final void run() {
        ourView.startAnimation(this.activity.flashSet);
        Message m = new Message();
        m.obj = ourView;
        // The message carries the view in obj. The delay is activity.flashDuration milliseconds.
        activity.removeHandler.sendMessageDelayed(m, activity.flashDuration);
    }

}
