/*
 * Prepares a Looper on this thread, installs a TileQueueHandler bound to it as the activity's
 * soundHandler, and blocks in Looper.loop() while it dispatches messages.
 */
package com.prirara.guitar.pianofuns;

import android.os.Looper;

final class LooperThread2 extends Thread {
    final ActivityPianoDrop dd;

    LooperThread2(ActivityPianoDrop dd){
        this.dd=dd;
    }

    @Override
    public final void run() {
        while (dd.running) {
            Looper.prepare();
            dd.soundHandler = new TileQueueHandler(this);
            Looper.loop();
        }
    }
}
