/*
 * Gives the message's view a short press pulse and plays sounds by message code. Every message
 * scales the view to 120% over 100 ms and holds that size. What 1 calls playNoteAsync with 96, 101
 * and 105, and what 2 calls it with 2.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

final class ScaleEffectHandler2 extends Handler {
    private ActivityGuitarDrop activity;

    ScaleEffectHandler2(ActivityGuitarDrop activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        View target = (View) msg.obj;
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 places the pivot at the view's
        // centre.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, 1, 0.5F, 1, 0.5F);
        scaleAnim.setDuration(100);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(scaleAnim);
        animSet.setFillEnabled(true);
        animSet.setFillAfter(true);
        target.startAnimation(animSet);
        if (msg.what == 1) {
            // Traced: index 0 plays 96, index 1 plays both 101 and 105, and index 2 plays nothing.
            for (int groupIdx = 0; groupIdx < 3; groupIdx++) {
                if (groupIdx == 0) {
                    ActivityGuitarDrop.playNoteAsync(this.activity, 96, 1.0F);
                }
                if (groupIdx == 1) {
                    ActivityGuitarDrop.playNoteAsync(this.activity, 101, 1.0F);
                }
                if (groupIdx == 1) {
                    ActivityGuitarDrop.playNoteAsync(this.activity, 105, 1.0F);
                }
            }
        }
        if (msg.what == 2) {
            ActivityGuitarDrop.playNoteAsync(this.activity, 2, 1.0F);
        }
    }
}
