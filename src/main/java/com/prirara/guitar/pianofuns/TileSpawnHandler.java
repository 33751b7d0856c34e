/*
 * Spawns the falling tiles for one melody slot, using msg.what as the slot index into melodyMap.
 * Each tile is an OverlayView added to gameLayout with an AnimationSet that moves it down by
 * speedLevel while scaling it from 0.1 to full size over timeoutMs, held after the end. The set's
 * listener later moves a tile out of explodingTiles into a falling list. One note gives one tile
 * whose kind depends on the gap to the next slot that has notes. Several notes give two tiles
 * below 130 bpm, or one tile at 130 or more. Every tile spawned adds its worth, 4 or 24, to
 * maxScore.
 */
package com.prirara.guitar.pianofuns;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;

final class TileSpawnHandler extends Handler {
    /**
     * The end listeners reach the activity's lists and speedLevel through this field.
     */
    final ActivityPianoDrop dd;

    TileSpawnHandler(ActivityPianoDrop dd) {
        this.dd=dd;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The slot i must have a non-null list, because gh.size() is called on it without a check.
        int i = msg.what;

        int y=0;//存储对应lane

        //区间内只有一个音的情况
        ArrayList<int[]> gh = dd.melodyMap.get(i);
        // With one note, the loop body runs exactly once, with a at 0, and the lane comes from
        // laneOfKey on the note's first value.
        if(gh.size()==1){
            for (int a = 0; a < gh.size(); a++) {
                y=dd.laneOfKey(gh.get(a)[0]);
                gh.get(a);
                // Moves the tile down speedLevel pixels over timeoutMs. Fill-after keeps the final
                // frame until the end listener sets real layout params.
                Animation magoAnim = new TranslateAnimation(0, 0, 0, dd.speedLevel);
                magoAnim.setDuration(dd.timeoutMs);
                magoAnim.setFillEnabled(true);
                magoAnim.setFillAfter(true);
                Animation scaleAnim = new ScaleAnimation(0.1f, 1, 0.1f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation .RELATIVE_TO_SELF, 0.5f);
                scaleAnim.setDuration(dd.timeoutMs);
                scaleAnim.setFillEnabled(true);
                scaleAnim.setFillAfter(true);
                AnimationSet bst = new AnimationSet(true);
                // The set shares one LinearInterpolator (AnimationSet(true)), so both parts
                // advance at a constant rate.
                bst.setInterpolator(new LinearInterpolator());
                bst.setFillEnabled(true);
                bst.setFillAfter(true);
                bst.addAnimation(magoAnim);
                bst.addAnimation(scaleAnim);
                //组合动画添加监听器
                bst.setAnimationListener(new SplitTileEndListener(this));
                //找下一个有音的位置
                int cb = i;
                // Scans forward to the next non-null slot and stops at maxIndex. E.g. i 10 with
                // notes next at 13 ends with cb 13, a gap of 3. If no later slot has notes, no
                // tile is made for this note.
                while (cb < GameConstants.maxIndex) {
                    cb++;
                    if (dd.melodyMap.get(cb) != null) {
                        break;//可以开始生产
                    }
                }
                if (dd.melodyMap.get(cb) != null) {
                    OverlayView agg = new OverlayView(dd);
                    // m is the lane of the next slot's first note; comparing it with y picks the
                    // slide direction when the gap is wide.
                    int m = dd.laneOfKey(dd.melodyMap.get(cb).get(0)[0]);
                    FrameLayout.LayoutParams ff5;
                    // The next note is in a higher lane: rightSlideBitmaps image, frameCount 0, worth
                    // 24, and one more pending item is counted.
                    if ((cb - i>GameConstants.gapThreshold) && (m > y)) {
                        //非彩色块数量加分
                        agg.setImageBitmap(MyiApplication.rightSlideBitmaps.get(dd.random.nextInt(4)));
                        ff5 = new FrameLayout.LayoutParams(dd.laneWidth, (int) dd.unitHeight);
                        dd.maxScore=dd.maxScore+24;
                        ff5.gravity = Gravity.TOP | Gravity.LEFT;//加上方向
                        ff5.leftMargin = dd.laneWidth * y;
                        ff5.topMargin = 0;
                        // frameCount 0 here, and 1 for left slides, makes SplitTileEndListener
                        // send the tile to fallingLongTiles rather than fallingTiles.
                        agg.frameCount = 0;
                        // startY is 0 or 1 with even odds, from the parity of nextInt(100).
                        agg.startY = dd.random.nextInt(100) % 2 == 0 ? 0 : 1;//分为上下
                        dd.pendingCount = dd.pendingCount + 1;//盘子中的等待生产的数量+1

                    } else if ((cb - i > GameConstants.gapThreshold) && (m < y)) {
                        //非彩色块数量加分
                        agg.setImageBitmap(MyiApplication.leftSlideBitmaps.get(dd.random.nextInt(4)));
                        // Mirrors the right slide, but with leftSlideBitmaps and frameCount 1.
                        // This branch sets no startY and leaves pendingCount unchanged.
                        ff5 = new FrameLayout.LayoutParams(dd.laneWidth, (int) dd.unitHeight);
                        dd.maxScore=dd.maxScore+24;
                        ff5.gravity = Gravity.TOP | Gravity.LEFT;//加上方向
                        ff5.leftMargin = dd.laneWidth * y;
                        ff5.topMargin = 0;
                        agg.frameCount = 1;
                    } else if (cb - i > GameConstants.gapThreshold) {
                        dd.setBackgroundCompat(agg, MyiApplication.keyDrawableC);
                        int hhh = 0;
                        // Height scales the note's third value by heightNum/heightDen. E.g. 400
                        // with a ratio of 3/2 gives 600, which stays under a screenHeight of 1280;
                        // a result of 1500 would be cut to 640.
                        hhh = (int) (((gh.get(a)[2]) * GameConstants.heightNum) / GameConstants.heightDen);
                        if(hhh>dd.screenHeight){
                            hhh=dd.screenHeight/2;
                        }
                        ff5 = new FrameLayout.LayoutParams(dd.laneWidth, hhh);
                        dd.maxScore=dd.maxScore+24;
                        ff5.gravity = Gravity.TOP | Gravity.LEFT;//加上方向
                        ff5.leftMargin = dd.laneWidth * y;
                        // The tile starts fully above the layout, so its bottom edge enters first.
                        // frame 1 makes the end listener place it by its bottom, and width keeps
                        // its lane y.
                        ff5.topMargin = -hhh;
                        agg.width = y;
                        agg.frame = 1;

                    } else {//普通图片数量加分
                        // Short gap: a plain tile from one of six noteDrawables, worth 4.
                        dd.setBackgroundCompat(agg, MyiApplication.noteDrawables.get(dd.random.nextInt(6)));
                        ff5 = new FrameLayout.LayoutParams(dd.laneWidth, (int) dd.unitHeight);
                        dd.maxScore=dd.maxScore+4;
                        ff5.gravity = Gravity.TOP | Gravity.LEFT;//加上方向
                        ff5.leftMargin = dd.laneWidth * y;
                        ff5.topMargin = 0;
                        // Plain tiles are one unitHeight tall, start at the top edge in lane y,
                        // and get a random startY.
                        agg.startY = dd.random.nextInt(100) % 2 == 0 ? 0 : 1;//分为上下
                    }
                    // The tile keeps a one-note subList view of gh, not a copy.
                    agg.rects = gh.subList(a, a + 1);
                    // The tile is added to explodingTiles before addView and startAnimation, so it
                    // is in the list before its animation can end.
                    synchronized (dd.explodingTiles) {
                        dd.explodingTiles.add(agg);
                    }
                    dd.gameLayout.addView(agg, ff5);
                    agg.startAnimation(bst);
                }
            }
        }else if(gh.size()>1 && GameConstants.bpm<130){
            //同一位置有多个音且bpm小于130
            int a = dd.random.nextInt(6);
            //找下一个有音的位置
            int cb = i;
            // Same forward scan for the next slot with notes. Neither tile is spawned when none is
            // found.
            while (cb < GameConstants.maxIndex) {
                cb++;
                if (dd.melodyMap.get(cb) != null) {
                    break;//可以开始生产
                }
            }
            //满足多于2个并且间隔也大的
            if(dd.melodyMap.get(cb) != null)
            {
                // A gap of more than twice gapThreshold gives two long tiles: the first in a
                // random lane from 0 to 2, the second in a lane from 4 to 6. Each carries half of
                // the notes; e.g. 5 notes split as subList(0,2) and subList(2,5).
                if(cb-i>GameConstants.gapThreshold*2){
                    //随机产生左上或者右上
                    for(int w=0;w<2;w++){
                        gh.get(w);
                        gh.get(w);
                        Animation magoAnim = new TranslateAnimation(0, 0, 0, dd.speedLevel);
                        magoAnim.setDuration(dd.timeoutMs);
                        magoAnim.setFillEnabled(true);
                        magoAnim.setFillAfter(true);
                        Animation scaleAnim = new ScaleAnimation(0.1f, 1, 0.1f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                                .RELATIVE_TO_SELF, 0.5f);
                        scaleAnim.setDuration(dd.timeoutMs);
                        scaleAnim.setFillEnabled(true);
                        scaleAnim.setFillAfter(true);
                        AnimationSet bst = new AnimationSet(true);
                        bst.setInterpolator(new LinearInterpolator());
                        bst.setFillEnabled(true);
                        bst.setFillAfter(true);
                        bst.addAnimation(magoAnim);
                        bst.addAnimation(scaleAnim);
                        //组合动画添加监听器
                        bst.setAnimationListener(new LongTileEndListener(this));
                        OverlayView agg=new OverlayView(dd);
                        agg.frame = 1;
                        dd.setBackgroundCompat(agg, MyiApplication.keyDrawableC);
                        // Each long tile's height uses the third value of note w, the first or the
                        // second, which gh.size() > 1 guarantees exist.
                        int hhh = (int) (((gh.get(w)[2]) * GameConstants.heightNum) / GameConstants.heightDen);
                        if(hhh>dd.screenHeight){
                            hhh=dd.screenHeight/2;
                        }
                        FrameLayout.LayoutParams ff5 = new FrameLayout.LayoutParams(dd.laneWidth, hhh);
                        ff5.gravity = Gravity.TOP | Gravity.LEFT;//加上方向
                        if(w==0){
                            //第一个上端在左面
                            int n=dd.random.nextInt(3);
                            ff5.leftMargin = dd.laneWidth *n;
                            ff5.topMargin = -hhh;
                            agg.width=n;
                            agg.rects=gh.subList(0,gh.size()/2);
                        }else{
                            //第二个下端在右面
                            int n2=dd.random.nextInt(3);
                            ff5.leftMargin = dd.laneWidth *(n2+4);
                            ff5.topMargin = -hhh;
                            agg.width=n2+4;
                            agg.rects=gh.subList(gh.size()/2,gh.size());
                        }
                        synchronized (dd.explodingTiles) {
                            dd.explodingTiles.add(agg);
                        }
                        dd.maxScore=dd.maxScore+24;
                        dd.gameLayout.addView(agg, ff5);
                        agg.startAnimation(bst);
                    }
                }else{
                    // Otherwise two short tiles share the drawable picked once into a, and the
                    // second sits exactly four lanes right of the first. n must therefore outlive
                    // the first iteration.
                    int n=0;
                    for(int u=0;u<2;u++){
                        gh.get(u);
                        gh.get(u);
                        Animation magoAnim = new TranslateAnimation(0, 0, 0, dd.speedLevel);
                        magoAnim.setDuration(dd.timeoutMs);
                        magoAnim.setFillEnabled(true);
                        magoAnim.setFillAfter(true);
                        Animation scaleAnim = new ScaleAnimation(0.1f, 1, 0.1f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                                .RELATIVE_TO_SELF, 0.5f);
                        scaleAnim.setDuration(dd.timeoutMs);
                        scaleAnim.setFillEnabled(true);
                        scaleAnim.setFillAfter(true);
                        AnimationSet bst = new AnimationSet(true);
                        bst.setInterpolator(new LinearInterpolator());
                        bst.setFillEnabled(true);
                        bst.setFillAfter(true);
                        bst.addAnimation(magoAnim);
                        bst.addAnimation(scaleAnim);
                        //组合动画添加监听器
                        bst.setAnimationListener(new PlainTileEndListener(this));
                        OverlayView agg=new OverlayView(dd);
                        dd.setBackgroundCompat(agg, MyiApplication.noteDrawables.get(a));
                        FrameLayout.LayoutParams ff5 = new FrameLayout.LayoutParams(dd.laneWidth,(int)dd.unitHeight);
                        ff5.gravity = Gravity.TOP | Gravity.LEFT;//加上方向
                        if(u==0){
                            //第一个上端在左面
                            n=dd.random.nextInt(3);
                            ff5.leftMargin = dd.laneWidth *n;
                            ff5.topMargin = 0;
                            agg.rects=gh.subList(0,gh.size()/2);
                            // The left tile gets startY 1 and the right tile gets startY 0, so the
                            // pair never matches.
                            agg.startY=1;
                        }else{
                            //第二个下端在右面
                            ff5.leftMargin = dd.laneWidth *(n+4);
                            ff5.topMargin = 0;
                            agg.rects=gh.subList(gh.size()/2,gh.size());
                            agg.startY=0;
                        }
                        synchronized (dd.explodingTiles) {
                            dd.explodingTiles.add(agg);
                        }
                        dd.maxScore=dd.maxScore+4;
                        dd.gameLayout.addView(agg, ff5);
                        agg.startAnimation(bst);
                    }
                }
            }
        }else if(gh.size()>1 && GameConstants.bpm>=130){
            //bpm大于等于130情况只出一个大tile
            ArrayList<int[]> sh=dd.melodyMap.get(i);
            //第一块位置随机
            if(dd.melodyMap.get(i) != null)
            {
                // At 130 bpm or more there is no next-slot scan; one short tile is made at once.
                Animation magoAnim = new TranslateAnimation(0, 0, 0, dd.speedLevel);
                magoAnim.setDuration(dd.timeoutMs);
                magoAnim.setFillEnabled(true);
                magoAnim.setFillAfter(true);
                Animation scaleAnim = new ScaleAnimation(0.1f, 1, 0.1f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim.setDuration(dd.timeoutMs);
                scaleAnim.setFillEnabled(true);
                scaleAnim.setFillAfter(true);
                AnimationSet bst = new AnimationSet(true);
                bst.setInterpolator(new LinearInterpolator());
                bst.setFillEnabled(true);
                bst.setFillAfter(true);
                bst.addAnimation(magoAnim);
                bst.addAnimation(scaleAnim);
                //组合动画添加监听器
                bst.setAnimationListener(new SingleTileEndListener(this));
                OverlayView agg=new OverlayView(dd);
                dd.setBackgroundCompat(agg, MyiApplication.noteDrawables.get(dd.random.nextInt(6)));
                FrameLayout.LayoutParams ff5 = new FrameLayout.LayoutParams(dd.laneWidth, (int) dd.unitHeight);
                ff5.gravity = Gravity.TOP | Gravity.LEFT;//加上方向
                // The lane is uniform from 0 to 5 and does not depend on the notes' keys.
                ff5.leftMargin = dd.laneWidth * (dd.random.nextInt(6));
                ff5.topMargin = 0;
                // This tile carries the slot's whole note list, unlike the split cases, which take
                // halves.
                agg.rects=sh;
                agg.startY = dd.random.nextInt(100) % 2 == 0 ? 0 : 1;
                synchronized (dd.explodingTiles) {
                    dd.explodingTiles.add(agg);
                }
                dd.maxScore=dd.maxScore+4;
                dd.gameLayout.addView(agg, ff5);
                agg.startAnimation(bst);
            }
        }
    }
}
