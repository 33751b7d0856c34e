package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

/**
 * One message per frame. endX is the frame index, and the post-increment shows frame endX, then
 * advances it.
 */
final class ChainAnimationHandler extends Handler {
    private ActivityDropMIDIsound activity;

    ChainAnimationHandler(ActivityDropMIDIsound a) {
        this.activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        OverlayView flash = (OverlayView) msg.obj;
        // after the last frame the view is removed, otherwise the next frame is shown
        if (flash.endX == 5) {
            this.activity.rootLayout.removeView(flash);
        } else {
            // Frames are taken from endX up to 4, so endX must stay below the size of
            // boomDrawables.
            this.activity.setViewBackground(flash, MyiApplication.boomDrawables.get(flash.endX++));
        }
    }
}
