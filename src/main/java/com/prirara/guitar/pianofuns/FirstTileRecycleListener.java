/*
 * When the animation ends, the first view in fadingNotes gets its top margin reset to levelIndex
 * and is moved into fallingNotes. The work is done once per listener instance.
 */
package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

//Moves the first fading note back to the falling notes once the animation ends.
final class FirstTileRecycleListener implements Animation.AnimationListener 
{
	   private NoteSpawnHandler holder;
	   /**
	    * Turns true on the first end callback, after which repeated callbacks are ignored.
	    */
	   private boolean finished;

	   FirstTileRecycleListener(NoteSpawnHandler holder) 
	   {
	      this.holder = holder;
	      this.finished = false;
	   }

	   @Override
	   public final void onAnimationEnd(Animation animation) 
	   {
	      if (!finished) 
	      {
	         finished = true;
	         // An empty fadingNotes list moves nothing, and the flag is still consumed.
	         if (holder.activity.fadingNotes.size() > 0) 
	         {
	            OverlayView view = (OverlayView) holder.activity.fadingNotes.get(0);
	            view.clearAnimation();
	            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
	            params.topMargin = holder.activity.levelIndex;
	            view.setLayoutParams(params);
	            // The view joins fallingNotes before it is removed from fadingNotes, each under
	            // its own list lock, so it is always in at least one list here.
	            synchronized (holder.activity.fallingNotes) 
	            {
	               holder.activity.fallingNotes.add(view);
	            }
	            synchronized (holder.activity.fadingNotes) 
	            {
	               holder.activity.fadingNotes.remove(view);
	            }
	         }
	      }
	   }

	   @Override
	   public final void onAnimationRepeat(Animation animation) 
	   {

	   }

	   @Override
	   public final void onAnimationStart(Animation animation) 
	   {

	   }

	
}
