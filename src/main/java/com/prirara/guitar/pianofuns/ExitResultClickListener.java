/*
 * Click handler that ends the game from the result dialog. It resets the shared counters, closes
 * the dialog, and sets result code 1 with the song id and grade. Then it tears down bitmaps, the
 * loop, the key pads and the views before going back and finishing.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

final class ExitResultClickListener implements View.OnClickListener {
    private ActivityGuitarDrop activity;
    private Dialog dialog;

    ExitResultClickListener(ActivityGuitarDrop activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ActivityGuitarDrop.sequenceIndex = 0;
        ActivityGuitarDrop.notesHit = 0;
        this.dialog.dismiss();
        Intent intent = this.activity.getIntent();
        intent.putExtra("id", this.activity.songId);
        intent.putExtra("gread", this.activity.gradeLevel);
        // Here the result is set before the teardown, so it is already in place when onBackPressed
        // and finish run.
        this.activity.setResult(1, intent);
        for (int i = 0; i < this.activity.bitmapPool.size(); i++) {
            if (!(this.activity.bitmapPool.get(i) == null || ((Bitmap) this.activity.bitmapPool.get(i)).isRecycled())) {
                ((Bitmap) this.activity.bitmapPool.get(i)).recycle();
            }
        }
        this.activity.frameStartNs = 0;
        this.activity.elapsedNs = 0;
        ActivityGuitarDrop.stopGame(this.activity, false);
        this.activity.canAcceptInput = false;
        this.activity.gameHandler.removeCallbacks(this.activity.gameLoopRunnable);
        this.activity.gameLoopRunnable = null;
        // Bitmaps freed by the first pass are skipped; only entries that are present and not yet
        // recycled are touched.
        for (int i = 0; i < this.activity.bitmapPool.size(); i++) {
            if (!(this.activity.bitmapPool.get(i) == null || ((Bitmap) this.activity.bitmapPool.get(i)).isRecycled())) {
                ((Bitmap) this.activity.bitmapPool.get(i)).recycle();
            }
        }
        // Setting resource 0 removes each key pad's background drawable.
        for (int i = 0; i < this.activity.keyPads.size(); i++) {
            ((OverlayView) this.activity.keyPads.get(i)).setBackgroundResource(0);
        }
        this.activity.gameLayout.removeAllViews();
        this.activity.soundEngine.k();
        this.activity.midiPlayer.a();
        this.activity.onBackPressed();
        this.activity.finish();
        Runtime.getRuntime().gc();
    }
}
