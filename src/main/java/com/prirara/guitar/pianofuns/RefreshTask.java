/*
 * Timer task that posts an empty message to drop.startHandler on every run.
 */
package com.prirara.guitar.pianofuns;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

	private AutoSoundDrop drop;

	RefreshTask(AutoSoundDrop drop) {
		super();
		this.drop = drop;
	}

	@Override
	public final void run() {
		drop.startHandler.sendEmptyMessage(0);
	}

}
