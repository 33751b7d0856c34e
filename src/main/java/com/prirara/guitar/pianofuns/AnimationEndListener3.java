package com.prirara.guitar.pianofuns;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class AnimationEndListener3 implements Animation.AnimationListener {

	private ItemSpawnHandler owner;
	private boolean ended;

	
	AnimationEndListener3(ItemSpawnHandler spawnHandler) {
		owner = spawnHandler;
		ended = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The ended flag makes sure at most one view is moved, even if onAnimationEnd fires more
		// than once.
		if (! ended) {
			ended = true;
		if (owner.activity.highNotes.size() > 0) {
			final OverlayView overlay = (OverlayView) owner.activity.highNotes.get(0);
			overlay.clearAnimation();
	        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) overlay.getLayoutParams();
	        layout.topMargin = owner.activity.counterValue;
	        overlay.setLayoutParams(layout);
				// Each list is locked on its own, and the view is added to lowNotes before it is
				// removed from highNotes.
				synchronized (owner.activity.lowNotes) {
					owner.activity.lowNotes.add(overlay);
				}
	        	synchronized (owner.activity.highNotes) {
		    		owner.activity.highNotes.remove(overlay);
	        	}
		}	
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
