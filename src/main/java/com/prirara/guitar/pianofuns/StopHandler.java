package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its what or data, only calls showSongFinishDialog on the owning drop.
 */
final class StopHandler extends Handler {
    private AutoSoundDrop drop;

    StopHandler(AutoSoundDrop drop) {
        this.drop = drop;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        this.drop.showSongFinishDialog();
    }
}
