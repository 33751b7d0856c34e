/*
 * Each time the timer runs, this task sends an empty message with code 0 to the loading activity's
 * handler.
 */
package com.prirara.guitar.pianofuns;

import java.util.TimerTask;

final class LoadingTimerTask extends TimerTask {

    private LoadingActivity activity;

    LoadingTimerTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
