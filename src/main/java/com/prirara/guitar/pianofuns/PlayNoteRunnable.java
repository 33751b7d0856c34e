/*
 * Plays one scheduled note of the waterfall song, described by songData. Index 8 picks track 1 or
 * 2, index 6 is the key in keyViewMap, index 5 is scaled by 1/100 for playNote and index 7 is the
 * value given to progressBar. With initialized true and key state 1 or 2, the key shows its
 * pressed image and the note sounds; FinishRunnable later restores the released image.
 */
package com.prirara.guitar.pianofuns;

final class PlayNoteRunnable implements Runnable {
    private ActivityRef ref;
    private int[] songData;
    private boolean verbose;

    PlayNoteRunnable(ActivityRef activityRef, int[] iArr, boolean z) {
        this.ref = activityRef;
        this.songData = iArr;
        this.verbose = z;
    }

    @Override
    public final void run() {
        boolean z = true;
        // keyViewMap must contain songData[6]. Otherwise reading state throws
        // NullPointerException.
        switch (this.songData[8]) {
            case 1:
                // state 1 uses the primary pressed image and state 2 the secondary. Keys of
                // any other type are neither lit nor sounded.
                boolean z2 = (this.ref.activity.keyViewMap.get(Integer.valueOf(this.songData[6])).state == 1) & true;
                boolean boolean1 = WaterfallActivity_SMALL.isMuted;
                // The non-short-circuit & works on two plain booleans here, so it gives the same
                // result as &&.
                if (z2 & this.ref.activity.initialized) {
                    WaterfallActivity_SMALL.setBackgroundCompat(this.ref.activity.keyViewMap.get(Integer.valueOf(this.songData[6])), MyiApplication.keyDrawableW);
                    // songData[5] is divided by 100 as a float, so 80 becomes 0.8f.
                    WaterfallActivity_SMALL.playNote(this.ref.activity, this.songData[6], ((float) this.songData[5]) / 100.0f);
                    if (this.verbose) {
                        boolean boolean2 = WaterfallActivity_SMALL.isMuted;
                    }
                } else {
                    // Reached when the state is not 1 or initialized is false. The state is read
                    // again, so a key with state 2 gets keyDrawableY.
                    z2 = (this.ref.activity.keyViewMap.get(Integer.valueOf(this.songData[6])).state == 2) & true;
                    z = WaterfallActivity_SMALL.isMuted;
                    if (z2 & this.ref.activity.initialized) {
                        WaterfallActivity_SMALL.setBackgroundCompat(this.ref.activity.keyViewMap.get(Integer.valueOf(this.songData[6])), MyiApplication.keyDrawableY);
                        WaterfallActivity_SMALL.playNote(this.ref.activity, this.songData[6], ((float) this.songData[5]) / 100.0f);
                        if (this.verbose) {
                            boolean _z = WaterfallActivity_SMALL.isMuted;
                        }
                    }
                }
                // The progress bar follows only the track chosen by GameConstants.lastTrack.
                if (GameConstants.lastTrack == 1) {
                    this.ref.activity.progressBar.setProgress(this.songData[7]);
                    return;
                }
                return;
            // Track 2 does the same as track 1 but sounds the note before changing the image, and
            // it moves the progress bar only when lastTrack is 2.
            case 2:
                z2 = (this.ref.activity.keyViewMap.get(Integer.valueOf(this.songData[6])).state == 1) & true;
                boolean boolean2 = WaterfallActivity_SMALL.isMuted;
                if (z2 & this.ref.activity.initialized) {
                    WaterfallActivity_SMALL.playNote(this.ref.activity, this.songData[6], ((float) this.songData[5]) / 100.0f);
                    WaterfallActivity_SMALL.setBackgroundCompat(this.ref.activity.keyViewMap.get(Integer.valueOf(this.songData[6])), MyiApplication.keyDrawableW);
                    if (this.verbose) {
                        boolean _z2 = WaterfallActivity_SMALL.isMuted;
                    }
                } else {
                    z2 = (this.ref.activity.keyViewMap.get(Integer.valueOf(this.songData[6])).state == 2) & true;
                    z = WaterfallActivity_SMALL.isMuted;
                    if (z2 & this.ref.activity.initialized) {
                        WaterfallActivity_SMALL.playNote(this.ref.activity, this.songData[6], ((float) this.songData[5]) / 100.0f);
                        WaterfallActivity_SMALL.setBackgroundCompat(this.ref.activity.keyViewMap.get(Integer.valueOf(this.songData[6])), MyiApplication.keyDrawableY);
                        if (this.verbose) {
                            boolean _z3 = WaterfallActivity_SMALL.isMuted;
                        }
                    } else {
                        boolean boolean3 = WaterfallActivity_SMALL.isMuted;
                        z = this.ref.activity.initialized;
                    }
                }
                if (GameConstants.lastTrack == 2) {
                    this.ref.activity.progressBar.setProgress(this.songData[7]);
                    return;
                }
                return;
            // Any other track value neither plays, lights nor moves progress.
            default:
                return;
        }
    }
}
