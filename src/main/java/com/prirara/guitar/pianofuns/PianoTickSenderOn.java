/*
 * Timer task that, while counter[0] is below melodyTokens.length, sends endHandler a message and
 * then increments the shared counter. The message carries the whole token array, the fixed melodic
 * index and slsr_oration 1. These keys match those TileSpawnHandler2 reads, where 1 picks a
 * left-arrow tile. Runs after the counter reaches the length send nothing.
 */
package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

final class PianoTickSenderOn extends TimerTask {
    private AutoSoundDrop drop;
    private int[] counter;
    private int melodicIndex;

    PianoTickSenderOn(AutoSoundDrop drop, int[] counter, int melodicIndex) {
        this.drop = drop;
        this.counter = counter;
        this.melodicIndex = melodicIndex;
    }

    @Override
    public final void run() {
        if (this.counter[0] < this.drop.melodyTokens.length) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putStringArray("quick_array", this.drop.melodyTokens);
            bundle.putInt("melodic_counter", this.melodicIndex);
            bundle.putInt("slsr_oration", 1);
            message.setData(bundle);
            this.drop.endHandler.sendMessage(message);
            int[] counts = this.counter;
            counts[0] = counts[0] + 1;
        }
    }
}
