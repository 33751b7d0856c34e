/*
 * Timer task that sends noteSpawnHandler one message per run, holding the current melody, a fixed
 * position and an "slsr_oration" flag of 1. It stops once the shared counter reaches the melody
 * length.
 */
package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

final class SecondaryFlagOneTask extends TimerTask
{
    private Shutdown owner;
    private int[] indexHolder;
    private int position;

    /**
     * indexHolder is shared with the creator, so the count persists across runs and can be read or
     * reset outside this task.
     */
    SecondaryFlagOneTask(Shutdown shutdown, int[] ai, int i)
    {
        owner = shutdown;
        indexHolder = ai;
        position = i;
    }

    /**
     * Sends currentMelody and position to noteSpawnHandler with "slsr_oration" set to 1. The
     * one-element indexHolder stops sending at currentMelody.length.
     */
    public final void run() {
        // currentMelody is read again on each run, so both the limit and the payload follow
        // whatever array the owner holds at that moment.
        if (indexHolder[0] < owner.currentMelody.length) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putStringArray("quick_array", owner.currentMelody);
            bundle.putInt("melodic_counter", position);
            bundle.putInt("slsr_oration", 1);
            message.setData(bundle);
            owner.noteSpawnHandler.sendMessage(message);
            indexHolder[0] = 1 + indexHolder[0];
        }
    }
}
