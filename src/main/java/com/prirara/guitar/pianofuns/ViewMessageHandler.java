package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ViewMessageHandler extends Handler {
	private Acclerator_FulledSYNCActivity activity;

	ViewMessageHandler(Acclerator_FulledSYNCActivity activity) {
		super();
		this.activity = activity;
	}


    @Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
 	
        // msg.obj must be a View for every code, or the cast fails, and a null obj throws on
        // setVisibility.
        final View node = (View) msg.obj;
        
        node.setVisibility(View.VISIBLE);
        if (msg.what == 0) 
        	 Acclerator_FulledSYNCActivity.setLaneOffset(activity, 4, 1.0f);  
        
        if (msg.what == 1)  
        	 Acclerator_FulledSYNCActivity.setLaneOffset(activity, 3, 1.0f);
    }
}
