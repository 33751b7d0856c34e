/*
 * Listens on each long tile's fall AnimationSet from TileSpawnHandler. When the animation ends, it
 * takes the first tile in the activity's explodingTiles, clears its animation and gives it a real
 * topMargin so it stays where the translation left it. It then moves that tile from explodingTiles
 * to fallingTiles, locking each list in turn.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class LongTileEndListener implements Animation.AnimationListener {
    private TileSpawnHandler f;
    /**
     * Makes repeated end callbacks a no-op, so each listener moves at most one tile.
     */
    private boolean done;

    LongTileEndListener(TileSpawnHandler ff) {
        f = ff;done=false;
    }

    @Override public final void onAnimationEnd(Animation animation) {
        if(!done){
            done=true;
            if(f.dd.explodingTiles.size()>0){
                OverlayView imgx = (OverlayView) f.dd.explodingTiles.get(0);
                imgx.clearAnimation();
                FrameLayout.LayoutParams nn=(FrameLayout.LayoutParams)imgx.getLayoutParams();
                // Frame-0 tiles get their top at speedLevel; any other frame gets its bottom
                // there, matching a tile spawned at topMargin -height. E.g. speedLevel 600 and
                // height 300 give topMargin 300.
                if(imgx.frame==0){
                    nn.topMargin=f.dd.speedLevel;
                }else{
                    nn.topMargin=f.dd.speedLevel-imgx.getHeight();
                    imgx.getHeight();
                }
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
