/*
 * Each message scans lowNotes and then midNotes for tiles whose top margin has reached dropLimit.
 * Each scan holds its own list's lock. While running is true, an unlocked tile at the limit makes
 * the device vibrate for 200 ms. If flashDuration is 0, the tile then flashes, running is cleared
 * and syncHandler gets message 0 after 1500 ms; otherwise the tile is removed from gameLayer and
 * from its list. Locked tiles past the limit are removed whatever the value of running.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.Iterator;

final class TileFallHandler extends Handler 
{
	   private Acclerator_FulledSYNCActivity activity;

	   TileFallHandler(Acclerator_FulledSYNCActivity activity) 
	   {
	      this.activity = activity;
	   }

	   @Override
	   public final void handleMessage(Message msg) 
	   {
	      super.handleMessage(msg);
	          
	      // The lock is held for the whole scan, so removals here cannot overlap other code that
	      // synchronizes on lowNotes.
	      synchronized (activity.lowNotes) 
	      {
	         // An explicit Iterator is used because tiles are removed during the scan, and
	         // removing through the list itself would throw ConcurrentModificationException.
	         Iterator<OverlayView> iterator = activity.lowNotes.iterator();
	         while (iterator.hasNext()) 
	         {
	        	OverlayView cached = iterator.next();
	            
	            // The cast requires FrameLayout.LayoutParams, since the tile's top margin is
	            // compared with dropLimit.
	            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) cached.getLayoutParams();
	            
	            // Only an unlocked tile at or past the threshold is handled, and only while
	            // running is true. Locked tiles are dropped in the branch below.
	            if (param.topMargin >= activity.dropLimit && cached.locked!=true&&activity.running==true) 
	            {
	               Animation animation;
	               // With flashDuration 0 the tile flashes instead of being removed, and
	               // running is cleared so later tiles wait. Otherwise the flag stays set
	               // and every qualifying tile is removed.
	               if(activity.flashDuration==0)
	               {	            	  
	            	  animation=null;
		          	  // The slide covers height minus unit. For example, height 300 and
		          	  // unit 100 move the tile up 200 px over 500 ms.
		          	  if(cached.getHeight()>2.0*activity.unit)
		          	  {
		          	     animation = new TranslateAnimation(0,0,0,(float) (0-cached.getHeight()+activity.unit));
		          	     animation.setDuration(500);
		          	  }
		          	  
		          	  Animation alphaAnim = new AlphaAnimation((float) 1, (float) 0.5);
		          	  alphaAnim.setDuration(100);
		          	  // Ten repeats of a 100 ms fade give eleven runs, about 1100 ms in all.
		          	  alphaAnim.setRepeatCount(10);
		           
		              // Passing true makes the set's linear interpolator apply to its children.
		              // fillAfter keeps the tile at half alpha, and at its slid position if it
		              // slid, after the set ends.
		              AnimationSet mAnimationSet = new AnimationSet(true);
		              mAnimationSet.setInterpolator(new LinearInterpolator());
		              mAnimationSet.setFillEnabled(true);
		              mAnimationSet.setFillAfter(true); 
		           
		              // The slide is added only under the same height test that created it,
		              // because for shorter tiles animation is still null.
		              if(cached.getHeight()>2.0*activity.unit)
		              	mAnimationSet.addAnimation(animation);
		           
		              mAnimationSet.addAnimation(alphaAnim);
		              cached.startAnimation(mAnimationSet);
		              activity.running=false;
		           
		              // At 1500 ms, the syncHandler message comes after the roughly 1100 ms flash
		              // has ended.
		              activity.syncHandler.sendEmptyMessageDelayed(0,1500);
	               }else
	               {
	            	  // The tile is detached from gameLayer, taken out of lowNotes through the
	            	  // iterator so the scan stays valid, and its drawing cache is freed.
	            	  activity.gameLayer.removeView(cached);
	            	  iterator.remove();
	            	  cached.destroyDrawingCache();
	               }
	               
	               Animation alphaAnim = new AlphaAnimation((float) 1, (float) 0.5);
	               alphaAnim.setDuration(100);
	               alphaAnim.setRepeatCount(10);
	               	         
	               // The vibration happens for every handled unlocked tile, whether it flashed or
	               // was removed.
	               activity.vibrator.vibrate(200);
	               	     
	            } 
	            
	            else if (param.topMargin > activity.dropLimit && cached.locked) 
	           {
	              // Locked tiles are removed only once strictly past dropLimit, while unlocked
	              // tiles are handled at equality. This branch does not check running.
	              activity.gameLayer.removeView(cached);
	              iterator.remove();
	              cached.destroyDrawingCache();
	           }
	         }
	      }
	      // midNotes is locked only after the lowNotes lock is released, so this method never
	      // holds both locks at once.
	      synchronized (activity.midNotes) 
	      {
	         Iterator<OverlayView> iterator = activity.midNotes.iterator();
	         while (iterator.hasNext()) 
	         {
	        	OverlayView cached = iterator.next();
	            
	        	FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) cached.getLayoutParams();
	          
	            // midNotes tiles follow the same rules as lane tiles, but flash without the
	            // slide.
	            if (param.topMargin >= activity.dropLimit&&cached.locked!=true&&activity.running==true) 
	            {
	             
	               if(activity.flashDuration==0)
	               {
	            	   Animation alphaAnim = new AlphaAnimation((float) 1, (float) 0.5);
	            	   alphaAnim.setDuration(100);
	            	   alphaAnim.setRepeatCount(10);
	            	         
	            	   AnimationSet mAnimationSet = new AnimationSet(true);
	               
	            	   mAnimationSet.setInterpolator(new LinearInterpolator());
	            	   mAnimationSet.setFillEnabled(true);
	            	   mAnimationSet.setFillAfter(true); 
	            	   	         
	                   mAnimationSet.addAnimation(alphaAnim);
	                   cached.startAnimation(mAnimationSet);
	                   // If a lowNotes tile already cleared running in this call, no midNotes tile
	                   // reaches this branch.
	                   activity.running=false;
	                   activity.syncHandler.sendEmptyMessageDelayed(0, 1500);
	               }
	               else
	              {
	                 activity.gameLayer.removeView(cached);
	                 iterator.remove();
	                 // The tile is removed through the iterator so the scan can go on safely, and
	                 // then its cache is freed.
	                 cached.destroyDrawingCache();
	              }
	              
	              Animation alphaAnim = new AlphaAnimation((float) 1, (float) 0.5);
	              alphaAnim.setDuration(100);
	              alphaAnim.setRepeatCount(10);
	              	         
	            
	              activity.vibrator.vibrate(200);
	            }
	            else if (param.topMargin > activity.dropLimit && cached.locked) 
	            {
	           	   activity.gameLayer.removeView(cached);
	           	   iterator.remove();
	           	   cached.destroyDrawingCache();
	            }
	         }
	      }
	      
	
	   }
}
