/*
 * Confirm button of the electric-guitar purchase dialog: it stores the electronic purchase id on
 * the song-list activity, starts billing through connectBilling, and then dismisses the dialog.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

final class ElectricBuyConfirmListener implements View.OnClickListener {
    private Dialog dialog;
    private ElectricGuitarClickListener parent;
    ElectricBuyConfirmListener(ElectricGuitarClickListener parent,
                               Dialog dialog) {
        this.parent = parent;

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        parent.adapter.activity.purchaseId = "electronic_guitar_001";
        parent.adapter.activity.connectBilling();
        dialog.dismiss();
    }

}
