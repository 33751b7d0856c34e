/*
 * Stops the frame animations on the backgrounds of lineTop and lineBottom. Both backgrounds must
 * be AnimationDrawable, otherwise the casts throw ClassCastException, and a null background throws
 * NullPointerException.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

final class StopAnimationHandler2 extends Handler {
    private Shutdown activity;

    StopAnimationHandler2(Shutdown activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        ((AnimationDrawable) this.activity.lineTop.getBackground()).stop();
        ((AnimationDrawable) this.activity.lineBottom.getBackground()).stop();
    }
}
