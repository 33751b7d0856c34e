/*
 * Timer task that posts empty message 0 to updateHandler on each run, moving the work onto that
 * handler's thread.
 */
package com.prirara.guitar.pianofuns;

import java.util.TimerTask;

final class FirstTickTask extends TimerTask {
	private Activity_try activity;

	FirstTickTask(Activity_try activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.updateHandler.sendEmptyMessage(0);
	}

}
