/*
 * Toggles sound on a WaterfallActivity_SMALL by flipping initialized, showing the mute icon when
 * it becomes false and the sound icon when true. PlayNoteRunnable lights and sounds keys only
 * while initialized is true.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;
import android.widget.ImageView;

final class MuteClickListener implements android.view.View.OnClickListener {
    private WaterfallActivity_SMALL main;
    private ImageView muteImg;

    MuteClickListener(WaterfallActivity_SMALL waterfallActivity_SMALL, ImageView imageView) {
        this.main = waterfallActivity_SMALL;
        this.muteImg = imageView;
    }

    @Override
    public final void onClick(View v) {
        if (this.main.initialized) {
            this.main.initialized = false;
            this.muteImg.setBackgroundResource(R.drawable.mute);
            return;
        }
        this.main.initialized = true;
        this.muteImg.setBackgroundResource(R.drawable.sound);
    }
}
