package com.prirara.guitar.pianofuns;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only posts an empty message 0 to playbackStepHandler, so the work happens
 * on that handler's thread.
 */
final class ProgressTimerTask extends TimerTask {
    private ResetClickListener2 listener;

    ProgressTimerTask(ResetClickListener2 resetClickListener2) {
        this.listener = resetClickListener2;
    }

    @Override
    public final void run() {
        Handler handler = this.listener.activity.playbackStepHandler;
        handler.sendEmptyMessage(0);
    }
}
