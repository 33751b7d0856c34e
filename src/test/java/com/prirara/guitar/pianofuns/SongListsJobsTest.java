/*
 * Drives the song-list screens, the rhythm game, auto-play, the older home screen and the tutorial
 * under Robolectric, reaching each screen the way a user would through TestApp and then checking
 * views, started intents, database rows and preferences. The private helpers click views found by
 * listener class, lay list views out at 1280×720 so their rows exist, send taps and swipes, and
 * poll a running game with awaitDialog until its end dialog shows. The static load counter and
 * play log in RecordingSoundPool are not reset by these tests, so a sound check first clears the
 * log or takes a base id from the counter.
 */
package com.prirara.guitar.pianofuns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The category song lists, the rhythm game, auto-play, the old home and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class SongListsJobsTest {

    /**
     * Clicks the view TestApp.find picks for the listener class, then idles the main looper so
     * posted work, such as starting the next screen, is done before the caller checks it.
     */
    private static void click(Activity activity, Class<?> listener) {
        TestApp.find(activity.getWindow().getDecorView(), listener).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A ListView only creates row views during layout, so without this measure and layout
     * getChildAt would return null for every row.
     */
    private static ListView laidOut(ChildrenShowActivityListview list) {
        list.listView.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.listView.layout(0, 0, 1280, 720);
        return list.listView;
    }

    // main menu, game button, drum button: the drumsongs list
    private static ChildrenShowActivityListview drumList() throws Exception {
        MainCategory menu = TestApp.start();
        click(menu, OpenGameCategoryClickListener.class);
        ActivityGameCategory category = TestApp.follow(menu, ActivityGameCategory.class);
        TestApp.categoryItem(category, 3).performClick();
        return TestApp.follow(category, ChildrenShowActivityListview.class);
    }

    /**
     * Counts the rows a raw query returns from the database that DatabaseHelper opens; the
     * favourite and score checks use it.
     */
    private static int count(Context context, String query) {
        return new DatabaseHelper(context).openDatabase().rawQuery(query, null).getCount();
    }

    /**
     * One horizontal gesture on a single row: down, then a move by dx 5 ms later, then up 10 ms
     * after the down. A negative dx swipes left.
     */
    private static void swipe(View view, float x, float y, float dx) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 5, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Lets the screen run, calling each between steps, until a dialog other than before shows. */
    private static Dialog awaitDialog(Dialog before, Runnable each) throws InterruptedException {
        // The 30 s cap on real time keeps a game that never ends from hanging the run; the
        // assertion below then fails instead.
        long end = System.currentTimeMillis() + 30000;
        while (ShadowDialog.getLatestDialog() == before && System.currentTimeMillis() < end) {
            TestApp.run(50);
            each.run();
        }
        // A further 600 ms after the dialog appears lets work posted with it finish before the
        // caller reads its texts.
        TestApp.run(600);
        assertTrue(ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** A player of the rhythm game: taps each tile in its lane's key from a tile height above the line, swipes each slide. */
    private static Runnable player(Shutdown game, int[] hits) {
        // Every touch uses one fixed y, two tile heights below judgeLineY; for example judgeLineY
        // 600 and noteHeight 50 give y = 700.
        float y = (float) (game.judgeLineY + 2 * game.noteHeight);
        return () -> {
            // Works on a copy that joins tapNotes and missedNotes, so the game can remove notes
            // from its own lists while the loop touches them. Any note that is not in tapNotes is
            // swiped.
            List<OverlayView> notes = new ArrayList<OverlayView>(game.tapNotes);
            notes.addAll(game.missedNotes);
            for (OverlayView note : notes) {
                // Only notes whose count is still 0 are played, and only once their top is less
                // than one tile height above the line; with judgeLineY 600 and noteHeight 50 that
                // means topMargin above 550.
                if (note.count == 0 && ((FrameLayout.LayoutParams) note.getLayoutParams()).topMargin > game.judgeLineY - game.noteHeight) {
                    // Here width holds the lane index, so the lane centre is (lane + 0.5) ×
                    // noteWidth; lane 2 with noteWidth 100 gives x = 250.
                    float x = (float) ((note.width + 0.5) * game.noteWidth);
                    if (game.tapNotes.contains(note)) {
                        TestApp.touch(game.gameLayout, x, y);
                    } else {
                        swipe(game.gameLayout, x, y, note.startX == 1 ? -10 : 10); // sl (1) left, sr (0) right
                    }
                    // hits[0] counts taps and hits[1] counts swipes, which the rhythm test
                    // compares with [7, 1].
                    hits[game.tapNotes.contains(note) ? 0 : 1]++;
                }
            }
        };
    }

    /**
     * Builds a launch intent for a game screen from the given melody steps, with a back_melody of
     * "0" for each step. The song is filed in drumsongs as key_id 1.
     */
    private static Intent song(Class<?> screen, String... melody) {
        String[] back = new String[melody.length];
        Arrays.fill(back, "0");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("melody", melody).putExtra("back_melody", back)
                .putExtra("table", "drumsongs").putExtra("name", "test").putExtra("key_id", 1);
    }

    @Test
    public void categoryListShowsTheSongsOpensTheGamesAndKeepsFavourites() throws Exception {
        ChildrenShowActivityListview list = drumList();
        ListView rows = laidOut(list);
        // Three rows are expected, and row index 2 is the third drum song.
        assertEquals("3 鼓点练习三", rows.getChildCount() + " " + text(rows.getChildAt(2), R.id.song_name));
        rows.getChildAt(2).findViewById(R.id.begin).performClick();
        // The begin button starts Shutdown for a result; the intent carries the song's name, its
        // key_id, the table and the melody steps as a string array.
        Intent play = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(".Shutdown 鼓点练习三 3 drumsongs [408, 401, 408, 401, f 402 402 402, 403, 0, 409, 0]", play.getComponent().getShortClassName() + " "
                + play.getStringExtra("name") + " " + play.getIntExtra("key_id", 0) + " " + play.getStringExtra("table") + " " + Arrays.toString(play.getStringArrayExtra("melody")));
        // The play button on the same row starts AutoSoundDrop instead.
        rows.getChildAt(2).findViewById(R.id.button_play).performClick();
        Intent auto = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(".AutoSoundDrop 鼓点练习三", auto.getComponent().getShortClassName() + " " + auto.getStringExtra("name"));
        // Clicking the row itself, not one of its buttons, asks whether to favourite the song.
        // Confirming adds a favoritesongs row and sets favorite=1 on drumsongs row 2.
        rows.getChildAt(1).performClick();
        assertEquals("收藏《鼓点练习二》这首乐曲吗", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ask_unlock));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_buy).performClick();
        assertEquals(1, count(list, "select * from favoritesongs where name='鼓点练习二' and tablename='drumsongs'"));
        assertEquals(1, count(list, "select * from drumsongs where _id=2 and favorite=1"));
        // Clicking the favourited row again offers removal. Confirming clears the flag, and
        // favoritesongs goes back to 2 rows.
        rows.getChildAt(1).performClick();
        assertEquals("解除收藏", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_songname));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_buy).performClick();
        assertEquals(2, count(list, "select * from favoritesongs"));
        assertEquals(1, count(list, "select * from drumsongs where _id=2 and favorite=0"));
    }

    @Test
    public void favouritesListRemovesTheSongAndShowsTheRest() throws Exception {
        TestApp.launch();
        ChildrenShowActivityListview list = TestApp.open(ChildrenShowActivityListview.class,
                new Intent(RuntimeEnvironment.getApplication(), ChildrenShowActivityListview.class).putExtra("table", "favoritesongs"));
        // Removes the first favourite through its dialog. The list is laid out again so that its
        // rebuilt rows can be read.
        laidOut(list).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_buy).performClick();
        ListView rows = laidOut(list);
        assertEquals("1 欢乐颂", rows.getChildCount() + " " + text(rows.getChildAt(0), R.id.song_name));
        assertEquals(1, count(list, "select * from favoritesongs"));
    }

    @Test
    public void rhythmGameJudgesTouchesAndSwipesAndSavesTheResult() throws Exception {
        ChildrenShowActivityListview list = drumList();
        laidOut(list).getChildAt(1).findViewById(R.id.begin).performClick();
        Shutdown game = TestApp.follow(list, Shutdown.class);
        // drum_c counts the rhythm games played and must rise by one when this game ends.
        int plays = MyiApplication.prefs.getInt("drum_c", 0);
        int[] hits = new int[2];
        // Passing null waits for the first dialog to show, which is the score dialog at the end of
        // the game.
        Dialog end = awaitDialog(null, player(game, hits));
        // seven tiles ("407 409" is one) and the slide, each +4 at the line (+2, +1 when late) of 40
        assertEquals("[7, 1]", Arrays.toString(hits));
        // Each of the 8 judged notes is perfect, good or ok, and they score 4, 2 and 1. For
        // example 6 perfect and 2 good give 28.
        assertEquals("8 " + game.score, (game.perfectCount + game.goodCount + game.okCount) + " " + (4 * game.perfectCount + 2 * game.goodCount + game.okCount));
        assertTrue(game.perfectCount > 0);
        // Grades are set against a maximum of 40: a score above 36 is 1, above 32 is 2, above 28
        // is 3, and anything else is 4. A score of 34 gives grade 2.
        assertEquals(game.score > 36 ? 1 : game.score > 32 ? 2 : game.score > 28 ? 3 : 4, game.grade);
        assertEquals(String.valueOf(game.score), text(end.getWindow().getDecorView(), R.id.dialog_score));
        // Index 0 is never used; grades 1 to 4 select score_a to score_d.
        int grade = new int[]{0, R.drawable.score_a, R.drawable.score_b, R.drawable.score_c, R.drawable.score_d}[game.grade];
        assertEquals(grade, shadowOf(end.findViewById(R.id.dialog_scoregrade).getBackground()).getCreatedFromResId());
        // The result is stored on drumsongs row _id 2 with challengecounter 1, together with the
        // score and the grade.
        assertEquals(1, count(game, "select * from drumsongs where _id=2 and challengecounter=1 and score=" + game.score + " and gread=" + game.grade));
        assertEquals(plays + 1, MyiApplication.prefs.getInt("drum_c", 0));
        end.findViewById(R.id.button_tomenu).performClick();
        // The menu button finishes with result code 1 and the song id 2. Passing that result back
        // to the list must refresh row 1's counter, score and grade image.
        assertEquals("1 2", shadowOf(game).getResultCode() + " " + shadowOf(game).getResultIntent().getIntExtra("id", 0));
        shadowOf(list).receiveResult(game.getIntent(), 1, shadowOf(game).getResultIntent());
        View row = laidOut(list).getChildAt(1);
        assertEquals("1 " + game.score, text(row, R.id.textview_challenge_counter) + " " + text(row, R.id.score));
        assertEquals(grade, shadowOf(row.findViewById(R.id.image_gread).getBackground()).getCreatedFromResId());
    }

    @Test
    public void autoPlayPlaysTheSongAtTheLineAndReplays() throws Exception {
        // this path never opens the old home, whatever other tests did
        ShowTimeActivity.prefs = null;
        // Cleared together with prefs so that neither static value carries over from another test.
        ShowTimeActivity.changeSpeed = 0;
        ChildrenShowActivityListview list = drumList();
        laidOut(list).getChildAt(0).findViewById(R.id.button_play).performClick();
        AutoSoundDrop auto = TestApp.follow(list, AutoSoundDrop.class);
        // The last 143 loads are taken to be the app's sound slots 1 to 143, so slot s has id base
        // + s; slot 135 (code 401) has id base + 135.
        int base = RecordingSoundPool.loaded - 143;
        Dialog end = awaitDialog(null, () -> {
            // Clears the play log while the melody is at position 1, so sounds from before the
            // song do not count.
            if (auto.score == 0 && auto.melodyPosition == 1) {
                RecordingSoundPool.played.clear();
            }
            // Until the first point is scored, touches the first note on the line in its column, 5
            // px above the bottom of the screen.
            if (auto.score == 0 && !auto.hitLineNotes.isEmpty()) {
                TestApp.touch(auto.gameLayer, auto.hitLineNotes.get(0).width * auto.columnWidth + 5, auto.getResources().getDisplayMetrics().heightPixels - 5);
            }
        });
        assertTrue(auto.score > 0);
        assertEquals("鼓点练习一", text(end.getWindow().getDecorView(), R.id.dialog_song_name));
        // 401 403 x3, the chord 402 404, "f 401 403 401 403", 401 (slots 135..143 are 401..409),
        // with the touched note sounding once more
        List<Integer> song = new ArrayList<Integer>();
        for (int code : new int[]{401, 403, 401, 403, 401, 403, 402, 404, 401, 403, 401, 403, 401}) {
            // Subtracting 266 turns a 40x code into its slot (401 gives 135), and adding base
            // turns the slot into its SoundPool id.
            song.add(base + code - 266);
        }
        List<Integer> played = new ArrayList<Integer>(RecordingSoundPool.played);
        played.remove(0);
        assertEquals(song, played);
        // Replay zeroes the position, the score and the notes on the line at once. The second run
        // ends in a new dialog, which is why the wait below is on end.
        end.findViewById(R.id.button_replay).performClick();
        assertEquals(0, auto.melodyPosition + auto.score + auto.hitLineNotes.size());
        Dialog again = awaitDialog(end, () -> { });
        again.findViewById(R.id.button_tomenu).performClick();
        // The menu button gives result code 1 and id 1, and the screen finishes.
        assertEquals("1 1 true", shadowOf(auto).getResultCode() + " " + shadowOf(auto).getResultIntent().getIntExtra("id", 0) + " " + auto.isFinishing());
    }

    @Test
    public void oldHomeOpensTheSixListsCyclesTheSpeedAndShowsTheExitOverlay() throws Exception {
        TestApp.launch();
        ShowTimeActivity home = TestApp.open(ShowTimeActivity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(), ShowTimeActivity.class.getName()));
        List<String> tables = new ArrayList<String>();
        for (Class<?> button : Arrays.asList(ChildrenSongsClickListener.class, PopularSongsClickListener.class, GuitarSongsClickListener.class,
                PianoSongsClickListener.class, DrumSongsClickListener.class, FavoriteSongsClickListener.class)) {
            // Each category button starts the list screen, and opening that screen shows how many
            // songs its table holds.
            click(home, button);
            Intent next = shadowOf(home).getNextStartedActivity();
            tables.add(next.getStringExtra("table") + " " + TestApp.open(ChildrenShowActivityListview.class, next).listView.getAdapter().getCount());
        }
        assertEquals(Arrays.asList("childrensongs 7", "popularsongs 3", "guitarsongs 3", "pianosongs 3", "drumsongs 3", "favoritesongs 2"), tables);
        View speed = TestApp.find(home.getWindow().getDecorView(), SpeedToggleClickListener.class);
        List<Integer> speeds = new ArrayList<Integer>();
        // Each click moves to the next speed. The button's background must be the drawable for the
        // new changeSpeed, and the stored value runs 2, 3 and then wraps to 1.
        for (int i = 0; i < 3; i++) {
            speed.performClick();
            assertTrue(speed.getBackground() == home.speedDrawables.get(MyiApplication.changeSpeed));
            speeds.add(MyiApplication.prefs.getInt("change_speed_int", 0));
        }
        assertEquals(Arrays.asList(2, 3, 1), speeds);
        int views = home.rootLayout.getChildCount();
        // The back key adds three views to the root as an exit overlay. While the overlay shows, a
        // category button starts nothing.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(views + 3, home.rootLayout.getChildCount());
        click(home, ChildrenSongsClickListener.class);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        // This button removes the overlay, so the view count returns to its earlier value and
        // exitShown is false.
        click(home, ClearNotesClickListener.class);
        assertEquals(views + " false", home.rootLayout.getChildCount() + " " + home.exitShown);
        // The random-song button opens OperationActivity.
        click(home, RandomSongClickListener.class);
        TestApp.follow(home, OperationActivity.class);
    }

    @Test
    public void tutorialWaitsAtTheLineForTheTapOrSwipeItShows() throws Exception {
        TestApp.launch();
        ShowTimeActivity home = TestApp.open(ShowTimeActivity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(), ShowTimeActivity.class.getName()));
        click(home, RandomSongClickListener.class);
        OperationActivity operation = TestApp.follow(home, OperationActivity.class);
        operation.findViewById(R.id.operation_play).performClick();
        Activity_try tutorial = TestApp.follow(operation, Activity_try.class);
        RecordingSoundPool.played.clear();
        int[] shown = new int[2];
        Dialog end = awaitDialog(null, () -> {
            // Every tap and swipe goes 5 px below judgeLineBottom.
            float y = tutorial.judgeLineBottom + 5;
            // The tutorial stops (running is false) while a note waits at the line. A normal note
            // is tapped 5 px inside its left edge.
            if (!tutorial.running && !tutorial.normalNotes.isEmpty()) {
                TestApp.touch(tutorial.rootLayout, ((FrameLayout.LayoutParams) tutorial.normalNotes.get(0).getLayoutParams()).leftMargin + 5, y);
                shown[0]++;
            }
            if (!tutorial.running && !tutorial.doubleNotes.isEmpty()) {
                // A double note is swiped from the centre of its column. The direction comes from
                // the first hold note's startX, where 1 means left.
                float x = ((FrameLayout.LayoutParams) tutorial.doubleNotes.get(0).getLayoutParams()).leftMargin + tutorial.columnWidth / 2f;
                swipe(tutorial.rootLayout, x, y, tutorial.holdNotes.get(0).startX == 1 ? -15 : 15);
                shown[1]++;
            }
        });
        // five taps and two swipes, each waited for once
        assertEquals(Arrays.toString(new int[]{5, 2}), Arrays.toString(shown));
        assertTrue(text(end.getWindow().getDecorView(), R.id.alterdialog_scores_showtextview).contains("已完成新手训练!"));
        // Finishing the tutorial stores operationed = 1.
        assertEquals(1, MyiApplication.prefs.getInt("operationed", 0));
        // Every code from 64 to 70 must have sounded, and each is looked up by its SoundPool id in
        // getKeyColors.
        for (int code = 64; code <= 70; code++) {
            assertTrue(RecordingSoundPool.played.contains(MyiApplication.getKeyColors().get(code)));
        }
    }

    @Test
    public void lastTileIsJudgedBeforeTheEndAndReplayStartsOver() throws Exception {
        TestApp.start();
        // The melody is a "0" step followed by one 405 tile, so the song has exactly one tile to
        // judge.
        Shutdown game = TestApp.open(Shutdown.class, song(Shutdown.class, "0", "405"));
        Dialog end = awaitDialog(null, player(game, new int[2]));
        assertTrue(game.score > 0);
        // The row is _id 1 because song() sends key_id 1.
        assertEquals(1, count(game, "select * from drumsongs where _id=1 and challengecounter=1 and score=" + game.score));
        int best = game.score;
        end.findViewById(R.id.button_replay).performClick();
        // Replay zeroes the score and the progress and empties both note lists.
        assertEquals(0, game.score + game.progress + game.spawnedNotes.size() + game.tapNotes.size());
        // tapped as soon as it stops falling, far above the line: +1, which is no new best
        Dialog again = awaitDialog(end, () -> {
            if (game.score == 0 && !game.tapNotes.isEmpty()) {
                TestApp.touch(game.gameLayout, (float) ((game.tapNotes.get(0).width + 0.5) * game.noteWidth), game.screenHeight - 5);
            }
        });
        assertEquals("1", text(again.getWindow().getDecorView(), R.id.dialog_score));
        // The replay score of 1 is lower than the best, so the counter goes up to 2 while the
        // stored score stays at the best.
        assertEquals(1, count(game, "select * from drumsongs where _id=1 and challengecounter=2 and score=" + best));
    }

    /**
     * Lets the game run for 1 s. A back press through dispatchKeyEvent (down, then up) must stop
     * the game and show the pause dialog without finishing the screen, and the pause button
     * resumes it. A direct onKeyDown back then shows the dialog again, and its exit button
     * finishes the screen with result code 1 and id 1.
     */
    private static void pauseAndLeave(Activity game, BooleanSupplier running) throws InterruptedException {
        TestApp.run(1000);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog pause = ShadowDialog.getLatestDialog();
        assertFalse(running.getAsBoolean() || game.isFinishing());
        pause.findViewById(R.id.pause).performClick(); // resume
        assertTrue(running.getAsBoolean() && !pause.isShowing());
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertEquals("1 1 true", shadowOf(game).getResultCode() + " " + shadowOf(game).getResultIntent().getIntExtra("id", 0) + " " + game.isFinishing());
    }

    @Test
    public void pauseDialogResumesOrLeavesWithTheSongId() throws Exception {
        TestApp.start();
        // Three 405 tiles, so a song is still in progress when the back key is pressed.
        Shutdown game = TestApp.open(Shutdown.class, song(Shutdown.class, "405", "405", "405"));
        pauseAndLeave(game, () -> game.playing);
        // AutoSoundDrop goes through the same pause steps, with running as its flag.
        AutoSoundDrop auto = TestApp.open(AutoSoundDrop.class, song(AutoSoundDrop.class, "405", "405", "405"));
        pauseAndLeave(auto, () -> auto.running);
    }
}
