/*
 * Applies the loading screen's UI changes on the handler's thread. Message 123 copies the
 * activity's progress value into its progress bar. Message 1000 cancels the timer, clears every
 * star image and removes all views, then opens MainCategory with a fade transition.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler {

    private LoadingActivity activity;

    LoadingHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 123) {
            this.activity.progressBar.setProgress(this.activity.progress);
        }

        if (message.what == 1000) {
            if (this.activity.timer != null) {
                this.activity.timer.cancel();
            }

            for (int i = 0; i < this.activity.stars.size(); ++i) {
                OverlayView star = (OverlayView) this.activity.stars.get(i);
                star.setImageBitmap(null);
            }

            System.gc();
            this.activity.rootLayout.removeAllViews();
            // running is cleared before the next screen starts, so a repeated 1000 message cannot
            // start MainCategory a second time.
            if (this.activity.running) {
                this.activity.running = false;
                this.activity.startActivity(new Intent(this.activity, MainCategory.class));
                this.activity.overridePendingTransition(R.anim.alphain, R.anim.alphaout);
            }
        }

        // The two checks are separate ifs, and every message, including other codes, is still
        // passed on to the base Handler.
        super.handleMessage(message);
    }
}
