/*
 * Handles delayed effect messages keyed by what, on the looper it is bound to. For what 0 and 1,
 * the message's OverlayView is made visible and its AnimationDrawable is started: from the
 * background for 0 and from the image drawable for 1. For what 4, the view is only made visible.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class EffectMessageHandler extends Handler {
    private ActivityPianoDrop dd;

    EffectMessageHandler(ActivityPianoDrop a_dd) {
        this.dd=a_dd;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            OverlayView kiv = (OverlayView) message.obj;
            kiv.setVisibility(View.VISIBLE);
            Drawable b_drawable = kiv.getBackground();
            AnimationDrawable indexAnimation = (AnimationDrawable) b_drawable;
            indexAnimation.start();
        }
        if (message.what == 1) {
            OverlayView kiv = (OverlayView) message.obj;
            kiv.setVisibility(View.VISIBLE);
            Drawable dr2 = ((OverlayView) kiv).getDrawable();
            AnimationDrawable va = (AnimationDrawable)dr2;
            va.start();

        }
        if (message.what == 4) {
            View kiv = (View) message.obj;
            kiv.setVisibility(View.VISIBLE);
        }
        // These checks run after the view block, so what 0 and what 1 both animate their view and
        // call applyProgress, with 2 and 5 respectively. What 2 and what 3 only call
        // applyProgress, with 6 and 7, and never touch msg.obj.
        if (message.what == 0) {
            ActivityPianoDrop.applyProgress(dd, 2, 1.0f);
        }
        if (message.what == 1) {
            ActivityPianoDrop.applyProgress(dd, 5, 1.0f);
        }
        if (message.what == 2) {
            ActivityPianoDrop.applyProgress(dd, 6, 1.0f);
        }
        if (message.what == 3) {
            ActivityPianoDrop.applyProgress(dd, 7, 1.0f);
        }
    }
}
