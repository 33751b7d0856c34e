/*
 * Shows a star streak for each message: a random frame from drop.fallingStarFrames is decoded, run
 * through AutoSoundDrop.rotateAndScale at a negative random angle and set on drop.starView. The
 * view then slides left and down along that angle for a few seconds. The new AnimationSet is
 * stored in drop.scaleOutAnim, replacing the previous one on every message.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class FlyBitmapHandler extends Handler {

	/** Parent class */
	private AutoSoundDrop drop;

	/** Constructor */
	FlyBitmapHandler(AutoSoundDrop drop) {
		super();
		this.drop = drop;
	}

	/** Picks a random star frame, rotates it and lets it fly across the screen */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// The angle lies in 30..59 degrees.
		final int angle = drop.random.nextInt(30) + 30;

		// The index is 0..4, so fallingStarFrames needs at least five entries.
		final int r = drop.random.nextInt(5);

		Bitmap bitmap = BitmapFactory.decodeStream(drop.getResources()
				.openRawResource(drop.fallingStarFrames[r]));

		bitmap = AutoSoundDrop.rotateAndScale(bitmap, drop.noteHeight,
				drop.markerHeight, -angle);

		drop.starView.setImageBitmap(bitmap);

		// 0.017453292519943295 converts degrees to radians
		final int endX = (int) -(Math.cos(Math.abs(angle) * 0.017453292519943295)
				* 5000.0);

		// For an angle of 30, endX = -(cos 30° × 5000) ≈ -4330 and endY = sin 30° × 5000 = 2500
		// pixels.
		final int endY = (int) (Math.sin(Math.abs(angle) * 0.017453292519943295) * 5000.0);

		int y5 = drop.random.nextInt(5);

		Animation scaleOutXY = new TranslateAnimation(0, endX, 0, endY);
		// The duration is 3000 to 7000 ms.
		scaleOutXY.setDuration((y5 + 3) * 1000);
		scaleOutXY.setFillAfter(true);
		scaleOutXY.setFillEnabled(true);

		drop.scaleOutAnim = new AnimationSet(true);
		drop.scaleOutAnim.addAnimation(scaleOutXY);
		drop.scaleOutAnim.setInterpolator(new LinearInterpolator());

		// Start object animation
		drop.starView.startAnimation(drop.scaleOutAnim);
	}

}
