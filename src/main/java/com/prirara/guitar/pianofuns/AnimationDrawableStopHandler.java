/*
 * Stops the frame animations on the drop's left and right effect views whenever any message
 * arrives. Both views' backgrounds must be AnimationDrawable instances, or the casts throw.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

final class AnimationDrawableStopHandler extends Handler {
    private AutoSoundDrop drop;

    AnimationDrawableStopHandler(AutoSoundDrop drop) {
        this.drop = drop;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        ((AnimationDrawable) this.drop.leftEffectView.getBackground()).stop();
        ((AnimationDrawable) this.drop.rightEffectView.getBackground()).stop();
    }
}
