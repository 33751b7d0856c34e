package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Runs when a spawned tile's drop ends and moves that tile from spawnedNotes into a list chosen by
 * its startX.
 */
final class TileAnimationEndListener implements Animation.AnimationListener {
    private TileSpawnHandler3 spawner;
    private boolean finished;

    TileAnimationEndListener(TileSpawnHandler3 handler) {
        spawner = handler;
        finished = false;
    }

    public final void onAnimationEnd(Animation animation) {
        // The guard makes a repeated end callback move at most one tile.
        if (!finished) {
            OverlayView vnote = null;
            finished = true;
            if (spawner.host.spawnedNotes.size() > 0) {
                // Takes the oldest tile, not necessarily the one whose animation ended. All tiles
                // share fallDuration, so they finish in spawn order.
                vnote = (OverlayView) spawner.host.spawnedNotes.get(0);
                vnote.clearAnimation();
            }
            // With an empty list vnote stays null and contains(null) is false, so nothing happens.
            if (spawner.host.spawnedNotes.contains(vnote)) {
                FrameLayout.LayoutParams layoutparams1 = (FrameLayout.LayoutParams) vnote.getLayoutParams();
                // Fixes the real position at the animation's end point so the tick handler can
                // step topMargin from there.
                layoutparams1.topMargin = spawner.host.judgeLineY
                        - spawner.host.judgeOffset;
                vnote.setLayoutParams(layoutparams1);
                int state = vnote.startX;
                // Mapping: 6 goes to activeNotes, 3 or 5 to tapNotes, 0 or 1 to missedNotes. Any
                // other value goes to no list but still leaves spawnedNotes.
                if (state != 6) {
                    if (state == 3) {
                        synchronized (spawner.host.tapNotes) {
                            spawner.host.tapNotes.add(vnote);
                        }
                    }
                    if (state == 5) {
                        synchronized (spawner.host.tapNotes) {
                            spawner.host.tapNotes.add(vnote);
                        }
                    }
                    if (state == 0 || state == 1) {
                        synchronized (spawner.host.missedNotes) {
                            spawner.host.missedNotes.add(vnote);
                        }
                    }
                } else {
                    synchronized (spawner.host.activeNotes) {
                        spawner.host.activeNotes.add(vnote);
                    }
                }
                synchronized (spawner.host.spawnedNotes) {
                    spawner.host.spawnedNotes.remove(vnote);
                }
            }
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
