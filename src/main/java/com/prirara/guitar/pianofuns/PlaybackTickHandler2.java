/*
 * While drop.running, each message copies melody[melodyPosition] into melodyString and, when
 * playing, pings tickHandler at positions 0, 5, 10 and so on. It then passes the position to
 * spawnNote and advances it. Past the end of melody, messages do nothing.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class PlaybackTickHandler2 extends Handler {

	/** Parent class */
	private AutoSoundDrop drop;

	/** Constructor */
	PlaybackTickHandler2(AutoSoundDrop drop) {
		super();
		this.drop = drop;
	}

	/** Playback tick handler */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Check current position in the melody
		if (drop.running) {
			if (drop.melodyPosition < drop.melody.length) {
				drop.melodyString = drop.melody[drop.melodyPosition];

				if (drop.playing) {
					if (drop.melodyPosition % 5 == 0) {
						drop.tickHandler.sendEmptyMessage(0);
					}
				} 

				drop.spawnNote(drop.melodyPosition++);
			}
		}

	}

}
