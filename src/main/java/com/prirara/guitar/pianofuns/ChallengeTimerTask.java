/*
 * A timer step that highlights the notes of one entry of texts on each run. The current entry is
 * held in indexes[0], a one-element array shared with the caller. After the last entry it cancels
 * the timer and sets the cursor to 2.
 */
package com.prirara.guitar.pianofuns;

import java.util.Timer;
import java.util.TimerTask;

final class ChallengeTimerTask extends TimerTask {
	private ChildrenShowActivityListview listView;
	private String[] texts;
	private int[] indexes;
	private Timer timer;

	ChallengeTimerTask(ChildrenShowActivityListview listView, String[] texts, int[] indexes, Timer timer) {
		this.listView = listView;
		this.texts = texts;
		this.indexes = indexes;
		this.timer = timer;
	}

	public final void run() {
		// An entry longer than one character holds several notes joined by '-'
		if (this.texts[this.indexes[0]].length() > 1) {
			// For example, "3-5" highlights notes 3 and 5, and "12" takes this path as a single
			// piece. A piece that is 0 or not a number is skipped.
			String strs[] = this.texts[this.indexes[0]].split("-");
			for (int i = 0; i < strs.length; i++) {
				try {
					int hightLightId = Integer.valueOf(strs[i]);
					if (hightLightId != 0) {
						this.listView.highlightNote(hightLightId);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} else {
			// An empty entry or a non-digit character fails to parse and leaves id at 0, so
			// nothing is highlighted.
			int id = 0;
			try {
				id = Integer.valueOf(this.texts[this.indexes[0]]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (id != 0) {
				int hightLightId = 0;
				try {
					hightLightId = Integer.valueOf(this.texts[this.indexes[0]]);
					if (hightLightId != 0)
						this.listView.highlightNote(hightLightId);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		this.indexes[0]++;

		// Equality is enough because each run adds exactly one. The cursor must start below
		// texts.length, or the first lookup throws.
		if (this.indexes[0] == this.texts.length) {
			this.timer.cancel();
			this.indexes[0] = 2;
		}
	}
}
