/*
 * TimerTask that plays one entry of a note sequence on each run through highlightNote. It keeps
 * its position in a one-element int array that the caller can share. After the final entry it
 * cancels its timer and sets the index to 2, so a new timer using the same array starts at entry
 * 2.
 */
package com.prirara.guitar.pianofuns;

import java.util.Timer;
import java.util.TimerTask;

final class NoteSequenceTask extends TimerTask {

    private String[] notes;

    private int[] index;

    private ShowTimeActivity activity;

    private Timer timer;

    NoteSequenceTask(ShowTimeActivity activity, String[] notes, int[] index, Timer timer) {
        this.activity = activity;
        this.notes = notes;
        this.index = index;
        this.timer = timer;
    }

    @Override
    public final void run() {

        if (notes[index[0]].length() > 1) {

            String[] simultaneous = notes[index[0]].split("-");

            for (int i = 0; i < simultaneous.length; i++) {
                try {
                    int note = Integer.valueOf(simultaneous[i]);
                    if (note != 0) {
                        activity.highlightNote(note);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        } else {

            int note = 0;

            try {
                note = Integer.valueOf(notes[index[0]]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (note != 0) {
                try {
                    int noteNumber = Integer.valueOf(notes[index[0]]);
                    if (noteNumber != 0) {
                        activity.highlightNote(noteNumber);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }

        // One entry is used per timer tick, starting from wherever the caller set the index.
        index[0]++;
        if (index[0] == notes.length) {
            timer.cancel();
            index[0] = 2;
        }
    }

}
