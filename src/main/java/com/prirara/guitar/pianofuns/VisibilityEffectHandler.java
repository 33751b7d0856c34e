/*
 * Makes the message's view visible, then calls applyProgress by what: 4 for what 0 and 3 for what
 * 1. Any other what only shows the view, and msg.obj must hold a non-null View.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VisibilityEffectHandler extends Handler {
    private ActivityPianoDrop dd;

    VisibilityEffectHandler(ActivityPianoDrop ddd) {
        dd=ddd;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        View obj = (View) message.obj;
        obj.setVisibility(View.VISIBLE);
        int what = message.what;
        if (what == 0) {
            ActivityPianoDrop.applyProgress(dd, 4, 1.0f);
        }
        if (what == 1) {
            ActivityPianoDrop.applyProgress(dd, 3, 1.0f);
        }
    }
}
