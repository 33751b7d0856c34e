package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Takes the View in msg.obj, stops its animation and detaches it from gameLayer. msg.what is
 * ignored.
 */
final class RemoveViewHandler3 extends Handler
{
    private Acclerator_FulledSYNCActivity activity;

    RemoveViewHandler3(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        ((View) msg.obj).clearAnimation();
        this.activity.gameLayer.removeView((View) msg.obj);
        ((View) msg.obj).destroyDrawingCache();
    }
}
