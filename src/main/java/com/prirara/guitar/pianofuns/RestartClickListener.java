/*
 * Restarts play: removes every note view in the five note lists from the layout and empties the
 * lists. It restores the score image and zeroes sequenceIndex, progress and score. It then sets
 * running true and builds a new mainTimer that, after one second, sends update ticks every 2 ms
 * and hit ticks every noteSpaceTime ms.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

final class RestartClickListener implements View.OnClickListener {

	/**
	 * Left package-visible so the two restart tick tasks can reach the activity through this
	 * listener.
	 */
	final Activity_try activity;
	private Dialog dialog;

	RestartClickListener(Activity_try activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {

		for (int i = 0; i < activity.holdNotes.size(); i++) {
			activity.rootLayout.removeView(activity.holdNotes.get(i));
		}
		activity.holdNotes.clear();

		for (int i = 0; i < activity.tapNotes.size(); i++) {
			activity.rootLayout.removeView(activity.tapNotes.get(i));
		}
		activity.tapNotes.clear();

		for (int i = 0; i < activity.pendingNotes.size(); i++) {
			activity.rootLayout.removeView(activity.pendingNotes.get(i));
		}
		for (int i = 0; i < activity.doubleNotes.size(); i++) {
			activity.rootLayout.removeView(activity.doubleNotes.get(i));
		}
		for (int i = 0; i < activity.normalNotes.size(); i++) {
			activity.rootLayout.removeView(activity.normalNotes.get(i));
		}
		activity.scoreView.setImageBitmap(activity.scoreBitmap);
		activity.pendingNotes.clear();
		activity.doubleNotes.clear();
		activity.normalNotes.clear();
		activity.tapNotes.clear();
		activity.holdNotes.clear();
		activity.sequenceIndex = 0;
		dialog.dismiss();

		activity.running = true;
		activity.progress = 0;
		activity.score = 0;
		activity.progressBar.setProgress(activity.progress);

		java.util.TimerTask fastTask = new RestartFastTickTask(
				RestartClickListener.this);

		java.util.TimerTask slowTask = new RestartSlowTickTask(
				RestartClickListener.this);

		activity.mainTimer = new java.util.Timer();
		activity.mainTimer.schedule(fastTask, 1000, 2l);
		activity.mainTimer.schedule(slowTask, 1000, activity.noteSpaceTime);

	}

}
