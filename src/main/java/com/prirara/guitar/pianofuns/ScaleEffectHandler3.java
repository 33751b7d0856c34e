/*
 * Pops the message's view in with a 100 ms scale from 0 to 1.2, kept after the end by fill-after,
 * then calls applyProgress according to what. For what 1, the loop walks w from 0 to 2, calling it
 * with 96 at w 0 and with 101 and then 105 at w 1. For what 2, it calls it with 2. Any other what
 * only scales the view.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

final class ScaleEffectHandler3 extends Handler {
    private ActivityPianoDrop dd;

    ScaleEffectHandler3(ActivityPianoDrop ddd) {
        dd=ddd;
    }

    @Override public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        View ff = (View)msg.obj;
        // Pivots at half the view's own width and height, so the view grows about its centre.
        Animation scaleAnim = new ScaleAnimation(0, 1.2f, 0, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(100);
        AnimationSet bst = new AnimationSet(true);
        bst.addAnimation(scaleAnim);
        bst.setFillEnabled(true);
        bst.setFillAfter(true);
        ff.startAnimation(bst);
        if (msg.what == 1) {
            for (int w = 0; w < 3; w++) {
                if (w == 0) {
                    ActivityPianoDrop.applyProgress(dd, 32 + 64, 1.0f);
                }
                if (w == 1) {
                    ActivityPianoDrop.applyProgress(dd, 32 + 64 + 5, 1.0f);
                }
                if (w == 1) {
                    ActivityPianoDrop.applyProgress(dd, 32 + 64 + 9, 1.0f);
                }
            }
        }
        if (msg.what == 2) {
            ActivityPianoDrop.applyProgress(dd, 2, 1.0f);
        }
    }
}
