/*
 * Turns message codes into UI changes on the activity: codes 0 and 1 show an OverlayView and start
 * its frame animation, code 4 shows a plain view, and codes 0 to 3 each call setLaneOffset with a
 * fixed index.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ActivityMessageHandler extends Handler {

	private Acclerator_FulledSYNCActivity activity;

	ActivityMessageHandler(Acclerator_FulledSYNCActivity activity) {
		super();
		this.activity = activity;
	}

    @Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	
    	// Code 0 takes the animation from the background and code 1 takes it from the drawable, so
    	// msg.obj must be an OverlayView holding an AnimationDrawable in that slot, or the cast
    	// throws.
    	if (msg.what == 0) {
    		OverlayView image = (OverlayView) msg.obj;
			image.setVisibility(View.VISIBLE);
            AnimationDrawable frameAnimation = (AnimationDrawable) image.getBackground();
			frameAnimation.start();
    	}

    	if (msg.what == 1) {
    		OverlayView image = (OverlayView) msg.obj;
			image.setVisibility(View.VISIBLE);
            AnimationDrawable frameAnimation = (AnimationDrawable) image.getDrawable();
			frameAnimation.start();
    	}
    	
    	if (msg.what == 4) {
    		View background = (View) msg.obj;
			background.setVisibility(View.VISIBLE);
    	}

        // Mapping: code 0 gives index 2, 1 gives 5, 2 gives 6 and 3 gives 7, while code 4 sets no
        // offset.
        if (msg.what == 0)      
        	 Acclerator_FulledSYNCActivity.setLaneOffset(activity, 2, 1.0f);  
    	
        if (msg.what == 1)      
        	 Acclerator_FulledSYNCActivity.setLaneOffset(activity, 5, 1.0f);  
        
        if (msg.what == 2)      
       	 Acclerator_FulledSYNCActivity.setLaneOffset(activity, 6, 1.0f);

        if (msg.what == 3)      
          	 Acclerator_FulledSYNCActivity.setLaneOffset(activity, 7, 1.0f);
    }
}
