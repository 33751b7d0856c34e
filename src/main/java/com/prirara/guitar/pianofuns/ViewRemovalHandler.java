/*
 * Handler that takes a View from msg.obj, stops its animation, detaches it from rootLayout and
 * frees its drawing cache.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ViewRemovalHandler extends Handler {
    private ActivityDropMIDIsound activity;

    ViewRemovalHandler(ActivityDropMIDIsound a) {
        this.activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        // obj must be a View or the casts below fail.
        super.handleMessage(msg);
        ((View) msg.obj).clearAnimation();
        this.activity.rootLayout.removeView((View) msg.obj);
        ((View) msg.obj).destroyDrawingCache();
    }
}
