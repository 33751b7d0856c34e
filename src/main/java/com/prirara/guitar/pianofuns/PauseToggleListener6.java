/*
 * Flips the static isRunning flag of WaterfallActivity_SMALL. A click while stopped dismisses the
 * dialog and sets the flag, and a click while running only clears it and leaves the dialog open.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

final class PauseToggleListener6 implements View.OnClickListener {
    private Dialog dialog;

    PauseToggleListener6(WaterfallActivity_SMALL activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!WaterfallActivity_SMALL.isRunning) {
            this.dialog.dismiss();
            WaterfallActivity_SMALL.isRunning = true;
            return;
        }
        WaterfallActivity_SMALL.isRunning = false;
    }
}
