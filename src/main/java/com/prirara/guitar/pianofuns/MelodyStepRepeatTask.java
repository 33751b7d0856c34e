/*
 * Timer task that plays one melody step per run. It walks melodySteps with an index held in a
 * one-element array that the caller shares. A step is either a string of at most one character,
 * parsed as one sound number, or a dash-joined list such as "3-5" whose parts are played in turn;
 * zero means silence. A part that is not an integer is stored under "errors", the result is set to
 * 3, the main timer is cancelled and the screen is finished. After the last step the task's own
 * timer is cancelled.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

final class MelodyStepRepeatTask extends TimerTask {
    private AutoSoundDrop drop;
    private String[] melodySteps;
    private int[] stepIndex;
    private Timer timer;

    MelodyStepRepeatTask(AutoSoundDrop drop, String[] melodySteps, int[] stepIndex, Timer timer) {
        this.drop = drop;
        this.melodySteps = melodySteps;
        this.stepIndex = stepIndex;
        this.timer = timer;
    }

    @Override
    public final void run() {
        int parsed;
        String[] split;
        // Strings of length 0 or 1 take this branch. An empty string fails to parse and goes to
        // the error path.
        if (this.melodySteps[this.stepIndex[0]].length() <= 1) {
            String note = this.melodySteps[this.stepIndex[0]];
            int[] vals = new int[1];
            try {
                vals[0] = Integer.valueOf(note).intValue();
            } catch (NumberFormatException e) {
                Intent intent = this.drop.getIntent();
                intent.putExtra("errors", note);
                this.drop.setResult(3, intent);
                this.drop.mainTimer.cancel();
                this.drop.finish();
                e.printStackTrace();
            }
            // vals[0] stays 0 after a failed parse, so a bad note reports its error once and is
            // not parsed a second time here.
            if (vals[0] != 0) {
                try {
                    parsed = Integer.valueOf(note).intValue();
                    if (parsed != 0) {
                        this.drop.playSoundAt(parsed);
                    }
                } catch (NumberFormatException ex) {
                    Intent intent = this.drop.getIntent();
                    intent.putExtra("errors", note);
                    this.drop.setResult(3, intent);
                    this.drop.mainTimer.cancel();
                    this.drop.finish();
                    ex.printStackTrace();
                }
            }
        } else {
            // Each part of the split is handled on its own. A bad part reports its error, but the
            // loop still goes on to the parts after it.
            split = this.melodySteps[this.stepIndex[0]].split("-");
            int count = split.length;
            for (int i = 0; i < count; i++) {
                try {
                    parsed = Integer.valueOf(split[i]).intValue();
                    if (parsed != 0) {
                        this.drop.playSoundAt(parsed);
                    }
                } catch (NumberFormatException ex) {
                    Intent errorIntent = this.drop.getIntent();
                    errorIntent.putExtra("errors", split[i]);
                    this.drop.setResult(3, errorIntent);
                    this.drop.mainTimer.cancel();
                    this.drop.finish();
                    ex.printStackTrace();
                }
            }
        }
        int[] steps = this.stepIndex;
        steps[0] = steps[0] + 1;
        // When the index reaches the array length the timer stops, and the index starts again at 2
        // rather than 0; MelodyStepTask resets it to 1 instead.
        if (this.stepIndex[0] == this.melodySteps.length) {
            this.timer.cancel();
            this.stepIndex[0] = 2;
        }
    }
}
