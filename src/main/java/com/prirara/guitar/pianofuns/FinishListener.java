/*
 * Ends a finished drop game from its dialog. It zeroes the counters, sets result code 1 with the
 * song id and grade, stops play and the game tick, recycles the cached bitmaps, clears key
 * backgrounds and game views, and then leaves and finishes the activity.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

final class FinishListener implements View.OnClickListener {

    FinishListener(ActivityPianoDrop ActivityPianoDrop, Dialog dialog) {
        this.activity = ActivityPianoDrop;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.sessionFrames = 0;
        activity.hitCount = 0;
        dialog.dismiss();
        final Intent it = activity.getIntent();
        it.putExtra("id", activity.songId);
        it.putExtra("gread", activity.grade);
        // The result is set before any teardown, under the keys id and gread.
        activity.setResult(1, it);
        for (int i = 0; i < activity.bitmapCache.size(); i++) {
            if (activity.bitmapCache.get(i) != null) {
                // Only bitmaps that are non-null and not yet recycled get recycled, so going over
                // bitmapCache more than once does no harm.
                if (!((Bitmap) activity.bitmapCache.get(i)).isRecycled()) {
                    ((Bitmap) activity.bitmapCache.get(i)).recycle();
                }
            }
        }
        activity.lastTapTime = 0l;
        activity.lastSpawnTime = 0l;
        ActivityPianoDrop.clearReady(activity, false);
        // Once running is false, PianoDropTimerLoop takes its sleep branch and stops moving its
        // counters.
        activity.running = false;
        // The pending gameTick has to be removed before the field is nulled, because
        // removeCallbacks matches on that same Runnable instance.
        activity.gameHandler.removeCallbacks(activity.gameTick);
        activity.gameTick = null;
        for (int i = 0; i < activity.bitmapCache.size(); i++) {
            if (activity.bitmapCache.get(i) != null) {
                if (!((Bitmap) activity.bitmapCache.get(i)).isRecycled()) {
                    ((Bitmap) activity.bitmapCache.get(i)).recycle();
                }
            }
        }
        for (int i = 0; i < activity.keyButtons.size(); i++) {
            ((OverlayView) activity.keyButtons.get(i)).setBackgroundResource(0);
        }
        activity.gameLayout.removeAllViews();
        activity.onBackPressed();
        activity.finish();
        // This only asks the runtime to collect garbage.
        Runtime.getRuntime().gc();
    }

    private ActivityPianoDrop activity;
    private Dialog dialog;
}
