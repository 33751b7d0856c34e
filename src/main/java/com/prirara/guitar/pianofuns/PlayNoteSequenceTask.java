/*
 * Timer task that plays one entry of a note sequence per run, using a cursor shared through a
 * one-element array. Entries longer than one character are split on "-" and each nonzero part is
 * played. A one-character entry plays when it parses to nonzero. Reaching the end cancels the
 * timer and sets the cursor to 2.
 */
package com.prirara.guitar.pianofuns;

import java.util.Timer;
import java.util.TimerTask;

final class PlayNoteSequenceTask extends TimerTask {
    /**
     * This cursor array is shared with the caller, so the caller can read or preset the position.
     */
    private int[] index;
    private String[] notes;
    private Timer timer;

    PlayNoteSequenceTask(String[] notes, int[] index, Timer timer) {
        this.notes = notes;
        this.index = index;
        this.timer = timer;
    }

    @Override
    public final void run() {
        // Example: "7-0-11" plays 7 and 11, because zero parts are skipped. "0" plays nothing.
        if (notes[index[0]].length() > 1) {
            // Chord: several notes joined by "-"
            String[] split = notes[index[0]].split("-");
            for (int i = 0; i < split.length; i++) {
                try {
                    int intValue = Integer.valueOf(split[i]).intValue();
                    if (intValue != 0) {
                        MyiApplication.playNote(intValue);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            String note = notes[index[0]];
            int[] parsed = new int[1];
            try {
                parsed[0] = Integer.valueOf(note);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // parsed[0] stays 0 when parsing fails, so a non-numeric entry is skipped.
            if (parsed[0] != 0) {
                try {
                    int intValue = Integer.valueOf(note).intValue();
                    if (intValue != 0) {
                        MyiApplication.playNote(intValue);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        index[0]++;
        // With 4 entries, the run at index 3 moves the cursor to 4, which cancels the timer and
        // resets the cursor to 2.
        if (index[0] == notes.length) {
            timer.cancel();
            index[0] = 2;
        }
    }
}
