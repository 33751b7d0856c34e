/*
 * Runs one round of a seven-lane falling-note game. onCreate measures the display and builds the
 * lanes, hit lines, key pads, HUD and animation sets, loads a sound font, and reads the song maps
 * and settings from the launching intent. onResume starts a background handler thread that runs
 * gameLoopRunnable after two seconds. moveNotes advances every note group, falling note and long
 * note by one step per call, under each list's lock, and hands finished notes to UI-thread
 * runnables; the find and hit methods test a screen point against key pad and note margins.
 * checkLevelComplete schedules the end of the level, showGameOverDialog grades the score and, on a
 * new best, writes stars, grade and score to SQLite, and back presses or onStop open a pause
 * dialog.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirara.guitar.pianofuns.util.CryptoUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class ActivityGuitarDrop extends Activity {
    /**
     * Static, so the values are shared by every instance and outlive a single activity in the same
     * process; onCreate resets sequenceIndex, and checkLevelComplete compares notesHit against
     * GameConstants.lastTick.
     */
    public static int sequenceIndex = 0;
    public static int notesHit = 0;
    private int screenHalfHeight;
    private int screenWidth;
    private int screenCenterX;
    /**
     * laneWidth is a seventh of the screen width; hitLineY sits one noteSpeedUnit below the
     * vertical middle.
     */
    int laneWidth;
    int hitLineY;
    private int hitZoneTop;
    private int bottomBarHeight;
    /**
     * A falling or long note whose top margin reaches this value is taken out of its list in
     * moveNotes.
     */
    private int fallLimitY;
    /**
     * A fifteenth of the screen height; it spaces the hit line, hit zone and fall limit and sets
     * the long-note catch window in findNoteInRange.
     */
    double noteSpeedUnit;
    FrameLayout gameLayout;
    private FrameLayout bottomBar;
    int[] laneOwners;
    Handler gameHandler;
    Handler noteHandler;
    Handler uiHandler;
    private Handler finishHandler;
    Handler scoreHandler;
    private MyiApplication app;
    int maxCombo;
    private String melodyName;
    private TextView titleView;
    private float noteHalfWidth;
    private AnimationDrawable bottomFlashAnim;
    private AnimationDrawable topFlashAnim;
    private int upgoldNum;
    private int goldNum;
    private int starNum;
    Typeface typeface;
    d.a.b.a.a.m midiPlayer;
    Handler progressHandler;
    Handler releaseHandler;
    OverlayView circleEffect1;
    OverlayView circleEffect2;
    OverlayView circleEffect3;
    OverlayView lineTop;
    OverlayView lineBottom;
    private OverlayView starEffect;
    AnimationSet popSet;
    AnimationSet leftBounceSet;
    AnimationSet rightBounceSet;
    AnimationSet jumpSet;
    AnimationSet expandSet;
    String tableName;
    String songTitle;
    int songId;
    Random random;
    ProgressBar progressBar;
    int score;
    int highScore;
    int switchLast;
    int perfectCount;
    int goodCount;
    int normalCount;
    /**
     * Song maps from the intent extras serial_melody and serial_back_melody; both must be non-null
     * or onCreate finishes the activity.
     */
    HashMap<Integer, ArrayList<int[]>> lanesByTrack;
    HashMap<Integer, ArrayList<int[]>> lanesByTrackBack;
    public long startNanoTime;
    Runnable gameLoopRunnable;
    int scrollSpeed;
    TextView scoreTextView;
    TextView comboTextView;
    int pendingCount;
    Bitmap hitBitmapA;
    Bitmap hitBitmapB;
    c.a.a.a.a.a.dh soundEngine;
    Handler mainHandler;
    int screenHeight;
    /**
     * These lists are touched by the game thread and the UI thread; code that iterates or removes
     * wraps the work in synchronized on the list itself, which the synchronizedList wrapper needs
     * for safe iteration.
     */
    List<OverlayView> fallingNotes = Collections.synchronizedList(new ArrayList<OverlayView>());
    List<OverlayView> longNotes = Collections.synchronizedList(new ArrayList<OverlayView>());
    List<OverlayView> bonusNotes = Collections.synchronizedList(new ArrayList<OverlayView>());
    List<SegmentHolder> noteGroups = Collections.synchronizedList(new ArrayList<SegmentHolder>());
    ArrayList<OverlayView> keyPads = new ArrayList<OverlayView>();
    ArrayList<Bitmap> bitmapPool = new ArrayList<Bitmap>();
    boolean[] keyDown = new boolean[22];
    boolean canAcceptInput = true;
    boolean isGameActive = true;
    /**
     * Overwritten from the intent in onCreate, where the default is 500; slideOutNote doubles it
     * for the slide duration.
     */
    int noteSpaceTime = 300;
    long noteDuration = 800L;
    /**
     * Three flash frames, the first and last the same image, used for the hit-line bitmaps and
     * both flash animations.
     */
    private int flashFrames[] = {com.prirara.guitar.pianofuns.R.drawable.verticalline,
            com.prirara.guitar.pianofuns.R.drawable.verticalline1, com.prirara.guitar.pianofuns.R.drawable.verticalline};
    private int starFrames[] = {com.prirara.guitar.pianofuns.R.drawable.start3, com.prirara.guitar.pianofuns.R.drawable.start4};
    float scale = 1.0F;
    int gradeLevel = 4;
    /**
     * Key tables read by getLaneForKey, one per lane, each covering the octaves from 24 up to 107.
     */
    private int lane0Keys[] = {24, 25, 36, 37, 48, 49, 60, 61, 72, 73, 84, 85, 96, 97};
    private int lane1Keys[] = {26, 27, 38, 39, 50, 51, 62, 63, 74, 75, 86, 87, 98, 99};
    private int lane2Keys[] = {28, 40, 52, 64, 76, 88, 100};
    private int lane3Keys[] = {29, 30, 41, 42, 53, 54, 65, 66, 77, 78, 89, 90, 101, 102};
    private int lane4Keys[] = {31, 32, 43, 44, 55, 56, 67, 68, 79, 80, 91, 92, 103, 104};
    private int lane5Keys[] = {33, 34, 45, 46, 57, 58, 69, 70, 81, 82, 93, 94, 105, 106};
    private int lane6Keys[] = {35, 47, 59, 64, 71, 83, 95, 107};
    long frameStartNs = 0L;
    long lastPressNs = 0L;
    long lastBeatNs = 0L;
    public long elapsedNs = 0L;
    HashMap<Integer, OverlayView> noteViewsByKey = new HashMap<Integer, OverlayView>();
    /**
     * Read once at construction; applyBackground uses it to pick the background call.
     */
    private int sdkVersion = Build.VERSION.SDK_INT;
    int baseDelayMs = 300;
    private boolean gameFinished = false;
    /**
     * Denominator for the grade thresholds in showGameOverDialog.
     */
    int totalNotes = 1;
    private int congOrOver = 1;
    int keyPressCount = 0;

    /**
     * Delegates to sendNoteOn on the given activity and returns the note number it hands back,
     * which is always the number passed in.
     */
    static int playNoteOn(ActivityGuitarDrop drop, int note, Integer laneKey, float velocity) {
        return drop.sendNoteOn(note);
    }

    /**
     * Builds a new bitmap scaled to targetWidth across and to 6 px high, whatever the source size:
     * a 200x20 source with targetWidth 1920 gets scale factors 9.6 and 0.3. The zero-degree
     * rotation about the centre leaves orientation unchanged, and the caller still owns the source
     * and recycles it afterwards.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, double targetWidth, double targetHeight, float rotation) {
        float srcWidth = bitmap.getWidth();
        float srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(0.0F, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
        matrix.postScale((float) targetWidth / srcWidth, 6.0F / srcHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) srcWidth, (int) srcHeight, matrix, true);
    }

    /**
     * Hands the note to startNoteThread, so the call returns as soon as the new thread is started.
     */
    static void playNoteAsync(ActivityGuitarDrop drop, int note, float velocity) {
        drop.startNoteThread(note);
    }

    // Slides the note out to the right (0) or to the left (1) and removes it.
    static void slideOutNote(ActivityGuitarDrop drop, OverlayView note, int direction) {
        // The translation covers 2500 px over twice noteSpaceTime, 1000 ms with the intent default
        // of 500; the view is then taken out of gameLayout and out of longNotes under that list's
        // lock, so the removal cannot overlap moveNotes' iteration. Directions other than 0 and 1
        // leave the note untouched.
        switch (direction) {
            case 0:
                {
                    Animation animation = new TranslateAnimation(0.0F, 2500.0F, 0.0F, 0.0F);
                    animation.setDuration(drop.noteSpaceTime << 1);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(animation);
                    note.startAnimation(set);
                    drop.gameLayout.removeView(note);
                    synchronized (drop.longNotes) {
                        drop.longNotes.remove(note);
                    }
                    note.destroyDrawingCache();
                    break;
                }
            case 1:
                {
                    Animation animation = new TranslateAnimation(0.0F, -2500.0F, 0.0F, 0.0F);
                    animation.setDuration(drop.noteSpaceTime << 1);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(animation);
                    note.startAnimation(set);
                    drop.gameLayout.removeView(note);
                    synchronized (drop.longNotes) {
                        drop.longNotes.remove(note);
                    }
                    note.destroyDrawingCache();
                    break;
                }
            default:
                break;
        }
    }

    // Note-off (128) on channel 0.
    static void sendNoteOff(ActivityGuitarDrop drop, int note, float velocity) {
        // A failure while building or sending the message is printed and swallowed, so callers
        // never see it.
        try {
            d.a.b.a.a.q shortMessage = new d.a.b.a.a.q();
            shortMessage.a(128, 0, note, 0);
            drop.midiPlayer.a(shortMessage, -1L);
        } catch (d.a.b.a.a.b_2 ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears isGameActive and always returns false.
     */
    static boolean stopGame(ActivityGuitarDrop drop, boolean active) {
        drop.isGameActive = false;
        return false;
    }

    /**
     * Each call starts a fresh DelayedSendThread for the key; no thread is reused, so several
     * notes in one tick start several threads.
     */
    final void startNoteThread(int key) {
        new DelayedSendThread(this, key).start();
    }

    // Note-on (144) on channel 0 with velocity 120.
    final int sendNoteOn(int note) {
        // Velocity 120 is fixed and any failure is only printed; the note number is returned
        // unchanged either way.
        try {
            d.a.b.a.a.q shortMessage = new d.a.b.a.a.q();
            shortMessage.a(144, 0, note, 120);
            midiPlayer.a(shortMessage, -1L);
        } catch (d.a.b.a.a.b_2 ex) {
            ex.printStackTrace();
        }
        return note;
    }

    /**
     * Shows a non-cancelable full-screen result dialog (flag 1024 is FLAG_FULLSCREEN) filled from
     * the activity's counters, and schedules staggered reveals on scoreHandler. Only when score
     * beats highScore does it store the award, new grade and score in the database; it then wires
     * the replay and menu buttons.
     */
    static void showGameOverDialog(ActivityGuitarDrop drop) {
        Dialog dialog = new Dialog(drop, com.prirara.guitar.pianofuns.R.style.CustomDialogStyle);
        Window window = dialog.getWindow();
        window.setFlags(1024, 1024);
        dialog.setCancelable(false);
        dialog.show();
        window.setContentView(com.prirara.guitar.pianofuns.R.layout.alter_gameover);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater.from(drop).inflate(com.prirara.guitar.pianofuns.R.layout.alter_gameover, null);
        ((TextView) window.findViewById(com.prirara.guitar.pianofuns.R.id.bcdf)).setTypeface(drop.typeface);
        ((TextView) window.findViewById(com.prirara.guitar.pianofuns.R.id.lszg)).setTypeface(drop.typeface);
        ((TextView) window.findViewById(com.prirara.guitar.pianofuns.R.id.mffz)).setTypeface(drop.typeface);
        TextView highScoreView = (TextView) window.findViewById(com.prirara.guitar.pianofuns.R.id.dialog_score_heightest);
        highScoreView.setTypeface(drop.typeface);
        highScoreView.setText(String.valueOf(drop.highScore));
        ImageView starView = (ImageView) window.findViewById(com.prirara.guitar.pianofuns.R.id.dialogstarView);
        TextView scoreView = (TextView) window.findViewById(com.prirara.guitar.pianofuns.R.id.dialog_score);
        scoreView.setTypeface(drop.typeface);
        scoreView.setText(String.valueOf(drop.score));
        TextView analysisView = (TextView) window.findViewById(com.prirara.guitar.pianofuns.R.id.score_ana);
        // Visibility 8 is GONE, so the breakdown text is filled but not shown.
        analysisView.setVisibility(8);
        analysisView.setTypeface(drop.typeface);
        analysisView.setText(String.valueOf("\u5b8c\u7f8e=4x" + String.valueOf(drop.perfectCount) + " \u4e0d\u9519=2x"
                + String.valueOf(drop.goodCount) + " \u4e00\u822c=1x" + String.valueOf(drop.normalCount)));
        TextView perfectView = (TextView) window.findViewById(com.prirara.guitar.pianofuns.R.id.dialog_score_ferfact);
        perfectView.setTypeface(drop.typeface);
        perfectView.setText(String.valueOf(drop.maxCombo));
        // Grade 1 (best) to 4 by the share of the total reached.
        if (drop.score > drop.totalNotes * 9 / 10) {
            // Thresholds use integer division: with totalNotes 1000, scores from 901 give 1, 801
            // to 900 give 2, 701 to 800 give 3, and 700 or less give 4.
            drop.gradeLevel = 1;
        } else if (drop.score > (drop.totalNotes << 3) / 10 && drop.score <= drop.totalNotes * 9 / 10) {
            drop.gradeLevel = 2;
        } else if (drop.score > drop.totalNotes * 7 / 10 && drop.score <= (drop.totalNotes << 3) / 10) {
            drop.gradeLevel = 3;
        } else {
            drop.gradeLevel = 4;
        }
        TextView songNameView = (TextView) window.findViewById(com.prirara.guitar.pianofuns.R.id.dialog_song_name);
        songNameView.setTypeface(drop.typeface);
        songNameView.setText(String.valueOf(drop.songTitle));
        window.findViewById(com.prirara.guitar.pianofuns.R.id.dialog_next_layout);
        ((TextView) window.findViewById(com.prirara.guitar.pianofuns.R.id.dialog_next_songname)).setTypeface(drop.typeface);
        ImageView newScoreImage = (ImageView) window.findViewById(com.prirara.guitar.pianofuns.R.id.dialog_showimage);
        ImageView gradeImage = (ImageView) window.findViewById(com.prirara.guitar.pianofuns.R.id.dialog_scoregrade);
        if (drop.gradeLevel == 1) {
            gradeImage.setBackgroundResource(com.prirara.guitar.pianofuns.R.drawable.score_a);
        } else if (drop.gradeLevel == 2) {
            gradeImage.setBackgroundResource(com.prirara.guitar.pianofuns.R.drawable.score_b);
        } else if (drop.gradeLevel == 3) {
            gradeImage.setBackgroundResource(com.prirara.guitar.pianofuns.R.drawable.score_c);
        } else if (drop.gradeLevel == 4) {
            gradeImage.setBackgroundResource(com.prirara.guitar.pianofuns.R.drawable.score_d);
        }
        new StringBuilder().append("\n\u300a" + drop.songTitle + "\u300b\n\n");
        TextView awardView = (TextView) window.findViewById(com.prirara.guitar.pianofuns.R.id.award_num);
        awardView.setTypeface(drop.typeface);
        // Star and award views are posted at 900 ms and the grade image at 1000 ms; the grade
        // message's what field carries 2 for grade 4 and 1 otherwise, so scoreHandler can tell the
        // lowest grade from the rest.
        Message message = new Message();
        message.obj = starView;
        drop.scoreHandler.sendMessageDelayed(message, 900L);
        Message message1 = new Message();
        message1.obj = awardView;
        drop.scoreHandler.sendMessageDelayed(message1, 900L);
        if (drop.gradeLevel == 4) {
            Message message2 = new Message();
            message2.obj = gradeImage;
            message2.what = 2;
            drop.scoreHandler.sendMessageDelayed(message2, 1000L);
        } else {
            Message message2 = new Message();
            message2.obj = gradeImage;
            message2.what = 1;
            drop.scoreHandler.sendMessageDelayed(message2, 1000L);
        }
        // Opens the database file named by MyiApplication.databaseName in the app's files
        // directory and reads this song's stored gread before any update, so previousGrade holds
        // the grade from earlier plays.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(drop.getApplicationContext().getFilesDir()
                .getAbsolutePath() + "/" + MyiApplication.databaseName, null);
        Cursor cursor = database.rawQuery("select * from '" + drop.tableName + "' where _id =?",
                new String[]{String.valueOf(drop.songId)});
        int columnIndex = cursor.getColumnIndex("gread");
        cursor.moveToNext();
        int previousGrade = cursor.getInt(columnIndex);
        cursor.close();
        if (drop.score > drop.highScore) {
            int award;
            // Grade 4 would give 1 and is turned into 0, so grades 1 to 4 award 4, 3, 2 and 0
            // stars.
            if (5 - drop.gradeLevel == 1) {
                award = 0;
            } else {
                award = 5 - drop.gradeLevel;
            }
            // A song already graded before only awards a single star.
            if (previousGrade != 0 && previousGrade != 4) {
                award = 1;
            }
            awardView.setText(String.valueOf(award));
            // Stars are held as a string: the award is added to its integer value, so "12" plus 3
            // becomes "15", before the whole record is written back.
            String stars = String.valueOf(award + Integer.valueOf(MyiApplication.userPurchase.getStars()).intValue());
            MyiApplication.userPurchase.setStars(stars);
            // The whole userPurchase string is stored in row 1 of hh after passing through
            // CryptoUtil.encrypt.
            database.execSQL("update hh set ut = ? where _id=1",
                    new Object[]{CryptoUtil.encrypt(MyiApplication.userPurchase.toString())});
            MyiApplication.userInfoChanged = true;
            ((PositionMapper) MyiApplication.getSoundEffects().get(6)).setOffset(drop.scale);
            database.execSQL("update " + drop.tableName + " set score=" + drop.score + " where _id=" + drop.songId);
            newScoreImage.setVisibility(0);
            newScoreImage.setBackgroundResource(com.prirara.guitar.pianofuns.R.drawable.dialog_showimage_newscore);
            // Raising highScore here means a later call in the same session compares against the
            // new best.
            drop.highScore = drop.score;
            database.execSQL("update " + drop.tableName + " set gread='" + drop.gradeLevel + "' where _id=" + drop.songId);
            database.execSQL("update " + drop.tableName + " set score=" + drop.score + " where _id=" + drop.songId);
        }
        database.close();
        ((Button) window.findViewById(com.prirara.guitar.pianofuns.R.id.button_replay))
                .setOnClickListener(new RestartToggleClickListener(drop, dialog));
        ((Button) window.findViewById(com.prirara.guitar.pianofuns.R.id.button_tomenu))
                .setOnClickListener(new DismissExitClickListener(drop, dialog));
    }

    /**
     * Returns the index of the first key pad whose rectangle strictly contains the point, or -1.
     * Pads were added left to right in onCreate, so the index is the lane: with laneWidth 274, x =
     * 600 falls in pad 2 (548 to 822) when y lies inside the bottom bar. A point exactly on an
     * edge matches no pad, and a layout error on one pad is printed and skipped.
     */
    public final int findLaneIndex(float x, float y) {
        for (int i = 0; i < keyPads.size(); i++) {
            try {
                LayoutParams layoutParams = (LayoutParams) keyPads.get(i).getLayoutParams();
                if (layoutParams.leftMargin < x && x < layoutParams.leftMargin + laneWidth
                        && layoutParams.topMargin < y &&
                        y < layoutParams.topMargin + bottomBarHeight) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Maps a key to lane 0 to 6 by its place in the octave, checking the tables in order: within
     * each 12-key octave from 24 to 107, offsets 0-1 go to lane 0, 2-3 to 1, 4 to 2, 5-6 to 3, 7-8
     * to 4, 9-10 to 5 and 11 to 6. Key 60 gives 0 and key 67 gives 4; 64 is listed for lanes 2 and
     * 6, and the earlier lane-2 check returns 2. Keys outside every table give -1.
     */
    public final int getLaneForKey(int key) {
        int lane = 0;
        for (int idx = 0; idx < lane0Keys.length; idx++) {
            if (lane0Keys[idx] == key) {
                return lane;
            }
        }

        for (int idx = 0; idx < lane1Keys.length; idx++) {
            if (lane1Keys[idx] == key) {
                return 1;
            }
        }

        for (int idx = 0; idx < lane2Keys.length; idx++) {
            if (lane2Keys[idx] == key) {
                return 2;
            }
        }

        for (int idx = 0; idx < lane3Keys.length; idx++) {
            if (lane3Keys[idx] == key) {
                return 3;
            }
        }

        for (int idx = 0; idx < lane4Keys.length; idx++) {
            if (lane4Keys[idx] == key) {
                return 4;
            }
        }

        for (int idx = 0; idx < lane5Keys.length; idx++) {
            if (lane5Keys[idx] == key) {
                return 5;
            }
        }

        for (int idx = 0; idx < lane6Keys.length; idx++) {
            if (lane6Keys[idx] == key) {
                return 6;
            }
        }

        return -1;
    }

    /**
     * Returns the first falling note whose horizontal span strictly contains x, with height
     * ignored, or null; when several notes share a lane, list order decides which is returned.
     */
    public final OverlayView findFallingNote(float x) {
        for (int i = 0; i < fallingNotes.size(); i++) {
            try {
                LayoutParams layoutParams = (LayoutParams) fallingNotes.get(i).getLayoutParams();
                if (layoutParams.leftMargin < x && x < layoutParams.leftMargin + laneWidth) {
                    return fallingNotes.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Acts only when switchLast is 1 or 2, notesHit has reached GameConstants.lastTick and all
     * four note lists are empty; then input is shut off and finishHandler gets message 1 after 1.5
     * s. With switchLast 0, the intent default, it does nothing.
     */
    final void checkLevelComplete() {
        if (notesHit >= GameConstants.lastTick && switchLast == 1 && fallingNotes.size() + longNotes.size() + bonusNotes.size() + noteGroups.size() == 0) {
            canAcceptInput = false;
            finishHandler.sendEmptyMessageDelayed(1, 1500L);
        } else if (notesHit >= GameConstants.lastTick && switchLast == 2 && fallingNotes.size() + longNotes.size() + bonusNotes.size() + noteGroups.size() == 0) {
            canAcceptInput = false;
            finishHandler.sendEmptyMessageDelayed(1, 1500L);
        }
    }

    /**
     * View.setBackground exists from API 16; older versions need setBackgroundDrawable, so
     * sdkVersion picks the call.
     */
    public final void applyBackground(View view, Drawable drawable) {
        if (sdkVersion < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * The same strict rectangle test as findLaneIndex, but against the note's own margins, taking
     * laneWidth by bottomBarHeight as its size whatever the note's real size; a layout error is
     * printed and counts as a miss.
     */
    public final boolean isNoteHit(float x, float y, OverlayView note) {
        try {
            LayoutParams layoutParams = (LayoutParams) note.getLayoutParams();
            if (layoutParams.leftMargin < x && x < layoutParams.leftMargin + laneWidth &&
                    layoutParams.topMargin < y &&
                    y < layoutParams.topMargin + bottomBarHeight) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Picks the first long note in x's lane span whose top is lower on screen than hitLineY - 4 *
     * noteSpeedUnit; at 1080 px height that is 612 - 288, so tops below y = 324 count. Returns
     * null when none qualifies.
     */
    public final OverlayView findNoteInRange(float x) {
        for (int i = 0; i < longNotes.size(); i++) {
            try {
                LayoutParams layoutParams = (LayoutParams) longNotes.get(i).getLayoutParams();
                if (layoutParams.leftMargin < x &&
                        x < layoutParams.leftMargin + laneWidth &&
                        layoutParams.topMargin > hitLineY - 4.0D * noteSpeedUnit) {
                    return longNotes.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * One tick: every note group, falling note and long note moves one step. Each list is iterated
     * under its own lock, so removal through the iterator does not clash with other code that
     * synchronizes on the same list.
     */
    public final void moveNotes() {
        synchronized (noteGroups) {
            Iterator<SegmentHolder> iterator = noteGroups.iterator();

            while (iterator.hasNext()) {
                SegmentHolder segmentHolder = iterator.next();
                // A group fires only when its counter equals hitLineY, so it plays once: at 1080
                // px height a group starting at 0 plays on its 612th tick, starting one thread per
                // segment key.
                ++segmentHolder.count;
                if (segmentHolder.count == hitLineY) {
                    iterator.remove();

                    for (int segIdx = 0; segIdx < segmentHolder.segments.size(); ++segIdx) {
                        int noteKey = segmentHolder.segments.get(segIdx)[0];
                        segmentHolder.segments.get(segIdx);
                        startNoteThread(noteKey);
                    }
                }
            }
        }

        synchronized (fallingNotes) {
            Iterator<OverlayView> iterator1 = fallingNotes.iterator();

            while (iterator1.hasNext()) {
                OverlayView note = iterator1.next();
                LayoutParams layoutParams = (LayoutParams) note.getLayoutParams();
                // Notes at or past fallLimitY (1007 at 1080 px) leave the list only while input is
                // accepted; once the pause dialog or the level end clears canAcceptInput they stay
                // and keep moving. The list change happens here, and the view work is posted to
                // the UI thread.
                if (layoutParams.topMargin >= fallLimitY && canAcceptInput) {
                    iterator1.remove();
                    runOnUiThread(new ItemFlyRunnable(this, note));
                }

                ++layoutParams.topMargin;
                // The modulo divides by getHeight() / 6 and is skipped for notes under 6 px tall.
                // A 120 px note matches every 20 px
                // while it is still above the hit line.
                if (note.getHeight() / 6 > 0 && (layoutParams.topMargin - hitLineY) % (note.getHeight() / 6) == 0 && note.frame == 1 && note.locked && layoutParams.topMargin < hitLineY) {
                    runOnUiThread(new AddScoreRunnable(this, layoutParams));
                }
            }
        }

        synchronized (longNotes) {
            Iterator<OverlayView> iterator2 = longNotes.iterator();

            while (iterator2.hasNext()) {
                OverlayView note = iterator2.next();
                LayoutParams layoutParams = (LayoutParams) note.getLayoutParams();
                // Long notes leave at the same limit but are passed to ItemStartRunnable instead.
                if (layoutParams.topMargin >= fallLimitY && canAcceptInput) {
                    iterator2.remove();
                    runOnUiThread(new ItemStartRunnable(this, note));
                }

                ++layoutParams.topMargin;
            }

        }
    }

    /**
     * Pops a half-lane square note up from the hit line at the given x: it rises by laneWidth
     * while growing from 30% to full size in 500 ms, drifting sideways up to half a lane either
     * way, and fill-after holds its end pose. With laneWidth 274 the note is 137 px and the drift
     * lies between -136 and 136. laneWidth must be at least 2, since nextInt rejects a bound of 0,
     * and AnimationEndListener receives the note when the animation ends.
     */
    public final void spawnNote(int leftMargin) {
        OverlayView note = new OverlayView(this);
        int offsetX = 0;
        int side = random.nextInt(2);
        int track = random.nextInt(2);
        if (side == 0) {
            offsetX = random.nextInt(laneWidth / 2);
        }

        if (side == 1) {
            offsetX = -random.nextInt(laneWidth / 2);
        }

        // The texture is a coin flip between keyDrawableL and keyDrawableM, independent of the
        // drift side.
        if (track == 0) {
            applyBackground(note, MyiApplication.keyDrawableL);
        }

        if (track == 1) {
            applyBackground(note, MyiApplication.keyDrawableM);
        }

        LayoutParams params = new LayoutParams(laneWidth / 2, laneWidth / 2);
        params.gravity = 51;
        params.leftMargin = leftMargin;
        params.topMargin = hitLineY;
        gameLayout.addView(note, params);
        Animation animation = new TranslateAnimation(0.0F, offsetX, 0.0F, -laneWidth);
        animation.setDuration(500L);
        Animation animation1 = new ScaleAnimation(0.3F, 1.0F, 0.3F, 1.0F, 1, 0.5F, 1, 0.5F);
        animation1.setDuration(500L);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        set.addAnimation(animation1);
        set.setFillEnabled(true);
        set.setFillAfter(true);
        set.setAnimationListener(new AnimationEndListener(this, note));
        note.startAnimation(set);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        app = (MyiApplication) getApplication();
        // If the application is not ready, the loading screen is started as a new task (268435456
        // is FLAG_ACTIVITY_NEW_TASK, which a start from the application context needs) and this
        // process is killed.
        if (!app.isHandled()) {
            Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
            intent.addFlags(268435456);
            getApplicationContext().startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Stream 3 is STREAM_MUSIC, so the volume keys drive the game audio; the title bar is
        // removed with feature 1 before setContentView, as Android requires, and the flags set
        // full screen, keep the screen on and enable hardware acceleration.
        setVolumeControlStream(3);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        getWindow().setFlags(128, 128);
        getWindow().setFlags(16777216, 16777216);
        getSystemService(VIBRATOR_SERVICE);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/fzzhjt.ttf");
        app = (MyiApplication) getApplication();
        MyiApplication.getActivities().add(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // All geometry scales with height. At 1920x1080: noteSpeedUnit is about 72, hitLineY 612,
        // hitZoneTop 684, bottomBarHeight 396, fallLimitY 1007, laneWidth 274, dropSize 270,
        // starSize 52 and noteHalfWidth 300.
        screenHeight = metrics.heightPixels;
        int dropSize = (int) (0.25D * screenHeight);
        noteSpeedUnit = 0.06666667014360428D * screenHeight;
        noteHalfWidth = screenHeight * 300 / 1080;
        int starSize = (int) (0.0486111119389534D * screenHeight);
        screenHalfHeight = screenHeight / 2;
        screenWidth = metrics.widthPixels;
        screenCenterX = screenWidth / 2;
        laneWidth = screenWidth / 7;
        hitLineY = (int) (screenHalfHeight + noteSpeedUnit);
        hitZoneTop = (int) (hitLineY + noteSpeedUnit);
        bottomBarHeight = screenHeight - hitZoneTop;
        fallLimitY = (int) (screenHeight - noteSpeedUnit);
        // keyDown is replaced by a 21-entry array with every entry cleared, and laneOwners starts
        // as ten entries of -1.
        keyDown = new boolean[21];

        for (int idx = 0; idx < keyDown.length; ++idx) {
            keyDown[idx] = false;
        }

        laneOwners = new int[10];

        for (int idx = 0; idx < laneOwners.length; ++idx) {
            laneOwners[idx] = -1;
        }

        random = new Random();
        maxCombo = 0;
        scrollSpeed = MyiApplication.counterAl;
        gameLayout = new FrameLayout(this);
        LayoutParams params = new LayoutParams(-1, -1);
        gameLayout.setLayoutParams(params);
        gameLayout.setBackgroundResource(com.prirara.guitar.pianofuns.R.drawable.waterfall_bg);
        setContentView(gameLayout);
        gameLayout.setClickable(true);
        gameLayout.setOnTouchListener(new GuitarTouchListener(this));

        try {
            if (false) {
                throw (d.a.b.a.a.k) null;
            }

            // Loads the sound font asset named by MyiApplication.soundFontName into soundEngine
            // and takes midiPlayer from it; an I/O or engine failure is only printed and leaves
            // midiPlayer null.
            c.a.a.a.a.a.bn sf2 = new c.a.a.a.a.a.bn(getAssets().open(MyiApplication.soundFontName));
            soundEngine = new c.a.a.a.a.a.dh();
            soundEngine.j();
            soundEngine.a(sf2);
            soundEngine.h()[0].b(0);
            midiPlayer = soundEngine.l();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (d.a.b.a.a.k ex) {
            ex.printStackTrace();
        }

        // The HUD puts the title at the top-left and the score and combo text in the rightmost
        // lane-wide column, the combo 50 px down at 1080 px height. Gravity 51 is top-left, so
        // margins act as absolute coordinates for every view in gameLayout, which the margin-based
        // hit tests rely on.
        mainHandler = new Handler();
        titleView = new TextView(this);
        titleView.setGravity(17);
        titleView.setTextColor(-1);
        LayoutParams params1 = new LayoutParams(-2, -2);
        params1.gravity = 51;
        params1.leftMargin = 5;
        params1.topMargin = 5;
        gameLayout.addView(titleView, params1);
        scoreTextView = new TextView(this);
        scoreTextView.setGravity(17);
        scoreTextView.setTextColor(-1);
        LayoutParams params2 = new LayoutParams(laneWidth, -2);
        params2.gravity = 51;
        params2.leftMargin = screenWidth - laneWidth;
        params2.topMargin = 5;
        gameLayout.addView(scoreTextView, params2);
        comboTextView = new TextView(this);
        comboTextView.setGravity(17);
        comboTextView.setTextColor(-1);
        LayoutParams params3 = new LayoutParams(laneWidth, -2);
        params3.gravity = 51;
        params3.leftMargin = screenWidth - laneWidth;
        params3.topMargin = screenHeight * 50 / 1080;
        gameLayout.addView(comboTextView, params3);
        // The black bar fills from hitZoneTop to the bottom edge, under the key pads added next.
        bottomBar = new FrameLayout(this);
        bottomBar.setBackgroundColor(0xFF000000);
        LayoutParams params4 = new LayoutParams(screenWidth, bottomBarHeight);
        params4.gravity = 51;
        params4.leftMargin = 0;
        params4.topMargin = screenHeight - bottomBarHeight;
        gameLayout.addView(bottomBar, params4);

        // Seven pads, one per lane, are added to keyPads left to right, so each list index is the
        // lane number findLaneIndex returns.
        for (int idx = 0; idx < 7; ++idx) {
            OverlayView overlay = new OverlayView(this);
            applyBackground(overlay, MyiApplication.keyDrawableB);
            LayoutParams params5 = new LayoutParams(laneWidth, bottomBarHeight);
            params5.gravity = 51;
            params5.leftMargin = laneWidth * idx;
            params5.topMargin = screenHeight - bottomBarHeight;
            gameLayout.addView(overlay, params5);
            keyPads.add(overlay);
        }

        // The bar's maximum is GameConstants.lastTick, the same count checkLevelComplete compares
        // notesHit with; it is 6 px high and starts 5 px above the hit line.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(GameConstants.lastTick);
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(MyiApplication.keyDrawableA);
        LayoutParams params5 = new LayoutParams(-1, 6);
        params5.gravity = 51;
        params5.leftMargin = 0;
        params5.topMargin = hitLineY - 5;
        gameLayout.addView(progressBar, params5);
        // hitBitmapA and hitBitmapB are screen-wide 6 px strips made from the first two flash
        // frames; each decoded source is recycled once its scaled copy exists.
        Bitmap bitmap = BitmapFactory.decodeStream(this.getResources().

                openRawResource(flashFrames[0]));

        hitBitmapA = scaleBitmap(bitmap, screenWidth, 6.0D, 0.0F);
        bitmap.recycle();
        Bitmap bitmap1 = BitmapFactory.decodeStream(this.getResources().

                openRawResource(flashFrames[1]));

        hitBitmapB = scaleBitmap(bitmap1, screenWidth, 6.0D, 0.0F);
        bitmap1.recycle();
        // lineTop is drawn at hitLineY; topFlashAnim gets the three flash frames at 500 ms each, a
        // 1.5 s cycle, and bottomFlashAnim below is built the same way for lineBottom at
        // hitZoneTop.
        lineTop = new OverlayView(this);
        topFlashAnim = new AnimationDrawable();

        for (int idx = 0; idx < flashFrames.length; ++idx) {
            Bitmap bitmap2 = BitmapFactory.decodeStream(this.getResources().

                            openRawResource(flashFrames[idx]));

            Bitmap bitmap3 = scaleBitmap(bitmap2, screenWidth, 6.0D, 0.0F);
            bitmap2.recycle();
            BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap3);
            topFlashAnim.addFrame(drawable, 500);
        }

        lineTop.setImageBitmap(hitBitmapA);
        LayoutParams params6 = new LayoutParams(screenWidth, 6);
        params6.gravity = 51;
        params6.leftMargin = 0;
        params6.topMargin = hitLineY;
        gameLayout.addView(lineTop, params6);
        lineBottom = new OverlayView(this);
        bottomFlashAnim = new AnimationDrawable();

        for (int idx = 0; idx < flashFrames.length; ++idx) {
            Bitmap bitmap2 = BitmapFactory.decodeStream(this.getResources().

                            openRawResource(flashFrames[idx]));

            Bitmap bitmap3 = scaleBitmap(bitmap2, screenWidth, 6.0D, 0.0F);
            bitmap2.recycle();
            BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap3);
            bottomFlashAnim.addFrame(drawable, 500);
        }

        lineBottom.setImageBitmap(hitBitmapA);
        LayoutParams params7 = new LayoutParams(screenWidth, 6);
        params7.gravity = 51;
        params7.leftMargin = 0;
        params7.topMargin = hitZoneTop;
        gameLayout.addView(lineBottom, params7);

        // Four looping twinkle stars: each frame copies the top-left starSize square of its
        // source, unscaled, into an ARGB_4444 bitmap shown for 100 ms. Positions are random, with
        // left under three quarters of the width and top above hitLineY - 50, which must stay
        // positive for nextInt.
        for (int idx = 0; idx < 4; ++idx) {
            OverlayView overlay = new OverlayView(this);
            AnimationDrawable drawable = new AnimationDrawable();

            for (int frameIdx = 0; frameIdx < starFrames.length; ++frameIdx) {
                Bitmap bitmap2 = BitmapFactory.decodeStream(this.getResources().

                                openRawResource(starFrames[frameIdx]));

                Rect rect = new Rect(0, 0, starSize, starSize);
                Config config = Config.ARGB_4444;
                int width = rect.width();
                int height = rect.height();
                Bitmap bitmap3 = Bitmap.createBitmap(width, height, config);
                Canvas canvas = new Canvas(bitmap3);
                Rect dstRect = new Rect(0, 0, width, height);
                canvas.drawBitmap(bitmap2, rect, dstRect, null);
                bitmap2.recycle();
                BitmapDrawable drawable1 = new BitmapDrawable(this.getResources(), bitmap3);
                drawable.addFrame(drawable1, 100);
            }

            drawable.setOneShot(false);
            applyBackground(overlay, drawable);
            LayoutParams params8 = new LayoutParams(-2, -2);
            params8.gravity = 51;
            params8.leftMargin = random.nextInt(screenWidth / 4 * 3);
            params8.topMargin = random.nextInt(hitLineY - 50);
            gameLayout.addView(overlay, params8);
            drawable.start();
        }

        // The circle effects share one dropSize square centred horizontally at a quarter of the
        // screen height: 270 px wide with its top at 270 when the screen is 1080 px high.
        circleEffect1 = new OverlayView(this);
        bitmapPool.add(null);
        LayoutParams params8 = new LayoutParams(dropSize, dropSize);
        params8.gravity = 51;
        params8.leftMargin = screenCenterX - dropSize / 2;
        params8.topMargin = screenHalfHeight / 2;
        gameLayout.addView(circleEffect1, params8);
        circleEffect2 = new OverlayView(this);
        LayoutParams params9 = new LayoutParams(dropSize, dropSize);
        params9.gravity = 51;
        params9.leftMargin = screenCenterX - dropSize / 2;
        params9.topMargin = screenHalfHeight / 2;
        gameLayout.addView(circleEffect2, params9);
        circleEffect3 = new OverlayView(this);
        LayoutParams params10 = new LayoutParams(dropSize, dropSize);
        params10.gravity = 51;
        params10.leftMargin = screenCenterX - dropSize / 2;
        params10.topMargin = screenHalfHeight / 2;
        gameLayout.addView(circleEffect3, params9);
        starEffect = new OverlayView(this);
        LayoutParams params11 = new LayoutParams(-2, -2);
        params11.gravity = 51;
        params11.leftMargin = screenWidth / 4 * 3;
        params11.topMargin = 0;
        gameLayout.addView(starEffect, params11);
        // popSet grows from nothing in 200 ms while fading over 400 ms; fill-after keeps the last
        // frame after it ends.
        Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        animation.setDuration(200L);
        Animation animation1 = new AlphaAnimation(1.0F, 0.0F);
        animation1.setDuration(400L);
        popSet = new AnimationSet(true);
        popSet.addAnimation(animation);
        popSet.addAnimation(animation1);
        popSet.setFillEnabled(true);
        popSet.setFillAfter(true);
        // leftBounceSet flies up and left by noteHalfWidth (300 px at 1080 height), growing from
        // 10% and turning -45 degrees in 200 ms while fading over 400 ms; rightBounceSet mirrors
        // it to the right with +45 degrees.
        Animation animation2 = new TranslateAnimation(0.0F, -noteHalfWidth, 0.0F, -noteHalfWidth);
        animation2.setDuration(200L);
        Animation animation3 = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, 1, 0.5F, 1, 0.5F);
        animation3.setDuration(200L);
        Animation animation4 = new RotateAnimation(0.0F, -45.0F);
        animation4.setDuration(200L);
        Animation animation5 = new AlphaAnimation(1.0F, 0.0F);
        animation5.setDuration(400L);
        leftBounceSet = new AnimationSet(true);
        leftBounceSet.setInterpolator(new LinearInterpolator());
        leftBounceSet.setFillEnabled(true);
        leftBounceSet.setFillAfter(true);
        leftBounceSet.addAnimation(animation2);
        leftBounceSet.addAnimation(animation3);
        leftBounceSet.addAnimation(animation4);
        leftBounceSet.addAnimation(animation5);
        Animation animation6 = new TranslateAnimation(0.0F, noteHalfWidth, 0.0F, -noteHalfWidth);
        animation6.setDuration(200L);
        Animation animation7 = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, 1, 0.5F, 1, 0.5F);
        animation7.setDuration(200L);
        Animation animation8 = new RotateAnimation(0.0F, 45.0F);
        animation8.setDuration(200L);
        Animation animation9 = new AlphaAnimation(1.0F, 0.0F);
        animation9.setDuration(400L);
        rightBounceSet = new AnimationSet(true);
        rightBounceSet.setInterpolator(new LinearInterpolator());
        rightBounceSet.setFillEnabled(true);
        rightBounceSet.setFillAfter(true);
        rightBounceSet.addAnimation(animation6);
        rightBounceSet.addAnimation(animation7);
        rightBounceSet.addAnimation(animation8);
        rightBounceSet.addAnimation(animation9);
        // jumpSet lifts 50 px and shrinks to about a tenth in 200 ms while fading over 400 ms.
        Animation animation10 = new TranslateAnimation(0.0F, 0.0F, 0.0F, -50.0F);
        animation10.setDuration(200L);
        Animation animation11 = new ScaleAnimation(1.0F, 0.11F, 1.0F, 0.1F, 1, 0.5F, 1, 0.5F);
        animation11.setDuration(200L);
        Animation animation12 = new AlphaAnimation(1.0F, 0.0F);
        animation12.setDuration(400L);
        jumpSet = new AnimationSet(true);
        jumpSet.setInterpolator(new LinearInterpolator());
        jumpSet.setFillEnabled(true);
        jumpSet.setFillAfter(true);
        jumpSet.addAnimation(animation10);
        jumpSet.addAnimation(animation11);
        jumpSet.addAnimation(animation12);
        // expandSet stretches ten times wider, height unchanged, and fades out, both over
        // baseDelayMs, 300 ms.
        Animation animation13 = new AlphaAnimation(1.0F, 0.0F);
        animation13.setDuration(baseDelayMs);
        Animation animation14 = new ScaleAnimation(1.0F, 10.0F, 1.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        animation14.setDuration(baseDelayMs);
        expandSet = new AnimationSet(true);
        expandSet.setInterpolator(new LinearInterpolator());
        expandSet.setFillEnabled(true);
        expandSet.setFillAfter(true);
        expandSet.addAnimation(animation13);
        expandSet.addAnimation(animation14);
        // Of the handlers built here, scoreHandler drives the result-dialog reveals and
        // finishHandler receives the level-end message from checkLevelComplete.
        new GuitarDropHandler(this);
        progressHandler = new ViewRemovalHandler2(this);
        new ItemStepHandler(this);
        scoreHandler = new ScaleEffectHandler2(this);
        uiHandler = new DropAnimationHandler(this);
        new DropEffectHandler(this);
        new DropHitHandler(this);
        new ItemCollectHandler(this);
        new DropRemoveHandler(this);
        noteHandler = new LayoutRefreshHandler(this);
        finishHandler = new ActionHandler(this);
        // highScore is the song's stored best from the intent, and showGameOverDialog compares the
        // new score with it.
        Intent intent = this.getIntent();
        songTitle = intent.getStringExtra("name");
        noteSpaceTime = intent.getIntExtra("note_space_time", 500);
        songId = intent.getIntExtra("_id", 0);
        highScore = intent.getIntExtra("score", 0);
        intent.getBooleanExtra("lock", false);
        intent.getBooleanExtra("is_end", false);
        switchLast = intent.getIntExtra("switch_last", 0);
        intent.getIntExtra("note_front", 0);
        maxCombo = 0;

        // Both melody maps must be present; then the static sequenceIndex, elapsedNs and both
        // flags are reset, startNanoTime is taken and gameLoopRunnable is built for onResume to
        // post. Missing maps finish the activity, and any exception in this block is dropped.
        try {
            Bundle extras = this.getIntent().getExtras();
            Serializable serializable = extras.getSerializable("serial_back_melody");
            Serializable serializable1 = extras.getSerializable("serial_melody");
            extras.getSerializable("sequence_speed");
            melodyName = (String) extras.getSerializable("name");
            tableName = (String) extras.getSerializable("table");
            titleView.setText(melodyName);
            if (serializable1 != null && serializable != null) {
                lanesByTrack = (HashMap) serializable1;
                lanesByTrack.size();
                lanesByTrackBack = (HashMap) serializable;
                elapsedNs = 0L;
                sequenceIndex = 0;
                isGameActive = true;
                canAcceptInput = true;
                startNanoTime = System.nanoTime();
                gameLoopRunnable = new GameLoopRunnable2(this);
            } else {
                finish();
            }
        } catch (Exception e) {
        }

        // Restores the values onSaveInstanceState wrote, under the same keys.
        if (bundle != null) {
            score = bundle.getInt("score");
            congOrOver = bundle.getInt("is_congorover");
            upgoldNum = bundle.getInt("upgold_num");
            goldNum = bundle.getInt("gold_num");
            starNum = bundle.getInt("star_num");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyiApplication.getActivities().remove(this);
        // Quitting the looper ends the game thread started in onResume and discards its pending
        // posts before the views are removed.
        if (gameHandler != null) {
            gameHandler.getLooper().quit();
        }
        gameLayout.removeAllViews();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clearing canAcceptInput first means repeated presses open only one pause dialog. The event is never read, which is what lets onStop pass null.
        if (keyCode == KeyEvent.KEYCODE_BACK && canAcceptInput) {
            canAcceptInput = false;
            Dialog dialog = new Dialog(this, com.prirara.guitar.pianofuns.R.style.CustomDialogStyle);
            Window window = dialog.getWindow();
            window.setWindowAnimations(com.prirara.guitar.pianofuns.R.style.dialogWindowAnim);
            dialog.setCancelable(false);
            window.setContentView(com.prirara.guitar.pianofuns.R.layout.alter_diaglo_pause);
            dialog.setCanceledOnTouchOutside(false);
            LayoutInflater.from(this).inflate(com.prirara.guitar.pianofuns.R.layout.alter_diaglo_pause, null);
            ImageButton pauseButton = (ImageButton) window.findViewById(com.prirara.guitar.pianofuns.R.id.pause);
            pauseButton.setOnClickListener(new PlayToggleClickListener(this, dialog));
            ImageButton exitButton = (ImageButton) window.findViewById(com.prirara.guitar.pianofuns.R.id.exit);
            exitButton.setOnClickListener(new ExitResultClickListener(this, dialog));
            dialog.show();
            // Both paths return false, so the key is reported as not handled.
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // gameHandler is created only on the first resume, so later resumes start no second game
        // thread; the loop runnable first runs 2 s after the thread starts.
        if (gameHandler == null) {
            new HandlerLooperThread(this).start();
            HandlerThread handlerThread = new HandlerThread("gameHandlerThread");
            handlerThread.start();
            gameHandler = new Handler(handlerThread.getLooper());
            gameHandler.postDelayed(gameLoopRunnable, 2000L);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the reads at the end of onCreate.
        outState.putInt("is_congorover", congOrOver);
        outState.putInt("score", score);
        outState.putInt("upgold_num", upgoldNum);
        outState.putInt("gold_num", goldNum);
        outState.putInt("star_num", starNum);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Key code 4 is KEYCODE_BACK, so stopping the activity opens the pause dialog whenever
        // input is still accepted.
        this.onKeyDown(4, null);
    }
}
