package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Makes the view in msg.obj visible for codes 0, 1 and 4. Codes 0–3 each start one effect: 0→2,
 * 1→5, 2→6, 3→7.
 */
final class DropEffectHandler extends Handler {
    private ActivityGuitarDrop drop;

    DropEffectHandler(ActivityGuitarDrop aContext) {
        super();
        this.drop = aContext;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            NoteImageView mcVector = (NoteImageView) msg.obj;
            mcVector.setVisibility(View.VISIBLE);
            // Code 0 needs a NoteImageView whose background is an AnimationDrawable, or the cast
            // throws.
            AnimationDrawable bgAniFrame = (AnimationDrawable) mcVector.getBackground();
            bgAniFrame.start();
        }

        if (msg.what == 1) {
            NoteImageView ccVector = (NoteImageView) msg.obj;
            ccVector.setVisibility(View.VISIBLE);
            // Code 1 needs the image drawable itself to be an AnimationDrawable.
            AnimationDrawable smoke = (AnimationDrawable) ccVector.getDrawable();
            smoke.start();
        }

        if (msg.what == 4) {
            View v = (View) msg.obj;
            v.setVisibility(View.VISIBLE);
        }

        if (msg.what == 0) {
            this.drop.startEffect(2, 1.0f);
        }

        if (msg.what == 1) {
            this.drop.startEffect(5, 1.0f);
        }

        if (msg.what == 2) {
            this.drop.startEffect(6, 1.0f);
        }

        if (msg.what == 3) {
            this.drop.startEffect(7, 1.0f);
        }
    }
}
