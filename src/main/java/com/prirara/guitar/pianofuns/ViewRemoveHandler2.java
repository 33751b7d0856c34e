/*
 * Handler that removes the OverlayView carried in message.obj from owner.gameLayout on the
 * handler's own thread.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class ViewRemoveHandler2 extends Handler
{
    private Shutdown owner;

    ViewRemoveHandler2(Shutdown paramShutdown)
    {
        this.owner = paramShutdown;
    }
    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        OverlayView localVNote = (OverlayView)paramMessage.obj;
        this.owner.gameLayout.removeView(localVNote);
    }
}
