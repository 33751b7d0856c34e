/*
 * Reacts to effect messages on the handler's thread. Code 0 shows the OverlayView in msg.obj and
 * starts its background AnimationDrawable, code 1 shows it and starts its image drawable, and code
 * 4 only shows the view in msg.obj. Codes 0 to 3 each play a fixed id through
 * ActivityGuitarDrop.playNoteAsync.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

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
            OverlayView mcVector = (OverlayView) msg.obj;
            mcVector.setVisibility(View.VISIBLE);
            // Code 0 needs a OverlayView whose background is an AnimationDrawable, or the cast
            // throws.
            AnimationDrawable bgAniFrame = (AnimationDrawable) mcVector.getBackground();
            bgAniFrame.start();
        }

        if (msg.what == 1) {
            OverlayView ccVector = (OverlayView) msg.obj;
            ccVector.setVisibility(View.VISIBLE);
            // Code 1 needs the view's image drawable, not its background, to be an
            // AnimationDrawable, or the cast throws.
            AnimationDrawable smoke = (AnimationDrawable) ccVector.getDrawable();
            smoke.start();
        }

        if (msg.what == 4) {
            View v = (View) msg.obj;
            v.setVisibility(View.VISIBLE);
        }

        if (msg.what == 0) {
            ActivityGuitarDrop.playNoteAsync(this.drop, 2, 1.0f);
        }

        if (msg.what == 1) {
            ActivityGuitarDrop.playNoteAsync(this.drop, 5, 1.0f);
        }

        // Codes 2 and 3 never read msg.obj, so they may be sent without one.
        if (msg.what == 2) {
            ActivityGuitarDrop.playNoteAsync(this.drop, 6, 1.0f);
        }

        if (msg.what == 3) {
            ActivityGuitarDrop.playNoteAsync(this.drop, 7, 1.0f);
        }
    }
}
