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
        // Forwards the tick to noteHandler, then calls access$600 directly on the Timer thread.
        owner.noteHandler.sendEmptyMessage(0);
        Shutdown.access$600(owner);
    }
}
