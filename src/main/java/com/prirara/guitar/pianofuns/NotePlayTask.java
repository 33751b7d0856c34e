/*
 * Timer task that plays one step of a note script on each run. The entry at owner.mode is either
 * one number or several numbers joined by dashes, and each nonzero number goes to
 * MyiApplication.playNote. If a token does not parse, the task stores it under "errors", sets
 * result code 2, cancels gameTimer and finishes the activity. mode then advances, and once it
 * passes the last index the timer and owner.backTask are cancelled and Shutdown.resetMode is
 * called with 2.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

final class NotePlayTask extends TimerTask
{
    private String[] codes;
    private Shutdown owner;
    private Timer timer;

    NotePlayTask(Shutdown shutdown, String[] astring, Timer timer1)
    {
        owner = shutdown;
        codes = astring;
        timer = timer1;
    }

    public final void run()
    {
        // Any entry longer than one character is split. For example, "12-0-15" gives 12, 0 and 15;
        // 12 and 15 are played and 0 is skipped as a rest.
        if (codes[owner.mode].length() > 1)
        {
            String[] as = codes[owner.mode].split("-");
            for (int i = 0; i < as.length; i++)
            {
                try
                {
                    int j = Integer.valueOf(as[i]);
                    if (j != 0)
                    {
                        MyiApplication.playNote(j);
                    }
                    continue;
                }
                catch (NumberFormatException e)
                {
                    Intent intent = owner.getIntent();
                    intent.putExtra("errors", String.valueOf(as[i]));
                    owner.setResult(2, intent);
                    owner.gameTimer.cancel();
                    owner.finish();
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }

        }
        else
        {
            try
            {
                // A single-character entry is played directly, so "5" plays note 5 and "0" plays
                // nothing.
                int k = Integer.valueOf(codes[owner.mode]);
                if (k != 0)
                {
                    MyiApplication.playNote(k);
                }
            }
            catch (Exception exception)
            {
                Intent intent1 = owner.getIntent();
                intent1.putExtra("errors", String.valueOf(codes[owner.mode]));
                owner.setResult(2, intent1);
                owner.gameTimer.cancel();
                owner.finish();
                exception.printStackTrace();
            }
        }
        owner.mode = 1 + owner.mode;
        // With 4 entries, the run at mode 3 raises mode to 4, which is greater than 3, so playback
        // stops.
        if (owner.mode > -1 + codes.length)
        {
            timer.cancel();
            owner.backTask.cancel();
            Shutdown.resetMode(owner, 2);
        }
    }
}
