/*
 * Timer task that sends empty message 0 to hitHandler on each run, moving that work onto the
 * handler's thread.
 */
package com.prirara.guitar.pianofuns;

import java.util.TimerTask;

final class SecondTickTask extends TimerTask {
	private Activity_try activity;

	SecondTickTask(Activity_try activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.hitHandler.sendEmptyMessage(0);
	}

}
