/*
 * Pulses the ImageView passed as message.obj. The view grows to 1.2 times its size around its own
 * centre over 100 ms and, with fill-after off, snaps back when the animation ends. The constructor
 * ignores the drop.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

final class ScaleAnimationHandler extends Handler {
    ScaleAnimationHandler(AutoSoundDrop autoSoundDrop) {
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        ImageView iv = (ImageView) message.obj;
        Animation scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
        scaleAnim.setDuration(100);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(scaleAnim);
        animSet.setFillEnabled(false);
        animSet.setFillAfter(false);
        iv.startAnimation(animSet);
    }
}
