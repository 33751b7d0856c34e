/*
 * Toggles activity.running on click: when it is false the dialog is closed and running set true;
 * otherwise running is set false and the dialog stays open.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

final class PauseToggleListener3 implements View.OnClickListener {

	private Activity_try activity;
	private Dialog dialog;

	PauseToggleListener3(Activity_try activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		if (!activity.running) {

			dialog.dismiss();
			activity.running = true;

		} else {

			activity.running = false;

		}

	}

}
