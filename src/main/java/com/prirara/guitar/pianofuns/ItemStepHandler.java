/*
 * Each message shows boom frame endX from boomDrawables and then increments endX. If endX starts
 * at 0, five messages show frames 0 to 4 and a sixth removes the view.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class ItemStepHandler extends Handler {
    private ActivityGuitarDrop activity;

    ItemStepHandler(ActivityGuitarDrop activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        OverlayView target = (OverlayView) msg.obj;
        if (target.endX == 5) {
            this.activity.gameLayout.removeView(target);
            return;
        }
        int next = target.endX;
        target.endX = next + 1;
        this.activity.applyBackground(target, MyiApplication.boomDrawables.get(next));
    }
}
