/*
 * Handles the click that leaves the game screen. It dismisses the dialog, resets the shared hit
 * and note counters, and recycles the activity's cached bitmaps. It then stops spawning and the
 * periodic task, clears the lane backgrounds and the game layer, and returns the record id and
 * rank to the caller with result code 1 before finishing.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

final class ActivityExitClickListener implements View.OnClickListener {

    private Acclerator_FulledSYNCActivity activity;
    private Dialog dialog;

    ActivityExitClickListener(Acclerator_FulledSYNCActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // These counters are static on the activity class, so without this reset they would carry
        // over into the next game in the same process.
        Acclerator_FulledSYNCActivity.hitCount = 0;
        Acclerator_FulledSYNCActivity.noteCount = 0;

        for (int index = 0; index < this.activity.bitmapCache.size(); ++index) {
            // Entries may be null or already recycled, and both are skipped; recycle is called
            // only on live bitmaps.
            if (this.activity.bitmapCache.get(index) != null && !((Bitmap) this.activity.bitmapCache.get(index)).isRecycled()) {
                ((Bitmap) this.activity.bitmapCache.get(index)).recycle();
            }
        }

        this.activity.stampA = 0L;
        this.activity.stampD = 0L;
        Acclerator_FulledSYNCActivity.stopSpawning(this.activity, false);
        this.activity.running = false;
        // Callbacks are removed while periodicTask is still referenced, before it is nulled.
        this.activity.gameHandler.removeCallbacks(this.activity.periodicTask);
        this.activity.periodicTask = null;

        for (int index = 0; this.activity.bitmapCache.size() > index; ++index) {
            if (this.activity.bitmapCache.get(index) != null && !((Bitmap) this.activity.bitmapCache.get(index)).isRecycled()) {
                ((Bitmap) this.activity.bitmapCache.get(index)).recycle();
            }
        }

        // Resource id 0 removes each lane view's background drawable.
        for (int index = 0; this.activity.laneViews.size() > index; ++index) {
            ((OverlayView) this.activity.laneViews.get(index)).setBackgroundResource(0);
        }

        this.activity.gameLayer.removeAllViews();
        Intent intent = this.activity.getIntent();
        intent.putExtra("id", this.activity.recordId);
        intent.putExtra("gread", this.activity.rank);
        // Result code 1, set on the activity's own intent, carries the id and gread extras back to
        // whatever started this activity for a result.
        this.activity.setResult(1, intent);
        this.activity.onBackPressed();
        this.activity.finish();
        Runtime.getRuntime().gc();
    }
}
