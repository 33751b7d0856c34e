package com.prirara.guitar.pianofuns;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Same body as RefreshTimerTask: posts message 0 to noteHandler, then calls Shutdown.access$600 on
 * the Timer thread.
 */
final class BeatRefreshTask extends TimerTask {
    private ResetClickListener2 listener;

    BeatRefreshTask(ResetClickListener2 resetClickListener2) {
        this.listener = resetClickListener2;
    }

    @Override
    public final void run() {
        Handler handler = this.listener.activity.noteHandler;
        handler.sendEmptyMessage(0);
        Shutdown.access$600(this.listener.activity);
    }
}
