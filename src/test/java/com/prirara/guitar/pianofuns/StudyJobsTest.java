/*
 * Walks the study side of the app under Robolectric: the study menu, its three song tables, the
 * sheet view, the waterfall player and the accelerator game. The helpers reach each screen from
 * the start through TestApp and lay list views out so their rows exist. The game tests run the
 * main looper's clock in step with real time, because the games also time themselves on threads.
 * Results are checked on the screens, in the result intents returned to the list, and directly in
 * the database file.
 */
package com.prirara.guitar.pianofuns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.midisheetmusic.SheetMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The study menu, its song lists, the sheet view, the waterfall and the accelerator game. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    /** The study menu, from the start through the main menu's five-star image. */
    private static ActivityStudy study() throws InterruptedException {
        MainCategory menu = TestApp.start();
        TestApp.find(menu.getWindow().getDecorView(), StudyClickListener.class).performClick();
        // the chord it plays runs on a timer for 0.5 s
        Thread.sleep(600);
        return TestApp.follow(menu, ActivityStudy.class);
    }

    /**
     * Opens the study list for the given menu item and lays out songList at 1280×720 so its rows
     * exist as children.
     */
    private static ActivityListview list(int item) throws InterruptedException {
        ActivityStudy study = study();
        TestApp.categoryItem(study, item).performClick();
        ActivityListview list = TestApp.follow(study, ActivityListview.class);
        list.songList.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.songList.layout(0, 0, 1280, 720);
        return list;
    }

    /** Presses a row's button and lets the 1.2 s delay pass. */
    private static Intent press(ActivityListview list, int row, int button) throws InterruptedException {
        list.songList.getChildAt(row).findViewById(button).performClick();
        TestApp.run(1100);
        // At 1.1 s nothing has started yet; by 1.3 s the next screen's intent exists. It is read
        // with peek, so the caller can still follow it.
        assertNull(shadowOf(list).getNextStartedActivity());
        TestApp.run(200);
        return shadowOf(list).peekNextStartedActivity();
    }

    private static WaterfallActivity_SMALL waterfall() throws InterruptedException {
        // Menu item 1 is the cehrlitgn table, and row 0 is its first song.
        ActivityListview list = list(1);
        press(list, 0, R.id.begin_drop);
        return TestApp.follow(list, WaterfallActivity_SMALL.class);
    }

    /** Runs the main looper's clock along with real time, as the game's threads run. */
    private static void real(long ms) throws InterruptedException {
        // Each 10 ms step sleeps for real and then advances the looper by the same 10 ms, so
        // posted UI work keeps pace with the game threads; 3000 ms is 300 steps.
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void pointer(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void back(android.app.Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // the pause dialog stays over a screen that is still there
        assertFalse(a.isFinishing());
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int[] row(ActivityListview list, String table, int id) {
        // Reads score and gread for one row directly from the database file in filesDir, without
        // going through the app's helper.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(list.getFilesDir(), MyiApplication.databaseName).getPath(), null, 0);
        Cursor c = db.rawQuery("select score, gread from " + table + " where _id=?", new String[]{String.valueOf(id)});
        c.moveToFirst();
        int[] row = {c.getInt(0), c.getInt(1)};
        c.close();
        db.close();
        return row;
    }

    @Test
    public void studyMenuOpensItsThreeTables() throws Exception {
        ActivityStudy study = study();
        // Items 0 and 4 start nothing (null). Items 1 to 3 must open ActivityListview with the
        // listed table.
        String[] tables = {null, "cehrlitgn", "plioupxn", "famouspiano", null};
        for (int i = 0; i < tables.length; i++) {
            TestApp.categoryItem(study, i).performClick();
            // getNextStartedActivity takes the intent off the queue, so each item is checked
            // against only what it started.
            Intent next = shadowOf(study).getNextStartedActivity();
            assertEquals(tables[i], next == null ? null : next.getStringExtra("table"));
            assertTrue(next == null || next.getComponent().getClassName().equals(ActivityListview.class.getName()));
        }
    }

    @Test
    public void studyListShowsTheTableLoadsASongAndReloadsAResult() throws Exception {
        ActivityListview list = list(2);
        assertEquals(Arrays.asList("划船歌", "传统民谣", "月光下", "传统民谣", "王老先生有块地", "传统民谣"),
                TestApp.labels(list.songList, new ArrayList<String>()));
        Intent play = press(list, 1, R.id.begin);
        assertEquals(Acclerator_FulledSYNCActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("_id", 0));
        assertEquals("月光下", play.getStringExtra("name"));
        assertEquals("plioupxn", play.getStringExtra("table"));
        // au_clair_de_la_lune.mkd: 110 bpm, last melody note at 56 eighths
        assertEquals(110f, GameConstants.bpm, 0f);
        // lastTick counts 240 ticks per eighth, so 56 eighths is 13440.
        assertEquals(56 * 240, GameConstants.lastTick);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(list.getFilesDir(), MyiApplication.databaseName).getPath(), null, 0);
        // A score written directly to the database must appear in the list when the result for id
        // 2 arrives; that song is in row 1.
        db.execSQL("update plioupxn set score=?, gread=? where _id=2", new Object[]{90, 2});
        db.close();
        shadowOf(list).receiveResult(play, 1, new Intent().putExtra("id", 2));
        assertEquals(90, list.scores[1]);
        assertEquals(2, list.grades[1]);
    }

    @Test
    public void sheetOpensTheSongsAssetWithItsTitle() throws Exception {
        ActivityListview list = list(3);
        press(list, 0, R.id.begin_sheet);
        SheetMusicActivity sheet = TestApp.follow(list, SheetMusicActivity.class);
        assertEquals(Uri.parse("file:///android_asset/songs/famouspiano/brahms/lullaby.mkd"), sheet.getIntent().getData());
        assertEquals("摇篮曲", sheet.getIntent().getStringExtra("name"));
    }

    @Test
    public void waterfallPlaysEveryNoteOfTheSongAndEnds() throws Exception {
        WaterfallActivity_SMALL w = waterfall();
        RecordingSoundPool.played.clear();
        boolean lit = false;
        // Runs at most 600 × 0.5 s = 300 s of looper time, stopping once the screen finishes at
        // the end of the song.
        for (int i = 0; i < 600 && !w.isFinishing(); i++) {
            TestApp.run(500);
            // Records whether key 64 ever showed the lit drawable keyDrawableW during play.
            lit |= w.keyViewMap.get(64).getBackground() == MyiApplication.keyDrawableW;
        }
        assertTrue(w.isFinishing());
        assertTrue(lit);
        // little_lamb: 26 melody notes and 16 accompaniment notes, E4 (64) the most played
        assertEquals(42, RecordingSoundPool.played.size());
        // Of the 42 plays, 11 must use the SoundPool id of code 64.
        assertEquals(11, RecordingSoundPool.played.stream().filter(MyiApplication.getKeyColors().get(64)::equals).count());
    }

    @Test
    public void waterfallKeysMuteAndPause() throws Exception {
        WaterfallActivity_SMALL w = waterfall();
        View c4 = w.keyViewMap.get(60);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) c4.getLayoutParams();
        RecordingSoundPool.played.clear();
        // Touches the key's horizontal centre, 2 px above its bottom edge, in the coordinates of
        // the key row.
        TestApp.touch((View) c4.getParent(), lp.leftMargin + lp.width / 2, lp.height - 2);
        assertEquals(Arrays.asList(MyiApplication.getKeyColors().get(60)), RecordingSoundPool.played);

        // Once muted, 40 s of play must move minIndex past 1000 without any sound.
        TestApp.find(w.getWindow().getDecorView(), MuteClickListener.class).performClick();
        RecordingSoundPool.played.clear();
        TestApp.run(40000);
        assertTrue(WaterfallActivity_SMALL.minIndex > 1000);
        assertEquals(Arrays.asList(), RecordingSoundPool.played);

        back(w);
        Dialog pause = ShadowDialog.getLatestDialog();
        TestApp.run(300);
        // minIndex must stay fixed while the game is paused and advance by more than 100 within 3
        // s of resuming.
        int paused = WaterfallActivity_SMALL.minIndex;
        TestApp.run(3000);
        assertEquals(paused, WaterfallActivity_SMALL.minIndex);
        click(R.id.pause);
        assertFalse(pause.isShowing());
        TestApp.run(3000);
        assertTrue(WaterfallActivity_SMALL.minIndex > paused + 100);

        back(w);
        click(R.id.exit);
        assertTrue(w.isFinishing());
    }

    @Test
    public void acceleratorJudgesTheSongAndReturnsTheNewBest() throws Exception {
        ActivityListview list = list(1);
        Intent play = press(list, 0, R.id.begin);
        Acclerator_FulledSYNCActivity a = TestApp.follow(list, Acclerator_FulledSYNCActivity.class);
        OverlayView held = null;
        boolean slidOff = false;
        // x is half a lane, the offset from a lane's left edge to its centre. y is dropLimit, the
        // row used for every gesture.
        int x = a.laneWidth / 2;
        int y = a.dropLimit;
        // a player: taps short tiles, holds long ones and slides slide tiles, each at the hit line;
        // the first slide goes the wrong way; no slide of its lane is swiped while it is there (a
        // swipe could throw it out), so only the drop line can take it
        OverlayView wrong = null;
        // Runs at most 4000 rounds of 10 ms, stopping as soon as any dialog appears.
        for (int i = 0; i < 4000 && ShadowDialog.getLatestDialog() == null; i++) {
            real(10);
            for (OverlayView n : new ArrayList<OverlayView>(a.lowNotes)) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) n.getLayoutParams();
                // A frame 0 note is tapped once, while its top is within unit of hitLineY.
                if (n.frame == 0 && !n.locked && Math.abs(p.topMargin - a.hitLineY) < a.unit) {
                    TestApp.touch(a.gameLayer, p.leftMargin + x, y);
                } else if (n.frame == 1 && !n.locked && p.topMargin + p.height >= a.hitLineY) {
                    pointer(a.gameLayer, MotionEvent.ACTION_DOWN, p.leftMargin + x, y);
                    held = n;
                    if (!slidOff && n.locked) {
                        // the first long tile held is let go by sliding off the lanes: it leaves
                        pointer(a.gameLayer, MotionEvent.ACTION_MOVE, p.leftMargin + x, 0);
                        assertFalse(a.lowNotes.contains(n));
                        pointer(a.gameLayer, MotionEvent.ACTION_UP, p.leftMargin + x, 0);
                        slidOff = true;
                        held = null;
                    }
                }
            }
            // The held tile is let go once its top reaches the line, which means its whole length
            // has passed.
            if (held != null && ((FrameLayout.LayoutParams) held.getLayoutParams()).topMargin >= a.hitLineY) {
                pointer(a.gameLayer, MotionEvent.ACTION_UP, ((FrameLayout.LayoutParams) held.getLayoutParams()).leftMargin + x, y);
                held = null;
            }
            for (OverlayView n : new ArrayList<OverlayView>(a.midNotes)) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) n.getLayoutParams();
                // kept is true for any slide in the same lane as the wrong one while the wrong one
                // is still listed.
                boolean kept = wrong != null && a.midNotes.contains(wrong) && ((FrameLayout.LayoutParams) wrong.getLayoutParams()).leftMargin == p.leftMargin;
                if (!n.pressed && Math.abs(p.topMargin - a.hitLineY) < a.unit && !kept) {
                    // Slides with frameCount 0 go right (+20) and the others go left, except the
                    // first slide: while wrong is null the test is inverted, so that slide goes
                    // the other way.
                    int to = p.leftMargin + x + ((n.frameCount == 0) == (wrong != null) ? 20 : -20);
                    wrong = wrong == null ? n : wrong;
                    pointer(a.gameLayer, MotionEvent.ACTION_DOWN, p.leftMargin + x, y);
                    pointer(a.gameLayer, MotionEvent.ACTION_MOVE, to, y);
                    pointer(a.gameLayer, MotionEvent.ACTION_UP, to, y);
                }
            }
        }
        assertNotNull(wrong);
        assertTrue(slidOff);
        assertTrue(a.score > 100);
        assertTrue(a.perfectCount > 0);
        assertTrue(a.rank < 3);
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(a.score), ((TextView) end.findViewById(R.id.dialog_score)).getText().toString());
        assertEquals("玛丽有只小羊羔", ((TextView) end.findViewById(R.id.dialog_song_name)).getText().toString());
        // The new best must be stored in cehrlitgn row 1 as its score and gread.
        assertEquals(a.score, row(list, "cehrlitgn", 1)[0]);
        assertEquals(a.rank, row(list, "cehrlitgn", 1)[1]);

        click(R.id.button_tomenu);
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("id", 0));
        assertEquals(a.rank, shadowOf(a).getResultIntent().getIntExtra("gread", 0));
        // Passing the result back must update the list's cached score and grade for row 0.
        shadowOf(list).receiveResult(play, 1, shadowOf(a).getResultIntent());
        assertEquals(a.score, list.scores[0]);
        assertEquals(a.rank, list.grades[0]);
    }

    @Test
    public void acceleratorPauseResumesOrLeavesAndReplayRestarts() throws Exception {
        // left over from a game that ended without its exit buttons
        Acclerator_FulledSYNCActivity.noteCount = 100000;
        ActivityListview list = list(1);
        press(list, 1, R.id.begin);
        Acclerator_FulledSYNCActivity a = TestApp.follow(list, Acclerator_FulledSYNCActivity.class);
        real(3000);
        assertTrue(a.running);
        // A new game restarts the count, so after 3 s it lies between 500 and 5000 and is nowhere
        // near 100000.
        assertTrue(Acclerator_FulledSYNCActivity.noteCount > 500 && Acclerator_FulledSYNCActivity.noteCount < 5000);

        back(a);
        Dialog pause = ShadowDialog.getLatestDialog();
        real(100);
        int paused = Acclerator_FulledSYNCActivity.noteCount;
        real(500);
        assertEquals(paused, Acclerator_FulledSYNCActivity.noteCount);
        click(R.id.pause);
        real(500);
        assertTrue(a.running);
        assertTrue(Acclerator_FulledSYNCActivity.noteCount > paused);

        // on to the end of the song, then replay
        Acclerator_FulledSYNCActivity.noteCount = GameConstants.lastTick;
        // Waits up to 10 s for the end-of-song dialog to replace the pause dialog.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == pause; i++) {
            real(100);
        }
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        click(R.id.button_replay);
        assertFalse(end.isShowing());
        assertEquals(0, a.score);
        real(1500);
        assertTrue(a.running);
        // Replay starts the count again from the beginning, so after 1.5 s it is below half of
        // lastTick.
        assertTrue(Acclerator_FulledSYNCActivity.noteCount < GameConstants.lastTick / 2);
        assertTrue(a.targetScore < 100);

        back(a);
        click(R.id.exit);
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        // The result carries id 2, the song in row 1.
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("id", 0));
    }
}
