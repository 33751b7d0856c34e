/*
 * Handler that adds a view to owner.gameLayout on the thread of its looper. The view comes from
 * the message data under "image", and the layout params under "key_parmas".
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

final class ViewAddHandler2 extends Handler
{
    private Shutdown owner;

    ViewAddHandler2(Shutdown paramShutdown)
    {
        this.owner = paramShutdown;
    }
    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        OverlayView localVNote = paramMessage.getData().getParcelable("image");
        FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)paramMessage.getData().getParcelable("key_parmas");
        this.owner.gameLayout.addView(localVNote, localLayoutParams);
    }
}
