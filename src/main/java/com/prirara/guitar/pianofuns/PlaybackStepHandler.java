package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

final class PlaybackStepHandler extends Handler
{
    private Shutdown owner;

    PlaybackStepHandler(Shutdown paramShutdown)
    {
        this.owner = paramShutdown;
    }
    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        // Steps through melody one entry per message while playing, and stops once progress
        // reaches the array length.
        if ((this.owner.playing) && (this.owner.progress < this.owner.melody.length))
        {
            this.owner.currentLine = this.owner.melody[this.owner.progress];
            // progress moves on only once the line's note exists: the timer thread's end check
            // must not see the last line counted before its note is in spawnedNotes.
            Shutdown.spawnNote(this.owner, this.owner.progress);
            this.owner.progress++;
        }
    }
}
