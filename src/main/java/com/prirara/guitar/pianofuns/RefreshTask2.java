package com.prirara.guitar.pianofuns;

import java.util.TimerTask;

final class RefreshTask2 extends TimerTask
{
    private Shutdown owner;

    RefreshTask2(Shutdown shutdown)
    {
        owner = shutdown;
    }

    public final void run()
    {
        // Runs on the Timer thread, so it only posts to playbackStepHandler, and only while playing.
        if (owner.playing)
        {
            owner.playbackStepHandler.sendEmptyMessage(0);
        }
    }
}
