/*
 * The fade and the delayed removal start in the same call, so the button is detached flashDuration
 * ms after its fade begins, whatever flashSet's own length.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;

/**
 * Fades the pause button out, then has removeHandler detach it after flashDuration milliseconds.
 */
final class StartAnimRunnable implements Runnable {

    private Acclerator_FulledSYNCActivity activity;
    private OverlayView pauseButton;

    StartAnimRunnable(Acclerator_FulledSYNCActivity activity, OverlayView pauseButton) {
        this.activity = activity;
        this.pauseButton = pauseButton;
    }

    @Override
    public final void run() {
        
        this.pauseButton.startAnimation(this.activity.flashSet);
        // Only obj is set; what keeps its default of 0.
        Message message = new Message();
        message.obj = this.pauseButton;
        this.activity.removeHandler.sendMessageDelayed(message, this.activity.flashDuration);
    }
}
