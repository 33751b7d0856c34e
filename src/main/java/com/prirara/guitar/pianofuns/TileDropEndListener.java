/*
 * Animation end listener for a falling tile of a Shutdown. On its first end callback, it takes the
 * oldest tile in spawnedNotes and pins that tile at judgeLineY - judgeOffset. It then files the
 * tile into activeNotes, tapNotes or missedNotes according to startX, and TileTickHandler moves
 * tiles in those lists one pixel per tick.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class TileDropEndListener implements Animation.AnimationListener
{
    private Shutdown owner;
    /**
     * Set on the first end callback, so each listener moves at most one tile even if it is called
     * again.
     */
    private boolean done;

    TileDropEndListener(Shutdown shutdown)
    {
        owner = shutdown;
        done = false;
    }

    /**
     * Runs when a tile's drop ends and moves a tile from spawnedNotes into a list chosen by its
     * startX.
     */
    public final void onAnimationEnd(Animation animation)
    {
        if (!done)
        {
            OverlayView vnote = null;
            done = true;
            // If spawnedNotes is empty, vnote stays null, contains(null) below is false, and
            // nothing else happens.
            if (owner.spawnedNotes.size() > 0)
            {
                vnote = (OverlayView)owner.spawnedNotes.get(0);
                // Clearing the fill-after animation drops its transform, so the topMargin set
                // below becomes the tile's actual resting position.
                vnote.clearAnimation();
            }
            if (owner.spawnedNotes.contains(vnote))
            {
                FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)vnote.getLayoutParams();
                // The translate animation ends judgeLineY - judgeOffset below the top, so this
                // margin keeps the tile where the drop left it.
                layoutparams.topMargin = owner.judgeLineY - owner.judgeOffset;
                vnote.setLayoutParams(layoutparams);
                int state = vnote.startX;
                // Mapping: 6 goes to activeNotes, 3 or 5 to tapNotes, 0 or 1 to missedNotes. Any
                // other value just leaves spawnedNotes.
                if (state != 6)
                {
                    if (state == 3)
                    {
                        synchronized (owner.tapNotes)
                        {
                            owner.tapNotes.add(vnote);
                        }
                    }
                    if (state == 5)
                    {
                        synchronized (owner.tapNotes)
                        {
                            owner.tapNotes.add(vnote);
                        }
                    }
                    if (state == 0 || state == 1)
                    {
                        synchronized (owner.missedNotes)
                        {
                            owner.missedNotes.add(vnote);
                        }
                    }
                }
                else
                {
                    synchronized (owner.activeNotes)
                    {
                        owner.activeNotes.add(vnote);
                    }
                }
                // The tile leaves spawnedNotes only after it is in its next list, under the
                // spawnedNotes lock.
                synchronized (owner.spawnedNotes)
                {
                    owner.spawnedNotes.remove(vnote);
                }
            }
        }
    }


    public final void onAnimationRepeat(Animation animation) {}

    public final void onAnimationStart(Animation animation) {}
}
