package com.prirara.guitar.pianofuns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The game tick of WaterfallActivity_SMALL. It runs on gameHandler and posts itself there again
 * every 1 ms while the activity is active. Each pass counts the song ticks played so far, adds
 * the notes of every tick reached (minIndex up to maxIndex) to the falling lists, and moves the
 * falling notes down by the ticks since their own. A note whose bottom reaches the keyboard
 * presses its key (PlayNoteRunnable); one whose top has passed it releases the key and leaves its
 * list (FinishRunnable). A falling note is {left, top, right, bottom, height, volume, note, tick,
 * track}.
 */
final class ActivityRef implements Runnable {
    WaterfallActivity_SMALL activity;
    // ns per tick in force, and the tick and played ns at which it took effect
    private long tickDuration = GameConstants.tickDuration;
    private int tempoTick;
    private long tempoStart;

    ActivityRef(WaterfallActivity_SMALL activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        long now = System.nanoTime();
        // The first pass starts the clock, so the wait before it is not played time.
        if (activity.lastFrameTime == 0L) {
            activity.startTime = now;
            activity.lastFrameTime = now;
        }
        if (WaterfallActivity_SMALL.isRunning) {
            long played = now - activity.startTime - activity.pausedDuration;
            while (WaterfallActivity_SMALL.minIndex <= WaterfallActivity_SMALL.maxIndex
                    && WaterfallActivity_SMALL.minIndex <= tempoTick + (played - tempoStart) / tickDuration) {
                int tick = WaterfallActivity_SMALL.minIndex;
                // A tempo change takes effect from its tick on.
                if (GameConstants.tickDurations.get(tick) != null) {
                    tempoStart += (tick - tempoTick) * tickDuration;
                    tempoTick = tick;
                    tickDuration = GameConstants.tickDurations.get(tick);
                }
                addNotes(activity.melody.get(tick), tick, 1);
                addNotes(activity.backMelody.get(tick), tick, 2);
                WaterfallActivity_SMALL.minIndex++;
            }
            long current = tempoTick + (played - tempoStart) / tickDuration;
            moveNotes(WaterfallActivity_SMALL.fallingNotesA, current);
            moveNotes(WaterfallActivity_SMALL.fallingNotesB, current);
            moveNotes(WaterfallActivity_SMALL.fallingNotesC, current);
            moveNotes(WaterfallActivity_SMALL.fallingNotesD, current);
        } else {
            // While paused, the time passes as paused time.
            activity.pausedDuration += now - activity.lastFrameTime;
        }
        activity.lastFrameTime = now;
        if (WaterfallActivity_SMALL.active) {
            activity.gameHandler.postDelayed(this, 1);
        }
    }

    /**
     * Adds the notes {note, velocity, length} of one tick of a track (1 melody, 2 back melody) as
     * falling notes standing on the top edge: white keys go to A (melody) or D, black keys to B
     * (melody) or C. Each note must be a key of the keyboard (24..107).
     */
    private void addNotes(ArrayList<int[]> notes, int tick, int track) {
        if (notes == null) {
            return;
        }
        for (int[] note : notes) {
            int height = note[2] * GameConstants.heightNum / GameConstants.heightDen;
            int left = activity.keyLeftMargins.get(note[0]);
            if (activity.whiteKeys.contains(note[0])) {
                int[] falling = {left, -height, left + activity.keyWidth, 0, height, note[1] * 100 / 127, note[0], tick, track};
                (track == 1 ? WaterfallActivity_SMALL.fallingNotesA : WaterfallActivity_SMALL.fallingNotesD).add(falling);
            } else {
                int[] falling = {left, -height, left + activity.blackKeyWidth, 0, height, note[1] * 100 / 127, note[0], tick, track};
                (track == 1 ? WaterfallActivity_SMALL.fallingNotesB : WaterfallActivity_SMALL.fallingNotesC).add(falling);
            }
        }
    }

    // Places each note by the ticks played since its own tick; the keyboard is at trackHeight.
    private void moveNotes(List<int[]> notes, long current) {
        synchronized (notes) {
            Iterator<int[]> it = notes.iterator();
            while (it.hasNext()) {
                int[] note = it.next();
                int bottom = (int) ((current - note[7]) * GameConstants.heightNum / GameConstants.heightDen);
                if (note[3] < activity.trackHeight && bottom >= activity.trackHeight) {
                    activity.runOnUiThread(new PlayNoteRunnable(this, note, false));
                }
                note[3] = bottom;
                note[1] = bottom - note[4];
                if (note[1] >= activity.trackHeight) {
                    activity.runOnUiThread(new FinishRunnable(this, note, false));
                    it.remove();
                }
            }
        }
    }
}
