/*
 * Click handler that leaves the game from a dialog. It closes the dialog, resets the shared
 * counters and stops the loop. It then recycles bitmaps and clears the key pads and views. Finally
 * it returns the song id and grade with result code 1 and finishes the activity.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

final class DismissExitClickListener implements View.OnClickListener {
    private ActivityGuitarDrop activity;
    private Dialog dialog;

    DismissExitClickListener(ActivityGuitarDrop activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        ActivityGuitarDrop.sequenceIndex = 0;
        ActivityGuitarDrop.notesHit = 0;
        // An entry is recycled only if it is present and not yet recycled, so the later pass skips
        // bitmaps already freed here.
        for (int i = 0; i < this.activity.bitmapPool.size(); i++) {
            if (!(this.activity.bitmapPool.get(i) == null || ((Bitmap) this.activity.bitmapPool.get(i)).isRecycled())) {
                ((Bitmap) this.activity.bitmapPool.get(i)).recycle();
            }
        }
        this.activity.frameStartNs = 0;
        this.activity.elapsedNs = 0;
        ActivityGuitarDrop.stopGame(this.activity, false);
        this.activity.canAcceptInput = false;
        // Removing the posted loop callback and nulling the field keeps a queued loop run from
        // starting after the exit.
        this.activity.gameHandler.removeCallbacks(this.activity.gameLoopRunnable);
        this.activity.gameLoopRunnable = null;
        for (int i = 0; i < this.activity.bitmapPool.size(); i++) {
            if (!(this.activity.bitmapPool.get(i) == null || ((Bitmap) this.activity.bitmapPool.get(i)).isRecycled())) {
                ((Bitmap) this.activity.bitmapPool.get(i)).recycle();
            }
        }
        for (int i = 0; i < this.activity.keyPads.size(); i++) {
            ((OverlayView) this.activity.keyPads.get(i)).setBackgroundResource(0);
        }
        this.activity.gameLayout.removeAllViews();
        this.activity.soundEngine.k();
        this.activity.midiPlayer.a();
        // The activity's own starting intent is reused as the result data that carries these
        // extras.
        Intent backToResult = this.activity.getIntent();
        backToResult.putExtra("id", this.activity.songId);
        backToResult.putExtra("gread", this.activity.gradeLevel);
        this.activity.setResult(1, backToResult);
        this.activity.onBackPressed();
        this.activity.finish();
        Runtime.getRuntime().gc();
    }
}
