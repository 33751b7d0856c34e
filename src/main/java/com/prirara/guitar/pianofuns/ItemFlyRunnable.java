/*
 * Starts the activity's expandSet animation on its view. After baseDelayMs it sends the view to
 * progressHandler in a message whose what is left at 0.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;

final class ItemFlyRunnable implements Runnable {
    private ActivityGuitarDrop activity;
    private OverlayView view;

    ItemFlyRunnable(ActivityGuitarDrop activity, OverlayView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.startAnimation(this.activity.expandSet);
        Message animEnd = new Message();
        animEnd.obj = this.view;
        this.activity.progressHandler.sendMessageDelayed(animEnd, (long) this.activity.baseDelayMs);
    }
}
