/*
 * On each message, while the game is running, sets the progress bar to the beat count and
 * re-applies the layout params of every falling tile and falling long tile, so their moved
 * positions show on screen.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class PianoDropProgressHandler extends Handler {

    private ActivityPianoDrop activity;

    PianoDropProgressHandler(ActivityPianoDrop ActivityPianoDrop) {
        activity = ActivityPianoDrop;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.running) {
            activity.progressBar.setProgress(ActivityPianoDrop.hitCount);
            // Each list is iterated under its own lock, the same lists other code in the activity
            // synchronizes on.
            synchronized (activity.fallingTiles) {
                for (OverlayView tile : activity.fallingTiles) {
                    // updateViewLayout pushes params that were changed in place elsewhere back
                    // into gameLayout.
                    activity.gameLayout.updateViewLayout(tile, tile.getLayoutParams());
                }
            }
            synchronized (activity.fallingLongTiles) {
                for (OverlayView tile : activity.fallingLongTiles) {
                    activity.gameLayout.updateViewLayout(tile, tile.getLayoutParams());
                }
            }
        }
    }
}
