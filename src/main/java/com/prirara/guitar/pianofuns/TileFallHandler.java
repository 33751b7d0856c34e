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
	          
	      // Tiles are dropped through the iterator so the list can shrink while it is walked.
	      synchronized (activity.laneButtons) 
	      {
	         Iterator<NoteImageView> iterator = activity.laneButtons.iterator();
	         while (iterator.hasNext()) 
	         {
	        	NoteImageView cached = iterator.next();
	            
	            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) cached.getLayoutParams();
	            
	            // Only an unlocked tile at or past the threshold is handled, and only while
	            // effectHandler is true. Locked tiles are dropped in the branch below.
	            if (param.topMargin >= activity.fallingNotes && cached.locked!=true&&activity.effectHandler==true) 
	            {
	               Animation animation;
	               // With fadeDuration 0 the tile flashes instead of being removed, and
	               // effectHandler is cleared so later tiles wait. Otherwise the flag stays set
	               // and every qualifying tile is removed.
	               if(activity.fadeDuration==0)
	               {	            	  
	            	  animation=null;
		          	  // The slide covers height minus slideNotes. For example, height 300 and
		          	  // slideNotes 100 move the tile up 200 px over 500 ms.
		          	  if(cached.getHeight()>2.0*activity.slideNotes)
		          	  {
		          	     animation = new TranslateAnimation(0,0,0,(float) (0-cached.getHeight()+activity.slideNotes));
		          	     animation.setDuration(500);
		          	  }
		          	  
		          	  // The fade runs 100 ms and repeats 10 times, 11 runs in all, about 1100 ms.
		          	  Animation alphaAnim = new AlphaAnimation((float) 1, (float) 0.5);
		          	  alphaAnim.setDuration(100);
		          	  alphaAnim.setRepeatCount(10);
		           
		              AnimationSet mAnimationSet = new AnimationSet(true);
		              mAnimationSet.setInterpolator(new LinearInterpolator());
		              mAnimationSet.setFillEnabled(true);
		              // Fill-after holds the final offset and alpha once the set ends.
		              mAnimationSet.setFillAfter(true); 
		           
		              // This uses the same height test that created the slide, so a null animation
		              // is never added.
		              if(cached.getHeight()>2.0*activity.slideNotes)
		              	mAnimationSet.addAnimation(animation);
		           
		              mAnimationSet.addAnimation(alphaAnim);
		              cached.startAnimation(mAnimationSet);
		              activity.effectHandler=false;
		           
		              // At 1500 ms, the centerStar message comes after the roughly 1100 ms flash
		              // has ended.
		              activity.centerStar.sendEmptyMessageDelayed(0,1500);
	               }else
	               {
	            	  activity.fadingNotes.removeView(cached);
	            	  iterator.remove();
	            	  cached.destroyDrawingCache();
	               }
	               
	               Animation alphaAnim = new AlphaAnimation((float) 1, (float) 0.5);
	               alphaAnim.setDuration(100);
	               alphaAnim.setRepeatCount(10);
	               	         
	               // This vibrates for every tile this branch handles, in both fade modes.
	               activity.maxScore.vibrate(200);
	               	     
	            } 
	            
	            else if (param.topMargin > activity.fallingNotes && cached.locked) 
	           {
	              activity.fadingNotes.removeView(cached);
	              iterator.remove();
	              cached.destroyDrawingCache();
	           }
	         }
	      }
	      synchronized (activity.bitmapCache) 
	      {
	         Iterator<NoteImageView> iterator = activity.bitmapCache.iterator();
	         while (iterator.hasNext()) 
	         {
	        	NoteImageView cached = iterator.next();
	            
	        	FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) cached.getLayoutParams();
	          
	            // bitmapCache tiles follow the same rules as lane tiles, but flash without the
	            // slide.
	            if (param.topMargin >= activity.fallingNotes&&cached.locked!=true&&activity.effectHandler==true) 
	            {
	             
	               if(activity.fadeDuration==0)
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
	                   activity.effectHandler=false;
	                   activity.centerStar.sendEmptyMessageDelayed(0, 1500);
	               }
	               else
	              {
	                 activity.fadingNotes.removeView(cached);
	                 iterator.remove();
	                 cached.destroyDrawingCache();
	              }
	              
	              Animation alphaAnim = new AlphaAnimation((float) 1, (float) 0.5);
	              alphaAnim.setDuration(100);
	              alphaAnim.setRepeatCount(10);
	              	         
	            
	              activity.maxScore.vibrate(200);
	            }
	            else if (param.topMargin > activity.fallingNotes && cached.locked) 
	            {
	           	   activity.fadingNotes.removeView(cached);
	           	   iterator.remove();
	           	   cached.destroyDrawingCache();
	            }
	         }
	      }
	      
	
	   }
}
