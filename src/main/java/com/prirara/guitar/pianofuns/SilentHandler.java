/*
 * A Handler that ignores every message. Its constructor drops the activity argument.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class SilentHandler extends Handler {

    SilentHandler(ActivityDropMIDIsound activity) {
    }

    @Override
    public final void handleMessage(Message m) {
        super.handleMessage(m);
    }
}
