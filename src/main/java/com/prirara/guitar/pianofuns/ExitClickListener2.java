package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Exit button in the dialog: returns result 1 with "id" and "gread" extras, frees bitmaps, stops
 * updates and closes the activity.
 */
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

		// Statics persist across activity instances within the process, so they are cleared for
		// the next session.
		Acclerator_FulledSYNCActivity.playIndex = 0;
		Acclerator_FulledSYNCActivity.notesSpawned = 0;

		dialog.dismiss();

		final Intent intent = activity.getIntent();
		intent.putExtra("id", activity.recordId);
		intent.putExtra("gread", activity.grade);
		activity.setResult(1, intent);

		for (int i = 0; i < activity.bitmaps.size(); i++) {
			// Null and already-recycled bitmaps are skipped, so the second pass below leaves them
			// alone.
			if (activity.bitmaps.get(i) != null
					&& !activity.bitmaps.get(i).isRecycled()) {
				activity.bitmaps.get(i).recycle();
			}
		}

		activity.startTime = 0L;
		activity.elapsedTime = 0L;
		activity.setPlaying(false);
		activity.started = false;

		// Has to come before updateTask is nulled, since removeCallbacks needs the same Runnable
		// reference.
		activity.handler.removeCallbacks(activity.updateTask);

		activity.updateTask = null;

		for (int i = 0; i < activity.bitmaps.size(); i++) {
			if (activity.bitmaps.get(i) != null
					&& !activity.bitmaps.get(i).isRecycled()) {
				activity.bitmaps.get(i).recycle();
			}
		}

		for (int i = 0; i < activity.noteViews.size(); i++) {
			// Resource 0 clears each note view's background.
			activity.noteViews.get(i).setBackgroundResource(0);
		}

		activity.gameLayout.removeAllViews();

		activity.onBackPressed();

		activity.finish();

		Runtime.getRuntime().gc();
	}

}
