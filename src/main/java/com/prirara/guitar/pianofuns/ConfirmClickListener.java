/*
 * Handles the confirm button of a dialog. It dismisses the dialog, stores the result on the
 * screen's own intent, frees bitmap memory, and clears the key backgrounds and the game layer
 * before the screen closes.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Closes the screen with result 1, returning keyId as "id" and columnsCount as "gread" in the
 * launching intent.
 */
final class ConfirmClickListener implements View.OnClickListener {
    private AutoSoundDrop drop;
    private Dialog dialog;

    ConfirmClickListener(AutoSoundDrop drop, Dialog dialog) {
        this.drop = drop;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        Intent intent = this.drop.getIntent();
        intent.putExtra("id", this.drop.keyId);
        intent.putExtra("gread", this.drop.columnsCount);
        this.drop.setResult(1, intent);
        // Recycles each bitmap that is non-null and not yet recycled. The check avoids a second
        // recycle. The list itself keeps its entries.
        for (int i = 0; i < this.drop.allBitmaps.size(); i++) {
            if (!(this.drop.allBitmaps.get(i) == null || ((Bitmap) this.drop.allBitmaps.get(i)).isRecycled())) {
                ((Bitmap) this.drop.allBitmaps.get(i)).recycle();
            }
        }
        // Background resource 0 removes each bottom key's background.
        for (int i = 0; i < this.drop.bottomKeys.size(); i++) {
            ((OverlayView) this.drop.bottomKeys.get(i)).setBackgroundResource(0);
        }
        this.drop.gameLayer.removeAllViews();
        this.drop.onBackPressed();
        this.drop.finish();
        Runtime.getRuntime().gc();
    }
}
