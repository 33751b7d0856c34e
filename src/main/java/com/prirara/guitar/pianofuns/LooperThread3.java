package com.prirara.guitar.pianofuns;

import android.os.Looper;

/**
 * Background thread that hosts ItemQueueHandler, so that handler's messages run off the UI thread.
 */
final class LooperThread3 extends Thread {
    final Acclerator_FulledSYNCActivity activity;

    LooperThread3(Acclerator_FulledSYNCActivity activity) {
        super();
        this.activity = activity;
    }

    // Runs a message loop for the activity's queue handler while spawning is set.
    public final void run() {
        while (true) {
            if (activity.spawning) {
                Looper.prepare();
                // The handler is created after prepare so it binds to this thread's looper; loop()
                // blocks until that looper quits.
                activity.idleHandler = new ItemQueueHandler(this);
                Looper.loop();
            } else {
                return;
            }
        }
    }
}
