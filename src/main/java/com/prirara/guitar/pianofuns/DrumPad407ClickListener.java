/*
 * Handles a tap on one drum pad. The pad grows by 10% over 100 ms and returns to normal size
 * because fill-after is off, then MyiApplication.playNote(407) is called. The Drum argument is not
 * kept.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

final class DrumPad407ClickListener implements View.OnClickListener {

    private OverlayView pad;

    DrumPad407ClickListener(Drum drum, OverlayView pad) {
        this.pad = pad;
    }

    @Override
    public final void onClick(View view) {
        // Pivot type 1 means relative to the view itself, so 0.5 and 0.5 center the growth on the
        // pad.
        Animation animation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F, 1, 0.5F, 1, 0.5F);
        animation.setDuration(100L);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        set.setFillEnabled(false);
        set.setFillAfter(false);
        this.pad.startAnimation(set);
        MyiApplication.playNote(407);
    }
}
