package com.prirara.guitar.pianofuns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;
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
            if (root.getChildAt(i) instanceof ImageButton) {
                root.getChildAt(i).performClick();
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
    }

    @Test
    public void drumPadsPlayTheirSounds() {
        Map<Integer, Integer> ids = SoundTestSupport.load(401, 402, 403, 404, 405, 406, 407, 408, 409);
        Drum drum = Robolectric.buildActivity(Drum.class).setup().get();
        ViewGroup root = root(drum);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).hasOnClickListeners()) {
                root.getChildAt(i).performClick();
            }
        }
        List<Integer> played = new ArrayList<Integer>(RecordingSoundPool.played);
        Collections.sort(played);
        List<Integer> expected = new ArrayList<Integer>();
        for (int code = 401; code <= 409; code++) {
            expected.add(ids.get(code));
        }
        assertEquals(expected, played);
    }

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
        TestApp.touch(root, params.leftMargin + 5, params.topMargin + 5);
    }

    @Test
    public void freedomelBlackKeysPlayTheirOwnNotesAndBanksCycle() {
        Map<Integer, Integer> ids = SoundTestSupport.load(22, 46, 48, 51, 53, 55, 21, 45);
        Freedomel piano = Robolectric.buildActivity(Freedomel.class).setup().get();
        ViewGroup root = root(piano);
        // black keys are added after the white keys sharing their ids; bank 3 is selected
        for (int id : new int[]{0, 1, 3, 4, 5}) {
            touchKey(root, lastWithId(root, id));
        }
        assertEquals(Arrays.asList(ids.get(46), ids.get(48), ids.get(51), ids.get(53), ids.get(55)), RecordingSoundPool.played);

        RecordingSoundPool.played.clear();
        touchKey(root, root.getChildAt(0));
        // the bottom bank selector follows white key 6 and cycles 3 -> 1
        root.getChildAt(7).performClick();
        touchKey(root, root.getChildAt(0));
        assertEquals(Arrays.asList(ids.get(45), ids.get(21)), RecordingSoundPool.played);
    }
}
