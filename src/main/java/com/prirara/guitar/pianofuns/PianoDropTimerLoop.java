/*
 * Drives a drop game's timing from one reference, startNanos, through three counters checked on
 * every pass. A beat counter queues sounds or tile spawns from backMelodyMap and melodyMap. A step
 * counter calls advanceFrame at noteSpeed intervals. A 16 ms frame counter asks uiHandler to
 * redraw and checks for level clear. Beat and step intervals come from GameConstants and can
 * change mid-song through tickDurations and speedChanges. The activity's ready and running flags
 * control the loop, and the handlers and listeners share its state through the activity's fields.
 */
package com.prirara.guitar.pianofuns;

import android.os.Message;

final class PianoDropTimerLoop implements Runnable {

    PianoDropTimerLoop(ActivityPianoDrop ActivityPianoDrop) {
        this.activity = ActivityPianoDrop;
    }

    @Override
    public final void run() {
        // Runs until ready is cleared. While paused, each pass sleeps 1 ms instead of spinning.
        while (activity.ready) {
            if (activity.running) {
                // lastSpawnTime keeps the latest sample; elapsed time since startNanos feeds all
                // three counters below.
                activity.lastSpawnTime = System.nanoTime();
                long nanoTime = activity.lastSpawnTime - activity.startNanos;
                long flyTime = nanoTime / GameConstants.tickDuration;
                // Example: with tickDuration at 500,000,000 ns and 1.2 s elapsed, flyTime is 2, so
                // with lastFlyTime at 1 one beat is handled. If flyTime jumps from 1 to 4 between
                // passes, lastFlyTime becomes 4 but hitCount still moves by only one.
                if (flyTime > activity.lastFlyTime) {
                    activity.lastFlyTime = flyTime;
                    if (GameConstants.tickDurations.get(activity.hitCount) != null) {
                        // An entry for this beat sets a new interval. lastFlyTime moves to the
                        // current count on that interval so the next check counts with the new
                        // spacing.
                        GameConstants.tickDuration = GameConstants.tickDurations.get(activity.hitCount);
                        activity.lastFlyTime = nanoTime / GameConstants.tickDuration;
                    }
                    // Accompaniment for the beat is always queued as sound, held back by
                    // timeoutMs, with speedLevel as the holder's count.
                    if (activity.backMelodyMap.get(activity.hitCount) != null) {
                        SegmentHolder holder = new SegmentHolder();
                        holder.segments = activity.backMelodyMap.get(activity.hitCount);
                        holder.count = activity.speedLevel;
                        Message soundMsg = new Message();
                        soundMsg.obj = holder;
                        activity.soundHandler.sendMessageDelayed(soundMsg, activity.timeoutMs);
                    }
                    if (activity.melodyMap.get(activity.hitCount) != null) {
                        // The count covers both falling and exploding tiles.
                        int currentNotesOnBoard = activity.fallingTiles.size() + activity.explodingTiles.size();
                        int targetNotesOnBoard = GameConstants.noteLimit;
                        // & binds tighter than |, so this means fewer than 8 tiles on the board,
                        // or the switch beat with switchLast at 1. Both sides are always
                        // evaluated.
                        if ((currentNotesOnBoard < 8) | (activity.hitCount == GameConstants.switchTime) & (activity.switchLast == 1)) {
                            // On the spawn path the beat index travels as the message's what
                            // value.
                            activity.timerHandler.sendEmptyMessage(activity.hitCount);
                        } else {
                            // When the board is full, the melody notes are still sent as sound
                            // after timeoutMs, so the beat is heard without a new tile.
                            SegmentHolder holder = new SegmentHolder();
                            holder.segments = activity.melodyMap.get(activity.hitCount);
                            holder.count = activity.speedLevel;
                            Message soundMsg = new Message();
                            soundMsg.obj = holder;
                            activity.soundHandler.sendMessageDelayed(soundMsg, activity.timeoutMs);
                        }
                    }
                    // The lookups above use hitCount before this increment, and it moves on once
                    // per beat even when neither map had an entry.
                    activity.hitCount = activity.hitCount + 1;
                }
                // Step counter: the same elapsed time divided by noteSpeed, which can run faster
                // or slower than the beat.
                long modTime = nanoTime / GameConstants.noteSpeed;
                if (modTime > activity.lastTapTime) {
                    activity.lastTapTime = modTime;
                    // While GameConstants.stepFixed is set, the tick interval never changes.
                    if (!GameConstants.stepFixed) {
                        if (GameConstants.speedChanges.get(activity.sessionFrames) != null) {
                            GameConstants.noteSpeed = GameConstants.speedChanges.get(activity.sessionFrames);
                            // Because lastTapTime drops to 0 while elapsed time still counts from
                            // startNanos, the next pass fires again as soon as elapsed divided by
                            // the new noteSpeed reaches 1.
                            activity.lastTapTime = 0l;
                        }
                    }
                    // speedChanges is checked with sessionFrames before it increments, so an entry
                    // at key n takes effect on step n.
                    activity.advanceFrame();
                    activity.sessionFrames = activity.sessionFrames + 1;
                }
                // 16,000,000 ns is 16 ms, which gives about 62 redraw messages and level-clear
                // checks per second.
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

    private ActivityPianoDrop activity;
}
