/*
 * Shows the view in msg.obj for every message, then plays id 4 through playNoteAsync for code 0
 * and id 3 for code 1; other codes play nothing.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DropHitHandler extends Handler {
    private ActivityGuitarDrop drop;

    DropHitHandler(ActivityGuitarDrop aContext) {
        super();
        this.drop = aContext;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        View v = (View) msg.obj;
        v.setVisibility(View.VISIBLE);

        if (msg.what == 0) {
            ActivityGuitarDrop.playNoteAsync(this.drop, 4, 1.0f);
        }

        if (msg.what == 1) {
            ActivityGuitarDrop.playNoteAsync(this.drop, 3, 1.0f);
        }
    }
}
