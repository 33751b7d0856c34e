/*
 * Timer task that sends empty message 0 to the activity's hitHandler, reached through the owning
 * RestartClickListener.
 */
package com.prirara.guitar.pianofuns;

import java.util.TimerTask;

final class RestartSlowTickTask extends TimerTask {
	private RestartClickListener owner;

	RestartSlowTickTask(RestartClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.hitHandler.sendEmptyMessage(0);
	}

}
