/*
 * Works on the Shutdown activity's shared note lists and counters on the click thread, then hands
 * play to timer tasks. RefreshTimerTask posts to tileTickHandler and calls updateProgress, and
 * ProgressTimerTask posts to playbackStepHandler. The new Timer is stored in gameTimer, which
 * FretTouchListener cancels when a note fails to sound.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.Timer;

/**
 * Replay action of the result dialog. It clears every note view from gameLayout, zeroes the
 * counters, reloads both melodies from the launching intent and restarts play on a new Timer.
 */
final class ResetClickListener2 implements android.view.View.OnClickListener {
    /**
     * Package-visible so the timer tasks built below can reach the activity through this listener.
     */
    final Shutdown activity;
    private Dialog showPausedDialog;

    ResetClickListener2(Shutdown activity, Dialog dialog) {
        this.activity = activity;
        this.showPausedDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i;
        for (i = 0; i < this.activity.missedNotes.size(); i++) {
            this.activity.gameLayout.removeView((View) this.activity.missedNotes.get(i));
        }
        this.activity.missedNotes.clear();
        for (i = 0; i < this.activity.tapNotes.size(); i++) {
            this.activity.gameLayout.removeView((View) this.activity.tapNotes.get(i));
        }
        this.activity.tapNotes.clear();
        for (i = 0; i < this.activity.activeNotes.size(); i++) {
            this.activity.gameLayout.removeView((View) this.activity.activeNotes.get(i));
        }
        this.activity.scoreView.setImageBitmap(this.activity.scoreBitmap);
        this.activity.activeNotes.clear();
        this.activity.missedNotes.clear();
        this.activity.spawnedNotes.clear();
        this.activity.hitCount = 0;
        this.showPausedDialog.dismiss();
        // playing is set before the timers are made, so FretTouchListener handles touches as soon
        // as the dialog closes.
        this.activity.playing = true;
        this.activity.score = 0;
        this.activity.progress = 0;
        this.activity.perfectCount = 0;
        this.activity.goodCount = 0;
        this.activity.okCount = 0;
        this.activity.progressBar.setProgress(this.activity.progress);
        Intent intent = this.activity.getIntent();
        this.activity.melody = intent.getStringArrayExtra("melody");
        this.activity.backMelody = intent.getStringArrayExtra("back_melody");
        this.activity.initTask2 = new ProgressTimerTask(this);
        this.activity.initTask = new RefreshTimerTask(this);
        new BeatRefreshTask(this);
        // A new Timer is made each replay, because a java.util.Timer that has been cancelled
        // throws IllegalStateException on schedule.
        this.activity.gameTimer = new Timer();
        // Both tasks start after 1000 ms. initTask then fires every 2 ms and initTask2 every
        // noteSpaceTime ms.
        this.activity.gameTimer.schedule(this.activity.initTask, 1000, 2);
        this.activity.gameTimer.schedule(this.activity.initTask2, 1000, this.activity.noteSpaceTime);
    }
}
