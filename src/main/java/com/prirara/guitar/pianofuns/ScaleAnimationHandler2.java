/*
 * Pulses the ImageView in msg.obj and plays sounds. The view scales from 1.0 to 1.2 about its
 * centre (type 1 is Animation.RELATIVE_TO_SELF, at 0.5) over 100 ms, and with fill disabled it
 * snaps back afterwards.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

final class ScaleAnimationHandler2 extends Handler {

    ScaleAnimationHandler2(Shutdown activity) {
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        ImageView animImg = (ImageView) msg.obj;
        Animation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
        animation.setDuration(100);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.setFillEnabled(false);
        animationSet.setFillAfter(false);
        animImg.startAnimation(animationSet);
        // The loop plays 401 at i 0 and both 404 and 406 at i 1, while i 2 plays nothing, so each
        // message sounds these three ids once.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                MyiApplication.playNote(401);
            }
            if (i == 1) {
                MyiApplication.playNote(404);
            }
            if (i == 1) {
                MyiApplication.playNote(406);
            }
        }
    }
}
