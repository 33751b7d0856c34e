/*
 * Leaves a Shutdown activity from its pause dialog. It first hands keyId and grade back to the
 * caller as result code 1, under the extras "id" and "gread". It then recycles the bitmaps, drops
 * the bottom keys' backgrounds, empties gameLayout and finishes.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

final class ExitClickListener5 implements android.view.View.OnClickListener {
    private Shutdown game3dActivity;
    private Dialog showPausedDialog;

    ExitClickListener5(Shutdown activity, Dialog dialog) {
        this.game3dActivity = activity;
        this.showPausedDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.showPausedDialog.dismiss();
        Intent intent = this.game3dActivity.getIntent();
        intent.putExtra("id", this.game3dActivity.keyId);
        intent.putExtra("gread", this.game3dActivity.grade);
        this.game3dActivity.setResult(1, intent);
        for (int i = 0; i < this.game3dActivity.bitmaps.size(); i++) {
            // Null entries and bitmaps already recycled are skipped, so recycle is called at most
            // once per bitmap here.
            if (!(this.game3dActivity.bitmaps.get(i) == null || ((Bitmap) this.game3dActivity.bitmaps.get(i)).isRecycled())) {
                ((Bitmap) this.game3dActivity.bitmaps.get(i)).recycle();
            }
        }
        // Resource 0 removes each bottom key's background image.
        for (int i = 0; i < this.game3dActivity.bottomKeys.size(); i++) {
            ((OverlayView) this.game3dActivity.bottomKeys.get(i)).setBackgroundResource(0);
        }
        this.game3dActivity.gameLayout.removeAllViews();
        this.game3dActivity.onBackPressed();
        this.game3dActivity.finish();
        Runtime.getRuntime().gc();
    }
}
