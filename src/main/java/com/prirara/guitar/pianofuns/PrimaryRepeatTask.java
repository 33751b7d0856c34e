/*
 * Timer task that sends tileSpawnHandler one message per run, carrying the owner's current melody
 * and a fixed position, until the shared counter reaches the melody length.
 */
package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

final class PrimaryRepeatTask extends TimerTask {
    private Shutdown owner;
    private int[] indexHolder;
    /**
     * Set once in the constructor and sent unchanged in every message as "melodic_counter".
     */
    private int position;

    PrimaryRepeatTask(Shutdown shutdown, int[] ai, int i) {
        owner = shutdown;
        indexHolder = ai;
        position = i;
    }

    /**
     * Sends currentMelody and position to tileSpawnHandler. The one-element indexHolder counts the
     * sends, which stop at currentMelody.length.
     */
    public final void run() {
        // With a 10-entry melody and the counter starting at 0, ten runs send ten messages. Any
        // later run sends nothing.
        if (indexHolder[0] < owner.currentMelody.length) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putStringArray("quick_array", owner.currentMelody);
            bundle.putInt("melodic_counter", position);
            message.setData(bundle);
            owner.tileSpawnHandler.sendMessage(message);
            indexHolder[0]++;
        }
    }

}
