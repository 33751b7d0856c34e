/*
 * Click handler for a dialog button that ends the song: it dismisses the dialog, resets the static
 * drop counters and timers, frees cached bitmaps, stops play, clears the lane buttons and the
 * layout, then returns result code 1 with the song id and grade and closes the activity.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

final class ExitAfterCleanupListener implements View.OnClickListener {
    private ActivityDropMIDIsound activity;
    private Dialog dialog;

    ExitAfterCleanupListener(ActivityDropMIDIsound a,Dialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        ActivityDropMIDIsound.dropIndex = 0;
        ActivityDropMIDIsound.notesDropped = 0;
        for (int i = 0; i < this.activity.bitmapCache.size(); i++) {
            // Null entries and bitmaps already recycled are skipped, so only live bitmaps are
            // freed.
            if (this.activity.bitmapCache.get(i) != null && !((Bitmap) this.activity.bitmapCache.get(i)).isRecycled()) {
                ((Bitmap) this.activity.bitmapCache.get(i)).recycle();
            }
        }
        this.activity.bonusTimer = 0;
        this.activity.pausedDuration = 0;
        ActivityDropMIDIsound.stopRunning(this.activity, false);
        this.activity.playing = false;
        // The pending start runnable must be removed while the reference is still set; nulling it
        // first would leave the callback queued.
        this.activity.gameHandler.removeCallbacks(this.activity.startRunnable);
        this.activity.startRunnable = null;
        for (int i = 0; i < this.activity.bitmapCache.size(); i++) {
            if (this.activity.bitmapCache.get(i) != null && !((Bitmap) this.activity.bitmapCache.get(i)).isRecycled()) {
                ((Bitmap) this.activity.bitmapCache.get(i)).recycle();
            }
        }
        for (int i = 0; i < this.activity.laneButtons.size(); i++) {
            ((OverlayView) this.activity.laneButtons.get(i)).setBackgroundResource(0);
        }
        this.activity.rootLayout.removeAllViews();
        // The result travels on the activity's own launch intent rather than a new one.
        Intent intent = this.activity.getIntent();
        intent.putExtra("id", this.activity.songId);
        intent.putExtra("gread", this.activity.grade);
        this.activity.setResult(1, intent);
        this.activity.onBackPressed();
        this.activity.finish();
        Runtime.getRuntime().gc();
    }
}
