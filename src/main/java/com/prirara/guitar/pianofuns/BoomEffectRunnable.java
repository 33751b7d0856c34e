/*
 * Runs one perfect-hit reward on the UI. The centre star gets keyDrawableE, score rises by 4 and
 * the "+4" label fades out, and perfectHits grows by one. An OverlayView one lane wide and one
 * lane tall is placed at the hit tile's left margin to play boom_animation. A what-0 message
 * holding that view goes to effectHandler after 540 ms (36 * 15), and the centre star then replays
 * spawnAnim.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

final class BoomEffectRunnable implements Runnable {
    //结束时的动画
    private FrameLayout.LayoutParams cc;
    private ActivityPianoDrop dd;


    BoomEffectRunnable(ActivityPianoDrop ddd, FrameLayout.LayoutParams ccc) {
        dd=ddd;cc=ccc;
    }

    @Override
    public final void run() {
        dd.setBackgroundCompat(dd.centerStar, MyiApplication.keyDrawableE);
        dd.score = dd.score + 4;
        dd.timeView.setText("+4");
                //將移除 父layout的舉動放入handler執行
                //結束動畫特效
        dd.timeView.startAnimation(dd.fadeOutAnim);
        dd.scoreView.setText(String.valueOf(dd.score));
        dd.perfectHits = dd.perfectHits + 1;
        OverlayView endImg = new OverlayView(dd);
        FrameLayout.LayoutParams endl = new FrameLayout.LayoutParams(dd.laneWidth,dd.laneWidth);
        endl.gravity = Gravity.TOP | Gravity.LEFT;//加上方向
        endl.leftMargin=cc.leftMargin;
        // A tile spawned above the top edge has a negative topMargin, so the effect is placed one
        // laneWidth above spawnY instead; e.g. spawnY 900 with laneWidth 120 gives topMargin 780.
        if(cc.topMargin<0){
            endl.topMargin=dd.spawnY-dd.laneWidth;
        }else{
            endl.topMargin=cc.topMargin;
        }
        dd.gameLayout.addView(endImg, endl);
        endImg.setImageResource(R.drawable.boom_animation);//放上動畫drawable
        AnimationDrawable boomFrame = (AnimationDrawable) endImg.getDrawable();
        boomFrame.start();
        Message bx = new Message();
        bx.obj = endImg;
        bx.what=0;
        dd.effectHandler.sendMessageDelayed(bx, 36 * 15);
        dd.centerStar.startAnimation(dd.spawnAnim);
    }
}
