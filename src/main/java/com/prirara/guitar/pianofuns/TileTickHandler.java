/*
 * Handler that moves every filed tile down one pixel per message while owner.playing is set, and
 * triggers sounds at judgeLineY. Tiles in activeNotes with startX 6 call owner.playSegment with
 * their endY and are removed when they arrive. At the line, tiles in tapNotes call
 * Shutdown.playTapAccompaniment and tiles in missedNotes call Shutdown.playSlideAccompaniment.
 * Those tiles leave once they are past the line with count 1, or below screenHeight. Each list is
 * walked under its own lock, the same lock the animation end listeners take when adding to it.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import java.util.Iterator;

final class TileTickHandler extends Handler
{
    private Shutdown owner;

    TileTickHandler(Shutdown paramShutdown)
    {
        this.owner = paramShutdown;
    }
    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        if (this.owner.playing)
        {
            // hitCount rises once for each handled tick, whether or not any tile moves.
            this.owner.hitCount = (1 + this.owner.hitCount);
            synchronized (this.owner.activeNotes)
            {
                for (Iterator localIterator1 = this.owner.activeNotes.iterator(); localIterator1.hasNext();)
                {
                    OverlayView localVNote2 = (OverlayView)localIterator1.next();
                    FrameLayout.LayoutParams localLayoutParams2 = (FrameLayout.LayoutParams)localVNote2.getLayoutParams();
                    // A tile filed at judgeLineY - judgeOffset reaches the line after judgeOffset
                    // ticks, for example 40 ticks for an offset of 40. The equality test then
                    // fires exactly once.
                    localLayoutParams2.topMargin = (1 + localLayoutParams2.topMargin);
                    if ((localLayoutParams2.topMargin == this.owner.judgeLineY) && (localVNote2.startX == 6))
                    {
                        int i = localVNote2.endY;
                        this.owner.playSegment(i);
                        this.owner.gameLayout.removeView(localVNote2);
                        localVNote2.destroyDrawingCache();
                        // The tile is removed through the iterator because removing it from the
                        // list during the loop would throw ConcurrentModificationException.
                        localIterator1.remove();
                    }
                }
            }
            synchronized (this.owner.tapNotes)
            {
                Iterator localIterator2 = this.owner.tapNotes.iterator();
                while (localIterator2.hasNext())
                {
                    OverlayView localVNote1 = (OverlayView)localIterator2.next();
                    FrameLayout.LayoutParams localLayoutParams1 = (FrameLayout.LayoutParams)localVNote1.getLayoutParams();
                    // count is read before the move. A value of 1 removes the tile just past the
                    // line; otherwise the tile falls until it passes screenHeight.
                    int j = localVNote1.count;
                    localLayoutParams1.topMargin = (1 + localLayoutParams1.topMargin);
                    if (localLayoutParams1.topMargin == this.owner.judgeLineY)
                        Shutdown.playTapAccompaniment(this.owner, localVNote1);
                    // Applying the changed params through updateViewLayout is what moves the tile
                    // on screen.
                    this.owner.gameLayout.updateViewLayout(localVNote1, localLayoutParams1);
                    if (((localLayoutParams1.topMargin > this.owner.judgeLineY) && (j == 1)) || (localLayoutParams1.topMargin > this.owner.screenHeight))
                    {
                        this.owner.gameLayout.removeView(localVNote1);
                        localIterator2.remove();
                    }
                }
            }
            synchronized (this.owner.missedNotes)
            {
                for (Iterator localIterator3 = this.owner.missedNotes.iterator(); localIterator3.hasNext();)
                {
                    OverlayView localVNote = (OverlayView)localIterator3.next();
                    FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)localVNote.getLayoutParams();
                    localLayoutParams.topMargin = (1 + localLayoutParams.topMargin);
                    int k = localVNote.count;
                    // Exactly one note height above the line, the view's height field is set to 1.
                    if (localLayoutParams.topMargin == (int)(this.owner.judgeLineY - this.owner.noteHeight))
                        localVNote.height = 1;
                    if (localLayoutParams.topMargin == this.owner.judgeLineY)
                        Shutdown.playSlideAccompaniment(this.owner, localVNote);
                    this.owner.gameLayout.updateViewLayout(localVNote, localLayoutParams);
                    // As with tap tiles, count 1 removes the tile one pixel past the line; any
                    // other count waits until the tile passes screenHeight.
                    if (((localLayoutParams.topMargin > this.owner.judgeLineY) && (k == 1)) || (localLayoutParams.topMargin > this.owner.screenHeight))
                    {
                        this.owner.gameLayout.removeView(localVNote);
                        localIterator3.remove();
                    }
                }
            }
        }
    }
}
