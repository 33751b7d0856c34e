/*
 * Makes the View in each message visible, then plays sound index 4 for code 0 or index 3 for code
 * 1. Any other code only shows the view.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MidiVisibilityHandler extends Handler 
{

   private ActivityDropMIDIsound activity;

   MidiVisibilityHandler(ActivityDropMIDIsound activity) 
   {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message msg) 
   {
      super.handleMessage(msg);
      // msg.obj must be a View for every code, because it is cast before the code is checked.
      View drum=(View) msg.obj;
      drum.setVisibility(View.VISIBLE);
      if(msg.what==0)
    	ActivityDropMIDIsound.playNote(activity, 4, 1.0f);
      if(msg.what==1)
    	ActivityDropMIDIsound.playNote(activity, 3, 1.0f);	
   }
}
