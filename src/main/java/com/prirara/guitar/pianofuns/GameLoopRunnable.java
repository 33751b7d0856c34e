/*
 * Runs the game clock on its own thread. While running is true, it polls System.nanoTime when
 * playing and sleeps 1 ms otherwise. The nanoseconds since startNanos are divided by three
 * intervals: tickDuration, noteSpeed and a fixed 16 ms. Each quotient is compared with its own
 * counter (holdTimer, bonusTimer, comboTimer), so each step runs once per new interval. The
 * tickDuration step posts the segments for the current notesDropped index to hintHandler or
 * effectHandler, the noteSpeed step calls advanceNotes, and the 16 ms step pings noteHandler and
 * calls checkLevelEnd. notesDropped and dropIndex are static counters on the activity that these
 * steps advance.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;

final class GameLoopRunnable implements Runnable {

    private ActivityDropMIDIsound activity;

    GameLoopRunnable(ActivityDropMIDIsound activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        long root;
        long ticks;
        Message message;
        SegmentHolder tone;
        // running is read once per pass, so clearing it ends the thread after the current pass
        // finishes.
        while (activity.running) {
            if (activity.playing) {
                // The sample is written to pausedDuration and then used as the current time, so
                // root is the nanoseconds elapsed since startNanos.
                activity.pausedDuration = System.nanoTime();
                root = activity.pausedDuration - activity.startNanos;
                // With root 48 ms and tickDuration 16 ms, ticks is 3. A tempo change from
                // tickDurations moves holdTimer to the current count on the new interval.
                ticks = root / GameConstants.tickDuration;
                // A step fires at most once per pass. If ticks jumps from 3 to 5 between passes,
                // holdTimer becomes 5 and notesDropped still rises by only one.
                if (ticks > activity.holdTimer) {
                    activity.holdTimer = ticks;
                    if (GameConstants.tickDurations.get(ActivityDropMIDIsound.notesDropped) != null) {
                        GameConstants.tickDuration = GameConstants.tickDurations.get(ActivityDropMIDIsound.notesDropped);
                        activity.holdTimer = root / GameConstants.tickDuration;
                    }
                    if (activity.backMelodyMap.get(ActivityDropMIDIsound.notesDropped) != null) {
                        // levelIndex travels with the segments as count, and the message goes out
                        // with what 0 after animDuration ms.
                        tone = new SegmentHolder();
                        tone.segments = activity.backMelodyMap.get(ActivityDropMIDIsound.notesDropped);
                        tone.count = activity.levelIndex;
                        message = new Message();
                        message.obj = tone;
                        activity.hintHandler.sendMessageDelayed(message, activity.animDuration);
                    }
                    if (activity.melodyMap.get(ActivityDropMIDIsound.notesDropped) != null) {
                        int remain = activity.fallingNotes.size() + activity.fadingNotes.size();
                        int size = GameConstants.noteLimit;
                        // & binds tighter than |, so effectHandler gets the index when fewer than
                        // 8 notes are falling or fading, or when notesDropped equals switchTime in
                        // playMode 1. Otherwise the melody segments go to hintHandler the same way
                        // as the backing ones.
                        if (remain < 8 | ActivityDropMIDIsound.notesDropped == GameConstants.switchTime & activity.playMode == 1) {
                            activity.effectHandler.sendEmptyMessage(ActivityDropMIDIsound.notesDropped);
                        } else {
                            tone = new SegmentHolder();
                            tone.segments = activity.melodyMap.get(ActivityDropMIDIsound.notesDropped);
                            tone.count = activity.levelIndex;
                            message = new Message();
                            message.obj = tone;
                            activity.hintHandler.sendMessageDelayed(message, activity.animDuration);
                        }
                    }
                    ActivityDropMIDIsound.notesDropped++;
                }
                ticks = root / GameConstants.noteSpeed;
                if (ticks > activity.bonusTimer) {
                    activity.bonusTimer = ticks;
                    // When stepFixed is set, speedChanges is never consulted.
                    if (!GameConstants.stepFixed)
                        if (GameConstants.speedChanges.get(ActivityDropMIDIsound.dropIndex) != null) {
                            GameConstants.noteSpeed = GameConstants.speedChanges.get(ActivityDropMIDIsound.dropIndex);
                            // With bonusTimer at 0, the step fires again on the next pass whenever
                            // root / noteSpeed is above 0, and bonusTimer then catches up to that
                            // quotient.
                            activity.bonusTimer = 0;
                        }
                    activity.advanceNotes();
                    ActivityDropMIDIsound.dropIndex++;
                }
                // 16,000,000 ns is 16 ms, so noteHandler gets one empty message for each 16 ms of
                // elapsed time while playing.
                ticks = root / 16000000L;
                if (ticks > activity.comboTimer) {
                    activity.comboTimer = ticks;
                    activity.noteHandler.sendEmptyMessage(0);
                    activity.checkLevelEnd();
                }
            } else try {
                // Sleeping 1 ms while not playing keeps the loop from spinning. An interrupt is
                // printed and the loop goes on.
                Thread.sleep(1);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }
}
