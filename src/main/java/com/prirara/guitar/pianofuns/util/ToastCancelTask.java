package com.prirara.guitar.pianofuns.util;

import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

final class ToastCancelTask extends TimerTask {
    private Toast toast;

    private Timer timer;


    ToastCancelTask(ToastRepeater toastRepeater, Toast toast, Timer timer) {
        this.toast = toast;
        this.timer = timer;
    }

    @Override
    public final void run() {
        this.toast.cancel();
        // Cancelling the timer stops any later ToastShowTask runs.
        this.timer.cancel();
    }
}
