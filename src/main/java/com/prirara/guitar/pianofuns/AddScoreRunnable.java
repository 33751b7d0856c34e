/*
 * Awards a perfect hit. It adds 4 to the score and the perfect count, refreshes the combo and
 * score labels with animations, and places a boom animation view at the note's spot. That view is
 * then sent to progressHandler with what 0 after 540 ms.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.widget.FrameLayout;

final class AddScoreRunnable implements Runnable {
    private ActivityGuitarDrop activity;
    private FrameLayout.LayoutParams params;

    AddScoreRunnable(ActivityGuitarDrop activity, FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void run() {
        this.activity.applyBackground(this.activity.circleEffect1, MyiApplication.keyDrawableE);
        this.activity.score = this.activity.score + 4;
        this.activity.comboTextView.setText("+4");
        this.activity.comboTextView.startAnimation(this.activity.jumpSet);
        this.activity.scoreTextView.setText(String.valueOf(this.activity.score));
        this.activity.perfectCount++;
        OverlayView boom = new OverlayView(this.activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.activity.laneWidth, this.activity.laneWidth);
        // 51 is Gravity.TOP | Gravity.LEFT (48 | 3), so the margins below place the square from
        // the top-left corner.
        params.gravity = 51;
        params.leftMargin = this.params.leftMargin;
        // A note still partly above the screen has a negative top margin, so the boom sits one
        // lane width above the hit line instead. For example, hitLineY 1500 and laneWidth 200 give
        // 1300.
        if (this.params.topMargin < 0) {
            params.topMargin = this.activity.hitLineY - this.activity.laneWidth;
        } else {
            params.topMargin = this.params.topMargin;
        }
        this.activity.gameLayout.addView(boom, params);
        boom.setImageResource(R.drawable.boom_animation);
        ((AnimationDrawable) boom.getDrawable()).start();
        Message rm = new Message();
        rm.obj = boom;
        rm.what = 0;
        this.activity.progressHandler.sendMessageDelayed(rm, 540);
        this.activity.circleEffect1.startAnimation(this.activity.popSet);
    }
}
