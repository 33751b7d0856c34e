package com.prirara.guitar.pianofuns;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Same body as RefreshTimerTask: posts message 0 to tileTickHandler, then calls Shutdown.updateProgress on
 * the Timer thread.
 */
final class BeatRefreshTask extends TimerTask {
    private ResetClickListener2 listener;

    BeatRefreshTask(ResetClickListener2 resetClickListener2) {
        this.listener = resetClickListener2;
    }

    @Override
    public final void run() {
        Handler handler = this.listener.activity.tileTickHandler;
        handler.sendEmptyMessage(0);
        Shutdown.updateProgress(this.listener.activity);
    }
}
