/*
 * Runs when a spawned tile's fall animation ends and files the tile by its type. It always takes
 * the oldest entry of spawnedNotes, so animations must end in the order their tiles were spawned.
 * The tile is pinned where the animation left it by clearing the animation and setting its top
 * margin to judgeLineY - fallDistance. Type 6 goes to waitingNotes, types 100, 101, 11 and 12 go
 * to droppingNotes, and any other type goes to neither. The tile leaves spawnedNotes in every
 * case.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class TileSpawnAnimationListener implements Animation.AnimationListener {
    private TileSpawnHandler2 outer;
    private boolean finished;

    TileSpawnAnimationListener(TileSpawnHandler2 outer) {
        this.outer = outer;
        this.finished = false;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // finished makes a repeated end callback do nothing, so each listener, created once per
        // spawned tile, files exactly one tile.
        if (!this.finished) {
            this.finished = true;
            ((OverlayView) this.outer.drop.spawnedNotes.get(0)).clearAnimation();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((OverlayView) this.outer.drop.spawnedNotes.get(0)).getLayoutParams();
            // This is the same distance TileSpawnHandler2 translates by from top margin 0, so the
            // tile stays where the fill-after animation last drew it.
            params.topMargin = this.outer.drop.judgeLineY - this.outer.drop.fallDistance;
            ((OverlayView) this.outer.drop.spawnedNotes.get(0)).setLayoutParams(params);
            this.outer.drop.spawnedNotes.get(0);
            int lengthValue = ((OverlayView) this.outer.drop.spawnedNotes.get(0)).startX;
            this.outer.drop.spawnedNotes.get(0);
            if (lengthValue != 6) {
                boolean equalsDropping;
                if (lengthValue == 100) {
                    equalsDropping = true;
                } else {
                    equalsDropping = false;
                }
                boolean isType101;
                if (lengthValue == 101) {
                    isType101 = true;
                } else {
                    isType101 = false;
                }
                if (equalsDropping | isType101) {
                    this.outer.drop.droppingNotes.add(this.outer.drop.spawnedNotes.get(0));
                }
                if (lengthValue == 11 || lengthValue == 12) {
                    this.outer.drop.droppingNotes.add(this.outer.drop.spawnedNotes.get(0));
                }
            } else {
                this.outer.drop.waitingNotes.add(this.outer.drop.spawnedNotes.get(0));
            }
            this.outer.drop.spawnedNotes.remove(0);
        }
    }
}
