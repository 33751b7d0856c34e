/*
 * Handles the exit button: closes the dialog, returns result code 1 with the current keyId under
 * "id", recycles held bitmaps, and clears key backgrounds and the root layout. It then cancels
 * whichever of the three timers are set and closes the activity.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {

	private Activity_try activity;
	private Dialog dialog;

	ExitClickListener(Activity_try activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		dialog.dismiss();
		Intent data = activity.getIntent();
		data.putExtra("id", activity.keyId);
		activity.setResult(1, data);

		// Null entries and bitmaps that are already recycled are skipped, so no bitmap is recycled
		// twice.
		for (int i = 0; i < activity.bitmapList.size(); i++) {
			if (activity.bitmapList.get(i) != null
					&& !activity.bitmapList.get(i).isRecycled()) {
				activity.bitmapList.get(i).recycle();
			}

		}

		for (int i = 0; i < activity.bottomKeyViews.size(); i++) {
			activity.bottomKeyViews.get(i).setBackgroundResource(0);
		}

		activity.rootLayout.removeAllViews();
		if (activity.mainTimer != null) {
			activity.mainTimer.cancel();
		}
		if (activity.noteTimer != null) {
			activity.noteTimer.cancel();
		}
		if (activity.slideTimer != null) {
			activity.slideTimer.cancel();
		}
		activity.onBackPressed();
		activity.finish();
		Runtime.getRuntime().gc();

	}

}
