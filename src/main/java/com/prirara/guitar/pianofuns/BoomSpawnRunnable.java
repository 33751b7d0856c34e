/*
 * Runnable that scores one hit: it sets the centre star's background, adds 4 points with a +4
 * label, counts a perfect, and shows a boom frame animation where the hit tile sits, then posts
 * the boom view to feedbackHandler 540 ms later.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.widget.FrameLayout;

final class BoomSpawnRunnable implements Runnable {
    private ActivityDropMIDIsound activity;
    private FrameLayout.LayoutParams params;

    BoomSpawnRunnable(ActivityDropMIDIsound a, FrameLayout.LayoutParams lp) {
        this.activity = a;
        this.params = lp;
    }

    @Override
    public final void run() {
        this.activity.setViewBackground(this.activity.centerStar, MyiApplication.keyDrawableE);
        this.activity.score += 4;
        this.activity.speedLabel.setText("+4");
        this.activity.speedLabel.startAnimation(this.activity.missAnim);
        this.activity.scoreLabel.setText(String.valueOf(this.activity.score));
        this.activity.perfectCount++;
        OverlayView boomView = new OverlayView(this.activity);
        FrameLayout.LayoutParams boomParams = new FrameLayout.LayoutParams(this.activity.laneWidth, this.activity.laneWidth);
        boomParams.gravity = 51;
        boomParams.leftMargin = this.params.leftMargin;
        // A tile still partly above the screen has a negative top margin, so the boom goes just
        // above the hit line instead; with hitLineY 1500 and laneWidth 120 its top is 1380.
        if (this.params.topMargin < 0) {
            boomParams.topMargin = this.activity.hitLineY - this.activity.laneWidth;
        } else {
            boomParams.topMargin = this.params.topMargin;
        }
        this.activity.rootLayout.addView(boomView, boomParams);
        // The drawable set here must be an AnimationDrawable for the cast and start on the next
        // line to work.
        boomView.setImageResource(R.drawable.boom_animation);
        ((AnimationDrawable) boomView.getDrawable()).start();
        Message msg = new Message();
        msg.obj = boomView;
        msg.what = 0;
        this.activity.feedbackHandler.sendMessageDelayed(msg, 540);
        this.activity.centerStar.startAnimation(this.activity.noteHitAnim);
    }
}
