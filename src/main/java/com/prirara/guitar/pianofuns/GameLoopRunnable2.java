/*
 * Timing loop that runs until isGameActive turns false. It measures System.nanoTime against
 * startNanoTime and splits the elapsed time into three clocks. The beat clock releases the note
 * segments for beat notesHit. The speed clock calls moveNotes and advances sequenceIndex. The 16
 * ms clock messages noteHandler and checks for level end. Each clock fires when its quotient
 * exceeds the last one stored on the activity. While input is paused, each pass only sleeps 1 ms.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;

final class GameLoopRunnable2 implements Runnable {
    private ActivityGuitarDrop activity;

    GameLoopRunnable2(ActivityGuitarDrop activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (this.activity.isGameActive) {
            if (this.activity.canAcceptInput) {
                this.activity.elapsedNs = System.nanoTime();
                long runNanos = this.activity.elapsedNs - this.activity.startNanoTime;
                // Example: with tickDuration 500,000,000 ns, 1.2 s elapsed gives beat count 2. The
                // block runs only when that count passes lastBeatNs.
                long beatOrder = runNanos / GameConstants.tickDuration;
                if (beatOrder > this.activity.lastBeatNs) {
                    this.activity.lastBeatNs = beatOrder;
                    // An override keyed by the beat number swaps in a new interval and moves the
                    // last-beat count to the current count on it. Later counts are then compared
                    // using the new interval.
                    if (GameConstants.tickDurations.get(ActivityGuitarDrop.notesHit) != null) {
                        GameConstants.tickDuration = GameConstants.tickDurations.get(ActivityGuitarDrop.notesHit).longValue();
                        this.activity.lastBeatNs = runNanos / GameConstants.tickDuration;
                    }
                    // The back-track segments for this beat always go to releaseHandler after
                    // noteDuration ms, together with the current scrollSpeed.
                    if (this.activity.lanesByTrackBack.get(ActivityGuitarDrop.notesHit) != null) {
                        SegmentHolder far = new SegmentHolder();
                        far.segments = this.activity.lanesByTrackBack.get(ActivityGuitarDrop.notesHit);
                        far.count = this.activity.scrollSpeed;
                        Message t = new Message();
                        t.obj = far;
                        this.activity.releaseHandler.sendMessageDelayed(t, (long) this.activity.noteDuration);
                    }
                    if (this.activity.lanesByTrack.get(ActivityGuitarDrop.notesHit) != null) {
                        // The UI handler gets the beat number directly in two cases: fewer than 8
                        // falling and bonus notes are shown, or this is the switch beat and
                        // switchLast is 1. Otherwise the segments are queued through
                        // releaseHandler.
                        int size = this.activity.fallingNotes.size() + this.activity.bonusNotes.size();
                        int noteLimit = GameConstants.noteLimit;
                        boolean isSpecialBeat = ActivityGuitarDrop.notesHit == GameConstants.switchTime;
                        boolean sendToUi = size < 8;
                        sendToUi |= isSpecialBeat & this.activity.switchLast == 1;
                        if (sendToUi) {
                            this.activity.uiHandler.sendEmptyMessage(ActivityGuitarDrop.notesHit);
                        } else {
                            SegmentHolder near = new SegmentHolder();
                            near.segments = this.activity.lanesByTrack.get(ActivityGuitarDrop.notesHit);
                            near.count = this.activity.scrollSpeed;
                            Message n = new Message();
                            n.obj = near;
                            this.activity.releaseHandler.sendMessageDelayed(n, (long) this.activity.noteDuration);
                        }
                    }
                    ActivityGuitarDrop.notesHit++;
                }
                // Speed changes apply only when stepFixed is false. After a change, frameStartNs
                // resets to 0, so later comparisons count from zero under the new interval.
                long frameOrder = runNanos / GameConstants.noteSpeed;
                if (frameOrder > this.activity.frameStartNs) {
                    this.activity.frameStartNs = frameOrder;
                    if (!(GameConstants.stepFixed || GameConstants.speedChanges.get(ActivityGuitarDrop.sequenceIndex) == null)) {
                        GameConstants.noteSpeed = GameConstants.speedChanges.get(ActivityGuitarDrop.sequenceIndex).longValue();
                        this.activity.frameStartNs = 0;
                    }
                    this.activity.moveNotes();
                    ActivityGuitarDrop.sequenceIndex++;
                }
                // ticks every 16 ms
                long pressOrder = runNanos / 16000000L;
                if (pressOrder > this.activity.lastPressNs) {
                    this.activity.lastPressNs = pressOrder;
                    this.activity.noteHandler.sendEmptyMessage(0);
                    this.activity.checkLevelComplete();
                }
            } else {
                // startNanoTime is not moved while paused, so the pause time still counts toward
                // runNanos after resuming.
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
