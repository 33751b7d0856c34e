/*
 * Countdown tick that shares a one-element counter with CountdownToastRunnable. When the count is
 * 0 it sends a key event. Otherwise, while MyiApplication.adShown is set, it reschedules itself
 * 1000 ms later. In both cases it posts a toast step to the UI thread.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;

import com.prirara.guitar.pianofuns.util.ToastRepeater;

final class CountdownRunnable implements Runnable {
    final MusicRoom activity;
    /**
     * The counter is held in an array so the toast runnable can decrement the same value that this
     * tick reads.
     */
    final int[] countdown;
    private Handler handler;

    CountdownRunnable(MusicRoom musicRoom, int[] countdown, Handler handler) {
        this.activity = musicRoom;
        this.countdown = countdown;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ToastRepeater toastRepeater = new ToastRepeater();
        if (this.countdown[0] == 0) {
            // 4 is the back key code
            ToastRepeater.sendKeyEvent(4);
        } else if (MyiApplication.adShown) {
            this.handler.postDelayed(this, 1000);
        }
        this.activity.runOnUiThread(new CountdownToastRunnable(this, toastRepeater));
    }
}
