/*
 * Animation listener that, on the first end callback only, hands its note view to the activity's
 * feedbackHandler 100 ms later.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;
import android.view.animation.Animation;

final class AnimationEndNotifier implements Animation.AnimationListener {
    private ActivityDropMIDIsound activity;
    private OverlayView noteView;
    private boolean finished;

    AnimationEndNotifier(ActivityDropMIDIsound a, OverlayView v) {
        this.activity = a;
        this.noteView = v;
        this.finished = false;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The finished flag turns any later end callback into a no-op, so the view is posted at
        // most once.
        if (!this.finished) {
            this.finished = true;
            Message msg = new Message();
            msg.obj = this.noteView;
            this.activity.feedbackHandler.sendMessageDelayed(msg, 100);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
