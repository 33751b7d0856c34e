/*
 * Toggles running on an Acclerator_FulledSYNCActivity. When resuming, it also closes the dialog
 * and restarts the animation of each note in highNotes.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

final class ResumeClickListener implements View.OnClickListener {

	private Acclerator_FulledSYNCActivity activity;
	private Dialog dialog;

	ResumeClickListener(Acclerator_FulledSYNCActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		if (!activity.running) {

			dialog.dismiss();
			activity.running = true;
			// Restarting each note's animation requires every note in highNotes to have one
			// attached.
			synchronized (activity.highNotes) {
				// The loop runs under a lock on highNotes, so code that locks the same list cannot
				// change it mid-iteration.
				for (OverlayView notes : activity.highNotes) {
					notes.getAnimation().start();
				}
			}

		} else {

			activity.running = false;

		}

	}

}
