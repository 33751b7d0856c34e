/*
 * Steps a view through MyiApplication.boomDrawables, one frame per message, using the view's endX
 * as the frame index. Each message shows frame endX and then advances it. Once endX reaches 5, the
 * next message removes the view from gameLayer.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class FrameAdvanceHandler extends Handler
{
    
    private Acclerator_FulledSYNCActivity activity;
    
    FrameAdvanceHandler(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        OverlayView image = (OverlayView) msg.obj;
        if (image.endX == 5) {
            this.activity.gameLayer.removeView(image);
        }
        else {
            // show the next frame; the view is removed after the fifth
            this.activity.setBackgroundCompat(image, MyiApplication.boomDrawables.get(image.endX++));
        }
    }
}
