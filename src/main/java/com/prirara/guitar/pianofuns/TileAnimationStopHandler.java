/*
 * Stops the frame animation on one bottom key, chosen by message.what as an index into bottomKeys.
 * That key's background must be an AnimationDrawable.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

final class TileAnimationStopHandler extends Handler {
    private AutoSoundDrop drop;

    TileAnimationStopHandler(AutoSoundDrop drop) {
        this.drop = drop;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        ((AnimationDrawable) ((OverlayView) this.drop.bottomKeys.get(message.what)).getBackground()).stop();
    }
}
