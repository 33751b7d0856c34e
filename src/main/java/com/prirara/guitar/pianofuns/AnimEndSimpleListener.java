/*
 * Lands a short note when its fall ends. It takes the first view in activity.highNotes, drops the
 * held animation, sets the view's real top margin, then moves it from highNotes into lowNotes. It
 * shares both lists with ItemSpawnHandler and the other end listeners, and locks each list while
 * changing it.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Lands short chord notes. They are unit tall with no length, so their top always goes to
 * counterValue.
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
        // finished makes this listener act only once, even if onAnimationEnd is delivered again.
        if (this.finished) {
            return;
        }
        this.finished = true;
        if (owner.activity.highNotes.size() > 0) {
            final OverlayView iv = (OverlayView)owner.activity.highNotes.get(0);
            // clearAnimation drops the fillAfter end pose, so the margin set next is what keeps
            // the view at counterValue.
            iv.clearAnimation();
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)iv.getLayoutParams();
            layoutParams.topMargin = owner.activity.counterValue;
            iv.setLayoutParams(layoutParams);
            
            synchronized (owner.activity.lowNotes) {
                owner.activity.lowNotes.add(iv);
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
