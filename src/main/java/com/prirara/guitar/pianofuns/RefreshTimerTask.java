package com.prirara.guitar.pianofuns;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It posts message 0 to tileTickHandler, then calls Shutdown.updateProgress
 * directly on the Timer thread, not the handler's.
 */
final class RefreshTimerTask extends TimerTask {
    private ResetClickListener2 listener;

    RefreshTimerTask(ResetClickListener2 resetClickListener2) {
        this.listener = resetClickListener2;
    }

    @Override
    public final void run() {
        Handler handler = this.listener.activity.tileTickHandler;
        handler.sendEmptyMessage(0);
        Shutdown.updateProgress(this.listener.activity);
    }
}
