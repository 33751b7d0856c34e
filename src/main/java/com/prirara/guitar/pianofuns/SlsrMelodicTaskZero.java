/*
 * Timer task that, while progress[0] is below the tokens length, posts tokens, melodicCounter and
 * "slsr_oration" set to 0 to fadeHandler, then advances progress[0]. Once the count reaches the
 * length, each run does nothing.
 */
package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

final class SlsrMelodicTaskZero extends TimerTask {
	private Activity_try activity;
	private int[] progress;
	private int melodicCounter;

	SlsrMelodicTaskZero(Activity_try activity, int[] progress,
			int melodicCounter) {
		this.activity = activity;
		this.progress = progress;
		this.melodicCounter = melodicCounter;
	}

	@Override
	public final void run() {
		if (progress[0] < activity.tokens.length) {

			Message msg = new Message();
			Bundle b = new Bundle();
			b.putStringArray("quick_array", activity.tokens);
			b.putInt("melodic_counter", melodicCounter);
			b.putInt("slsr_oration", 0);
			msg.setData(b);
			activity.fadeHandler.sendMessage(msg);
			progress[0] = progress[0] + 1;
		}

	}

}
