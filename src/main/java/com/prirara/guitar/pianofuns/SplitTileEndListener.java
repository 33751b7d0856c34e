/*
 * Listens on each single-note tile from TileSpawnHandler. On its first end callback, it takes the
 * first tile in explodingTiles, clears its animation and fixes its final place. Frame 0 gets
 * topMargin speedLevel, and any other frame gets speedLevel minus its height, for long tiles
 * spawned above the top edge. The tile is then sorted by frameCount: 10 goes to fallingTiles, 0 or
 * 1 (the slide tiles) go to fallingLongTiles, and any other value goes to neither. In every case
 * it leaves explodingTiles.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class SplitTileEndListener implements Animation.AnimationListener {
    private TileSpawnHandler f;
    private boolean done;

    SplitTileEndListener(TileSpawnHandler ff) {
        f = ff;done=false;
    }

    @Override public final void onAnimationEnd(Animation animation) {
        if(!done){
            done=true;
            if(f.dd.explodingTiles.size()>0){
                OverlayView imgx = (OverlayView) f.dd.explodingTiles.get(0);
                imgx.clearAnimation();
                FrameLayout.LayoutParams nn=(FrameLayout.LayoutParams)imgx.getLayoutParams();
                if(imgx.frame==0){
                    nn.topMargin=f.dd.speedLevel;
                }else{
                    nn.topMargin=f.dd.speedLevel-imgx.getHeight();
                    imgx.getHeight();
                }
                imgx.setLayoutParams(nn);
                if(imgx.frameCount==10){
                    synchronized (f.dd.fallingTiles) {
                        f.dd.fallingTiles.add(imgx);
                    }
                }
                else if(imgx.frameCount==0 | imgx.frameCount==1)
                {
                    synchronized (f.dd.fallingLongTiles) {
                        f.dd.fallingLongTiles.add(imgx);
                    }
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
