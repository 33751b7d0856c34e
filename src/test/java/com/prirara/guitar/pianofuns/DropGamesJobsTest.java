package com.prirara.guitar.pianofuns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirara.guitar.pianofuns.util.CryptoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The three drop games, each opened from the game list on the seed song 欢乐颂 (row 1, _id 2). With
 * its ticks it drops, in this order: E4 long (lane 2, tick 0), E4 slide right (lane 2, 480), ...,
 * G4 slide left (lane 4, 1920), ..., D4 tap (lane 1, 6480), ..., C4 tap (lane 0, 14160), C4 tap
 * (lane 0, 14400, the last).
 */
@RunWith(RobolectricTestRunner.class)
public class DropGamesJobsTest {
    private static final int PIANO = 0, GUITAR = 1, MIDI = 2;
    private static final int ODE = 1;

    private ActivityGameListview list;
    private ActivityController<? extends Activity> controller;
    private Activity game;

    @Before
    public void clearCounters() {
        ActivityPianoDrop.hitCount = 0;
        ActivityGuitarDrop.notesHit = 0;
        ActivityDropMIDIsound.notesDropped = 0;
    }

    @After
    public void stopGameThread() throws Exception {
        if (game != null) {
            field("ready", "isGameActive", "running").setBoolean(game, false);
        }
    }

    @Test public void pianoPlays() throws Exception { play(PIANO); }
    @Test public void guitarPlays() throws Exception { play(GUITAR); }
    @Test public void midiPlays() throws Exception { play(MIDI); }
    @Test public void pianoJudges() throws Exception { judge(PIANO); }
    @Test public void guitarJudges() throws Exception { judge(GUITAR); }
    @Test public void midiJudges() throws Exception { judge(MIDI); }
    @Test public void pianoEnds() throws Exception { end(PIANO); }
    @Test public void guitarEnds() throws Exception { end(GUITAR); }
    @Test public void midiEnds() throws Exception { end(MIDI); }
    @Test public void pianoPauses() throws Exception { pause(PIANO); }
    @Test public void guitarPauses() throws Exception { pause(GUITAR); }
    @Test public void midiPauses() throws Exception { pause(MIDI); }

    /** Grade: the share of the tiles' worth, A above 9/10, B above 8/10, C above 7/10; a new best pays 5 - grade stars, 1 if the song had a grade. */
    @Test
    public void gradeAndStarsFollowTheScore() throws Exception {
        ActivityPianoDrop drop = (ActivityPianoDrop) open(PIANO);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        drop.maxScore = 100;
        // score, grade, stars after: exactly 9/10 is a B (3 stars); then an A on the graded song
        // (1 star); then no new best (nothing)
        for (int[] play : new int[][] {{90, 2, 3}, {95, 1, 4}, {85, 2, 4}}) {
            drop.score = play[0];
            ActivityPianoDrop.showGameOverDialog(drop);
            assertEquals(play[1], drop.grade);
            assertEquals(String.valueOf(play[2]), new DatabaseHelper(game).readInappPurchase().getStars());
        }
        assertEquals(Arrays.asList(95, 1), row());
    }

    /** Tiles of every kind drop in their pitch's lane by the song's ticks; the backing sounds on the screen's own path. */
    private void play(int screen) throws Exception {
        open(screen);
        Set<String> seen = new HashSet<String>();
        while (tick() < 7000) {
            step();
            for (OverlayView tile : copy(taps())) {
                seen.add((tile.frame == 1 ? "long" : "tap") + lane(tile));
            }
            for (OverlayView tile : copy(slides())) {
                seen.add((tile.frameCount == 0 ? "right" : "left") + lane(tile));
            }
        }
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("long2", "right2", "left4", "tap1")));
        // the backing's C3 (tick 0) and G2 (tick 1920)
        assertTrue(sounded(48) && sounded(43));
    }

    /** A tap scores +4/+2/+1 by its distance from the hit line, a held long tile keeps scoring, a slide along its arrow scores once. */
    private void judge(int screen) throws Exception {
        open(screen);
        double unit = (Double) get("unitHeight", "noteSpeedUnit", "unitSize");
        hold(12);
        assertEquals(0, score() % 4);
        // the slide E4 -> F4 points right: against it nothing, along it +24 once
        await(slides(), 2, 0, 0, unit / 2);
        int before = score();
        touch(MotionEvent.ACTION_DOWN, x(2, 0.8));
        touch(MotionEvent.ACTION_MOVE, x(2, 0.2));
        touch(MotionEvent.ACTION_UP, x(2, 0.2));
        assertEquals(before, score());
        touch(MotionEvent.ACTION_DOWN, x(2, 0.2));
        touch(MotionEvent.ACTION_MOVE, x(2, 0.8));
        touch(MotionEvent.ACTION_MOVE, x(2, 0.9));
        touch(MotionEvent.ACTION_UP, x(2, 0.9));
        assertEquals(before + 24, score());
        tap(1, 0, unit / 2, 4);
        tap(0, unit + 6, 2 * unit - 6, 2);
        tap(0, 2 * unit + 6, 1000, 1);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
    }

    /** At the song's end the game-over dialog shows score, best and grade; the new best is saved and the result goes back to the list. */
    private void end(int screen) throws Exception {
        open(screen);
        String gold = MyiApplication.prefs.getString("gd", "");
        int stars = Integer.parseInt(new DatabaseHelper(game).readInappPurchase().getStars());
        hold(8);
        Dialog dialog = awaitDialog(R.id.button_tomenu);
        int score = score();
        assertEquals(String.valueOf(score), text(dialog, R.id.dialog_score));
        assertEquals("0", text(dialog, R.id.dialog_score_heightest));
        // a few points of 661 give the lowest grade, image D, and no stars (gold: 5 - grade)
        assertEquals(R.drawable.score_d, shadowOf(dialog.findViewById(R.id.dialog_scoregrade).getBackground()).getCreatedFromResId());
        assertEquals(Arrays.asList(score, 4), row());
        if (screen == MIDI) {
            assertEquals((gold.equals("") ? 0 : Integer.parseInt(CryptoUtil.decrypt(gold))) + 1,
                    Integer.parseInt(CryptoUtil.decrypt(MyiApplication.prefs.getString("gd", ""))));
        } else {
            assertEquals(String.valueOf(stars), new DatabaseHelper(game).readInappPurchase().getStars());
        }
        dialog.findViewById(R.id.button_tomenu).performClick();
        returnsToList(4);
        assertEquals(score, list.scoreGrades[ODE]);
    }

    /** Back or leaving the app pauses; continue resumes where the song stopped; Replay starts it again; exit returns to the list. */
    private void pause(int screen) throws Exception {
        open(screen);
        hold(8);
        while (tick() < 2000) {
            step();
        }
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        resumes(awaitDialog(R.id.pause));
        controller.pause().stop();
        controller.restart().resume();
        resumes(awaitDialog(R.id.pause));
        awaitDialog(R.id.button_replay).findViewById(R.id.button_replay).performClick();
        // score and the sum the grade is taken from start again
        assertEquals(Arrays.asList("0", 1), Arrays.asList(label().getText().toString(), get("maxScore", "totalNotes", "maxScore")));
        assertEquals(0, score());
        TestApp.run(2000);
        assertTrue(tick() > 0 && tick() < 5000);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitDialog(R.id.exit).findViewById(R.id.exit).performClick();
        returnsToList(4);
    }

    /** While the pause dialog shows the song stands still; its continue button goes on from there, score kept. */
    private void resumes(Dialog dialog) throws Exception {
        int score = score();
        int tick = tick();
        TestApp.run(3000);
        assertEquals(tick, tick());
        dialog.findViewById(R.id.pause).performClick();
        Thread.sleep(100);
        assertTrue(tick() > tick && tick() < tick + 1000);
        TestApp.run(1000);
        assertEquals(score, score());
    }

    private void returnsToList(int grade) throws Exception {
        assertTrue(game.isFinishing());
        assertEquals(1, shadowOf(game).getResultCode());
        Intent result = shadowOf(game).getResultIntent();
        assertEquals(2, result.getIntExtra("id", 0));
        assertEquals(grade, result.getIntExtra("gread", 0));
        shadowOf(list).receiveResult(game.getIntent(), 1, result);
        assertEquals(grade, list.gradeLevels[ODE]);
        game = null;
    }

    /** Holds the first tile (E4, long) until it has scored the points, then lets go. */
    private void hold(int points) throws Exception {
        await(taps(), 2, 1, 0, 1000);
        touch(MotionEvent.ACTION_DOWN, x(2, 0.5));
        while (score() < points) {
            step();
        }
        touch(MotionEvent.ACTION_UP, x(2, 0.5));
    }

    private void tap(int lane, double from, double to, int points) throws Exception {
        await(taps(), lane, 0, from, to);
        int before = score();
        touch(MotionEvent.ACTION_DOWN, x(lane, 0.5));
        touch(MotionEvent.ACTION_UP, x(lane, 0.5));
        assertEquals(before + points, score());
        assertEquals(String.valueOf(score()), label().getText().toString());
    }

    // ---- driving the screens

    private Activity open(int screen) throws Exception {
        RecordingSoundPool.loaded = 0;
        RecordingSoundPool.played.clear();
        MainCategory menu = TestApp.start();
        TestApp.find(menu.getWindow().getDecorView(), OpenGameCategoryClickListener.class).performClick();
        ActivityGameCategory category = TestApp.follow(menu, ActivityGameCategory.class);
        TestApp.categoryItem(category, screen == GUITAR ? 1 : 2).performClick();
        list = TestApp.follow(category, ActivityGameListview.class);
        TestApp.run(200);
        if (screen == MIDI) {
            MyiApplication.soundFontName = "hecheng";
            SongListAdapter.selectSong((SongListAdapter) list.listView.getAdapter(), ODE);
            list.loadSong(3, ActivityGameListview.imageUrl);
        } else {
            list.listView.getChildAt(ODE).findViewById(screen == PIANO ? R.id.begin : R.id.begin_drop).performClick();
        }
        TestApp.run(1500);
        Class<? extends Activity> type = screen == PIANO ? ActivityPianoDrop.class
                : screen == GUITAR ? ActivityGuitarDrop.class : ActivityDropMIDIsound.class;
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, next).setup();
        game = controller.get();
        return game;
    }

    /** Waits until the first tile of the list in the lane (the one a touch there finds) is of the frame (1 long) and from..to px from the hit line. */
    private OverlayView await(List<OverlayView> tiles, int lane, int frame, double from, double to) throws Exception {
        int line = (Integer) get("spawnY", "hitLineY", "hitLineY");
        for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end; step()) {
            for (OverlayView tile : copy(tiles)) {
                if (lane(tile) == lane) {
                    int distance = Math.abs(((FrameLayout.LayoutParams) tile.getLayoutParams()).topMargin - line);
                    if (tile.frame == frame && distance >= from && distance <= to) {
                        return tile;
                    }
                    break;
                }
            }
        }
        throw new AssertionError("no tile in lane " + lane + " at " + from + ".." + to + " px");
    }

    private Dialog awaitDialog(int id) throws Exception {
        for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end; step()) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog");
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(1);
    }

    private void touch(int action, float x) throws Exception {
        long now = SystemClock.uptimeMillis();
        float y = (Integer) get("screenHeight", "screenHeight", "screenHeight") - 5;
        ((View) get("gameLayout", "gameLayout", "rootLayout")).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private float x(int lane, double at) throws Exception {
        return (float) ((lane + at) * (Integer) get("laneWidth", "laneWidth", "laneWidth"));
    }

    private int lane(OverlayView tile) throws Exception {
        return ((FrameLayout.LayoutParams) tile.getLayoutParams()).leftMargin / (Integer) get("laneWidth", "laneWidth", "laneWidth");
    }

    private int tick() throws Exception {
        return (Integer) get("hitCount", "notesHit", "notesDropped");
    }

    private int score() throws Exception {
        return (Integer) get("score", "score", "score");
    }

    private TextView label() throws Exception {
        return (TextView) get("scoreView", "scoreTextView", "scoreLabel");
    }

    @SuppressWarnings("unchecked")
    private List<OverlayView> taps() throws Exception {
        return (List<OverlayView>) get("fallingTiles", "fallingNotes", "fallingNotes");
    }

    @SuppressWarnings("unchecked")
    private List<OverlayView> slides() throws Exception {
        return (List<OverlayView>) get("fallingLongTiles", "longNotes", "slideNotes");
    }

    /** Whether a note-on of the note went out: piano through its SoundPool sound, guitar to the SF2 synth, MIDI to the driver. */
    private boolean sounded(int note) throws Exception {
        if (game instanceof ActivityPianoDrop) {
            // sound ids follow LoadingActivity's loading order: 2, 3, then the piano notes from 21
            return new ArrayList<Integer>(RecordingSoundPool.played).contains(note - 18);
        }
        List<?> messages = game instanceof ActivityGuitarDrop ? ((ActivityGuitarDrop) game).soundEngine.received
                : ((org.billthefarmer.mididriver.MidiDriver) get(null, null, "midiDriver")).written;
        for (Object message : copy(messages)) {
            byte[] bytes = message instanceof byte[] ? (byte[]) message
                    : new byte[] {(byte) ((d.a.b.a.a.q) message).a(), (byte) ((d.a.b.a.a.q) message).b()};
            if ((bytes[0] & 0xF0) == 0x90 && bytes[1] == note) {
                return true;
            }
        }
        return false;
    }

    private List<Integer> row() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.databasePath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select score, gread from twodfamspio where _id = 2", null);
        c.moveToFirst();
        List<Integer> row = Arrays.asList(c.getInt(0), c.getInt(1));
        c.close();
        db.close();
        return row;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static <T> List<T> copy(List<T> list) {
        synchronized (list) {
            return new ArrayList<T>(list);
        }
    }

    /** The game screen's field, by its name on the piano, guitar and MIDI screen. */
    private Object get(String piano, String guitar, String midi) throws Exception {
        return field(piano, guitar, midi).get(game);
    }

    private Field field(String piano, String guitar, String midi) throws Exception {
        Field field = game.getClass().getDeclaredField(game instanceof ActivityPianoDrop ? piano
                : game instanceof ActivityGuitarDrop ? guitar : midi);
        field.setAccessible(true);
        return field;
    }
}
