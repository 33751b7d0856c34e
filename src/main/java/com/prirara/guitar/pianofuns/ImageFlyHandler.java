/*
 * Handler that sends one falling-star image across the Shutdown screen for each message it gets.
 * It picks a random angle and bitmap, rotates and scales the bitmap onto cursorView, and starts a
 * straight slide along that angle. The new AnimationSet replaces shutdown.fallAnim.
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

import java.io.InputStream;

final class ImageFlyHandler extends Handler {
    
    private Shutdown shutdown;

    ImageFlyHandler(Shutdown shutdown) {
        this.shutdown = shutdown;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int minrad = 30;
        int maxRad = 60;
        // rad is uniform in 30..59 degrees, since nextInt(30) yields 0..29.
        int rad = shutdown.random.nextInt(Math.abs(maxRad - minrad)) + minrad;
        int index = shutdown.random.nextInt(5);
        InputStream inputStream = shutdown.getResources().openRawResource(shutdown.fallingStarIds[index]);
        Bitmap image = BitmapFactory.decodeStream(inputStream);
        Bitmap rotated = Shutdown.rotateScale(image, shutdown.keyHeight, shutdown.keyMargin, rad * -1);
        shutdown.cursorView.setImageBitmap(rotated);
        // The image travels about 5000 px along the angle, left by cos and down by sin; for rad 30
        // that is roughly -4330 in x and 2500 in y.
        Animation slideAnim = new TranslateAnimation(0, 1 * (int) -(5000 * Math.cos(Math.abs(rad)
                * (Math.PI / 180.0))), 0, 1 * (int) (5000 * Math.sin(Math.abs(rad)
                * (Math.PI / 180.0))));
        // The duration is a whole number of seconds from 3 to 7.
        slideAnim.setDuration((shutdown.random.nextInt(5) + 3) * 1000);
        slideAnim.setFillAfter(true);
        slideAnim.setFillEnabled(true);
        shutdown.fallAnim = new AnimationSet(true);
        shutdown.fallAnim.addAnimation(slideAnim);
        shutdown.fallAnim.setInterpolator(new LinearInterpolator());
        shutdown.cursorView.startAnimation(shutdown.fallAnim);
    }

}
