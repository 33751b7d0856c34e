/*
 * Restarts a song from a dialog. It removes every dropping, hit-line and waiting note view from
 * the game layer, clears those lists and the score image, and resets the step, position and score.
 * It then reloads melody and back_melody from the intent and schedules two repeating tasks on a
 * new main timer.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.Timer;

final class ResetClickListener implements View.OnClickListener {
    final AutoSoundDrop drop;
    private Dialog dialog;

    ResetClickListener(AutoSoundDrop drop, Dialog dialog) {
        this.drop = drop;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Each view is removed before its list is cleared, since clearing first would leave the
        // views on the layer with nothing referring to them.
        for (int i = 0; i < this.drop.droppingNotes.size(); i++) {
            this.drop.gameLayer.removeView((View) this.drop.droppingNotes.get(i));
        }
        this.drop.droppingNotes.clear();
        for (int i = 0; i < this.drop.hitLineNotes.size(); i++) {
            this.drop.gameLayer.removeView((View) this.drop.hitLineNotes.get(i));
        }
        this.drop.hitLineNotes.clear();
        for (int i = 0; i < this.drop.waitingNotes.size(); i++) {
            this.drop.gameLayer.removeView((View) this.drop.waitingNotes.get(i));
        }
        this.drop.scoreView.setImageBitmap(this.drop.nullScoreBitmap);
        this.drop.waitingNotes.clear();
        this.drop.hitLineNotes.clear();
        this.drop.droppingNotes.clear();
        this.drop.stepIndex = 0;
        this.dialog.dismiss();
        this.drop.running = true;
        this.drop.melodyPosition = 0;
        this.drop.score = 0;
        // Progress is read after the resets above have run.
        this.drop.progressBar.setProgress(this.drop.melodyPosition);
        Intent intent = this.drop.getIntent();
        this.drop.melody = intent.getStringArrayExtra("melody");
        this.drop.backMelody = intent.getStringArrayExtra("back_melody");
        StartTickTask t1 = new StartTickTask(this);
        HitTickTask t2 = new HitTickTask(this);
        // A new Timer is made because java.util.Timer refuses new tasks once cancelled, and error
        // paths elsewhere cancel mainTimer.
        this.drop.mainTimer = new Timer();
        // Both tasks start after 1 s. The start tick repeats every 2 ms and the hit tick every
        // noteSpaceTime ms, which must be positive or schedule throws.
        this.drop.mainTimer.schedule(t1, 1000, 2);
        this.drop.mainTimer.schedule(t2, 1000, this.drop.noteSpaceTime);
    }
}
