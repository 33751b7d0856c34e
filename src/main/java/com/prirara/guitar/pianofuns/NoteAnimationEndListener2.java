/*
 * Listener that NoteSpawnHandler3 attaches to each falling note's animation. When a fall ends, it
 * pins the note at the judge line and moves it from spawnedNotes to activeNotes or missedNotes
 * according to its type code. It always handles element 0 of spawnedNotes, the oldest note still
 * listed, rather than the animation it is passed. As a result, it only matches the ending note
 * when notes finish in the order they were spawned.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class NoteAnimationEndListener2 implements Animation.AnimationListener {

    /**
     * finished makes onAnimationEnd act at most once, and NoteSpawnHandler3 creates a new listener
     * for each note.
     */
    private boolean finished;

    private NoteSpawnHandler3 spawnHandler;

    NoteAnimationEndListener2(NoteSpawnHandler3 spawnHandler) {
        this.spawnHandler = spawnHandler;
        this.finished = false;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        if (!finished) {
            finished = true;
            ((OverlayView) spawnHandler.shutdown.spawnedNotes.get(0)).clearAnimation();
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) ((OverlayView) spawnHandler.shutdown.spawnedNotes
                    .get(0)).getLayoutParams();
            // This equals the translate distance used in NoteSpawnHandler3, so the note stays in
            // the same place once its animation is cleared.
            param.topMargin = (spawnHandler.shutdown.judgeLineY - spawnHandler.shutdown.judgeOffset);
            ((OverlayView) spawnHandler.shutdown.spawnedNotes.get(0)).setLayoutParams(param);
            spawnHandler.shutdown.spawnedNotes.get(0);
            // startX holds the type code given when the note was spawned, such as 6, 100, 101, 11
            // or 12.
            int noteType = ((OverlayView) spawnHandler.shutdown.spawnedNotes.get(0)).startX;
            spawnHandler.shutdown.spawnedNotes.get(0);
            // Type 6 (the zero marker) goes to activeNotes, and types 100, 101, 11 and 12 go to
            // missedNotes. Any other type is only removed from spawnedNotes.
            if (noteType != 6) {

                if (noteType == 100 | noteType == 101) {
                    synchronized (spawnHandler.shutdown.missedNotes) {
                        spawnHandler.shutdown.missedNotes.add(spawnHandler.shutdown.spawnedNotes.get(0)); // add
                                                                           // to
                                                                           // missed
                                                                           // list
                    }
                }

                if (noteType == 11 | noteType == 12) {
                    synchronized (spawnHandler.shutdown.missedNotes) {
                        spawnHandler.shutdown.missedNotes.add(spawnHandler.shutdown.spawnedNotes.get(0));
                    }
                }
            } else {
                synchronized (spawnHandler.shutdown.activeNotes) {
                    spawnHandler.shutdown.activeNotes.add(spawnHandler.shutdown.spawnedNotes.get(0));
                }
            }
            // The note is removed from spawnedNotes last, after it has been copied to activeNotes or
            // missedNotes.
            synchronized (spawnHandler.shutdown.spawnedNotes) {
                spawnHandler.shutdown.spawnedNotes.remove(0);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
