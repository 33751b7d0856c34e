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
        if (owner.activity.highNotes.size() > 0) {
            // This takes the oldest falling note, which need not be the view this animation ran
            // on.
            final OverlayView iv = (OverlayView)owner.activity.highNotes.get(0);
            // clearAnimation drops the fillAfter transform, so the view would jump back without
            // the layout change below.
            iv.clearAnimation();
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)iv.getLayoutParams();
            // frame 0 notes get their top at counterValue. Other notes get their bottom there:
            // with counterValue 1000 and height 200, the top is set to 800.
            if (iv.frame == 0) {
                layoutParams.topMargin = owner.activity.counterValue;
            }
            else {
                layoutParams.topMargin = owner.activity.counterValue - iv.getHeight();
                final int height = iv.getHeight();
            }
            iv.setLayoutParams(layoutParams);
            
            // frameCount 10 goes to lowNotes, and 0 or 1 goes to midNotes. Any other value
            // goes to neither, but the note still leaves highNotes.
            if (iv.frameCount == 10) {
                    synchronized (owner.activity.lowNotes) {
                        owner.activity.lowNotes.add(iv);
                    }
            }
            else if (iv.frameCount == 0 | iv.frameCount == 1) {
            	final List<OverlayView> bonusPool = owner.activity.midNotes;
                synchronized (bonusPool) {
                    owner.activity.midNotes.add(iv);
                }
            }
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
