/*
 * Timer task that, on each run, posts an empty message with what 0 to the drop's start handler.
 * ResetClickListener schedules it every 2 ms.
 */
package com.prirara.guitar.pianofuns;

import java.util.TimerTask;

final class StartTickTask extends TimerTask {
    private ResetClickListener outer;

    StartTickTask(ResetClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.drop.startHandler.sendEmptyMessage(0);
    }
}
