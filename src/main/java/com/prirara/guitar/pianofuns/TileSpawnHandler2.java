/*
 * Spawns at most one falling tile per message. The bundle carries a token array under quick_array,
 * an index under melodic_counter and a side flag under slsr_oration. drop.mode picks which token
 * to read and advances by one on every message. A translate and scale set grows the tile from a
 * tenth of its size while moving it down to judgeLineY - fallDistance, and
 * TileSpawnAnimationListener then files it. When mode reaches the array length, the slide timer
 * stops and mode returns to 1.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class TileSpawnHandler2 extends Handler {
    final AutoSoundDrop drop;

    TileSpawnHandler2(AutoSoundDrop drop) {
        this.drop = drop;
    }

    @Override
    public final void handleMessage(Message message) {
        String[] strArray;
        int[] melodyTokens;
        OverlayView tile;
        FrameLayout.LayoutParams params;
        super.handleMessage(message);
        Animation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (this.drop.judgeLineY - this.drop.fallDistance));
        // Both animations share fallDuration, so the move and the growth finish together.
        anim.setDuration(this.drop.fallDuration);
        Animation anim2 = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
        anim2.setDuration(this.drop.fallDuration);
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator());
        set.setFillAfter(true);
        set.setFillEnabled(true);
        set.addAnimation(anim);
        set.addAnimation(anim2);
        set.setAnimationListener(new TileSpawnAnimationListener(this));
        Bundle b = message.getData();
        strArray = b.getStringArray("quick_array");
        int count = b.getInt("melodic_counter");
        int save = b.getInt("slsr_oration");
        String[] parts = strArray[this.drop.mode].split("-");
        melodyTokens = new int[parts.length];
        for (int j = 0; j < parts.length; j++) {
            // Every dash-separated part must be an integer; otherwise Integer.valueOf throws out
            // of handleMessage.
            melodyTokens[j] = Integer.valueOf(parts[j]).intValue();
        }
        // First values above 6 wrap into the seven columns: 9 gives column 2 and 7 gives 0. Values
        // 0 to 6 are used directly.
        if (melodyTokens[0] > 6) {
            this.drop.column = melodyTokens[0] % 7;
        } else {
            this.drop.column = melodyTokens[0];
        }
        // A leading 0 makes a silent type 6 tile only when mode is 1. At any other mode a 0 spawns
        // nothing, though mode still advances.
        if (melodyTokens[0] == 0 && this.drop.mode == 1) {
            tile = new OverlayView(this.drop);
            params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = 51;
            // Each column is a seventh of the screen width, found by integer division. For
            // example, width 1080 gives 154 px per column, so column 2 starts at 308.
            params.leftMargin = (this.drop.screenWidth / 7) * this.drop.column;
            tile.width = this.drop.column;
            params.topMargin = 0;
            tile.setTag(parts);
            tile.startX = 6;
            tile.endY = count;
            this.drop.spawnedNotes.add(tile);
            this.drop.gameLayer.addView(tile, params);
            tile.startAnimation(set);
        } else if (melodyTokens[0] != 0) {
            tile = new OverlayView(this.drop);
            // save 1 picks one of four random left-arrow images and save 0 a right-arrow one. Mode
            // 1 gives type 101 or 100 with endY set; later modes give 11 or 12. Any other save
            // value leaves the image and startX unset.
            if (save == 1) {
                tile.setImageBitmap((Bitmap) this.drop.leftArrowBitmaps.get(this.drop.random.nextInt(4)));
                if (this.drop.mode == 1) {
                    tile.startX = 101;
                    tile.endY = count;
                } else {
                    tile.startX = 11;
                }
            }
            if (save == 0) {
                tile.setImageBitmap((Bitmap) this.drop.rightArrowBitmaps.get(this.drop.random.nextInt(4)));
                if (this.drop.mode == 1) {
                    tile.startX = 100;
                    tile.endY = count;
                } else {
                    tile.startX = 12;
                }
            }
            params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = 51;
            params.leftMargin = (this.drop.screenWidth / 7) * this.drop.column;
            tile.width = this.drop.column;
            params.topMargin = 0;
            tile.setTag(parts);
            this.drop.spawnedNotes.add(tile);
            this.drop.gameLayer.addView(tile, params);
            tile.startAnimation(set);
        }
        // mode advances even when no tile was spawned, so each message consumes one token.
        this.drop.mode++;
        // mode has passed the last step, so the slide timer stops and mode goes back to 1.
        if (this.drop.mode == strArray.length) {
            this.drop.slideTask.cancel();
            this.drop.slideTimer.cancel();
            this.drop.mode = 1;
        }
    }
}
