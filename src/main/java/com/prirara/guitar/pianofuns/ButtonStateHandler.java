/*
 * Handler that switches an ImageButton's background between two drawables according to each
 * incoming message; the activity passed to the constructor is not kept.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;

final class ButtonStateHandler extends Handler {

    private ImageButton ourButton;

    ButtonStateHandler(ShowTimeActivity activity, ImageButton button) {
        ourButton = button;
    }

    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);

        // A what code of 1 selects main_button_operation; any other code, including 0, selects
        // main_button_operation2.
        if (msg.what == 1) {
            ourButton.setBackgroundResource(R.drawable.main_button_operation);
        } else {
            ourButton.setBackgroundResource(R.drawable.main_button_operation2);
        }

    }
}
