/*
 * Handler that turns a spawn message into one falling tile. It takes the melody and counter from
 * the bundle, reads the entry at host.stage while advancing stage, and parses that entry into
 * numbers that choose the lane. It then adds an OverlayView to gameLayout with a drop-and-grow
 * animation. The tile stays in host.spawnedNotes until its TileAnimationEndListener files it by
 * startX. When stage reaches the melody length, noteTask and noteTimer are cancelled and
 * Shutdown.resetStage is called with 1.
 */
package com.prirara.guitar.pianofuns;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class TileSpawnHandler3 extends Handler {
    final Shutdown host;

    TileSpawnHandler3(Shutdown shutdown) {
        super();
        host = shutdown;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle bundle = message.getData();
        String[] astring = bundle.getStringArray("quick_array");
        int i = bundle.getInt("melodic_counter");
        // Post-increment: j is the entry to spawn, and stage already points past it, even when j
        // is out of range.
        int j = host.stage++;
        if (j < astring.length) {
            float f = 0.0F;
            float f1 = 0.0F;
            float f2 = host.judgeLineY;
            float f3 = host.judgeOffset;
            // Moves the tile down from the top of the layout to judgeLineY - judgeOffset over
            // fallDuration; x does not change.
            TranslateAnimation translateanimation = new TranslateAnimation(f, f1, 0.0F, f2 - f3);
            translateanimation.setDuration(host.fallDuration);
            // Grows from 10% to full size around the tile's centre (relative-to-self pivots at
            // 0.5), over the same time as the drop.
            ScaleAnimation scaleanimation = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, 1, 0.5F, 1, 0.5F);
            scaleanimation.setDuration(host.fallDuration);
            // true makes both child animations share the linear interpolator. Fill-after holds the
            // end frame until the end listener clears it.
            AnimationSet animationset = new AnimationSet(true);
            animationset.setInterpolator(new LinearInterpolator());
            animationset.setFillEnabled(true);
            animationset.setFillAfter(true);
            animationset.addAnimation(translateanimation);
            animationset.addAnimation(scaleanimation);
            // Each tile gets its own listener, so each listener's one-shot flag is independent.
            TileAnimationEndListener endListener = new TileAnimationEndListener(this);
            animationset.setAnimationListener(endListener);
            int ai[];
            if (astring[j].length() > 1) {
                // For example, "9-2" becomes [9, 2], and only the first number picks the lane.
                String as[] = astring[j].split("-");
                ai = new int[as.length];
                for (int l = 0; l < as.length; l++) {
                    ai[l] = Integer.valueOf(as[l]);
                }

            } else {
                int k = Integer.valueOf(astring[j]);
                ai = new int[1];
                ai[0] = k;
            }
            // lanes wrap around the seven columns
            if (ai[0] > 6) {
                // For example, 9 maps to lane 2 and 7 to lane 0, while 6 stays in lane 6.
                host.currentLane = ai[0] % 7;
            } else {
                host.currentLane = ai[0];
            }
            // This is the normal path while tapNotes plus spawnedNotes hold at most 8 tiles. A
            // leading 0 spawns nothing, except at j == 1, which falls to the else branch like an
            // overfull list.
            if (host.tapNotes.size() + host.spawnedNotes.size() <= 8 && (ai[0] != 0 || j != 1)) {
                if (ai[0] != 0) {
                    // A tile with a leading 0 is never created here, so a rest only advances
                    // stage.
                    OverlayView vNote = new OverlayView(host);
                    Shutdown.setViewBackground(vNote, MyiApplication.noteDrawables
                            .get(host.random.nextInt(6)));
                    FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams((int) host.noteWidth, (int) host.noteHeight);
                    layoutparams.gravity = 51;
                    // Each lane is one seventh of the screen width. On a 1080-pixel screen, lane 3
                    // starts at 154 * 3 = 462.
                    layoutparams.leftMargin = (host.screenWidth / 7) * host.currentLane;
                    // The view's width field holds the lane index, not a size.
                    vNote.width = host.currentLane;
                    layoutparams.topMargin = 0;
                    // The parsed numbers travel with the view as its tag.
                    vNote.setTag(ai);
                    // At j == 1 the tile gets startX 3 and the message counter as endY. Every
                    // other entry gets startX 5, and the end listener puts both kinds in tapNotes.
                    if (j == 1) {
                        vNote.startX = 3;
                        vNote.endY = i;
                    } else {
                        vNote.startX = 5;
                    }
                    vNote.startAnimation(animationset);
                    // Tiles join spawnedNotes in start order, which the end listener relies on
                    // when it takes the first element.
                    host.spawnedNotes.add(vNote);
                    host.gameLayout.addView(vNote, layoutparams);
                }
            } else {
                // Fallback tile: wrap-content size and no background. startX 6 sends it to
                // activeNotes, where TileTickHandler plays endY when it reaches the line.
                OverlayView vNote = new OverlayView(host);
                FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(-2, -2);
                layoutparams.gravity = 51;
                layoutparams.leftMargin = (host.screenWidth / 7) * host.currentLane;
                vNote.width = host.currentLane;
                layoutparams.topMargin = 0;
                vNote.setTag(ai);
                vNote.startX = 6;
                vNote.endY = i;
                vNote.startAnimation(animationset);
                host.spawnedNotes.add(vNote);
                host.gameLayout.addView(vNote, layoutparams);
            }
            // With 6 entries, the message that spawns entry 5 leaves stage at 6 and ends the
            // spawning.
            int i1 = host.stage;
            if (i1 == astring.length) {
                host.noteTask.cancel();
                host.noteTimer.cancel();
                Shutdown.resetStage(host, 1);
            }

        }
    }
}
