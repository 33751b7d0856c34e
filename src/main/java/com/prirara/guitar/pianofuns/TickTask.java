package com.prirara.guitar.pianofuns;

import java.util.TimerTask;

final class TickTask extends TimerTask {

	/** Parent class */
	private AutoSoundDrop drop;

	/** Constructor */
	TickTask(AutoSoundDrop drop) {
		super();
		this.drop = drop;
	}

	/** Timer task run period */
	@Override
	public final void run() {
		// Runs on the timer thread; only posts, so hit handling runs on hitHandler's thread.
		if (drop.running)
			drop.hitHandler.sendEmptyMessage(0);
	}

}
