package com.prirara.guitar.pianofuns;

import android.os.Message;

/**
 * Background loop for the accelerator screen. On three clocks measured from startNanos, it plays
 * melody beats, advances frames and triggers UI refreshes.
 */
final class AcceleratorTimerLoop implements Runnable {

    private Acclerator_FulledSYNCActivity activity;

    AcceleratorTimerLoop(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs until spawning is cleared. While paused, each pass sleeps 1 ms instead of spinning.
        while (activity.spawning) {
            if (activity.running) {
                activity.stampD = System.nanoTime();
                long nanoTime = activity.stampD - activity.startNanos;
                long flyTime = nanoTime / GameConstants.tickDuration;
                // A beat fires only when the elapsed count passes the last one handled, so each
                // beat runs once.
                if (flyTime > activity.stampC) {
                    activity.stampC = flyTime;
                    if (GameConstants.tickDurations.get(activity.noteCount) != null) {
                        // An entry for this beat sets a new interval. stampC moves to the current
                        // count on that interval so the next check uses the new spacing.
                        GameConstants.tickDuration = GameConstants.tickDurations.get(activity.noteCount);
                        activity.stampC = nanoTime / GameConstants.tickDuration;
                    }
                    if (activity.melodyMap.get(activity.noteCount) != null) {
                        SegmentHolder holder = new SegmentHolder();
                        holder.segments = activity.melodyMap.get(activity.noteCount);
                        holder.count = activity.counterValue;
                        Message soundMsg = new Message();
                        soundMsg.obj = holder;
                        activity.idleHandler.sendMessageDelayed(soundMsg, activity.fallDelay);
                    }
                    if (activity.backMelodyMap.get(activity.noteCount) != null) {
                        int currentNotesOnBoard = activity.lowNotes.size() + activity.highNotes.size();
                        int targetNotesOnBoard = GameConstants.noteLimit;
                        // & binds tighter than |, so this means fewer than 8 tiles on the board,
                        // or the switch beat with switchLast at 1. Both sides are always
                        // evaluated.
                        if ((currentNotesOnBoard < 8) | (activity.noteCount == GameConstants.switchTime) & (activity.switchLast == 1)) {
                            activity.itemHandler.sendEmptyMessage(activity.noteCount);
                        } else {
                            SegmentHolder holder = new SegmentHolder();
                            holder.segments = activity.backMelodyMap.get(activity.noteCount);
                            holder.count = activity.counterValue;
                            Message soundMsg = new Message();
                            soundMsg.obj = holder;
                            activity.idleHandler.sendMessageDelayed(soundMsg, activity.fallDelay);
                        }
                    }
                    // noteCount moves on once per beat, even when no map had an entry.
                    activity.noteCount = activity.noteCount + 1;
                }
                long modTime = nanoTime / GameConstants.noteSpeed;
                if (modTime > activity.stampA) {
                    activity.stampA = modTime;
                    // While GameConstants.stepFixed is set, the tick interval stays as it is.
                    if (!GameConstants.stepFixed) {
                        if (GameConstants.speedChanges.get(activity.hitCount) != null) {
                            GameConstants.noteSpeed = GameConstants.speedChanges.get(activity.hitCount);
                            activity.stampA = 0l;
                        }
                    }
                    activity.updateMoves();
                    activity.hitCount = activity.hitCount + 1;
                }
                // Fixed 16 ms step, about 62 refreshes a second. For example, 32,000,000 ns
                // elapsed gives step 2.
                long moveTime = nanoTime / 16000000l;
                if (moveTime > activity.stampB) {
                    activity.stampB = moveTime;
                    activity.accelHandler.sendEmptyMessage(0);
                    activity.checkLevelEnd();
                }
            } else {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
