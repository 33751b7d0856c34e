/*
 * Timer task that, on each run, posts an empty message with what 0 to the drop's hit handler.
 */
package com.prirara.guitar.pianofuns;

import java.util.TimerTask;

final class HitTickTask extends TimerTask {
    private ResetClickListener outer;

    HitTickTask(ResetClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.drop.hitHandler.sendEmptyMessage(0);
    }
}
