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
        // Runs on the Timer thread, so it only posts to missHandler, and only while playing.
        if (owner.playing)
        {
            owner.missHandler.sendEmptyMessage(0);
        }
    }
}
