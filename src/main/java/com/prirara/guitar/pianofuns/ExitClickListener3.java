package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class ExitClickListener3 implements View.OnClickListener {

	/** Parent class */
	private AutoSoundDrop drop;

	/** Dialog to be dismissed */
	private Dialog dialog;

	/** Constructor */
	ExitClickListener3(AutoSoundDrop drop, Dialog dialog) {
		this.drop = drop;
		this.dialog = dialog;
	}

	/** Exit game */
	@Override
	public final void onClick(View o) {
		dialog.dismiss();
		Intent intent1 = drop.getIntent();
		// Result 1 carries keyId under "id".
		intent1.putExtra("id", drop.keyId);
		drop.setResult(1, intent1);

		// Manually cancel the image usage when the game exits
		for (int i = 0; i < drop.allBitmaps.size(); i++) {
			if (drop.allBitmaps.get(i) != null) {
				if (!drop.allBitmaps.get(i).isRecycled())
					// Recycle all items to reduce memory usage
					drop.allBitmaps.get(i).recycle();
			}
		}

		for (int key = 0; key < drop.bottomKeys.size(); key++) {
			// Resource 0 clears each key's background.
			drop.bottomKeys.get(key).setBackgroundResource(0);
		}

		drop.gameLayer.removeAllViews();

		// Each timer is null-checked because it may not have been created.
		if (drop.mainTimer != null) {
			drop.mainTimer.cancel();
		}

		if (drop.noteTimer != null) {
			drop.noteTimer.cancel();
		}

		if (drop.slideTimer != null) {
			drop.slideTimer.cancel();
		}

		// finish() is still called after onBackPressed().
		drop.onBackPressed();
		drop.finish();

		Runtime.getRuntime().gc();

	}

}
