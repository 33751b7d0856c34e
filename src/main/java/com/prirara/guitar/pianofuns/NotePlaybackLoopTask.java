/*
 * Timer task that steps through a note script using a one-element index array shared with its
 * creator, so both sides see the same position. Each run plays the entry at indexHolder[0] through
 * owner.playSound. A dash-joined entry plays each nonzero part, and a single-character entry plays
 * its value when nonzero. If a token fails to parse, the task stores it under "errors", sets
 * result code 3, cancels gameTimer and finishes the activity. When the index reaches codes.length,
 * the task cancels its timer and sets the index to 1.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

final class NotePlaybackLoopTask extends TimerTask
{
    private Shutdown owner;
    private String[] codes;
    private int[] indexHolder;
    private Timer timer;

    NotePlaybackLoopTask(Shutdown shutdown, String[] astring, int[] ai, Timer timer1)
    {
        owner = shutdown;
        codes = astring;
        indexHolder = ai;
        timer = timer1;
    }

    public final void run()
    {
        // Entries longer than one character are split on "-". So "14" yields one token and "3-10"
        // yields two.
        if (codes[indexHolder[0]].length() > 1)
        {
            String[] as = codes[indexHolder[0]].split("-");
            for (int i = 0; i < as.length; i++)
            {
                try
                {
                    int k = Integer.valueOf(as[i]);
                    if (k != 0)
                    {
                        owner.playSound(k);
                    }
                }
                catch (NumberFormatException numberformatexception)
                {
                    Intent keyintent = owner.getIntent();
                    keyintent.putExtra("errors", as[i]);
                    owner.setResult(3, keyintent);
                    owner.gameTimer.cancel();
                    owner.finish();
                    numberformatexception.printStackTrace();
                }
            }
        }
        else
        {
            String s = codes[indexHolder[0]];
            // The holder keeps the parsed value visible after the try. If parsing fails, it stays
            // 0 and the play block below is skipped.
            int ai1[] = new int[1];
            try
            {
                ai1[0] = Integer.valueOf(s);
            }
            catch (NumberFormatException numberformatexception1)
            {
                Intent keyintent1 = owner.getIntent();
                keyintent1.putExtra("errors", s);
                owner.setResult(3, keyintent1);
                owner.gameTimer.cancel();
                owner.finish();
                numberformatexception1.printStackTrace();
            }
            if (ai1[0] != 0)
            {
                try
                {
                    int k = Integer.valueOf(s);
                    if (k != 0)
                    {
                        owner.playSound(k);
                    }
                }
                catch (NumberFormatException numberformatexception)
                {
                    Intent keyintent = owner.getIntent();
                    keyintent.putExtra("errors", s);
                    owner.setResult(3, keyintent);
                    owner.gameTimer.cancel();
                    owner.finish();
                    numberformatexception.printStackTrace();
                }

            }
        }
        // With 5 entries, the run at index 4 raises it to 5, which equals codes.length. The timer
        // stops and the index restarts at 1, so a later run over this array begins at entry 1, not
        // entry 0.
        indexHolder[0] = 1 + indexHolder[0];
        if (indexHolder[0] == codes.length)
        {
            timer.cancel();
            indexHolder[0] = 1;
        }
    }
}
