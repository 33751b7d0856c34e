/*
 * Steps a burst view through its frames. Each message shows boomDrawables at index endX and then
 * increments endX; once endX is 4, the view is removed from gameLayout instead.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class NoteFlyHandler extends Handler {
    private Shutdown activity;

    NoteFlyHandler(Shutdown activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        OverlayView view = (OverlayView) msg.obj;
        if (view.endX == 4) {
            this.activity.gameLayout.removeView(view);
            return;
        }
        // Brought to the front so views added later do not cover the burst.
        view.bringToFront();
        Shutdown.setViewBackground(view, MyiApplication.boomDrawables.get(view.endX++));
    }
}
