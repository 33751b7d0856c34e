/*
 * Timer task that sends noteSpawnHandler one message per run, holding the current melody, a fixed
 * position and an "slsr_oration" flag of 0, until the shared counter reaches the melody length.
 */
package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

final class SecondaryFlagZeroTask extends TimerTask
{
    private Shutdown owner;
    private int[] indexHolder;
    private int position;

    SecondaryFlagZeroTask(Shutdown shutdown, int[] ai, int i)
    {
        owner = shutdown;
        indexHolder = ai;
        position = i;
    }

    /**
     * Sends currentMelody and position to noteSpawnHandler with "slsr_oration" set to 0. indexHolder
     * stops sending at currentMelody.length.
     */
    public final void run() {
        // With a 4-entry melody and the counter at 2, two more messages are sent. After that, runs
        // do nothing.
        if (indexHolder[0] < owner.currentMelody.length) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putStringArray("quick_array", owner.currentMelody);
            bundle.putInt("melodic_counter", position);
            bundle.putInt("slsr_oration", 0);
            message.setData(bundle);
            owner.noteSpawnHandler.sendMessage(message);
            indexHolder[0]++;
        }
    }

}
