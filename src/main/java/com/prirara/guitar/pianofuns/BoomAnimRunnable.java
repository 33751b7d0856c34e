package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.widget.FrameLayout;

/**
 * Scores a hit. It adds 4 to score, shows "+4" and overlays a laneWidth-square boom animation in
 * the note's column, which is removed 540 ms later.
 */
final class BoomAnimRunnable implements Runnable
{
    
    private Acclerator_FulledSYNCActivity activity;
    
    private FrameLayout.LayoutParams params;
    
    BoomAnimRunnable(Acclerator_FulledSYNCActivity activity, FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }
    
    @Override
    public final void run() {
        this.activity.setBackgroundCompat(this.activity.orbA, MyiApplication.keyDrawableE);
        this.activity.score += 4;
        this.activity.comboView.setText("+4");
        this.activity.comboView.startAnimation(this.activity.dropSet);
        this.activity.scoreView.setText(String.valueOf(this.activity.score));
        this.activity.perfectCount++;
        final OverlayView boomAnimImageView = new OverlayView(this.activity);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.activity.laneWidth, this.activity.laneWidth);
        // 51 is Gravity.TOP | Gravity.LEFT (48 | 3), so the margins count from the layout's
        // top-left corner.
        layoutParams.gravity = 51;
        layoutParams.leftMargin = this.params.leftMargin;
        // A note still partly above the layout has a negative top margin. The boom is then placed
        // so it ends at hitLineY: with hitLineY 1200 and laneWidth 180, topMargin becomes
        // 1020.
        if (this.params.topMargin < 0) {
            layoutParams.topMargin = this.activity.hitLineY - this.activity.laneWidth;
        }
        else {
            layoutParams.topMargin = this.params.topMargin;
        }
        this.activity.gameLayer.addView(boomAnimImageView, layoutParams);
        boomAnimImageView.setImageResource(R.drawable.boom_animation);
        ((AnimationDrawable)boomAnimImageView.getDrawable()).start();
        final Message message = new Message();
        message.obj = boomAnimImageView;
        message.what = 0;
        // what is 0 and obj is the boom view, so removeHandler detaches that view after 540 ms.
        this.activity.removeHandler.sendMessageDelayed(message, 540L);
        this.activity.orbA.startAnimation(this.activity.introSet);
    }
}
