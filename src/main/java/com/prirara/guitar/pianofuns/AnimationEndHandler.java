/*
 * Animation listener that reacts only to the first end callback. It posts a message carrying the
 * next overlay view to the activity's removeHandler, delayed by 100 ms.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;
import android.view.animation.Animation;

final class AnimationEndHandler implements Animation.AnimationListener {
    private Acclerator_FulledSYNCActivity activity;
    /**
     * Set on the first onAnimationEnd, so a later end callback cannot post the same message a
     * second time.
     */
    private boolean done;
    private OverlayView nextScreen;

    AnimationEndHandler(Acclerator_FulledSYNCActivity activity, OverlayView nextScreen) {
        this.activity = activity;
        this.nextScreen = nextScreen;
        done = false;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!done) {
            done = true;
            Message message = new Message();
            message.obj = nextScreen;
            activity.removeHandler.sendMessageDelayed(message, 100);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
