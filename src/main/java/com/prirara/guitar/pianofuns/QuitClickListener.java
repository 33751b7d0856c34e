/*
 * Like ExitClickListener but with no timer cancelling: closes the dialog, returns result 1 with
 * keyId under "id", recycles live bitmaps, clears key backgrounds and the root layout, and closes
 * the activity.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class QuitClickListener implements View.OnClickListener {

	private Activity_try activity;
	private Dialog dialog;

	QuitClickListener(Activity_try activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		dialog.dismiss();
		Intent data = activity.getIntent();
		data.putExtra("id", activity.keyId);
		activity.setResult(1, data);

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
		activity.onBackPressed();
		activity.finish();
		Runtime.getRuntime().gc();

	}

}
