package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

final class PrimaryTickTask extends TimerTask
{
    private Shutdown owner;
    private int[] indexHolder;
    private int position;

    PrimaryTickTask(Shutdown shutdown, int[] ai, int i)
    {
        owner = shutdown;
        indexHolder = ai;
        position = i;
    }

    /**
     * Sends the whole currentMelody array plus position to tileSpawnHandler. indexHolder counts the
     * sends, so sending stops after currentMelody.length runs.
     */
    public final void run() {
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
