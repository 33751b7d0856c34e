/*
 * TimerTask that shows its one stored Toast on every run, so a Timer can display the same message
 * repeatedly.
 */
package com.prirara.guitar.pianofuns.util;

import android.widget.Toast;

import java.util.TimerTask;

final class ToastShowTask extends TimerTask {
    private Toast toast;


    ToastShowTask(ToastRepeater toastRepeater, Toast toast) {
        this.toast = toast;
    }

    @Override
    public final void run() {
        this.toast.show();
    }

}
