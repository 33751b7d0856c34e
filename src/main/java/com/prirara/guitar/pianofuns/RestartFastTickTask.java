/*
 * Timer task that sends empty message 0 to the activity's updateHandler, reached through the
 * owning RestartClickListener.
 */
package com.prirara.guitar.pianofuns;

import java.util.TimerTask;

final class RestartFastTickTask extends TimerTask {
	private RestartClickListener owner;

	RestartFastTickTask(RestartClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.updateHandler.sendEmptyMessage(0);

	}

}
