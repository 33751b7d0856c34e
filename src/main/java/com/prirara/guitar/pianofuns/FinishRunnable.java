package com.prirara.guitar.pianofuns;

/**
 * Ends the key press for one song event, and ends the game when this is the last event.
 */
final class FinishRunnable implements Runnable {
    private ActivityRef ref;
    private int[] songData;
    private boolean verbose;

    FinishRunnable(ActivityRef activityRef, int[] iArr, boolean z) {
        this.ref = activityRef;
        this.songData = iArr;
        this.verbose = z;
    }

    @Override
    public final void run() {
        // At lastTick the flags are cleared and gameTick is removed from gameHandler and
        // nulled, so no further tick runs. finish() returns, so the key below is still reset.
        // Only lastTrack's note counts: a shorter note of the other track may pass first.
        if (this.songData[7] == GameConstants.lastTick && this.songData[8] == GameConstants.lastTrack) {
            WaterfallActivity_SMALL.active = false;
            WaterfallActivity_SMALL.isRunning = false;
            this.ref.activity.gameHandler.removeCallbacks(this.ref.activity.gameTick);
            this.ref.activity.gameTick = null;
            this.ref.activity.finish();
        }
        // Restores the released image for state 1 or 2 and leaves other types unchanged. A key
        // missing from keyViewMap throws NullPointerException.
        if (this.ref.activity.keyViewMap.get(Integer.valueOf(this.songData[6])).state == 1) {
            WaterfallActivity_SMALL.setBackgroundCompat(this.ref.activity.keyViewMap.get(Integer.valueOf(this.songData[6])), MyiApplication.keyDrawableV);
            if (this.verbose) {
                boolean boolean1 = WaterfallActivity_SMALL.isMuted;
                return;
            }
            return;
        }
        if (this.ref.activity.keyViewMap.get(Integer.valueOf(this.songData[6])).state == 2) {
            WaterfallActivity_SMALL.setBackgroundCompat(this.ref.activity.keyViewMap.get(Integer.valueOf(this.songData[6])), MyiApplication.keyDrawableX);
            if (this.verbose) {
                boolean _z = WaterfallActivity_SMALL.isMuted;
            }
        }
    }
}
