package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

final class PauseToggleClickListener implements View.OnClickListener {

	/** Parent class */
	private AutoSoundDrop drop;

	/** Dialog to dismiss */
	private Dialog dialog;

	/** Constructor */
	PauseToggleClickListener(AutoSoundDrop drop, Dialog dialog) {
		this.drop = drop;
		this.dialog = dialog;
	}

	/** Toggles pause; resuming also closes the dialog */
	@Override
	public final void onClick(View o1) {
		// Resuming dismisses the dialog; pausing leaves it open. drop.running gates the tick, move
		// and playback handlers.
		if (!drop.running) {
			dialog.dismiss();
			drop.running = true;
		} else {
			drop.running = false;
		}

	}

}
