/*
 * When msg.what is 1, scales up the ImageView in msg.obj. Every message, whatever its what, then
 * passes 96, 101 and 105, in that order, to Acclerator_FulledSYNCActivity.setLaneOffset with 1.0.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

final class ScaleEffectHandler4 extends Handler
{
    
    private Acclerator_FulledSYNCActivity activity;
    
    ScaleEffectHandler4(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            final ImageView pressButton = (ImageView) msg.obj;
            // Grows the view to 120% about its centre (pivot type 1 is relative to the view, at
            // 0.5) over 100 ms. fillAfter keeps it enlarged afterwards, since nothing here scales
            // it back.
            final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, 1, 0.5F, 1, 0.5F);
            scaleAnimation.setDuration(100L);
            final AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation((Animation)scaleAnimation);
            animationSet.setFillEnabled(true);
            animationSet.setFillAfter(true);
            pressButton.startAnimation((Animation) animationSet);
        }
        // All three calls happen on passes 0 and 1; pass 2 matches no condition.
        for (int j = 0; j < 3; ++j) {
            if (j == 0) {
                Acclerator_FulledSYNCActivity.setLaneOffset(activity,96,1.0F);
            }
            if (j == 1) {
                Acclerator_FulledSYNCActivity.setLaneOffset(activity,101,1.0F);
            }
            if (j == 1) {
                Acclerator_FulledSYNCActivity.setLaneOffset(activity,105,1.0F);
            }
        }
    }
}
