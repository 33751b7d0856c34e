/*
 * Timer task that sends one spawn message per run to drop.missHandler, with the whole melodyTokens
 * array under "quick_array" and the fixed counter under "melodic_counter".
 */
package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

final class QuickArraySendTask extends TimerTask {

	/** Parent object */
	private AutoSoundDrop drop;

	/** Integer array holder */
	private int[] holder;

	/** Counter for melodic notes */
	private int counter;

	/** Constructor */
	QuickArraySendTask(AutoSoundDrop drop, int[] holder, int counter) {
		super();
		this.drop = drop;
		this.holder = holder;
		this.counter = counter;
	}

	/** Send quick array */
	@Override
	public final void run() {
		// holder[0] counts messages sent; once it reaches melodyTokens.length, runs do nothing,
		// though the task stays scheduled until cancelled.
		if (holder[0] < drop.melodyTokens.length) {
			Message message1 = new Message();
			Bundle bundle1 = new Bundle();
			bundle1.putStringArray("quick_array", drop.melodyTokens);
			bundle1.putInt("melodic_counter", counter);
			message1.setData(bundle1);
			drop.missHandler.sendMessage(message1);
			holder[0]++;
		}
	}

}
