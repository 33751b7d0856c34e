/*
 * Confirm button of the classical-guitar purchase dialog: it stores the classical purchase id on
 * the song-list activity, starts billing through connectBilling, then closes the dialog.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

final class ClassicBuyConfirmListener implements View.OnClickListener {
	private Dialog dialog;
	private ClassicGuitarClickListener parent;
	ClassicBuyConfirmListener(ClassicGuitarClickListener parent,
			Dialog dialog) {
		this.parent = parent;
		
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
        parent.adapter.activity.purchaseId = "classical_guitar_001";
        parent.adapter.activity.connectBilling();
		dialog.dismiss();
	}

}
