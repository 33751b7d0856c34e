/*
 * Removes the message's view from gameLayout on this handler's looper. It clears any running or
 * filled animation first, then frees the view's drawing cache.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ViewRemovalHandler3 extends Handler {
    private ActivityPianoDrop dd;

    ViewRemovalHandler3(ActivityPianoDrop ddd) {
        dd=ddd;
    }

    @Override public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        ((View) msg.obj).clearAnimation();
        dd.gameLayout.removeView((View) msg.obj);
        ((View) msg.obj).destroyDrawingCache();
    }
}
