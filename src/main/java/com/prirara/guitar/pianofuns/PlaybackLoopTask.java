/*
 * Timer task that reads the line at indices[0] on each run and presses the keys it names through
 * triggerKey. A line longer than one character is split on '-' and each nonzero number is pressed.
 * A token that is not a number ends the activity with result code 3 and the token under "errors".
 * After the last line the timer is cancelled and indices[0] is set to 2.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

final class PlaybackLoopTask extends TimerTask {
	private Activity_try activity;
	private String[] lines;
	private int[] indices;
	private Timer timer;

	PlaybackLoopTask(Activity_try activity, String[] lines, int[] indices,
			Timer timer) {
		this.activity = activity;
		this.lines = lines;
		this.indices = indices;
		this.timer = timer;
	}

	@Override
	public final void run() {

		if (lines[indices[0]].length() > 1) {

			// For example, "3-0-5" gives keys 3 and 5; the 0 is skipped.
			String[] digits = lines[indices[0]].split("-");

			for (int t = 0; t < digits.length; t++) {

				try {
					int keyValue = Integer.valueOf(digits[t]);
					if (keyValue != 0)
						activity.triggerKey(keyValue);
				} catch (NumberFormatException e1) {
					Intent data = activity.getIntent();
					data.putExtra("errors", digits[t]);
					activity.setResult(3, data);
					activity.mainTimer.cancel();
					activity.finish();

					e1.printStackTrace();
				}
			}
		} else {
			int[] keyValue = new int[1];
			String error = lines[indices[0]];

			try {
				keyValue[0] = Integer.valueOf(error);

			} catch (NumberFormatException e1) {
				Intent data = activity.getIntent();
				data.putExtra("errors", error);
				activity.setResult(3, data);
				activity.mainTimer.cancel();
				activity.finish();
				e1.printStackTrace();

			}

			// If parsing failed above, keyValue[0] is still 0, so this block is skipped.
			if (keyValue[0] != 0) {

				try {
					int key = Integer.valueOf(error);

					if (key != 0)
						activity.triggerKey(key);
				} catch (NumberFormatException e1) {
					Intent data = activity.getIntent();
					data.putExtra("errors", error);
					activity.setResult(3, data);
					activity.mainTimer.cancel();
					activity.finish();
					e1.printStackTrace();
				}

			}
		}

		indices[0]++;
		if (indices[0] == lines.length) {
			this.timer.cancel();

			indices[0] = 2;
		}

	}

}
