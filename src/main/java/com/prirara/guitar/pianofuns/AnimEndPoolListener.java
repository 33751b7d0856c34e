package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Lands long chord notes. Placement is the same as in AnimEndRouteListener, but every note goes to
 * landedNotes.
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
        if (owner.activity.fallingNotes.size() > 0) {
            final NoteImageView iv = (NoteImageView)owner.activity.fallingNotes.get(0);
            iv.clearAnimation();
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)iv.getLayoutParams();
            // Notes spawned with this listener have frame 1, so their bottom is aligned with
            // fallDistance. With fallDistance 1000 and height 150, the top becomes 850.
            if (iv.frame == 0) {
                layoutParams.topMargin = owner.activity.fallDistance;
            }
            else {
                layoutParams.topMargin = owner.activity.fallDistance - iv.getHeight();
                final int height = iv.getHeight();
            }
            iv.setLayoutParams(layoutParams);
            
            synchronized (owner.activity.landedNotes) {
                owner.activity.landedNotes.add(iv);
            }
            
            // The note is added to landedNotes before it leaves fallingNotes, so at no point is it
            // in neither list.
            synchronized (owner.activity.fallingNotes) {
                owner.activity.fallingNotes.remove(iv);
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
