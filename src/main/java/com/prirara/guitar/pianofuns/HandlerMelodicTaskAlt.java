/*
 * Timer task that, on each run while progress[0] is below the tokens length, posts tokens under
 * "quick_array" and melodicCounter under "melodic_counter" to missHandler, then advances
 * progress[0].
 */
package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

final class HandlerMelodicTaskAlt extends TimerTask {
	private Activity_try activity;
	/**
	 * A one-element array, so the increment is seen by any code holding the same array.
	 */
	private int[] progress;
	private int melodicCounter;

	HandlerMelodicTaskAlt(Activity_try activity, int[] progress,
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
			msg.setData(b);
			activity.missHandler.sendMessage(msg);
			progress[0] = progress[0] + 1;
		}

	}

}
