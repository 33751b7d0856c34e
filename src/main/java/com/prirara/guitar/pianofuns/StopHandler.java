package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its what or data, only forwards to AutoSoundDrop.access$3400 on the
 * owning drop.
 */
final class StopHandler extends Handler {
    private AutoSoundDrop drop;

    StopHandler(AutoSoundDrop drop) {
        this.drop = drop;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        AutoSoundDrop.access$3400(this.drop);
    }
}
