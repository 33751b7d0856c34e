package com.prirara.guitar.pianofuns;

import java.util.TimerTask;

final class TickTask2 extends TimerTask
{
    private Shutdown owner;

    TickTask2(Shutdown shutdown)
    {
        owner = shutdown;
    }

    public final void run()
    {
        // Forwards each timer tick to tileTickHandler so the work runs on that handler's thread.
        owner.tileTickHandler.sendEmptyMessage(0);
    }
}
