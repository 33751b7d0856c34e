/*
 * A timer step that highlights the notes of one entry of texts on each run. It advances a cursor
 * kept in indexes[0], a one-element array shared with the caller. Once the last entry has run, it
 * cancels the timer and resets the cursor to 1.
 */
package com.prirara.guitar.pianofuns;

import java.util.Timer;
import java.util.TimerTask;

final class DemoTimerTask extends TimerTask {
	private ChildrenShowActivityListview listView;
	private String[] texts;
	private int[] indexes;
	private Timer timer;

	DemoTimerTask(ChildrenShowActivityListview listView, String[] texts, int[] indexes, Timer timer) {
		this.listView = listView;
		this.texts = texts;
		this.indexes = indexes;
		this.timer = timer;
	}

	public final void run() {
		// An entry longer than one character holds several notes joined by '-'
		if (this.texts[this.indexes[0]].length() > 1) {
			// For example, "3-5" highlights 3 and 5, and "12" is one piece. Zero or non-numeric
			// pieces are skipped.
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
			// An empty or non-digit entry fails to parse, keeps id at 0 and highlights nothing.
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

		// The cursor must start below texts.length, since each run adds one before this check.
		if (this.indexes[0] == this.texts.length) {
			this.timer.cancel();
			this.indexes[0] = 1;
		}
	}
}
