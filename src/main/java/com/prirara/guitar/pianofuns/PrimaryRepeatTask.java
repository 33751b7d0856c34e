package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

final class PrimaryRepeatTask extends TimerTask {
    private Shutdown owner;
    private int[] indexHolder;
    private int position;

    PrimaryRepeatTask(Shutdown shutdown, int[] ai, int i) {
        owner = shutdown;
        indexHolder = ai;
        position = i;
    }

    /**
     * Sends currentSegments and position to dropHandler. The one-element indexHolder counts the
     * sends, which stop at currentSegments.length.
     */
    public final void run() {
        if (indexHolder[0] < owner.currentSegments.length) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putStringArray("quick_array", owner.currentSegments);
            bundle.putInt("melodic_counter", position);
            message.setData(bundle);
            owner.dropHandler.sendMessage(message);
            indexHolder[0]++;
        }
    }

}
