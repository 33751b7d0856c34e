/*
 * Thread that runs only if the game is active when it starts. It prepares a Looper, installs a
 * ResultQueueHandler as releaseHandler and loops on that queue.
 */
package com.prirara.guitar.pianofuns;

import android.os.Looper;

final class HandlerLooperThread extends Thread {
    final ActivityGuitarDrop activity;

    HandlerLooperThread(ActivityGuitarDrop activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.isGameActive) {
            Looper.prepare();
            this.activity.releaseHandler = new ResultQueueHandler(this);
            Looper.loop();
        }
    }
}
