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
        // Runs until looping is cleared. While paused, each pass sleeps 1 ms instead of spinning.
        while (activity.looping) {
            if (activity.running) {
                activity.lastSpawnTime = System.nanoTime();
                long nanoTime = activity.lastSpawnTime - activity.startNanos;
                long flyTime = nanoTime / PlaybackState.frameInterval;
                // A beat fires only when the elapsed count passes the last one handled, so each
                // beat runs once.
                if (flyTime > activity.lastFlyTime) {
                    activity.lastFlyTime = flyTime;
                    if (PlaybackState.frameChanges.get(activity.notesSpawned) != null) {
                        // An entry for this beat sets a new interval. lastFlyTime goes to 0 so the
                        // next check uses the new spacing.
                        PlaybackState.frameInterval = PlaybackState.frameChanges.get(activity.notesSpawned);
                        activity.lastFlyTime = 0l;
                    }
                    if (activity.melodyMap.get(activity.notesSpawned) != null) {
                        SegmentHolder holder = new SegmentHolder();
                        holder.segments = activity.melodyMap.get(activity.notesSpawned);
                        holder.count = activity.speedLevel;
                        Message soundMsg = new Message();
                        soundMsg.obj = holder;
                        activity.soundHandler.sendMessageDelayed(soundMsg, activity.timeoutMs);
                    }
                    if (activity.backMelodyMap.get(activity.notesSpawned) != null) {
                        int currentNotesOnBoard = activity.fallingTiles.size() + activity.explodingTiles.size();
                        int targetNotesOnBoard = PlaybackState.laneCount;
                        // & binds tighter than |, so this means fewer than 8 tiles on the board,
                        // or the switch beat with switchLock at 1. Both sides are always
                        // evaluated.
                        if ((currentNotesOnBoard < 8) | (activity.notesSpawned == PlaybackState.switchTime) & (activity.switchLock == 1)) {
                            activity.timerHandler.sendEmptyMessage(activity.notesSpawned);
                        } else {
                            SegmentHolder holder = new SegmentHolder();
                            holder.segments = activity.backMelodyMap.get(activity.notesSpawned);
                            holder.count = activity.speedLevel;
                            Message soundMsg = new Message();
                            soundMsg.obj = holder;
                            activity.soundHandler.sendMessageDelayed(soundMsg, activity.timeoutMs);
                        }
                    }
                    // notesSpawned moves on once per beat, even when no map had an entry.
                    activity.notesSpawned = activity.notesSpawned + 1;
                }
                long modTime = nanoTime / PlaybackState.tickInterval;
                if (modTime > activity.lastTapTime) {
                    activity.lastTapTime = modTime;
                    // While PlaybackState.locked is set, the tick interval stays as it is.
                    if (!PlaybackState.locked) {
                        if (PlaybackState.tickChanges.get(activity.playIndex) != null) {
                            PlaybackState.tickInterval = PlaybackState.tickChanges.get(activity.playIndex);
                            activity.lastTapTime = 0l;
                        }
                    }
                    activity.advanceFrame();
                    activity.playIndex = activity.playIndex + 1;
                }
                // Fixed 16 ms step, about 62 refreshes a second. For example, 32,000,000 ns
                // elapsed gives step 2.
                long moveTime = nanoTime / 16000000l;
                if (moveTime > activity.lastMoveTime) {
                    activity.lastMoveTime = moveTime;
                    activity.uiHandler.sendEmptyMessage(0);
                    activity.checkLevelClear();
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
