/*
 * Timer task that plays the line at activity.laneState on each run through triggerKeyFull,
 * splitting on '-' and skipping zeros. A bad token ends the activity with result code 2 and the
 * token under "errors". After the last line it cancels its timer and activity.rowTask and sets
 * laneState to 2.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

final class PlaybackTask extends TimerTask {
	private Activity_try activity;
	private String[] lines;
	private Timer timer;

	PlaybackTask(Activity_try activity, String[] lines, Timer timer) {
		this.activity = activity;
		this.lines = lines;
		this.timer = timer;
	}

	@Override
	public final void run() {

		if (lines[activity.laneState].length() > 1) {

			String[] digits = lines[activity.laneState].split("-");

			for (int t = 0; t < digits.length; t++) {

				try {
					int keyValue = Integer.valueOf(digits[t]);
					if (keyValue != 0)
						activity.triggerKeyFull(keyValue);
				} catch (NumberFormatException e1) {
					Intent data = activity.getIntent();
					data.putExtra("errors", String.valueOf(digits[t]));
					activity.setResult(2, data);
					activity.mainTimer.cancel();
					activity.finish();

					e1.printStackTrace();
					e1.printStackTrace();
				}
			}
		} else {

			// The catch takes any exception, not only a bad number, so a failure inside
			// triggerKeyFull also ends the activity.
			try {
				int keyValue = Integer.valueOf(lines[activity.laneState]);
				if (keyValue != 0)
					activity.triggerKeyFull(keyValue);
			} catch (Exception e1) {
				Intent data = activity.getIntent();
				data.putExtra("errors",
						String.valueOf(lines[activity.laneState]));
				activity.setResult(2, data);
				activity.mainTimer.cancel();
				activity.finish();
				e1.printStackTrace();
			}

		}

		activity.laneState++;

		if (activity.laneState > lines.length - 1) {
			timer.cancel();
			activity.rowTask.cancel();
			activity.laneState = 2;
		}

	}

}
