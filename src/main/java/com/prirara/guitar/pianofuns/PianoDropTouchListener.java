/*
 * Turns multi-touch input on the drop game's key lanes into lane highlights, tile hits, swipes and
 * held-note release, and writes every result back into ActivityPianoDrop's shared fields. Each
 * event is walked pointer by pointer. findTileIndexAt maps a position to a lane, pointerIds keeps
 * the lane each pointer index holds, and laneActive marks which lanes are lit. A down on a short
 * tile grades it by its distance from spawnY and starts its burst, while a down on a long tile
 * starts a held sound. stopHeld ends that sound when the lane is released, slid off or cancelled.
 * Moves track lane changes and long-tile swipes, and ups release a lane once no other pointer
 * records it.
 */
package com.prirara.guitar.pianofuns;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps no game state of its own beyond two x positions. Lanes, slots, tiles and scores all live
 * in the activity passed in.
 */
public final class PianoDropTouchListener implements View.OnTouchListener {
    private ActivityPianoDrop dropActivity;
	public PianoDropTouchListener(ActivityPianoDrop activity) {
		dropActivity = activity;
	}

	/**
	 * X of the most recent down or pointer-down, from whichever pointer made it. A move of any
	 * pointer measures its swipe distance from this value.
	 */
	private float downX;
	/**
	 * Only the latest move x is kept. It is compared with downX for each moving pointer that is
	 * over a long tile.
	 */
	private float moveX;

	/**
	 * Always returns true, so the view keeps receiving the later moves, pointer-downs and ups of
	 * the gesture.
	 */
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
        OverlayView keyButton;
        OverlayView tile;
        int pointerIndex;
        int pointerCount = event.getPointerCount();
        // Set on a move when the pointer is found over its recorded lane or a neighbour. If it is
        // still false after the switch, the lane that pointer held is released further down.
        boolean claimed;
        int keyIndex;
        FrameLayout.LayoutParams params;
        // A cancelled gesture releases every lane, slot and long-tile sound.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dropActivity.leftLine.setImageBitmap(dropActivity.lineBitmapA);
            dropActivity.rightLine.setImageBitmap(dropActivity.lineBitmapA);
            // Clearing every slot means a later up cannot find a stale lane to release.
            for (int i = 0; i < dropActivity.pointerIds.length; ++i) {
                dropActivity.pointerIds[i] = -1;
            }
            for (int i = 0; i < dropActivity.keyButtons.size(); ++i) {
                if (dropActivity.laneActive[i]) {
                    dropActivity.setBackgroundCompat(dropActivity.keyButtons.get(i), MyiApplication.keyDrawableB);
                    dropActivity.laneActive[i] = false;
                }
                // stopHeld runs for every lane, lit or not, because a held long-tile sound is
                // tracked on the key button rather than in laneActive.
                stopHeld(i);
            }
            return true;
        }
        // Every pointer is visited on every event, so each branch runs once per pointer. The up
        // and pointer-down branches check getActionIndex() to act on that one pointer alone.
        for (pointerIndex = 0; pointerIndex < pointerCount; ++pointerIndex) {
            // -1 means the pointer is over no key. Such a pointer skips the switch unless it is
            // lifting, and on a move it can still give up its lane below.
            keyIndex = dropActivity.findTileIndexAt(event.getX(pointerIndex), event.getY
                (pointerIndex));
            claimed = false;
            if (keyIndex != -1 || event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        // The long tile is found by x alone, so any pointer moving in its column
                        // reaches it whatever its height.
                        tile = dropActivity.findLongTileAt(event.getX(pointerIndex));
                        if (tile != null) {
                            // locked and, further down, pressed are set on every move over the
                            // tile, before and regardless of any swipe.
                            tile.locked = true;
                            params = (FrameLayout.LayoutParams) tile.getLayoutParams();
                            moveX = event.getX(pointerIndex);
                            // A swipe needs more than 18 px from downX. Going left calls
                            // flyOutTile(tile, 1) on a tile at frameCount 1, and going right calls
                            // flyOutTile(tile, 0) on one at frameCount 0. Each rect is [index,
                            // value] and value / 100 is passed on, so 150 becomes 1.5f.
                            if (moveX - downX < -18 && tile.frameCount == 1) {
                                for(int i=0;i<tile.rects.size();++i){
                                    dropActivity.applyLaneProgress(tile.rects.get(i)[0],tile.rects.get(i)[1]/100.0f);
                                }
                                // Direction 1 is passed for a left swipe. A swipe whose direction
                                // does not match the tile's frameCount does nothing here.
                                ActivityPianoDrop.flyOutTile(dropActivity, tile, 1);
                            } else if (moveX - downX > 18 && tile.frameCount == 0) {
                                for(int i=0;i<tile.rects.size();++i){
                                    dropActivity.applyLaneProgress(tile.rects.get(i)[0],tile.rects.get(i)[1]/100.0f);
                                }
                                ActivityPianoDrop.flyOutTile(dropActivity, tile, 0);
                            }
                            // Only a slide along the arrow scores, once, as it flies the tile out.
                            // With unitHeight 40, distance 30 gives +24, 60 gives +12
                            // and 100 gives +6. Exactly 40 falls in the first band and exactly 80
                            // in the second.
                            int distance = Math.abs(params.topMargin - dropActivity.spawnY);
                            // A tile still in fallingLongTiles never scores; each band repeats
                            // that check. The score, the floating timeView text and scoreView
                            // change together, and perfectHits, goodHits and normalHits each count
                            // one grade.
                            if ((!dropActivity.fallingLongTiles.contains(tile)) && distance <= (int) dropActivity.unitHeight) {
                                dropActivity.setBackgroundCompat(dropActivity.centerStar, MyiApplication.keyDrawableE);
                                dropActivity.score += 24;
                                dropActivity.timeView.setText("+24");
                                dropActivity.timeView.startAnimation(dropActivity.fadeOutAnim);
                                dropActivity.scoreView.setText(String.valueOf(dropActivity.score));
                                dropActivity.perfectHits++;
                            } else if ((!dropActivity.fallingLongTiles.contains(tile)) && distance <= ((int) dropActivity.unitHeight << 1) && distance >= (int) dropActivity.unitHeight) {
                                dropActivity.setBackgroundCompat(dropActivity.centerStar, MyiApplication.keyDrawableF);
                                dropActivity.score += 12;
                                dropActivity.timeView.setText("+12");
                                dropActivity.timeView.startAnimation(dropActivity.fadeOutAnim);
                                dropActivity.scoreView.setText(String.valueOf(dropActivity.score));
                                dropActivity.goodHits++;
                            } else if ((!dropActivity.fallingLongTiles.contains(tile)) && distance >= ((int) dropActivity.unitHeight << 1)) {
                                dropActivity.setBackgroundCompat(dropActivity.centerStar, MyiApplication
                                    .keyDrawableG);
                                dropActivity.score += 6;
                                dropActivity.timeView.setText("+6");
                                dropActivity.timeView.startAnimation(dropActivity.fadeOutAnim);
                                dropActivity.scoreView.setText(String.valueOf(dropActivity.score));
                                dropActivity.normalHits++;
                            }
                            // The centre star animation plays on every move over a long tile,
                            // whether or not a band scored.
                            dropActivity.centerStar.startAnimation(dropActivity.spawnAnim);
                            tile.pressed = true;
                        }
                        // Reset so that only the lane check below decides whether this pointer
                        // keeps its lane.
                        claimed = false;
                        // From here on, keyIndex is the lane this pointer's slot records, not the
                        // key under its current position.
                        keyIndex = dropActivity.pointerIds[pointerIndex];
                        // Tries the recorded lane's right neighbour, then the lane itself, then
                        // its left neighbour; lane 3 tries 4, 3 and 2. With no lane recorded (-1),
                        // only lane 0 is in range, since -1 and -2 are skipped.
                        for (int tryIndex = keyIndex + 1; tryIndex >= keyIndex - 1; tryIndex--) {
                            if (tryIndex < 0 || tryIndex >= dropActivity.keyButtons.size())
                                continue;
                            // Unlike the long-tile lookup, this test uses both x and y of the
                            // pointer.
                            if (dropActivity.isTouchingTile(event.getX(pointerIndex), event.getY
                                (pointerIndex), dropActivity.keyButtons.get(tryIndex))) {
                                claimed = true;
                                // A pointer that slides onto a neighbour hands its lane over: the
                                // new lane is lit and recorded, and the old one is unlit and has
                                // any held sound stopped. Staying on the recorded lane, or having
                                // none, only sets claimed.
                                if (tryIndex != keyIndex && keyIndex != -1) {
                                    dropActivity.pointerIds[pointerIndex] = -1;
                                    dropActivity.setBackgroundCompat(dropActivity.keyButtons.get
                                            (tryIndex),
                                        MyiApplication.keyDrawableH);
                                    dropActivity.laneActive[tryIndex] = true;
                                    dropActivity.pointerIds[pointerIndex] = tryIndex;
                                    if(keyIndex != -1) {
                                        dropActivity.setBackgroundCompat(dropActivity.keyButtons
                                            .get(keyIndex), MyiApplication.keyDrawableB);
                                        keyButton = dropActivity.keyButtons.get(keyIndex);
                                        dropActivity.laneActive[keyIndex] = false;
                                        stopHeld(keyIndex);
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Reset on every primary down, so later moves swipe relative to where this
                        // touch began.
                        downX = event.getX(pointerIndex);
                        // The side lines show lineBitmapB while a finger is down. Ups and cancel
                        // switch them back to lineBitmapA.
                        dropActivity.leftLine.setImageBitmap(dropActivity.lineBitmapB);
                        dropActivity.rightLine.setImageBitmap(dropActivity.lineBitmapB);
                        // The falling tile is also found by x alone, in the column under the
                        // finger.
                        tile = dropActivity.findFallingTileAt(event.getX(pointerIndex));
                        if (tile != null) {
                            tile.locked = true;
                            params = (FrameLayout.LayoutParams) tile.getLayoutParams();
                            // The long tile in the same column is looked up only to compare its
                            // depth with the falling tile's.
                            OverlayView longTile = dropActivity.findLongTileAt(event.getX(pointerIndex));
                            // a long tile further down the lane takes precedence over this touch
                            if (longTile != null && ((FrameLayout.LayoutParams) longTile.getLayoutParams()).topMargin
                                > params.topMargin) {
                                // Returning here ends the whole event: no other pointer is
                                // visited, and this pointer gets no slot and no lane highlight.
                                return true;
                            }
                            // Frame 0 is a tap tile that is graded and removed at once. Frame 1
                            // starts a held note that lasts until its lane is released.
                            switch (tile.frame) {
                                case 0:

                                    // Each rect holds a lane index and a value in hundredths, so
                                    // [2, 150] applies 1.5f to lane 2.
                                    for(int i=0;i<tile.rects.size();++i){
                                        dropActivity.applyLaneProgress(tile.rects.get(i)[0],tile.rects.get(i)[1]/100.0f);
                                    }
                                    // The removal is made under the list's own lock, as in
                                    // stopHeld, so it is serialised with any other code that locks
                                    // fallingTiles.
                                    synchronized (dropActivity.fallingTiles) {
                                        dropActivity.fallingTiles.remove(tile);
                                    }
                                    // The bar takes the shared sessionFrames count, not any value
                                    // from this tile.
                                    dropActivity.progressBar.setProgress(ActivityPianoDrop
                                        .sessionFrames);
                                    // startY picks which star shows the grade: 0 the right star
                                    // with rightFlyAnim, 1 the left star with leftFlyAnim, and any
                                    // other value the centre star with spawnAnim.
                                    int starSlot = tile.startY;
                                    // Grades by vertical distance from spawnY. With unitHeight 40,
                                    // a distance of 40 gives +4 with keyDrawableE, 50 gives +2
                                    // with keyDrawableF, and 80 or more gives +1 with
                                    // keyDrawableG.
                                    int distance = Math.abs(params.topMargin - dropActivity.spawnY);
                                    if (distance <= (int) dropActivity.unitHeight) {
                                        switch (starSlot) {
                                            case 0:
                                                dropActivity.setBackgroundCompat(dropActivity
                                                    .rightStar, MyiApplication.keyDrawableE);
                                                dropActivity.rightStar.startAnimation(dropActivity
                                                    .rightFlyAnim);
                                                break;
                                            case 1:
                                                dropActivity.setBackgroundCompat(dropActivity
                                                    .leftStar, MyiApplication.keyDrawableE);
                                                dropActivity.leftStar.startAnimation(dropActivity
                                                    .leftFlyAnim);
                                                break;
                                            default:
                                                dropActivity.setBackgroundCompat(dropActivity
                                                    .centerStar, MyiApplication.keyDrawableE);
                                                dropActivity.centerStar.startAnimation(dropActivity
                                                    .spawnAnim);
                                                break;
                                        }
                                        dropActivity.score += 4;
                                        dropActivity.perfectHits++;
                                        dropActivity.timeView.setText("+4");
                                        dropActivity.timeView.startAnimation(dropActivity
                                            .fadeOutAnim);
                                        dropActivity.scoreView.setText(String.valueOf
                                            (dropActivity.score));
                                    } else if (distance < ((int) dropActivity.unitHeight << 1) & distance > dropActivity.unitHeight) {
                                        switch (starSlot) {
                                            case 0:
                                                dropActivity.setBackgroundCompat(dropActivity
                                                    .rightStar, MyiApplication.keyDrawableF);
                                                dropActivity.rightStar.startAnimation(dropActivity
                                                    .rightFlyAnim);
                                                break;
                                            case 1:
                                                dropActivity.setBackgroundCompat(dropActivity
                                                    .leftStar, MyiApplication.keyDrawableF);
                                                dropActivity.leftStar.startAnimation(dropActivity
                                                    .leftFlyAnim);
                                                break;
                                            default:
                                                dropActivity.setBackgroundCompat(dropActivity
                                                    .centerStar, MyiApplication.keyDrawableF);
                                                dropActivity.centerStar.startAnimation(dropActivity
                                                    .spawnAnim);
                                                break;
                                        }
                                        dropActivity.score += 2;
                                        dropActivity.timeView.setText("+2");
                                        dropActivity.timeView.startAnimation(dropActivity
                                            .fadeOutAnim);
                                        dropActivity.scoreView.setText(String.valueOf
                                            (dropActivity.score));
                                        dropActivity.goodHits++;
                                    } else if (distance >= ((int) dropActivity.unitHeight << 1)) {
                                        switch (starSlot) {
                                            case 0:
                                                dropActivity.setBackgroundCompat(dropActivity
                                                    .rightStar, MyiApplication.keyDrawableG);
                                                dropActivity.rightStar.startAnimation(dropActivity
                                                    .rightFlyAnim);
                                                break;
                                            case 1:
                                                dropActivity.setBackgroundCompat(dropActivity
                                                    .leftStar, MyiApplication.keyDrawableG);
                                                dropActivity.leftStar.startAnimation(dropActivity
                                                    .leftFlyAnim);
                                                break;
                                            default:
                                                dropActivity.setBackgroundCompat(dropActivity
                                                    .centerStar, MyiApplication.keyDrawableG);
                                                dropActivity.centerStar.startAnimation(dropActivity
                                                    .spawnAnim);
                                                break;
                                        }
                                        dropActivity.score += 1;
                                        dropActivity.timeView.setText("+" + "1");
                                        dropActivity.timeView.startAnimation(dropActivity
                                            .fadeOutAnim);
                                        dropActivity.scoreView.setText(String.valueOf
                                            (dropActivity.score));
                                        dropActivity.normalHits++;
                                    }
                                    // The tile becomes a square burst: its background is cleared,
                                    // its height is set to its width, and its top is raised by
                                    // half that height. With width 60, the burst is 60 tall and
                                    // starts 30 px higher.
                                    dropActivity.setBackgroundCompat(tile,null);
                                    params.height = params.width;
                                    params.topMargin -= params.height / 2;
                                    // The cast below needs boom_animation to resolve to an
                                    // AnimationDrawable.
                                    tile.setImageResource(R.drawable.boom_animation);
                                    ((AnimationDrawable) tile.getDrawable()).start();
                                    // After 540 ms the tile is handed to effectHandler as message
                                    // what 0, while the burst frames play.
                                    Message message = new Message();
                                    message.obj = tile;
                                    message.what = 0;
                                    dropActivity.effectHandler.sendMessageDelayed(message, 540);
                                    break;
                                case 1:
                                    // A long tile turns to keyDrawableD and starts its sound.
                                    // keyPositionOf is given the first rect's lane, that lane's
                                    // key colour and its value in hundredths, and returns an id.
                                    dropActivity.setBackgroundCompat(tile, MyiApplication
                                        .keyDrawableD);
                                    int soundId = ActivityPianoDrop.keyPositionOf(dropActivity, tile.rects.get(0)[0],
                                            MyiApplication.getKeyColors().get(tile.rects.get(0)[0]),tile.rects.get(0)[1]/100.0f);
                                    // The id is stored on the key button at index tile.width and
                                    // mapped to the tile in overlayMap; stopHeld later finds and
                                    // removes this tile through that pair.
                                    dropActivity.keyButtons.get(tile.width).pressedIndex = soundId;
                                    dropActivity.overlayMap.put(soundId, tile);
                                    break;
                            }
                        }
                        // A pointer's lane goes into its own slot, except that a pointer after the
                        // first takes the slot before it when that slot is empty. Pointer 1, with
                        // slot 0 at -1, fills slot 0 and leaves slot 1 as it was.
                        if (pointerIndex != 0) {
                            if (dropActivity.pointerIds[pointerIndex - 1] == -1) {
                                dropActivity.pointerIds[pointerIndex - 1] = keyIndex;
                            } else {
                                dropActivity.pointerIds[pointerIndex] = keyIndex;
                            }
                        } else {
                            dropActivity.pointerIds[pointerIndex] = keyIndex;
                        }

                        // A lane already lit by another pointer is left as it is.
                        if (!dropActivity.laneActive[keyIndex] && keyIndex != -1) {
                            dropActivity.setBackgroundCompat(dropActivity.keyButtons.get
                                (keyIndex), MyiApplication.keyDrawableH);
                            keyButton = dropActivity.keyButtons.get(keyIndex);
                            dropActivity.laneActive[keyIndex] = true;
                        }
                        // falls through
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A down also reaches this point, but nothing more happens. On
                        // pointer-down, only the new pointer is handled.
                        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                            && pointerIndex == event.getActionIndex()) {
                            // The new pointer gets the same handling as a first down: the lines
                            // switch, downX moves to it, and the tile in its column is taken.
                            dropActivity.leftLine.setImageBitmap(dropActivity.lineBitmapB);
                            dropActivity.rightLine.setImageBitmap(dropActivity.lineBitmapB);
                            // downX follows the newest pointer, so a move of any pointer then
                            // measures from here.
                            downX = event.getX(pointerIndex);
                            tile = dropActivity.findFallingTileAt(event.getX(pointerIndex));
                            if (tile != null) {
                                tile.locked = true;
                                params = (FrameLayout.LayoutParams) tile.getLayoutParams();
                                switch (tile.frame) {
                                    case 0:

                                        for(int i=0;i<tile.rects.size();++i){
                                            dropActivity.applyLaneProgress(tile.rects.get(i)[0],tile.rects.get(i)[1]/100.0f);
                                        }
                                        // Locked for the same reason as the removal in the
                                        // first-down branch.
                                        synchronized (dropActivity.fallingTiles) {
                                            dropActivity.fallingTiles.remove(tile);
                                        }
                                        dropActivity.progressBar.setProgress(ActivityPianoDrop
                                            .sessionFrames);
                                        int starSlot = tile.startY;
                                        int distance = Math.abs(params.topMargin - dropActivity.spawnY);
                                        // Grades here are higher than on a first down: +6, +5 and
                                        // +4, with keyDrawableI, J and K. Each also calls
                                        // spawnTile a quarter lane right of the tile's left edge,
                                        // so leftMargin 100 and laneWidth 80 give 120.
                                        if (distance <= (int) dropActivity.unitHeight) {
                                            switch (starSlot) {
                                                case 0:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .rightStar, MyiApplication.keyDrawableI);
                                                    dropActivity.rightStar.startAnimation(dropActivity
                                                        .rightFlyAnim);
                                                    break;
                                                case 1:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .leftStar, MyiApplication.keyDrawableI);
                                                    dropActivity.leftStar.startAnimation(dropActivity
                                                        .leftFlyAnim);
                                                    break;
                                                default:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .centerStar, MyiApplication.keyDrawableI);
                                                    dropActivity.centerStar.startAnimation(dropActivity
                                                        .spawnAnim);
                                                    break;
                                            }
                                            dropActivity.score += 6;
                                            dropActivity.timeView.setText("+6");
                                            dropActivity.timeView.startAnimation(dropActivity
                                                .fadeOutAnim);
                                            dropActivity.scoreView.setText(String.valueOf
                                                (dropActivity.score));
                                            dropActivity.perfectHits++;
                                            dropActivity.spawnTile(params.leftMargin + dropActivity
                                                .laneWidth / 4);
                                        } else if (distance < ((int) dropActivity.unitHeight << 1) && distance > dropActivity.unitHeight) {
                                            switch (starSlot) {
                                                case 0:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .rightStar, MyiApplication.keyDrawableJ);
                                                    dropActivity.rightStar.startAnimation(dropActivity
                                                        .rightFlyAnim);
                                                    break;
                                                case 1:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .leftStar, MyiApplication.keyDrawableJ);
                                                    dropActivity.leftStar.startAnimation(dropActivity
                                                        .leftFlyAnim);
                                                    break;
                                                default:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .centerStar, MyiApplication.keyDrawableJ);
                                                    dropActivity.centerStar.startAnimation(dropActivity
                                                        .spawnAnim);
                                                    break;
                                            }
                                            dropActivity.score += 5;
                                            dropActivity.timeView.setText("+" + "5");
                                            dropActivity.timeView.startAnimation(dropActivity
                                                .fadeOutAnim);
                                            dropActivity.scoreView.setText(String.valueOf
                                                (dropActivity.score));
                                            dropActivity.goodHits++;
                                            dropActivity.spawnTile(params.leftMargin + dropActivity
                                                .laneWidth / 4);
                                        } else if (distance >= ((int) dropActivity.unitHeight << 1)) {
                                            switch (starSlot) {
                                                case 0:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .rightStar, MyiApplication.keyDrawableK);
                                                    dropActivity.rightStar.startAnimation(dropActivity
                                                        .rightFlyAnim);
                                                    break;
                                                case 1:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .leftStar, MyiApplication.keyDrawableK);
                                                    dropActivity.leftStar.startAnimation(dropActivity
                                                        .leftFlyAnim);
                                                    break;
                                                default:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .centerStar, MyiApplication.keyDrawableK);
                                                    dropActivity.centerStar.startAnimation(dropActivity
                                                        .spawnAnim);
                                                    break;
                                            }
                                            dropActivity.score += 4;
                                            dropActivity.timeView.setText("+" + "4");
                                            dropActivity.timeView.startAnimation(dropActivity
                                                .fadeOutAnim);
                                            dropActivity.scoreView.setText(String.valueOf
                                                (dropActivity.score));
                                            dropActivity.normalHits++;
                                            dropActivity.spawnTile(params.leftMargin + dropActivity
                                                .laneWidth / 4);
                                        } else if (distance <= (int) dropActivity.unitHeight) {
                                            switch (starSlot) {
                                                case 0:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .rightStar, MyiApplication.keyDrawableG);
                                                    dropActivity.rightStar.startAnimation(dropActivity
                                                        .rightFlyAnim);
                                                    break;
                                                case 1:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .leftStar, MyiApplication.keyDrawableG);
                                                    dropActivity.leftStar.startAnimation(dropActivity
                                                        .leftFlyAnim);
                                                    break;
                                                default:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .centerStar, MyiApplication.keyDrawableG);
                                                    dropActivity.centerStar.startAnimation(dropActivity
                                                        .spawnAnim);
                                                    break;
                                            }
                                            dropActivity.score += 3;
                                            dropActivity.perfectHits++;
                                            dropActivity.timeView.setText("+" + "3");
                                            dropActivity.timeView.startAnimation(dropActivity
                                                .fadeOutAnim);
                                            dropActivity.scoreView.setText(String.valueOf(dropActivity
                                                .score));
                                        } else if (distance < ((int) dropActivity.unitHeight << 1) & distance > dropActivity.unitHeight) {
                                            switch (starSlot) {
                                                case 0:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .rightStar, MyiApplication.keyDrawableG);
                                                    dropActivity.rightStar.startAnimation(dropActivity
                                                        .rightFlyAnim);
                                                    break;
                                                case 1:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .leftStar, MyiApplication.keyDrawableG);
                                                    dropActivity.leftStar.startAnimation(dropActivity
                                                        .leftFlyAnim);
                                                    break;
                                                default:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .centerStar, MyiApplication.keyDrawableG);
                                                    dropActivity.centerStar.startAnimation(dropActivity
                                                        .spawnAnim);
                                                    break;
                                            }
                                            dropActivity.score += 2;
                                            dropActivity.timeView.setText("+" + "2");
                                            dropActivity.timeView.startAnimation(dropActivity
                                                .fadeOutAnim);
                                            dropActivity.scoreView.setText(String.valueOf
                                                (dropActivity.score));
                                            dropActivity.goodHits++;
                                        } else if (distance >= ((int) dropActivity.unitHeight << 1)) {
                                            switch (starSlot) {
                                                case 0:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .rightStar, MyiApplication.keyDrawableG);
                                                    dropActivity.rightStar.startAnimation(dropActivity
                                                        .rightFlyAnim);
                                                    break;
                                                case 1:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .leftStar, MyiApplication.keyDrawableG);
                                                    dropActivity.leftStar.startAnimation(dropActivity
                                                        .leftFlyAnim);
                                                    break;
                                                default:
                                                    dropActivity.setBackgroundCompat(dropActivity
                                                        .centerStar, MyiApplication.keyDrawableG);
                                                    dropActivity.centerStar.startAnimation(dropActivity
                                                        .spawnAnim);
                                                    break;
                                            }
                                            dropActivity.score += 1;
                                            dropActivity.timeView.setText("+" + "1");
                                            dropActivity.timeView.startAnimation(dropActivity
                                                .fadeOutAnim);
                                            dropActivity.scoreView.setText(String.valueOf
                                                (dropActivity.score));
                                            dropActivity.normalHits++;
                                        }
                                        // The same square burst and 540 ms hand-off to
                                        // effectHandler as on a first down.
                                        dropActivity.setBackgroundCompat(tile,null);
                                        params.height = params.width;
                                        params.topMargin -= params.height / 2;
                                        tile.setImageResource(R.drawable.boom_animation);
                                        ((AnimationDrawable) tile.getDrawable()).start();
                                        Message message = new Message();
                                        message.obj = tile;
                                        message.what = 0;
                                        dropActivity.effectHandler.sendMessageDelayed(message, 540);
                                        break;
                                    case 1:
                                        dropActivity.setBackgroundCompat(tile, MyiApplication
                                            .keyDrawableD);
                                        // As on a first down, the held sound's id is kept on the
                                        // key button and in overlayMap until stopHeld runs.
                                        int soundId = ActivityPianoDrop.keyPositionOf(dropActivity, tile.rects.get(0)[0],
                                                MyiApplication.getKeyColors().get(tile.rects.get(0)[0]),tile.rects.get(0)[1]/100.0f);
                                        dropActivity.keyButtons.get(tile.width).pressedIndex = soundId;
                                        dropActivity.overlayMap.put(soundId, tile);
                                        break;
                                }
                            }
                            // Slot assignment and lane lighting follow the same rules as for a
                            // first down.
                            if (pointerIndex != 0) {
                                if (dropActivity.pointerIds[pointerIndex - 1] == -1) {
                                    dropActivity.pointerIds[pointerIndex - 1] = keyIndex;
                                } else {
                                    dropActivity.pointerIds[pointerIndex] = keyIndex;
                                }
                            } else {
                                dropActivity.pointerIds[pointerIndex] = keyIndex;
                            }

                            if (!dropActivity.laneActive[keyIndex] && keyIndex != -1) {
                                dropActivity.setBackgroundCompat(dropActivity.keyButtons.get
                                    (keyIndex), MyiApplication.keyDrawableH);
                                keyButton = dropActivity.keyButtons.get(keyIndex);
                                dropActivity.laneActive[keyIndex] = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // The lines return to lineBitmapA on any up, and this happens for every
                        // pointer visited, before the check for which one lifted.
                        dropActivity.leftLine.setImageBitmap(dropActivity.lineBitmapA);
                        dropActivity.rightLine.setImageBitmap(dropActivity.lineBitmapA);
                        // Only the lifting pointer is handled; the other pointers visited by the
                        // loop pass through untouched.
                        if (event.getActionIndex() == pointerIndex) {
                            // A pointer lifting off every key falls back to the lane its slot
                            // records.
                            if (keyIndex == -1) {
                                keyIndex = dropActivity.pointerIds[pointerIndex];
                            }
                            // Slots from the lifting pointer onward shift down one, matching how
                            // Android renumbers pointer indexes once a pointer leaves. [2, 5, 7,
                            // -1, -1] with pointer 1 lifting becomes [2, 7, -1, -1, -1]. The loop
                            // covers slots 0 to 4, and slot 4 always ends as -1.
                            for (int i = pointerIndex; i < 5; ++i) {
                                if (i != 4) {
                                    dropActivity.pointerIds[i] = dropActivity.pointerIds[i + 1] >= 0 ?
                                        dropActivity.pointerIds[i + 1] : -1;
                                } else {
                                    dropActivity.pointerIds[i] = -1;
                                }
                            }
                            claimed = false;
                            // The key is released only if no remaining pointer still records it.
                            // keyIndex here is the key under the lifting pointer's position, or the
                            // lane it last held when it is over no key.
                            for (int tryIndex = 0; tryIndex < dropActivity.pointerIds.length; ++tryIndex) {
                                if (dropActivity.pointerIds[tryIndex] == keyIndex) {
                                    claimed = true;
                                    break;
                                }
                            }

                            // Releasing unlights the key, clears laneActive and stops any held
                            // sound on that lane.
                            if (claimed == false && keyIndex != -1) {
                                dropActivity.setBackgroundCompat(dropActivity.keyButtons.get
                                    (keyIndex), MyiApplication.keyDrawableB);
                                keyButton = dropActivity.keyButtons.get(keyIndex);
                                dropActivity.laneActive[keyIndex] = false;
                                stopHeld(keyIndex);
                            }
                        }
                        // Cleared so the move check after the switch never sees a value from this
                        // branch.
                        claimed = false;
                        break;
                }
            }

            // A moving pointer that has left its lane and both neighbours, or is over no key,
            // frees its lane and clears its slot; later slots keep their pointer indexes.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE &&
                !claimed && dropActivity.pointerIds[pointerIndex] != -1) {
                // The slot is cleared last, because its lane index is needed first to unlight,
                // deactivate and stop that lane.
                dropActivity.setBackgroundCompat(dropActivity.keyButtons.get
                    (dropActivity.pointerIds[pointerIndex]), MyiApplication.keyDrawableB);
                dropActivity.laneActive[dropActivity.pointerIds[pointerIndex]] = false;
                stopHeld(dropActivity.pointerIds[pointerIndex]);
                dropActivity.pointerIds[pointerIndex] = -1;
            }
        }
        return true;
	}

    /**
     * Ends the held note recorded on a lane's key button. The tile that overlayMap maps from
     * pressedIndex is removed from the layout and from fallingTiles, the id is passed on, and
     * pressedIndex goes back to -1. A lane whose pressedIndex is -1 is left untouched.
     */
    private void stopHeld(int lane) {
        OverlayView keyButton = dropActivity.keyButtons.get(lane);
        if (keyButton.pressedIndex != -1) {
            dropActivity.gameLayout.removeView(dropActivity.overlayMap.get(keyButton.pressedIndex));
            // Locked like the other fallingTiles removals, so it is serialised with other code
            // holding the same lock.
            synchronized (dropActivity.fallingTiles) {
                dropActivity.fallingTiles.remove(dropActivity.overlayMap.get(keyButton.pressedIndex));
            }
            android.support.constraint.c_2.b.stop(keyButton.pressedIndex);
            // With pressedIndex at -1, a repeated call for the same lane does nothing.
            keyButton.pressedIndex = -1;
        }
    }
}
