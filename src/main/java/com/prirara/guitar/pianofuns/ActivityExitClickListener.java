package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Exit action: stops the run, frees bitmaps and note views, returns id and grade to the caller,
 * then closes.
 */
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
        // These counters are static and outlive this instance, so they must be reset for the next
        // run.
        Acclerator_FulledSYNCActivity.playIndex = 0;
        Acclerator_FulledSYNCActivity.notesSpawned = 0;

        // Null and already recycled entries are skipped, so calling recycle more than once is
        // harmless.
        for (int index = 0; index < this.activity.bitmaps.size(); ++index) {
            if (this.activity.bitmaps.get(index) != null && !((Bitmap) this.activity.bitmaps.get(index)).isRecycled()) {
                ((Bitmap) this.activity.bitmaps.get(index)).recycle();
            }
        }

        this.activity.startTime = 0L;
        this.activity.elapsedTime = 0L;
        Acclerator_FulledSYNCActivity.access$2100(this.activity, false);
        this.activity.running = false;
        // Callbacks are removed while updateTask is still referenced, before it is nulled.
        this.activity.handler.removeCallbacks(this.activity.updateTask);
        this.activity.updateTask = null;

        for (int index = 0; this.activity.bitmaps.size() > index; ++index) {
            if (this.activity.bitmaps.get(index) != null && !((Bitmap) this.activity.bitmaps.get(index)).isRecycled()) {
                ((Bitmap) this.activity.bitmaps.get(index)).recycle();
            }
        }

        for (int index = 0; this.activity.noteViews.size() > index; ++index) {
            ((NoteImageView) this.activity.noteViews.get(index)).setBackgroundResource(0);
        }

        this.activity.container.removeAllViews();
        Intent intent = this.activity.getIntent();
        // Callers must read the same keys, "id" and "gread".
        intent.putExtra("id", this.activity.songId);
        intent.putExtra("gread", this.activity.grade);
        // The result must be set before the activity finishes, or the caller will not receive it.
        this.activity.setResult(1, intent);
        this.activity.onBackPressed();
        this.activity.finish();
        Runtime.getRuntime().gc();
    }
}
