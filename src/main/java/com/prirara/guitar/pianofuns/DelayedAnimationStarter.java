/*
 * Runnable that starts the shared fadeAnim on its view, then queues the same view on
 * feedbackHandler to arrive fadeDuration milliseconds after the fade begins, with what 0.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;

final class DelayedAnimationStarter implements Runnable {
    private ActivityDropMIDIsound activity;
    private OverlayView view;

    DelayedAnimationStarter(ActivityDropMIDIsound a, OverlayView v) {
        this.activity = a;
        this.view = v;
    }

    @Override
    public final void run() {
        this.view.startAnimation(this.activity.fadeAnim);
        Message msg = new Message();
        msg.obj = this.view;
        this.activity.feedbackHandler.sendMessageDelayed(msg, this.activity.fadeDuration);
    }
}
