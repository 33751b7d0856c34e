/*
 * Refreshes the gold display whenever a message arrives. It reads the stored "glod" count (0 if
 * unset), shows it, and plays a one-second slide-and-grow animation on the counter and the given
 * image. It then rebinds the first list row. The message's content is never inspected, so any
 * message runs the whole sequence.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

final class CoinAnimationHandler extends Handler {
	private ChildrenShowActivityListview listView; 
	private ImageView animatedImage;
	
	CoinAnimationHandler(ChildrenShowActivityListview listView, ImageView imageView) {
		this.listView = listView;
		this.animatedImage = imageView;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
        int currentGlod = MyiApplication.prefs.getInt("glod", 0);
        listView.goldCounter.setText(String.valueOf(currentGlod));

        // Starts one full screen width to the left and slides to the laid-out position.
        Animation translateAnimation = new TranslateAnimation(-listView.screenWidth, 0, 0, 0);	
        translateAnimation.setDuration(1000);
        
        // Grows from zero to full size around the view's centre, at the same time as the slide.
        Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(1000);
        
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillEnabled(false);
        animationSet.setFillAfter(false);
        listView.goldCounter.startAnimation(animationSet);
        this.animatedImage.startAnimation(animationSet);
          
        // Refresh the first list row so it shows the new state
        View firstListItem = listView.listView.getChildAt(0 - listView.listView.getFirstVisiblePosition());
        listView.listView.getAdapter().getView(0, firstListItem, listView.listView); 
	}
}
