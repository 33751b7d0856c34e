/*
 * Click handler for a dialog button that leaves the song: it resets the static drop counters,
 * dismisses the dialog and sets result code 1 with the song id and grade before any cleanup, then
 * frees bitmaps, stops play, clears the layout and finishes the activity.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

final class ExitWithResultListener implements View.OnClickListener {
    private ActivityDropMIDIsound activity;
    private Dialog dialog;

    ExitWithResultListener(ActivityDropMIDIsound a, Dialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public final void onClick(View v) {
        ActivityDropMIDIsound.dropIndex = 0;
        ActivityDropMIDIsound.notesDropped = 0;
        this.dialog.dismiss();
        Intent intent = this.activity.getIntent();
        intent.putExtra("id", this.activity.songId);
        intent.putExtra("gread", this.activity.grade);
        this.activity.setResult(1, intent);
        for (int i = 0; i < this.activity.bitmapCache.size(); i++) {
            // Only non-null bitmaps that are not yet recycled get recycled.
            if (this.activity.bitmapCache.get(i) != null && !((Bitmap) this.activity.bitmapCache.get(i)).isRecycled()) {
                ((Bitmap) this.activity.bitmapCache.get(i)).recycle();
            }
        }
        this.activity.bonusTimer = 0;
        this.activity.pausedDuration = 0;
        ActivityDropMIDIsound.stopRunning(this.activity, false);
        this.activity.playing = false;
        // removeCallbacks uses startRunnable before it is nulled, so a start still queued on
        // gameHandler never runs.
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
        // onBackPressed and finish both run, after which a garbage collection is requested.
        this.activity.onBackPressed();
        this.activity.finish();
        Runtime.getRuntime().gc();
    }
}
