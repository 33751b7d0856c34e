/*
 * Animation listener whose three callbacks do nothing. The constructor ignores its drop argument,
 * so attaching this listener adds no behaviour to an animation.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;

final class EmptyAnimationListener2 implements Animation.AnimationListener {
    EmptyAnimationListener2(AutoSoundDrop autoSoundDrop) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }
}
