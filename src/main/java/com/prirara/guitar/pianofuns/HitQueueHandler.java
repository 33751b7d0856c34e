/*
 * Appends the SegmentHolder carried by each message to the activity's pendingChords list.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

//	   Adds the received segment to the pending queue
final class HitQueueHandler extends Handler
{
	   private ActivityDropMIDIsound activity;

	   HitQueueHandler(ActivityDropMIDIsound activity) 
	   {
	      this.activity = activity;
	   }

	   @Override
	   public final void handleMessage(Message msg) 
	   {
	      super.handleMessage(msg);
	      	// The lock matches other code that synchronizes on pendingChords.
	      	synchronized(activity.pendingChords)
	      	{
	      		// A message whose obj is not a SegmentHolder fails this cast with
	      		// ClassCastException.
	      		activity.pendingChords.add((SegmentHolder) msg.obj);
	      	}
	    	  
	   }
}
