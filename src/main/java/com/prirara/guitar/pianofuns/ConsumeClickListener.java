/*
 * Click handler that starts a new ConsumeThread on each click, so the waits and purchase steps run
 * off the UI thread.
 */
package com.prirara.guitar.pianofuns;

import android.view.View;

final class ConsumeClickListener implements View.OnClickListener {

    final ActivityGameListview activity;

    ConsumeClickListener(ActivityGameListview activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ConsumeThread consumeThread = new ConsumeThread(ConsumeClickListener.this);
        consumeThread.start();
    }
}
