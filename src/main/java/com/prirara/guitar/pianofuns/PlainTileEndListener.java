/*
 * Listens on the two short side-by-side tiles that TileSpawnHandler spawns for a multi-note slot
 * below 130 bpm. On the first end callback, it takes the first tile in explodingTiles, clears its
 * animation, and sets topMargin to speedLevel, where a tile spawned at topMargin 0 finishes its
 * translation. It then moves that tile from explodingTiles to fallingTiles, locking each list
 * separately.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class PlainTileEndListener implements Animation.AnimationListener {
    private TileSpawnHandler f;
    private boolean done;

    PlainTileEndListener(TileSpawnHandler ff) {
        f = ff;done=false;
    }

    @Override public final void onAnimationEnd(Animation animation) {
        if(!done){
            done=true;
            if(f.dd.explodingTiles.size()>0){
                OverlayView imgx = (OverlayView) f.dd.explodingTiles.get(0);
                imgx.clearAnimation();
                FrameLayout.LayoutParams nn=(FrameLayout.LayoutParams)imgx.getLayoutParams();
                nn.topMargin=f.dd.speedLevel;
                imgx.setLayoutParams(nn);
                synchronized (f.dd.fallingTiles) {
                    f.dd.fallingTiles.add(imgx);
                }

                synchronized (f.dd.explodingTiles) {
                    f.dd.explodingTiles.remove(imgx);
                }
            }
        }
    }

    @Override public final void onAnimationRepeat(Animation animation) {

    }

    @Override public final void onAnimationStart(Animation animation) {
    }
}
