package com.prirara.guitar.pianofuns;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays the token at drop.state on each run and finishes playback after the last token.
 */
final class NotePlaybackTask extends TimerTask {

	/** Parent class */
	private AutoSoundDrop drop;

	/** String array of the melody */
	private String[] notes;

	/** Timer object */
	private Timer timer;

	/** Constructor */
	NotePlaybackTask(AutoSoundDrop drop, String[] notes, Timer timer) {
		super();
		this.drop = drop;
		this.notes = notes;
		this.timer = timer;
	}

	/** Run */
	@Override
	public final void run() {

		// Tokens with more than one character are dash-separated notes
		if (notes[drop.state].length() > 1) {
			// "3-10" plays 3 then 10; a value of 0 stays silent.
			String[] temp = notes[drop.state].split("-");

			for (int i = 0; i < temp.length; i++) {
				try {
					int o = Integer.valueOf(temp[i]);

					if (o != 0)
						drop.playSoundFull(o);

				} catch (NumberFormatException e) {
					// A bad part is reported as "errors" with result 2. The activity finishes, but
					// the remaining parts are still tried.
					Intent intent4 = drop.getIntent();
					intent4.putExtra("errors", String.valueOf(temp[i]));
					drop.setResult(2, intent4);
					drop.mainTimer.cancel();
					drop.finish();
					e.printStackTrace();
					e.printStackTrace();
				}
			}
		} else {
			try {
				// Catches any Exception, including one thrown by playSoundFull.
				int tone = Integer.valueOf(notes[drop.state]);

				if (tone != 0)
					// Play
					drop.playSoundFull(tone);
			} catch (Exception e) {
				Intent intent5 = drop.getIntent();
				intent5.putExtra("errors", String.valueOf(notes[drop.state]));
				// Notifies a failed game attempt here
				drop.setResult(2, intent5);
				drop.mainTimer.cancel();
				drop.finish();
				e.printStackTrace();
			}
		}

		// Advances even after a failure.
		drop.state++;

		// An empty notes array throws before reaching here; otherwise the last run cancels both
		// tasks and sets state back to 2.
		if (drop.state > notes.length - 1) {
			timer.cancel();
			drop.backTask.cancel();
			drop.state = 2;
		}

	}

}
