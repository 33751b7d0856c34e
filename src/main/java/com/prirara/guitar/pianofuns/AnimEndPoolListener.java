package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Lands long chord notes. Placement is the same as in AnimEndRouteListener, but every note goes to
 * lowNotes.
 */
final class AnimEndPoolListener implements Animation.AnimationListener
{
    
    private ItemSpawnHandler owner;

    private boolean finished;
    
    AnimEndPoolListener(ItemSpawnHandler owner) {
        this.owner = owner;
        this.finished = false;
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        if (owner.activity.highNotes.size() > 0) {
            final OverlayView iv = (OverlayView)owner.activity.highNotes.get(0);
            iv.clearAnimation();
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)iv.getLayoutParams();
            // Notes spawned with this listener have frame 1, so their bottom is aligned with
            // counterValue. With counterValue 1000 and height 150, the top becomes 850.
            if (iv.frame == 0) {
                layoutParams.topMargin = owner.activity.counterValue;
            }
            else {
                layoutParams.topMargin = owner.activity.counterValue - iv.getHeight();
                final int height = iv.getHeight();
            }
            iv.setLayoutParams(layoutParams);
            
            synchronized (owner.activity.lowNotes) {
                owner.activity.lowNotes.add(iv);
            }
            
            // The note is added to lowNotes before it leaves highNotes, so at no point is it
            // in neither list.
            synchronized (owner.activity.highNotes) {
                owner.activity.highNotes.remove(iv);
            }
        }
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
