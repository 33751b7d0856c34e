/*
 * Acts on message codes. Codes 0 and 1 make an OverlayView visible and start its frame animation.
 * Code 4 makes a View visible. Codes 0 to 3 each play a sound through
 * ActivityDropMIDIsound.playNote, and other codes do nothing.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Codes 0 and 1 need a OverlayView in obj and code 4 needs a View. Codes 2 and 3 only play a
 * sound.
 */
final class MidiAnimationHandler extends Handler 
{
	
	private ActivityDropMIDIsound activity;

	MidiAnimationHandler(ActivityDropMIDIsound activity) 
	{
	      this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) 
	{
	      super.handleMessage(msg);
	      if(msg.what==0)
	      {
	    	 OverlayView noteView = (OverlayView) msg.obj;
	    	 noteView.setVisibility(View.VISIBLE);
	         // Code 0 animates the view's background, which must be an AnimationDrawable or the
	         // cast fails.
	         AnimationDrawable inverse=(AnimationDrawable)noteView.getBackground();
		     inverse.start();
	      }
	      if(msg.what==1)
	      {
	    	 OverlayView noteView = (OverlayView) msg.obj;
	    	 noteView.setVisibility(View.VISIBLE);
	         // Code 1 animates the image drawable from getDrawable instead, which must also be an
	         // AnimationDrawable.
	         AnimationDrawable hitEffect=(AnimationDrawable)noteView.getDrawable();
	         hitEffect.start();
	      } 
	      if(msg.what==4)
	      {
	         View score=(View) msg.obj;
	         score.setVisibility(View.VISIBLE);
	      }
	      // The sound plays after the visual step. The sound index for each code is 0 to 2, 1 to
	      // 5, 2 to 6 and 3 to 7; code 4 plays none.
	      if(msg.what==0)
	      	ActivityDropMIDIsound.playNote(activity, 2, 1.0f);
	      if(msg.what==1)
	      	ActivityDropMIDIsound.playNote(activity, 5, 1.0f);
	      if(msg.what==2)
	    	  ActivityDropMIDIsound.playNote(activity, 6, 1.0f);
  	  	  if(msg.what==3)
  	  		  ActivityDropMIDIsound.playNote(activity, 7, 1.0f);
	   }
}
