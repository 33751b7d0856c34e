/*
 * Handler that pops a view up to 1.2 times its size about its centre over 100 ms and keeps it
 * there, then plays sounds chosen by msg.what.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

final class ScaleEffectHandler extends Handler {
    private ActivityDropMIDIsound activity;

    ScaleEffectHandler(ActivityDropMIDIsound a) {
        this.activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        View v = (View) msg.obj;
        Animation sa = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
        sa.setDuration(100);
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(sa);
        as.setFillEnabled(true);
        as.setFillAfter(true);
        v.startAnimation(as);
        // what 1 gives three playNote calls, passing 96 on the first pass and 101 and 105 on the
        // second; the third pass plays nothing.
        if (msg.what == 1) {
            int j = 0;
            while (j < 3) {
                if (j == 0) {
                    ActivityDropMIDIsound.playNote(this.activity, 96, 1.0f);
                }
                if (j == 1) {
                    ActivityDropMIDIsound.playNote(this.activity, 101, 1.0f);
                }
                if (j == 1) {
                    ActivityDropMIDIsound.playNote(this.activity, 105, 1.0f);
                }
                j++;
            }
        }
        // what 2 plays value 2; any other what only scales the view.
        if (msg.what == 2) {
            ActivityDropMIDIsound.playNote(this.activity, 2, 1.0f);
        }
    }
}
