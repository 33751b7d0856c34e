package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Lands a single-slot note when its fall ends and files it by frameCount.
 */
final class AnimEndRouteListener implements Animation.AnimationListener
{
    
    private ItemSpawnHandler owner;

    private boolean finished;
    
    AnimEndRouteListener(ItemSpawnHandler owner) {
        this.owner = owner;
        this.finished = false;
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        // The flag makes each listener land at most one note.
        if (this.finished) {
            return;
        }
        this.finished = true;
        if (owner.activity.fallingNotes.size() > 0) {
            // This takes the oldest falling note, which need not be the view this animation ran
            // on.
            final NoteImageView iv = (NoteImageView)owner.activity.fallingNotes.get(0);
            // clearAnimation drops the fillAfter transform, so the view would jump back without
            // the layout change below.
            iv.clearAnimation();
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)iv.getLayoutParams();
            // frame 0 notes get their top at fallDistance. Other notes get their bottom there:
            // with fallDistance 1000 and height 200, the top is set to 800.
            if (iv.frame == 0) {
                layoutParams.topMargin = owner.activity.fallDistance;
            }
            else {
                layoutParams.topMargin = owner.activity.fallDistance - iv.getHeight();
                final int height = iv.getHeight();
            }
            iv.setLayoutParams(layoutParams);
            
            // frameCount 10 goes to landedNotes, and 0 or 1 goes to bonusNotes. Any other value
            // goes to neither, but the note still leaves fallingNotes.
            if (iv.frameCount == 10) {
                    synchronized (owner.activity.landedNotes) {
                        owner.activity.landedNotes.add(iv);
                    }
            }
            else if (iv.frameCount == 0 | iv.frameCount == 1) {
            	final List<NoteImageView> bonusPool = owner.activity.bonusNotes;
                synchronized (bonusPool) {
                    owner.activity.bonusNotes.add(iv);
                }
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
