/*
 * Hands every message to the base Handler unchanged; the constructor keeps no reference to the
 * activity.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class GuitarDropHandler extends Handler {

    GuitarDropHandler(ActivityGuitarDrop activity) {
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
