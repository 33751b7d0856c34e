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
		if (! ended) {
			ended = true;
		if (owner.activity.pendingViews.size() > 0) {
			final OverlayView overlay = (OverlayView) owner.activity.pendingViews.get(0);
			overlay.clearAnimation();
	        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) overlay.getLayoutParams();
	        layout.topMargin = owner.activity.spawnTopMargin;
	        overlay.setLayoutParams(layout);
				synchronized (owner.activity.activeViews) {
					owner.activity.activeViews.add(overlay);
				}
	        	synchronized (owner.activity.pendingViews) {
		    		owner.activity.pendingViews.remove(overlay);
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
