/*
 * Drives the music room, the guitar, the drum and the Freedomel screen under Robolectric by
 * feeding clicks and built multi-pointer touch events into each activity's content root, then
 * checking which sound ids RecordingSoundPool recorded. Each test first passes the codes it needs
 * to SoundTestSupport.load and builds its expected lists from the returned code-to-id map, so
 * assertions compare sound ids, not codes. Helpers find keys by view id or child position and aim
 * touches at points taken from layout margins, view sizes or the screen size.
 */
package com.prirara.guitar.pianofuns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The music room and its three instruments. */
@RunWith(RobolectricTestRunner.class)
public class InstrumentsTest {

    /**
     * Returns the first child of the activity's content frame, which is the layout given as
     * content view; the cast assumes that layout is a ViewGroup.
     */
    private static ViewGroup root(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void musicRoomButtonsOpenTheInstruments() {
        SoundTestSupport.load();
        MusicRoom room = Robolectric.buildActivity(MusicRoom.class).setup().get();
        List<String> opened = new ArrayList<String>();
        ViewGroup root = root(room);
        for (int i = 0; i < root.getChildCount(); i++) {
            // Only ImageButton children count, so the order of the asserted list follows their
            // order among the root's children.
            if (root.getChildAt(i) instanceof ImageButton) {
                root.getChildAt(i).performClick();
                // getNextStartedActivity removes the intent it returns, so each click's intent is
                // read exactly once before the next click.
                opened.add(shadowOf(room).getNextStartedActivity().getComponent().getShortClassName());
            }
        }
        assertEquals(Arrays.asList(".Guitar", ".Freedomel", ".Drum"), opened);
    }

    @Test
    public void guitarTouchPlaysTheCellsCode() {
        Map<Integer, Integer> ids = SoundTestSupport.load(201, 202, 375);
        Guitar guitar = Robolectric.buildActivity(Guitar.class).setup().get();
        DisplayMetrics dm = guitar.getResources().getDisplayMetrics();
        // column 0 (x < 40/212 of the width), row 1 (20/126 to 40/126 of the height): code 201
        TestApp.touch(root(guitar), dm.widthPixels * 0.1F, dm.heightPixels * 0.25F);
        assertEquals(Collections.singletonList(ids.get(201)), RecordingSoundPool.played);

        // two fingers resting in different cells (201, then column 2: 202) sound once each, however
        // many moves arrive
        RecordingSoundPool.played.clear();
        float[][] fingers = {{dm.widthPixels * 0.1F, dm.heightPixels * 0.25F}, {dm.widthPixels * 0.45F, dm.heightPixels * 0.25F}};
        fingers(root(guitar), MotionEvent.ACTION_DOWN, fingers[0]);
        // The pointer index 1, shifted into the action's index bits, marks the second finger as
        // the one going down; the event still carries both pointers.
        fingers(root(guitar), MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fingers);
        fingers(root(guitar), MotionEvent.ACTION_MOVE, fingers);
        fingers(root(guitar), MotionEvent.ACTION_MOVE, fingers);
        // Exactly one id per finger is expected, so the two MOVE events must not retrigger a
        // finger whose cell has not changed.
        assertEquals(Arrays.asList(ids.get(201), ids.get(202)), RecordingSoundPool.played);
    }

    /** One event with a finger (pointer ids 0, 1, ...) at each point. */
    private static void fingers(View root, int action, float[]... points) {
        // Each pointer id equals its array index, so the finger in points[0] keeps id 0 across
        // every event built here.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta and button state are 0, x and y precision 1,
        // and device id, edge flags, source and flags 0.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void drumPadsPlayTheirSounds() {
        Map<Integer, Integer> ids = SoundTestSupport.load(401, 402, 403, 404, 405, 406, 407, 408, 409);
        Drum drum = Robolectric.buildActivity(Drum.class).setup().get();
        ViewGroup root = root(drum);
        for (int i = 0; i < root.getChildCount(); i++) {
            // Only children with a click listener are treated as pads; any other child is left
            // alone.
            if (root.getChildAt(i).hasOnClickListeners()) {
                root.getChildAt(i).performClick();
            }
        }
        List<Integer> played = new ArrayList<Integer>(RecordingSoundPool.played);
        // Sorting removes the dependence on layout order, so the check is that each code from 401
        // to 409 played exactly once.
        Collections.sort(played);
        List<Integer> expected = new ArrayList<Integer>();
        for (int code = 401; code <= 409; code++) {
            expected.add(ids.get(code));
        }
        assertEquals(expected, played);
    }

    /**
     * Returns the last child with that id, or null if none; since black keys are added after white
     * keys with the same id, this picks the black key.
     */
    private static View lastWithId(ViewGroup root, int id) {
        View found = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) {
                found = root.getChildAt(i);
            }
        }
        return found;
    }

    private static void touchKey(ViewGroup root, View key) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) key.getLayoutParams();
        // Touches 5 px inside the key's top-left corner, read from its FrameLayout margins, which
        // assumes margins are positions within the root.
        TestApp.touch(root, params.leftMargin + 5, params.topMargin + 5);
    }

    @Test
    public void freedomelBlackKeysPlayTheirOwnNotesAndBanksCycle() {
        Map<Integer, Integer> ids = SoundTestSupport.load(22, 46, 48, 51, 53, 55, 21, 45);
        Freedomel piano = Robolectric.buildActivity(Freedomel.class).setup().get();
        ViewGroup root = root(piano);
        // black keys are added after the white keys sharing their ids; bank 3 is selected
        for (int id : new int[]{0, 1, 3, 4, 5}) {
            // Id 2 is skipped, matching the gap in the black-key row that the other Freedomel test
            // marks with -1.
            touchKey(root, lastWithId(root, id));
        }
        assertEquals(Arrays.asList(ids.get(46), ids.get(48), ids.get(51), ids.get(53), ids.get(55)), RecordingSoundPool.played);

        RecordingSoundPool.played.clear();
        // Child 0 is a white key: before the bank change it plays code 45, after cycling to bank 1
        // it plays 21, giving the expected order 45 then 21.
        touchKey(root, root.getChildAt(0));
        // the bottom bank selector follows white key 6 and cycles 3 -> 1
        root.getChildAt(7).performClick();
        touchKey(root, root.getChildAt(0));
        assertEquals(Arrays.asList(ids.get(45), ids.get(21)), RecordingSoundPool.played);
    }

    /**
     * Returns the first child with that id, or null if none, which picks the white key where a
     * black key shares the id.
     */
    private static View firstWithId(ViewGroup root, int id) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) {
                return root.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Builds a single-pointer event at the key's horizontal centre; low aims 5 px above its bottom
     * edge, otherwise 5 px below its top, so white keys are hit low and black keys high. getWidth
     * and getHeight need the views laid out.
     */
    private static void press(ViewGroup root, int action, View key, boolean low) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) key.getLayoutParams();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, params.leftMargin + key.getWidth() / 2,
                params.topMargin + (low ? key.getHeight() - 5 : 5), 0));
    }

    @Test
    public void freedomelTopRowRisesBySemitonesAndASlideShowsTheBlackKeyPressed() {
        Map<Integer, Integer> ids = SoundTestSupport.load(69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80);
        Freedomel piano = Robolectric.buildActivity(Freedomel.class).setup().get();
        ViewGroup root = root(piano);
        // bank 1, left to right: white keys 14-20 and the black keys 12, 13, 15, 16, 17 between them
        int[] white = {14, 15, 16, 17, 18, 19, 20};
        // A -1 entry means no black key follows that white key; white key 20, at index 6, is past
        // the array's end, so it has none either. The interleaved presses give 12 notes.
        int[] black = {12, 13, -1, 15, 16, 17};
        List<Integer> expected = new ArrayList<Integer>();
        for (int i = 0; i < white.length; i++) {
            press(root, MotionEvent.ACTION_DOWN, firstWithId(root, white[i]), true);
            press(root, MotionEvent.ACTION_UP, firstWithId(root, white[i]), true);
            if (i < black.length && black[i] != -1) {
                press(root, MotionEvent.ACTION_DOWN, lastWithId(root, black[i]), false);
                press(root, MotionEvent.ACTION_UP, lastWithId(root, black[i]), false);
            }
        }
        for (int code = 69; code <= 80; code++) {
            expected.add(ids.get(code));
        }
        // Alternating white and black presses must produce codes 69 through 80 in order, one
        // semitone apart.
        assertEquals(expected, RecordingSoundPool.played);

        // a finger slides from white key 17 onto black key 15, which shows pressed as a pressed black key 16 does
        press(root, MotionEvent.ACTION_DOWN, firstWithId(root, 17), true);
        // No UP is sent after the press on key 17, so this MOVE is the same finger sliding onto
        // black key 15.
        press(root, MotionEvent.ACTION_MOVE, lastWithId(root, 15), false);
        press(root, MotionEvent.ACTION_DOWN, lastWithId(root, 16), false);
        // assertSame compares bitmap identity, so the key slid onto must show the very bitmap that
        // a directly pressed black key shows.
        assertSame(((BitmapDrawable) ((OverlayView) lastWithId(root, 16)).getDrawable()).getBitmap(),
                ((BitmapDrawable) ((OverlayView) lastWithId(root, 15)).getDrawable()).getBitmap());
    }
}
