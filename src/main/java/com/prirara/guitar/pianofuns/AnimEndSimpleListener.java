package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Lands short chord notes. They are noteHeight tall with no length, so their top always goes to
 * fallDistance.
 */
final class AnimEndSimpleListener implements Animation.AnimationListener
{
    
    private ItemSpawnHandler owner;

    private boolean finished;
    
    AnimEndSimpleListener(ItemSpawnHandler owner) {
        this.owner = owner;
        this.finished = false;
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        // This takes the oldest falling note, which need not be the view this animation ran on.
        if (owner.activity.fallingNotes.size() > 0) {
            final NoteImageView iv = (NoteImageView)owner.activity.fallingNotes.get(0);
            iv.clearAnimation();
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)iv.getLayoutParams();
            layoutParams.topMargin = owner.activity.fallDistance;
            iv.setLayoutParams(layoutParams);
            
            synchronized (owner.activity.landedNotes) {
                owner.activity.landedNotes.add(iv);
            }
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
