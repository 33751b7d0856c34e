/*
 * Launches one falling-star animation for each message it receives, whatever the message holds. It
 * picks one of the activity's first five star frames at random, passes it through scaleBitmap with
 * a random negative angle, shows it in starView and slides it far off screen along that angle.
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

final class BitmapFlyHandler extends Handler {
    private Activity_try activity;

    BitmapFlyHandler(Activity_try activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // nextInt(30) returns 0 to 29, so the angle runs from 30 to 59 degrees.
        int degrees = 30 + activity.random.nextInt(30);
        Bitmap bitmap = BitmapFactory.decodeStream(activity.getResources().openRawResource
            (activity.fallingStarFrames[activity.random.nextInt(5)]));
        bitmap = Activity_try.scaleBitmap(bitmap,
            activity.keyHeight,activity.separatorHeight,-degrees);

        activity.starView.setImageBitmap(bitmap);
        // The star moves 5000 px left and down along the angle. At 30 degrees that is x -4330 and
        // y 2500, over 3 to 7 whole seconds, and fillAfter keeps it at the end point.
        int xOffset = (int) -(Math.cos(Math.abs(degrees) * (Math.PI / 180.d)) * 5000);
        int yOffset = (int) (Math.sin(Math.abs(degrees) * (Math.PI / 180.d)) * 5000);
        Animation translateAnimation = new TranslateAnimation(0, xOffset, 0, yOffset);
        translateAnimation.setDuration(1000 * (3 + activity.random.nextInt(5)));
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        activity.noteAnimSet = new AnimationSet(true);
        activity.noteAnimSet.addAnimation(translateAnimation);
        activity.noteAnimSet.setInterpolator(new LinearInterpolator());
        activity.starView.startAnimation(activity.noteAnimSet);
    }
}
