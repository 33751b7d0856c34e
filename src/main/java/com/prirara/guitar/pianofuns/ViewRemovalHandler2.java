/*
 * Clears the message view's animation, removes the view from gameLayout and destroys its drawing
 * cache, in that order.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ViewRemovalHandler2 extends Handler {
    private ActivityGuitarDrop activity;

    ViewRemovalHandler2(ActivityGuitarDrop activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        ((View) msg.obj).clearAnimation();
        this.activity.gameLayout.removeView((View) msg.obj);
        ((View) msg.obj).destroyDrawingCache();
    }
}
