/*
 * Animation listener that ignores all three animation callbacks and drops the Shutdown passed to
 * its constructor.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;

final class IdleAnimationListener implements Animation.AnimationListener
{
    IdleAnimationListener(Shutdown shutdown) {}

    public final void onAnimationEnd(Animation animation) {}

    public final void onAnimationRepeat(Animation animation) {}

    public final void onAnimationStart(Animation animation) {}
}
