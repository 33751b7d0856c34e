package com.prirara.guitar.pianofuns;

import java.util.TimerTask;

final class ScheduleTickTask extends TimerTask
{
    private Shutdown owner;

    ScheduleTickTask(Shutdown shutdown)
    {
        owner = shutdown;
    }

    public final void run()
    {
        // Forwards the tick to tileTickHandler, then calls updateProgress directly on the Timer thread.
        owner.tileTickHandler.sendEmptyMessage(0);
        Shutdown.updateProgress(owner);
    }
}
