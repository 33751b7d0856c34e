/*
 * Detaches the OverlayView carried in each message from the activity's rootLayout and frees its
 * drawing cache. msg.what is ignored.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;

//Removes the note view from the root layout.
final class TileRemoveHandler extends Handler
{

	   private ActivityDropMIDIsound activity;

	   TileRemoveHandler(ActivityDropMIDIsound activity) 
	   {
	      this.activity = activity;
	   }

	   @Override
	   public final void handleMessage(Message msg) 
	   {
	      super.handleMessage(msg);
	      // An obj that is not an OverlayView fails this cast with ClassCastException.
	      OverlayView imgView = (OverlayView) msg.obj;
	      activity.rootLayout.removeView(imgView);
	      imgView.destroyDrawingCache();
	   }
  
}
