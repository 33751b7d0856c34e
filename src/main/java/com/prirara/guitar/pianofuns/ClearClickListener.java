/*
 * Closes a WaterfallActivity_SMALL from a dialog. It dismisses the dialog, empties the four static
 * falling-note lists and clears the static active and isRunning flags. It then stops the scheduled
 * game tick, strips rootLayout and finishes the activity, all in click order on the UI thread.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    private WaterfallActivity_SMALL activity;
    private Dialog dialog;

    ClearClickListener(WaterfallActivity_SMALL activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        WaterfallActivity_SMALL.fallingNotesB.clear();
        WaterfallActivity_SMALL.fallingNotesA.clear();
        WaterfallActivity_SMALL.fallingNotesD.clear();
        WaterfallActivity_SMALL.fallingNotesC.clear();
        WaterfallActivity_SMALL.active = false;
        WaterfallActivity_SMALL.isRunning = false;
        // removeCallbacks needs the same Runnable that was posted, so gameTick is removed before
        // it is nulled.
        this.activity.gameHandler.removeCallbacks(this.activity.gameTick);
        this.activity.gameTick = null;
        this.activity.rootLayout.removeAllViews();
        this.activity.onBackPressed();
        this.activity.finish();
        Runtime.getRuntime().gc();
    }
}
