/*
 * Ends a game session from the exit dialog. It resets the static hit and note counters and returns
 * result code 1 with recordId and rank. It then frees cached bitmaps, stops spawning and the
 * periodic task, and clears the lanes and gameLayer before closing the activity.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class ExitClickListener2 implements OnClickListener {

	private Acclerator_FulledSYNCActivity activity;
	private Dialog dialog;

	ExitClickListener2(final Acclerator_FulledSYNCActivity activity,
			final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {

		Acclerator_FulledSYNCActivity.hitCount = 0;
		Acclerator_FulledSYNCActivity.noteCount = 0;

		dialog.dismiss();

		// The result is set before finish so the caller receives code 1 with the "id" and "gread"
		// extras.
		final Intent intent = activity.getIntent();
		intent.putExtra("id", activity.recordId);
		intent.putExtra("gread", activity.rank);
		activity.setResult(1, intent);

		// Null and already-recycled bitmaps are skipped.
		for (int i = 0; i < activity.bitmapCache.size(); i++) {
			if (activity.bitmapCache.get(i) != null
					&& !activity.bitmapCache.get(i).isRecycled()) {
				activity.bitmapCache.get(i).recycle();
			}
		}

		activity.stampA = 0L;
		activity.stampD = 0L;
		Acclerator_FulledSYNCActivity.stopSpawning(activity, false);
		activity.running = false;

		// Has to come before periodicTask is nulled, since removeCallbacks needs the same Runnable
		// reference.
		activity.gameHandler.removeCallbacks(activity.periodicTask);

		activity.periodicTask = null;

		for (int i = 0; i < activity.bitmapCache.size(); i++) {
			if (activity.bitmapCache.get(i) != null
					&& !activity.bitmapCache.get(i).isRecycled()) {
				activity.bitmapCache.get(i).recycle();
			}
		}

		// setBackgroundResource(0) drops each lane's background drawable.
		for (int i = 0; i < activity.laneViews.size(); i++) {
			activity.laneViews.get(i).setBackgroundResource(0);
		}

		activity.gameLayer.removeAllViews();

		activity.onBackPressed();

		activity.finish();

		// Requests a garbage collection once teardown is done.
		Runtime.getRuntime().gc();
	}

}
