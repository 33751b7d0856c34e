package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

/**
 * Each message drops the note of one row of scriptItems while running is set, then moves progress
 * to the next row.
 */
final class PlaybackTickHandler extends Handler {

	private Activity_try activity;

	PlaybackTickHandler(final Activity_try new_activity) {
		super();
		activity = new_activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		if (activity.running && activity.progress < activity.scriptItems.length) {
			activity.pattern = activity.scriptItems[activity.progress];
			// Only on rows 0, 5, 10 and so on, and only when sound is enabled.
			if (activity.soundEnabled && (activity.progress % 5 == 0)) {
				activity.dropHandler.sendEmptyMessage(0);
			}
			// Drops the current row's note, then progress is left pointing at the next one.
			activity.dropNote(activity.progress++);
		}

	}

}
