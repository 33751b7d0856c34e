/*
 * Background thread that runs a message loop while the activity is running and installs a
 * ResultCollectingHandler on it as hintHandler.
 */
package com.prirara.guitar.pianofuns;

import android.os.Looper;

final class LooperThread extends Thread {
    final ActivityDropMIDIsound activity;

    LooperThread(ActivityDropMIDIsound a) {
        this.activity = a;
    }

    @Override
    public final void run() {
        while (this.activity.running) {
            Looper.prepare();
            this.activity.hintHandler = new ResultCollectingHandler(this);
            Looper.loop();
        }
    }
}
