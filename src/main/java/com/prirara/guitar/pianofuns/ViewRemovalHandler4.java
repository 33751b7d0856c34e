/*
 * Removes the View carried in message.obj from the drop's game layer. Posting a message here keeps
 * the removal on the handler's thread.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ViewRemovalHandler4 extends Handler {
    private AutoSoundDrop drop;

    ViewRemovalHandler4(AutoSoundDrop drop) {
        this.drop = drop;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        this.drop.gameLayer.removeView((View) message.obj);
    }
}
