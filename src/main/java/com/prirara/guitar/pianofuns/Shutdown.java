/*
 * Runs one round of a falling-tile music game. onCreate reads a song's melody lines and settings
 * from the launching Intent, sizes everything from the screen height and width, builds the seven
 * bottom keys, two judge lines, a progress bar and the score views, and then starts gameTimer.
 * spawnNote, given a melody index, parses currentLine: it either starts a per-line timer or adds a
 * falling view to gameLayout and spawnedNotes. The hit-test methods compare a touch position with
 * the layout params of keys and notes, and a hit adds 4, 2 or 1 points. hitNote and holdNote then
 * play the notes and send the view off screen. The views are shared through four synchronized
 * lists, and updateProgress ends the round only once progress reaches melody.length and all four
 * lists are empty; showGameOverDialog then grades the score and stores it in SQLite and
 * preferences.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class Shutdown extends Activity {
    /**
     * Timer for the most recent "e" or "f" line; spawnNote replaces it for each such line, so
     * updateProgress and onDestroy cancel only the latest one.
     */
    Timer noteTimer;
    /**
     * Timer for the most recent "slt" or "srt" line, replaced the same way as noteTimer.
     */
    Timer slideTimer;
    /**
     * The seven key views along the bottom in lane order; key i starts at i * noteWidth, which
     * matches a lane's left margin, so findBottomKey's index is also the lane.
     */
    ArrayList<OverlayView> bottomKeys;
    ArrayList<Bitmap> bitmaps;
    private ArrayList<Bitmap> dropBitmaps;
    private ArrayList<Bitmap> boomBitmaps;
    /**
     * Ten slots, each set to -1 in onCreate.
     */
    int[] laneSlots;
    Handler tileTickHandler;
    Handler playbackStepHandler;
    Handler tileSpawnHandler;
    Handler noteSpawnHandler;
    Handler gradeHandler;
    Handler noteFlyHandler;
    Handler gameOverHandler;
    private Bitmap dropBitmap;
    private Bitmap dropBitmapLs;
    private Bitmap lossBitmap;
    private Bitmap coolBitmap;
    /**
     * Number of melody lines, used as the progress bar maximum.
     */
    private int melodyLength;
    ProgressBar progressBar;
    int score;
    int bestScore;
    int challengeCount;
    private MyiApplication application;
    /**
     * Scorable notes counted over all melody lines in onCreate; maxScore is four times this.
     */
    private int totalNotes;
    int maxScore;
    Typeface typeface;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private TextView bonusText;
    private TextView scoreText;
    private Bitmap greatBitmap;
    private Bitmap badBitmap;
    Bitmap scoreBitmap;
    private Bitmap alaNote2;
    private Bitmap alaNote1;
    private Bitmap scoreNullBitmap;
    OverlayView scoreView;
    OverlayView lineTop;
    OverlayView lineBottom;
    OverlayView cursorView;
    Drawable pressedKeyDrawable;
    Drawable keyDrawable;
    private AnimationSet hitAnim;
    AnimationSet fallAnim;
    private AnimationSet bonusAnim;
    /**
     * Lane 0 to 6 of the last view spawnNote placed; a rest placeholder reuses it, so it lands
     * under the previous tile.
     */
    int currentLane;
    /**
     * Space-separated tokens of currentLine; the first token is the line's marker or its first
     * tone.
     */
    String[] currentMelody;
    /**
     * spawnNote parses this line rather than melody[index], so it must hold the line for the index
     * passed in.
     */
    String currentLine;
    String tableName;
    String songName;
    int keyId;
    Random random;
    int keyHeight;
    int keyMargin;
    /**
     * Subtracted from judgeLineY to give the fall distance; onCreate sets it to 6, 4 or 2 note
     * heights from MyiApplication.changeSpeed 1, 2 or 3, and it stays 0 for any other value.
     */
    int judgeOffset;
    int perfectCount;
    int goodCount;
    int okCount;
    Bitmap lineTopBitmap;
    Bitmap lineBottomBitmap;
    int screenHeight;
    private int halfHeight;
    int screenWidth;
    private int halfWidth;
    private int laneHeight;
    /**
     * Top of the upper judge line; hit scoring measures a note's top margin against it.
     */
    int judgeLineY;
    private int judgeLineY2;
    /**
     * Height from the lower judge line to the screen bottom, used as the key height and as the
     * touch band in the hit tests.
     */
    private int hitHeight;
    double noteHeight;
    double noteWidth;
    FrameLayout gameLayout;
    TimerTask initTask;
    TimerTask initTask2;
    TimerTask noteTask;
    TimerTask slideTask;
    Timer gameTimer;
    /**
     * Views hitTapNote scans. Like the three lists below it is a synchronizedList, so each single
     * call such as add, remove or size locks the list, and updateProgress needs all four empty to
     * end the round.
     */
    List<OverlayView> tapNotes = Collections.synchronizedList(new ArrayList<>());
    /**
     * spawnNote adds every new falling view here.
     */
    List<OverlayView> spawnedNotes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Only its size is read here, in updateProgress.
     */
    List<OverlayView> activeNotes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Views hitMissedNote scans; flyOff_1 removes a handled view from it.
     */
    List<OverlayView> missedNotes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Replaced in onCreate by a 21-entry array of false.
     */
    boolean[] laneFlags = new boolean[22];
    /**
     * Cleared by the back-key pause and by updateProgress at the end of a round.
     */
    boolean playing;
    int hitCount;
    /**
     * Melody lines consumed so far; updateProgress pushes it to the bar and compares it with
     * melody.length.
     */
    int progress;
    /**
     * Song lines from the "melody" extra; each is space separated, and the first token is a marker
     * (e, f, slt, srt, sr, sl) or a tone.
     */
    String[] melody;
    /**
     * Accompaniment lines from the "back_melody" extra, looked up by melody index in playSegment,
     * so there must be at least as many as melody lines.
     */
    String[] backMelody;
    /**
     * Milliseconds per melody line, from the "note_space_time" extra with default 500; it paces
     * gameTimer's refresh task and the per-line note timers.
     */
    int noteSpaceTime;
    int stage;
    int mode;
    TimerTask backTask;
    /**
     * Length in ms of the fall animation that spawnNote starts.
     */
    int fallDuration;
    private int[] lineIds;
    private int[] starIds;
    /**
     * Passed to setOffset on note map entries; 1.0 by default and 0.4 for the guitarsongs table.
     */
    float speedScale;
    int[] fallingStarIds;
    boolean gameActive;
    /**
     * 1 is the best grade and 4 the lowest; showGameOverDialog sets it from the score.
     */
    int grade;
    private int comboCount;

    /**
     * Sets the defaults. onCreate overwrites melody, backMelody and noteSpaceTime from the Intent,
     * and changes speedScale only for the guitarsongs table.
     */
    public Shutdown() {
        int[] dropIds = {0, R.drawable.drop_bitmap1, R.drawable.drop_bitmap2, R.drawable.drop_bitmap3};
        playing = true;
        hitCount = 0;
        progress = 0;
        melody = null;
        backMelody = new String[]{"1", "1,3,5", "1,3,5,6", "0", "1,3,5,7", "0", "2,4,6,7", "0", "1,3,5", "1,3,5", "0", "2,3,4,6", "0", "7,3,5", "1,3,5", "1,3,5", "1,3,5", "1,3,5"};
        noteSpaceTime = 500;
        stage = 1;
        mode = 2;
        backTask = null;
        fallDuration = 700;
        lineIds = new int[]{R.drawable.verticalline, R.drawable.verticalline1, R.drawable.verticalline};
        int[] keyIds = {R.drawable.bottom_key, R.drawable.bottom_key1, R.drawable.bottom_key};
        starIds = new int[]{R.drawable.start3, R.drawable.start4};
        speedScale = 1.0f;
        fallingStarIds = new int[]{R.drawable.falling_star1, R.drawable.falling_star2, R.drawable.falling_star3, R.drawable.falling_star4, R.drawable.falling_star5};
        gameActive = false;
        grade = 4;
        comboCount = 0;
    }

    /**
     * Pushes progress to the bar and ends the round once it is complete.
     */
    static void updateProgress(Shutdown shutdown) {
        shutdown.progressBar.setProgress(shutdown.progress);
        // the song is over once every line was spawned and no note is left on screen
        if (shutdown.progress == shutdown.melody.length && shutdown.activeNotes.size() + shutdown.tapNotes.size() + shutdown.missedNotes.size() + shutdown.spawnedNotes.size() == 0) {
            // The three timers are cancelled so no task spawns or moves notes after the end;
            // noteTimer and slideTimer stay null if no line needed them.
            if (shutdown.gameTimer != null) {
                shutdown.gameTimer.cancel();
            }
            if (shutdown.noteTimer != null) {
                shutdown.noteTimer.cancel();
            }
            if (shutdown.slideTimer != null) {
                shutdown.slideTimer.cancel();
            }
            shutdown.playing = false;
            // Sends message 0 to gameOverHandler one second later.
            shutdown.gameOverHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    /**
     * Returns a bitmap rotated about the source centre, then scaled by newWidth/oldWidth and
     * newHeight/oldHeight with filtering. Every call here passes rotation 0, so a 200x100 source
     * asked for 182 by 264 gets ratios 0.91 and 2.64 and comes out 182x264.
     */
    public static Bitmap rotateScale(Bitmap targetBitmap, double newWidth, double newHeight, float rotation) {
        float oldWidth = targetBitmap.getWidth();
        float oldHeight = targetBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, targetBitmap.getWidth() / 2.0f, targetBitmap.getHeight() / 2.0f);
        float widthRatio = (float) newWidth / oldWidth;
        float heightRatio = (float) newHeight / oldHeight;
        matrix.postScale(widthRatio, heightRatio);
        return Bitmap.createBitmap(targetBitmap, 0, 0, (int) oldWidth, (int) oldHeight, matrix, true);
    }

    /**
     * Draws the cropBounds region of the source into a new bitmap of the bounds' size in the given
     * config, so the result always starts at 0,0 whatever the bounds' origin.
     */
    private static Bitmap cropBitmap(Bitmap sourceBitmap, Rect cropBounds, Bitmap.Config config) {
        int width = cropBounds.width();
        int height = cropBounds.height();
        Bitmap croppedBitmap = Bitmap.createBitmap(width, height, config);
        new Canvas(croppedBitmap).drawBitmap(sourceBitmap, cropBounds, new Rect(0, 0, width, height), null);
        return croppedBitmap;
    }

    /**
     * Below API 16, setBackground does not exist, so the older setBackgroundDrawable is used
     * there.
     */
    public static void setViewBackground(View targetView, Drawable background) {
        if (Build.VERSION.SDK_INT < 16) {
            targetView.setBackgroundDrawable(background);
        } else {
            targetView.setBackground(background);
        }
    }

    /**
     * startX holds spawnNote's type code here, not a coordinate. The accompaniment line for the
     * view's melody index (endY) plays for a placeholder (6) or a tap tile (3); slides are left to
     * playSlideAccompaniment.
     */
    static void playTapAccompaniment(Shutdown shutdown, OverlayView noteView) {
        int type = noteView.startX;
        if (type == 6) {
            shutdown.playSegment(noteView.endY);
        }
        if (type != 6 && type == 3) {
            shutdown.playSegment(noteView.endY);
        }
    }

    /**
     * Sends a handled note off screen. Direction 1 moves it left with a leftSlideBitmaps image and 0 moves
     * it right with a rightSlideBitmaps image, 2500 px over twice noteSpaceTime (1000 ms at 500). The view
     * leaves gameLayout and missedNotes in the same call. Both image lists need at least four
     * entries.
     */
    private void flyOff_1(OverlayView overlayView, int direction) {
        if (direction == 1) {
            Animation translateAnim = new TranslateAnimation(0.0f, -2500.0f, 0.0f, 0.0f);
            translateAnim.setDuration(this.noteSpaceTime << 1);
            AnimationSet animSet = new AnimationSet(true);
            animSet.addAnimation(translateAnim);
            overlayView.setImageBitmap(MyiApplication.leftSlideBitmaps.get(this.random.nextInt(4)));
            overlayView.startAnimation(animSet);
            this.gameLayout.removeView(overlayView);
            this.missedNotes.remove(overlayView);
            overlayView.destroyDrawingCache();
        }
        if (direction == 0) {
            Animation translateAnim2 = new TranslateAnimation(0.0f, 2500.0f, 0.0f, 0.0f);
            translateAnim2.setDuration(this.noteSpaceTime << 1);
            AnimationSet animSet2 = new AnimationSet(true);
            animSet2.addAnimation(translateAnim2);
            overlayView.setImageBitmap(MyiApplication.rightSlideBitmaps.get(this.random.nextInt(4)));
            overlayView.startAnimation(animSet2);
            this.gameLayout.removeView(overlayView);
            this.missedNotes.remove(overlayView);
            overlayView.destroyDrawingCache();
        }
        // count is set for every direction, so hitTapNote and hitMissedNote, which accept only
        // count 0, never score this view again.
        overlayView.count = 1;
    }

    /**
     * Sets stage back to 1 and returns the new value; resetMode, resetHitCount, resetProgress and
     * resetScore below follow the same pattern for their own fields and constants.
     */
    static int resetStage(Shutdown shutdown, int value) {
        shutdown.stage = 1;
        return 1;
    }

    /**
     * Picks one of four note maps by the range of noteValue and calls setOffset(speedScale) on the
     * entry keyed by the remainder. For example, 15 uses map A key 15, 115 map B key 15, 215 and
     * 315 map W keys 15 and 115, and 415 map X key 15. Exactly 100, 200 and 400, and anything from
     * 500 up, match no branch and do nothing.
     */
    final void playSound(int noteValue) {
        int actualNote = noteValue;
        if (actualNote < 100) {
            ((PositionMapper) MyiApplication.getNoteMapA().get(actualNote)).setOffset(this.speedScale);
        } else if (actualNote > 100 && actualNote < 200) {
            ((PositionMapper) MyiApplication.getNoteMapB().get(actualNote - 100)).setOffset(this.speedScale);
        } else if (actualNote > 200 && actualNote < 400) {
            ((PositionMapper) MyiApplication.getNoteMapW().get(actualNote - 200)).setOffset(this.speedScale);
        } else if (actualNote > 400 && actualNote < 500) {
            ((PositionMapper) MyiApplication.getNoteMapX().get(actualNote - 400)).setOffset(this.speedScale);
        }
    }

    /**
     * Plays the accompaniment line for a right slide (type 0) or a left slide (type 1), keyed by
     * the melody index kept in endY.
     */
    static void playSlideAccompaniment(Shutdown shutdown, OverlayView noteView) {
        int type = noteView.startX;
        if (type == 1 || type == 0) {
            shutdown.playSegment(noteView.endY);
        }
    }

    /**
     * Builds one fall animation and acts on the first token of currentLine. "e" and "f" start
     * noteTimer, "slt" and "srt" start slideTimer, and "sr" and "sl" add a slide image in the lane
     * named by the second token. Anything else is read as a chord of integer tones that becomes
     * one tap tile. An index at or past melody.length does nothing. Every added view carries its
     * melody index in endY, its lane in width and a type code in startX: 0 right slide, 1 left
     * slide, 3 tap tile, 6 placeholder.
     */
    static void spawnNote(Shutdown shutdown, int index) {
        if (index < shutdown.melody.length) {
            // Moves the view down by judgeLineY minus judgeOffset; on a 720 px high screen with
            // changeSpeed 1 that is 408 - 288 = 120 px over fallDuration.
            Animation fallTranslate = new TranslateAnimation(0.0f, 0.0f, 0.0f, shutdown.judgeLineY - shutdown.judgeOffset);
            fallTranslate.setDuration(shutdown.fallDuration);
            // Grows from a fifth of its size to full size around its own centre (pivot type 1 is
            // RELATIVE_TO_SELF), in step with the fall.
            Animation fallScale = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, 1, 0.5f, 1, 0.5f);
            fallScale.setDuration(shutdown.fallDuration);
            AnimationSet fallSet = new AnimationSet(true);
            fallSet.setInterpolator(new LinearInterpolator());
            // Fill-after keeps the view at its end position once the animation stops, and
            // TileDropEndListener receives its events.
            fallSet.setFillEnabled(true);
            fallSet.setFillAfter(true);
            fallSet.addAnimation(fallTranslate);
            fallSet.addAnimation(fallScale);
            fallSet.setAnimationListener(new TileDropEndListener(shutdown));
            shutdown.currentMelody = shutdown.currentLine.split(" ");
            int[] tones = new int[shutdown.currentMelody.length];
            shutdown.currentMelody[0].equals("sr");
            shutdown.currentMelody[0].equals("sl");
            if (shutdown.currentMelody[0].equals("e")) {
                // The task gets the melody index and a one-element counter starting at 1, and runs
                // every millisecond.
                int[] step = {1};
                shutdown.noteTask = new PrimaryTickTask(shutdown, step, index);
                shutdown.noteTimer = new Timer();
                shutdown.noteTimer.schedule(shutdown.noteTask, 0L, 1L);
            } else if (shutdown.currentMelody[0].equals("f")) {
                int[] step = {1};
                shutdown.noteTask = new PrimaryRepeatTask(shutdown, step, index);
                shutdown.noteTimer = new Timer();
                // The period gives one tick per token after the marker. "f 1 3 5 6" has 5 tokens,
                // so with noteSpaceTime 500 the period is 500 / 4 = 125 ms. The line needs at
                // least one token after the marker, because the divisor is the token count minus
                // one.
                int period = shutdown.noteSpaceTime / (shutdown.currentMelody.length - 1);
                shutdown.noteTimer.schedule(shutdown.noteTask, 0L, period);
            } else if (shutdown.currentMelody[0].equals("slt")) {
                // Timed left and right slides share slideTimer and the period rule of "f"; only
                // the task class differs.
                int[] step = {1};
                shutdown.slideTask = new SecondaryFlagOneTask(shutdown, step, index);
                shutdown.slideTimer = new Timer();
                int period = shutdown.noteSpaceTime / (shutdown.currentMelody.length - 1);
                shutdown.slideTimer.schedule(shutdown.slideTask, 0L, period);
            } else if (shutdown.currentMelody[0].equals("srt")) {
                int[] step = {1};
                shutdown.slideTask = new SecondaryFlagZeroTask(shutdown, step, index);
                shutdown.slideTimer = new Timer();
                int period = shutdown.noteSpaceTime / (shutdown.currentMelody.length - 1);
                shutdown.slideTimer.schedule(shutdown.slideTask, 0L, period);
            } else if (shutdown.currentMelody[0].equals("sr")) {
                // A right slide shows one of the first four rightSlideBitmaps at the top of its
                // lane, and the full token array is its tag. Lane 2 on a 1280 px wide screen gives
                // leftMargin 182 * 2 = 364. The view is not clickable.
                OverlayView slideView = new OverlayView(shutdown);
                slideView.setImageBitmap(MyiApplication.rightSlideBitmaps.get(shutdown.random.nextInt(4)));
                FrameLayout.LayoutParams slideParams = new FrameLayout.LayoutParams(-2, -2);
                // 51 is Gravity.TOP | Gravity.LEFT, so the margins are measured from the top-left
                // corner of gameLayout.
                slideParams.gravity = 51;
                shutdown.currentLane = Integer.valueOf(shutdown.currentMelody[1]);
                slideParams.leftMargin = shutdown.screenWidth / 7 * shutdown.currentLane;
                slideView.width = shutdown.currentLane;
                slideParams.topMargin = 0;
                slideView.setTag(shutdown.currentMelody);
                slideView.startX = 0;
                slideView.endY = index;
                slideView.setClickable(false);
                shutdown.spawnedNotes.add(slideView);
                shutdown.gameLayout.addView(slideView, slideParams);
                slideView.startAnimation(fallSet);
            } else {
                // Any line that is not "sl" is parsed as tones here; a "sl" line skips to the
                // left-slide code after this block.
                if (!shutdown.currentMelody[0].equals("sl")) {
                    int i = 0;
                    while (i < shutdown.currentMelody.length) {
                        try {
                            // A token that is not an integer is put in the "errors" extra with
                            // result code 2, gameTimer is cancelled and the activity finishes;
                            // tones[i] stays 0 and the loop goes on.
                            tones[i] = Integer.valueOf(shutdown.currentMelody[i]);
                        } catch (NumberFormatException e) {
                            Intent intent = shutdown.getIntent();
                            intent.putExtra("errors", shutdown.currentMelody[i]);
                            shutdown.setResult(2, intent);
                            shutdown.gameTimer.cancel();
                            shutdown.finish();
                            e.printStackTrace();
                        }
                        // Tiles are placed only while tapNotes and spawnedNotes together hold at
                        // most 8 views, and never for a line that is just "0". The test runs for
                        // each token, so a line that fails it adds a placeholder on its first
                        // token and returns.
                        if (shutdown.tapNotes.size() + shutdown.spawnedNotes.size() <= 8 && (tones.length != 1 || tones[0] != 0)) {
                            // one tap tile per line, placed once the whole chord is parsed
                            if (tones.length - 1 == i) {
                                // The lane is the first tone, folded into 0..6 with % 7 once it
                                // passes 6. So "9 3 5" goes to lane 2 at leftMargin 364 on a 1280
                                // px wide screen, and 7 goes to lane 0.
                                if (tones[0] > 6) {
                                    shutdown.currentLane = tones[0] % 7;
                                } else {
                                    shutdown.currentLane = tones[0];
                                }
                                OverlayView tapView = new OverlayView(shutdown);
                                // The tile uses one of the first six noteDrawables and is sized
                                // noteWidth by noteHeight; its tag is the int[] of tones, not the
                                // strings.
                                setViewBackground(tapView, MyiApplication.noteDrawables.get(shutdown.random.nextInt(6)));
                                FrameLayout.LayoutParams tapParams = new FrameLayout.LayoutParams((int) shutdown.noteWidth, (int) shutdown.noteHeight);
                                tapParams.gravity = 51;
                                tapParams.leftMargin = shutdown.screenWidth / 7 * shutdown.currentLane;
                                tapParams.topMargin = 0;
                                tapView.width = shutdown.currentLane;
                                tapView.setTag(tones);
                                tapView.startX = 3;
                                tapView.endY = index;
                                tapView.startAnimation(fallSet);
                                shutdown.spawnedNotes.add(tapView);
                                shutdown.gameLayout.addView(tapView, tapParams);
                            }
                            i++;
                            continue;
                        }
                        // a rest or too many notes on screen: add an invisible placeholder
                        OverlayView restView = new OverlayView(shutdown);
                        FrameLayout.LayoutParams restParams = new FrameLayout.LayoutParams(-2, -2);
                        restParams.gravity = 51;
                        restParams.leftMargin = shutdown.screenWidth / 7 * shutdown.currentLane;
                        restView.width = shutdown.currentLane;
                        restParams.topMargin = 0;
                        restView.startX = 6;
                        restView.endY = index;
                        restView.startAnimation(fallSet);
                        shutdown.spawnedNotes.add(restView);
                        shutdown.gameLayout.addView(restView, restParams);
                        return;
                    }
                    return;
                }
                // A left slide is built like the right slide, but from leftSlideBitmaps and with
                // type 1.
                OverlayView slideView = new OverlayView(shutdown);
                slideView.setImageBitmap(MyiApplication.leftSlideBitmaps.get(shutdown.random.nextInt(4)));
                FrameLayout.LayoutParams slideParams = new FrameLayout.LayoutParams(-2, -2);
                slideParams.gravity = 51;
                shutdown.currentLane = Integer.valueOf(shutdown.currentMelody[1]);
                slideParams.leftMargin = shutdown.screenWidth / 7 * shutdown.currentLane;
                slideParams.topMargin = 0;
                slideView.width = shutdown.currentLane;
                slideView.setTag(shutdown.currentMelody);
                slideView.startX = 1;
                slideView.endY = index;
                slideView.setClickable(false);
                shutdown.spawnedNotes.add(slideView);
                shutdown.gameLayout.addView(slideView, slideParams);
                slideView.startAnimation(fallSet);
            }
        }
    }

    static int resetMode(Shutdown shutdown, int value) {
        shutdown.mode = 2;
        return 2;
    }

    static int resetHitCount(Shutdown shutdown, int value) {
        shutdown.hitCount = 0;
        return 0;
    }

    static int resetProgress(Shutdown shutdown, int value) {
        shutdown.progress = 0;
        return 0;
    }

    static int resetScore(Shutdown shutdown, int value) {
        shutdown.score = 0;
        return 0;
    }

    /**
     * Records a finished play and shows the result dialog. It raises the play counter for the
     * table, fills in the best, current and maximum scores, and grades the score. It then writes
     * the challenge count back to the song's row, and on a new best also the score and grade.
     */
    static void showGameOverDialog(Shutdown shutdown) {
        // The counters piano_c, guitar_c and drum_c live in MyiApplication.prefs, not in this
        // activity's "crazyit" prefs; any other table name raises none of them.
        if (shutdown.tableName.equals("pianosongs")) {
            int count = MyiApplication.prefs.getInt("piano_c", 0) + 1;
            MyiApplication.prefsEditor.putInt("piano_c", count);
            MyiApplication.prefsEditor.commit();
        }
        if (shutdown.tableName.equals("guitarsongs")) {
            int count = MyiApplication.prefs.getInt("guitar_c", 0) + 1;
            MyiApplication.prefsEditor.putInt("guitar_c", count);
            MyiApplication.prefsEditor.commit();
        }
        if (shutdown.tableName.equals("drumsongs")) {
            int count = MyiApplication.prefs.getInt("drum_c", 0) + 1;
            MyiApplication.prefsEditor.putInt("drum_c", count);
            MyiApplication.prefsEditor.commit();
        }
        shutdown.gameActive = false;
        Dialog dialog = new Dialog(shutdown, R.style.CustomDialogStyle);
        Window window = dialog.getWindow();
        // 1024 is FLAG_FULLSCREEN. The dialog cannot be dismissed by back or by outside touches,
        // so only its two buttons leave it.
        window.setFlags(1024, 1024);
        dialog.setCancelable(false);
        dialog.show();
        // The layout is set after show(), and every view is then looked up through the window.
        window.setContentView(R.layout.alter_gameover);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater.from(shutdown).inflate(R.layout.alter_gameover, null);
        ((TextView) window.findViewById(R.id.bcdf)).setTypeface(shutdown.typeface);
        ((TextView) window.findViewById(R.id.lszg)).setTypeface(shutdown.typeface);
        ((TextView) window.findViewById(R.id.mffz)).setTypeface(shutdown.typeface);
        TextView bestScoreView = (TextView) window.findViewById(R.id.dialog_score_heightest);
        bestScoreView.setTypeface(shutdown.typeface);
        bestScoreView.setText(String.valueOf(shutdown.bestScore));
        TextView scoreView = (TextView) window.findViewById(R.id.dialog_score);
        scoreView.setTypeface(shutdown.typeface);
        scoreView.setText(String.valueOf(shutdown.score));
        TextView analysisView = (TextView) window.findViewById(R.id.score_ana);
        // 8 is View.GONE, so the breakdown of perfect, good and ok counts with their 4x, 2x and 1x
        // weights is filled in but not shown.
        analysisView.setVisibility(8);
        analysisView.setTypeface(shutdown.typeface);
        analysisView.setText(String.valueOf("\u5b8c\u7f8e=4x" + String.valueOf(shutdown.perfectCount) + " \u4e0d\u9519=2x"
                + String.valueOf(shutdown.goodCount) + " \u4e00\u822c=1x" + String.valueOf(shutdown.okCount)));
        TextView perfectScoreView = (TextView) window.findViewById(R.id.dialog_score_ferfact);
        perfectScoreView.setTypeface(shutdown.typeface);
        perfectScoreView.setText(String.valueOf(shutdown.maxScore));
        // grade 1..4 from the share of the maximum score
        if (shutdown.score > shutdown.maxScore * 9 / 10) {
            shutdown.grade = 1;
        } else if (shutdown.score > (shutdown.maxScore << 3) / 10 && shutdown.score <= shutdown.maxScore * 9 / 10) {
            shutdown.grade = 2;
        } else if (shutdown.score > shutdown.maxScore * 7 / 10 && shutdown.score <= (shutdown.maxScore << 3) / 10) {
            shutdown.grade = 3;
        } else {
            shutdown.grade = 4;
        }
        TextView songNameView = (TextView) window.findViewById(R.id.dialog_song_name);
        songNameView.setTypeface(shutdown.typeface);
        songNameView.setText(String.valueOf(shutdown.songName));
        window.findViewById(R.id.dialog_next_layout);
        ((TextView) window.findViewById(R.id.dialog_next_songname)).setTypeface(shutdown.typeface);
        ImageView showImage = (ImageView) window.findViewById(R.id.dialog_showimage);
        ImageView gradeImage = (ImageView) window.findViewById(R.id.dialog_scoregrade);
        if (shutdown.grade == 1) {
            gradeImage.setBackgroundResource(R.drawable.score_a);
        } else if (shutdown.grade == 2) {
            gradeImage.setBackgroundResource(R.drawable.score_b);
        } else if (shutdown.grade == 3) {
            gradeImage.setBackgroundResource(R.drawable.score_c);
        } else if (shutdown.grade == 4) {
            gradeImage.setBackgroundResource(R.drawable.score_d);
        }
        Message message = new Message();
        message.obj = gradeImage;
        // gradeHandler receives the grade image as message.obj half a second after the dialog
        // opens.
        shutdown.gradeHandler.sendMessageDelayed(message, 500L);
        new StringBuilder().append("\n\u300a" + shutdown.songName + "\u300b\n\n");
        // The database file is in the app's files directory, under MyiApplication.databaseName.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(shutdown.getApplicationContext().getFilesDir()
                .getAbsolutePath() + "/" + MyiApplication.databaseName, null);
        // challengeCount goes up on every finished round and is stored in the challengecounter
        // column of the row whose _id is keyId.
        shutdown.challengeCount++;
        database.execSQL("update " + shutdown.tableName + " set challengecounter=" + shutdown.challengeCount + " where _id=" + shutdown.keyId);
        // Only a strictly higher score counts as a new best. The score and grade columns are
        // updated, the new-score image is shown (0 is View.VISIBLE), and bestScore is raised so
        // the field matches the row.
        if (shutdown.score > shutdown.bestScore) {
            ((PositionMapper) MyiApplication.getNoteMapX().get(6)).setOffset(shutdown.speedScale);
            database.execSQL("update " + shutdown.tableName + " set score=" + shutdown.score + " where _id=" + shutdown.keyId);
            showImage.setVisibility(0);
            showImage.setBackgroundResource(R.drawable.dialog_showimage_newscore);
            shutdown.bestScore = shutdown.score;
            database.execSQL("update " + shutdown.tableName + " set gread='" + shutdown.grade + "' where _id=" + shutdown.keyId);
            database.execSQL("update " + shutdown.tableName + " set score=" + shutdown.score + " where _id=" + shutdown.keyId);
        }
        ((Button) window.findViewById(R.id.button_replay))
                .setOnClickListener(new ResetClickListener2(shutdown, dialog));
        ((Button) window.findViewById(R.id.button_tomenu))
                .setOnClickListener(new ExitClickListener5(shutdown, dialog));
        // dialog_c in the "crazyit" prefs counts every game-over dialog shown.
        int dialogCount = shutdown.prefs.getInt("dialog_c", 0);
        new Random();
        shutdown.prefsEditor.putInt("dialog_c", dialogCount + 1);
        shutdown.prefsEditor.commit();
    }

    /**
     * Returns the index of the first bottom key whose rectangle strictly contains the point, or
     * -1; each rectangle is noteWidth wide and hitHeight tall from the key's margins. On a
     * 1280x720 screen the keys start at x 0, 182, 364 and onward and at y 456, so (400, 500) gives
     * 2, while a touch exactly on x 364 matches no key. A key whose params fail is logged and
     * skipped.
     */
    public final int findBottomKey(float touchX, float touchY) {
        for (int i = 0; i < this.bottomKeys.size(); i++) {
            try {
                FrameLayout.LayoutParams keyParams = (FrameLayout.LayoutParams) this.bottomKeys.get(i).getLayoutParams();
                if (keyParams.leftMargin < touchX && touchX < keyParams.leftMargin + this.noteWidth && keyParams.topMargin < touchY && touchY < keyParams.topMargin + this.hitHeight) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns the first unhandled tap note (count 0) whose column strictly contains touchX, at any
     * height, and scores it by the distance from its top margin to judgeLineY. With noteHeight 48,
     * a distance of 30 gives +4, 60 gives +2, and 96 or more gives +1. It neither removes the note
     * nor sets count, so the same note matches again until something does.
     */
    public final OverlayView hitTapNote(float touchX) {
        for (int i = 0; i < this.tapNotes.size(); i++) {
            try {
                FrameLayout.LayoutParams noteParams = (FrameLayout.LayoutParams) this.tapNotes.get(i).getLayoutParams();
                if (noteParams.leftMargin < touchX && touchX < noteParams.leftMargin + this.noteWidth && this.tapNotes.get(i).count == 0) {
                    int distance = Math.abs(noteParams.topMargin - this.judgeLineY);
                    if (distance <= ((int) this.noteHeight)) {
                        scoreBitmap_setPerfect();
                        this.perfectCount++;
                    } else if (distance < ((int) this.noteHeight) << 1 && distance > this.noteHeight) {
                        scoreBitmap_setGood();
                        this.goodCount++;
                    } else if (distance >= ((int) this.noteHeight) << 1) {
                        scoreBitmap_setOk();
                        this.okCount++;
                    }
                    this.scoreView.startAnimation(this.hitAnim);
                    return this.tapNotes.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each of the three scoring helpers swaps the judgement image, adds its points, flashes +N
     * with bonusAnim, refreshes scoreText and raises comboCount; they differ only in image and
     * points (4, 2, 1).
     */
    private void scoreBitmap_setPerfect() {
        this.scoreView.setImageBitmap(this.coolBitmap);
        this.score += 4;
        this.bonusText.setText("+4");
        this.bonusText.startAnimation(this.bonusAnim);
        this.scoreText.setText(String.valueOf(this.score));
        this.comboCount++;
    }

    private void scoreBitmap_setGood() {
        this.scoreView.setImageBitmap(this.greatBitmap);
        this.score += 2;
        this.bonusText.setText("+2");
        this.bonusText.startAnimation(this.bonusAnim);
        this.scoreText.setText(String.valueOf(this.score));
        this.comboCount++;
    }

    private void scoreBitmap_setOk() {
        this.scoreView.setImageBitmap(this.badBitmap);
        this.score++;
        this.bonusText.setText("+1");
        this.bonusText.startAnimation(this.bonusAnim);
        this.scoreText.setText(String.valueOf(this.score));
        this.comboCount++;
    }

    /**
     * Plays the accompaniment line at noteIndex in backMelody. Slide lines ("sr", "sl") and "f"
     * lines each get their own Timer and task, with a one-element counter of 2 for slides and 1
     * for "f". Any other line is parsed as integer tones, and each tone goes to playSound at once.
     */
    public final void playSegment(int noteIndex) {
        String[] notePattern = this.backMelody[noteIndex].split(" ");
        if (notePattern[0].equals("sr") || notePattern[0].equals("sl")) {
            int[] toneBuffer = {2};
            Timer playbackTimer = new Timer();
            // For slides the marker and the lane are not tones, so the period divides by the token
            // count minus two: "sl 3 1 5" gives 500 / 2 = 250 ms. The integer division happens
            // before Math.round.
            playbackTimer.schedule(new NotePlaybackTask2(this, notePattern, toneBuffer, playbackTimer), 0L, Math.round(this.noteSpaceTime / (notePattern.length - 2)));
            return;
        }
        if (notePattern[0].equals("f")) {
            int[] toneBuffer2 = {1};
            Timer loopTimer = new Timer();
            loopTimer.schedule(new NotePlaybackLoopTask(this, notePattern, toneBuffer2, loopTimer), 0L, Math.round(this.noteSpaceTime / (notePattern.length - 1)));
            return;
        }
        int[] toneBuffer3 = new int[notePattern.length];
        for (int i = 0; i < notePattern.length; i++) {
            try {
                // A bad token is reported with result code 3, gameTimer is cancelled and the
                // activity finishes; the slot stays 0 and the loop continues.
                toneBuffer3[i] = Integer.valueOf(notePattern[i]);
            } catch (NumberFormatException e) {
                Intent intent = getIntent();
                intent.putExtra("errors", notePattern[i]);
                setResult(3, intent);
                this.gameTimer.cancel();
                finish();
                e.printStackTrace();
            }
            // A line that is just "0" is a rest and plays nothing; a failure inside playSound also
            // ends the activity, with code 3.
            if (toneBuffer3.length != 1 || toneBuffer3[0] != 0) {
                try {
                    playSound(toneBuffer3[i]);
                } catch (Exception e2) {
                    Intent intent2 = getIntent();
                    intent2.putExtra("errors", String.valueOf(toneBuffer3[i]));
                    setResult(3, intent2);
                    this.gameTimer.cancel();
                    finish();
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays every non-zero integer token of the view's String[] tag through
     * MyiApplication.playNote, then sends the view off in direction clickMode (1 left, 0 right). A
     * token that is not an integer is put in the "errors" extra with result code 2, gameTimer is
     * cancelled and the activity finishes, though the remaining tokens are still tried.
     */
    public final void hitNote(int clickMode, OverlayView hitView, boolean flip) {
        String[] marker = (String[]) hitView.getTag();
        for (String s : marker) {
            try {
                int playIndex = Integer.valueOf(s);
                if (playIndex != 0) {
                    MyiApplication.playNote(playIndex);
                }
            } catch (NumberFormatException e) {
                Intent result = getIntent();
                result.putExtra("errors", String.valueOf(s));
                setResult(2, result);
                this.gameTimer.cancel();
                finish();
                e.printStackTrace();
                e.printStackTrace();
            }
        }
        flyOff_1(hitView, clickMode);
    }

    /**
     * Uses the same strict rectangle test as findBottomKey, for a single view: noteWidth wide and
     * hitHeight tall from its margins. If reading the params throws, the exception is logged and
     * the result is false.
     */
    public final boolean isNoteAt(float touchX, float touchY, OverlayView noteView) {
        try {
            FrameLayout.LayoutParams noteParams = (FrameLayout.LayoutParams) noteView.getLayoutParams();
            if (noteParams.leftMargin < touchX && touchX < noteParams.leftMargin + this.noteWidth && noteParams.topMargin < touchY && touchY < noteParams.topMargin + this.hitHeight) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only unhandled notes with height 1 qualify, and the vertical window reaches hitHeight above
     * and below the note's top margin. Scoring follows hitTapNote, except the middle band is
     * inclusive at both ends. A distance of exactly noteHeight still scores +4 because the first
     * test wins, and exactly twice noteHeight scores +2. The +N popup and the score text are not
     * updated here.
     */
    public final OverlayView hitMissedNote(float touchX, float touchY) {
        for (int i = 0; i < this.missedNotes.size(); i++) {
            try {
                FrameLayout.LayoutParams noteParams = (FrameLayout.LayoutParams) this.missedNotes.get(i).getLayoutParams();
                if (this.missedNotes.get(i).height == 1 && noteParams.leftMargin < touchX && touchX < noteParams.leftMargin + this.noteWidth && noteParams.topMargin - this.hitHeight < touchY && touchY < noteParams.topMargin + this.hitHeight && this.missedNotes.get(i).count == 0) {
                    int hitDistance = Math.abs(noteParams.topMargin - this.judgeLineY);
                    if (hitDistance <= ((int) this.noteHeight)) {
                        this.missedNotes.get(i);
                        this.scoreView.setImageBitmap(this.coolBitmap);
                        this.score += 4;
                        this.comboCount++;
                        this.perfectCount++;
                    } else if (hitDistance <= ((int) this.noteHeight) << 1 && hitDistance >= ((int) this.noteHeight)) {
                        this.missedNotes.get(i);
                        this.scoreView.setImageBitmap(this.greatBitmap);
                        this.score += 2;
                        this.comboCount++;
                        this.goodCount++;
                    } else if (hitDistance >= ((int) this.noteHeight) << 1) {
                        this.missedNotes.get(i);
                        this.scoreView.setImageBitmap(this.badBitmap);
                        this.score++;
                        this.comboCount++;
                        this.okCount++;
                    }
                    this.scoreView.startAnimation(this.hitAnim);
                    return this.missedNotes.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Starts a Timer running NotePlayTask over the view's tag tokens, then sends the view off in
     * direction clickMode. The period divides noteSpaceTime by the token count minus two: "sr 4 1
     * 3 5" has 5 tokens, so 500 / 3 = 166 ms, and the tag needs more than two tokens. backTask
     * keeps only the latest task, and the timer itself is handed to the task rather than stored
     * here.
     */
    public final void holdNote(int clickMode, OverlayView flyingView, boolean flip) {
        String[] marker = (String[]) flyingView.getTag();
        int length = marker.length;
        Timer holdTimer = new Timer();
        this.backTask = new NotePlayTask(this, marker, holdTimer);
        int period = this.noteSpaceTime / (length - 2);
        holdTimer.schedule(this.backTask, 0L, period);
        flyOff_1(flyingView, clickMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is FEATURE_NO_TITLE; the flags set are FLAG_FULLSCREEN (1024), FLAG_KEEP_SCREEN_ON
        // (128) and FLAG_HARDWARE_ACCELERATED (16777216).
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        getWindow().setFlags(128, 128);
        getWindow().setFlags(16777216, 16777216);
        this.application = (MyiApplication) getApplication();
        MyiApplication.getActivities().add(this);
        // playSound and showGameOverDialog read these four maps. If any map is null, the app
        // starts LoadingActivity in a new task (268435456 is FLAG_ACTIVITY_NEW_TASK), finishes
        // this activity and kills its own process.
        if (MyiApplication.getNoteMapA() == null || MyiApplication.getNoteMapB() == null || MyiApplication.getNoteMapW() == null || MyiApplication.getNoteMapX() == null) {
            Intent restartIntent = new Intent(getApplicationContext(), LoadingActivity.class);
            restartIntent.addFlags(268435456);
            getApplicationContext().startActivity(restartIntent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        DisplayMetrics screen = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screen);
        Math.sqrt(Math.pow(screen.widthPixels / screen.xdpi, 2.0d) + Math.pow(screen.heightPixels / screen.ydpi, 2.0d));
        // Most sizes follow screen height. At 720 px, keyHeight is 176, keyMargin 28, the
        // judgement images 180 square, noteHeight 48 and starSize 35.
        this.screenHeight = screen.heightPixels;
        this.keyHeight = (int) (0.24444444477558136 * this.screenHeight);
        this.keyMargin = (int) (0.03888889029622078 * this.screenHeight);
        int scoreWidth = (int) (0.25 * this.screenHeight);
        int scoreHeight = (int) (0.25 * this.screenHeight);
        this.noteHeight = 0.06666667014360428 * this.screenHeight;
        int starSize = (int) (0.0486111119389534 * this.screenHeight);
        this.halfHeight = this.screenHeight / 2;
        this.screenWidth = screen.widthPixels;
        this.halfWidth = this.screenWidth / 2;
        // noteWidth is a seventh of the width in whole pixels, one per lane, so 1280 gives 182. At
        // 720 px high, judgeLineY = 360 + 48 = 408, judgeLineY2 = 456 and hitHeight = 720 - 456 =
        // 264.
        this.noteWidth = this.screenWidth / 7;
        this.laneHeight = this.screenHeight / 7;
        this.judgeLineY = (int) (this.halfHeight + this.noteHeight);
        this.judgeLineY2 = (int) (this.judgeLineY + this.noteHeight);
        this.hitHeight = this.screenHeight - this.judgeLineY2;
        this.laneFlags = new boolean[21];
        for (int f = 0; f < this.laneFlags.length; f++) {
            this.laneFlags[f] = false;
        }
        this.laneSlots = new int[10];
        for (int i = 0; i < this.laneSlots.length; i++) {
            this.laneSlots[i] = -1;
        }
        this.random = new Random();
        new HashMap<>();
        this.bottomKeys = new ArrayList<>();
        new ArrayList<>();
        this.bitmaps = new ArrayList<>();
        this.dropBitmaps = new ArrayList<>();
        this.boomBitmaps = new ArrayList<>();
        Intent intent = getIntent();
        // The melody and table extras must be present, because melody.length and tableName.equals
        // are used right away.
        this.melody = intent.getStringArrayExtra("melody");
        this.melodyLength = this.melody.length;
        this.backMelody = intent.getStringArrayExtra("back_melody");
        this.tableName = intent.getStringExtra("table");
        if (this.tableName.equals("guitarsongs")) {
            this.speedScale = 0.4f;
        }
        this.songName = intent.getStringExtra("name");
        this.noteSpaceTime = intent.getIntExtra("note_space_time", 500);
        this.keyId = intent.getIntExtra("key_id", 0);
        this.bestScore = intent.getIntExtra("score", 0);
        intent.getBooleanExtra("lock", false);
        intent.getBooleanExtra("is_end", false);
        this.challengeCount = intent.getIntExtra("challengecounter", 0);
        this.prefs = getSharedPreferences("crazyit", 0);
        this.prefs.getInt("dialog_c", 0);
        this.prefsEditor = this.prefs.edit();
        // Counts scorable notes line by line. For f, slt and srt, each token after the marker is
        // split on '-' and its non-zero parts count, with a lone "0" skipped, so "f 1-3 0 5" adds
        // 3. For sl and sr the lane token is also skipped, so "sl 3 1-5 0" adds 2. An e line
        // counts every part, zeros included, and any other line counts every token unless it is
        // just "0". A part that is not an integer throws here.
        for (int i2 = 0; i2 < this.melody.length; i2++) {
            String[] note = this.melody[i2].split(" ");
            if (note[0].equals("f") | note[0].equals("slt") | note[0].equals("srt")) {
                for (int m = 1; m < note.length; m++) {
                    String[] splited = note[m].split("-");
                    if (splited.length != 1 || !splited[0].equals("0")) {
                        for (int m2 = 0; m2 < splited.length; m2++) {
                            if (Integer.valueOf(splited[m2]).intValue() != 0) {
                                this.totalNotes++;
                            }
                        }
                    }
                }
            } else if (note[0].equals("sl") | note[0].equals("sr")) {
                for (int m3 = 2; m3 < note.length; m3++) {
                    String[] splited2 = note[m3].split("-");
                    for (int m4 = 0; m4 < splited2.length; m4++) {
                        if (Integer.valueOf(splited2[m4]).intValue() != 0) {
                            this.totalNotes++;
                        }
                    }
                }
            } else if (note[0].equals("e")) {
                List<String> noteList = new ArrayList<>();
                for (int n = 1; n < note.length; n++) {
                    String[] arr = note[n].split("-");
                    for (String str : arr) {
                        noteList.add(str);
                    }
                }
                for (int n2 = 0; n2 < noteList.size(); n2++) {
                    this.totalNotes++;
                }
            } else if (note.length != 1 || !note[0].equals("0")) {
                for (int i3 = 0; i3 < note.length; i3++) {
                    this.totalNotes++;
                }
            }
        }
        // maxScore assumes +4 for every note, so 3 notes give 12.
        this.maxScore = this.totalNotes << 2;
        if (MyiApplication.changeSpeed == 1) {
            this.judgeOffset = (int) (this.noteHeight * 6.0d);
        } else if (MyiApplication.changeSpeed == 2) {
            this.judgeOffset = (int) (this.noteHeight * 4.0d);
        } else if (MyiApplication.changeSpeed == 3) {
            this.judgeOffset = (int) (this.noteHeight * 2.0d);
        }
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/fzzhjt.ttf");
        this.gameLayout = new FrameLayout(this);
        this.gameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.gameLayout.setBackgroundResource(R.drawable.mainbg);
        setContentView(this.gameLayout);
        this.gameLayout.setClickable(true);
        // Every touch on the game area goes to FretTouchListener.
        this.gameLayout.setOnTouchListener(new FretTouchListener(this));
        // Both key images are scaled to noteWidth by hitHeight, the size of one bottom key.
        Bitmap bottomKey2BaseBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.bottom_key2));
        Bitmap bottomKey2BackBitmap = rotateScale(bottomKey2BaseBitmap, this.noteWidth, this.hitHeight, 0.0f);
        bottomKey2BaseBitmap.recycle();
        this.pressedKeyDrawable = new BitmapDrawable(getResources(), bottomKey2BackBitmap);
        Bitmap bottomKeyBaseBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.bottom_key));
        Bitmap bottomKeyBackBitmap = rotateScale(bottomKeyBaseBitmap, this.noteWidth, this.hitHeight, 0.0f);
        bottomKeyBaseBitmap.recycle();
        this.keyDrawable = new BitmapDrawable(getResources(), bottomKeyBackBitmap);
        // Seven keys sit side by side from x = i * noteWidth, with their tops at screenHeight -
        // hitHeight, which equals judgeLineY2.
        for (int i4 = 0; i4 < 7; i4++) {
            OverlayView bottomView = new OverlayView(this);
            bottomView.setBackgroundDrawable(this.keyDrawable);
            FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(-2, -2);
            bottomParams.gravity = 51;
            bottomParams.leftMargin = (int) (i4 * this.noteWidth);
            bottomParams.topMargin = this.screenHeight - this.hitHeight;
            this.gameLayout.addView(bottomView, bottomParams);
            this.bottomKeys.add(bottomView);
        }
        // Both judge lines are 6 px tall and full width, at judgeLineY and judgeLineY2.
        Bitmap verticalLineBitmap = BitmapFactory.decodeStream(getResources().openRawResource(this.lineIds[0]));
        this.lineTopBitmap = rotateScale(verticalLineBitmap, this.screenWidth, 6.0d, 0.0f);
        verticalLineBitmap.recycle();
        Bitmap verticalLineBitmap2 = BitmapFactory.decodeStream(getResources().openRawResource(this.lineIds[1]));
        this.lineBottomBitmap = rotateScale(verticalLineBitmap2, this.screenWidth, 6.0d, 0.0f);
        verticalLineBitmap2.recycle();
        this.lineTop = new OverlayView(this);
        this.lineTop.setImageBitmap(this.lineTopBitmap);
        FrameLayout.LayoutParams lineTopParams = new FrameLayout.LayoutParams(this.screenWidth, 6);
        lineTopParams.gravity = 51;
        lineTopParams.leftMargin = 0;
        lineTopParams.topMargin = this.judgeLineY;
        this.gameLayout.addView(this.lineTop, lineTopParams);
        this.lineBottom = new OverlayView(this);
        this.lineBottom.setImageBitmap(this.lineTopBitmap);
        FrameLayout.LayoutParams lineBottomParams = new FrameLayout.LayoutParams(this.screenWidth, 6);
        lineBottomParams.gravity = 51;
        lineBottomParams.leftMargin = 0;
        lineBottomParams.topMargin = this.judgeLineY2;
        this.gameLayout.addView(this.lineBottom, lineBottomParams);
        // The bar's maximum is the line count, so progress is counted in melody lines; the bar
        // sits 6 px above the top judge line.
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        this.progressBar.setMax(this.melodyLength);
        this.progressBar.setProgress(0);
        this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.background_progressbar_red));
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(-1, 5);
        progressParams.gravity = 51;
        progressParams.leftMargin = 0;
        progressParams.topMargin = this.judgeLineY - 6;
        this.gameLayout.addView(this.progressBar, progressParams);
        // Four looping star animations, each two 100 ms frames cut to a starSize square, are
        // placed at random spots in the left three quarters and above judgeLineY - 50. judgeLineY
        // must be above 50 px, or nextInt throws.
        for (int i5 = 0; i5 < 4; i5++) {
            OverlayView starView = new OverlayView(this);
            AnimationDrawable starFlash = new AnimationDrawable();
            for (int i6 = 0; i6 < this.starIds.length; i6++) {
                Bitmap fullStarBitmap = BitmapFactory.decodeStream(getResources().openRawResource(this.starIds[i6]));
                Bitmap starBitmap = cropBitmap(fullStarBitmap, new Rect(0, 0, starSize, starSize), Bitmap.Config.ARGB_4444);
                fullStarBitmap.recycle();
                starFlash.addFrame(new BitmapDrawable(getResources(), starBitmap), 100);
            }
            starFlash.setOneShot(false);
            starView.setBackgroundDrawable(starFlash);
            FrameLayout.LayoutParams starParams = new FrameLayout.LayoutParams(-2, -2);
            starParams.gravity = 51;
            starParams.leftMargin = this.random.nextInt(this.screenWidth / 4 * 3);
            starParams.topMargin = this.random.nextInt(this.judgeLineY - 50);
            this.gameLayout.addView(starView, starParams);
            starFlash.start();
        }
        // The judgement images are scaled to scoreWidth by scoreHeight, and every scaled bitmap
        // also goes into bitmaps.
        Bitmap coolWordSheet = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.pressed_score_cool));
        this.coolBitmap = rotateScale(coolWordSheet, scoreWidth, scoreHeight, 0.0f);
        this.bitmaps.add(this.coolBitmap);
        coolWordSheet.recycle();
        Bitmap greatWordSheet = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.pressed_score_great));
        this.greatBitmap = rotateScale(greatWordSheet, scoreWidth, scoreHeight, 0.0f);
        this.bitmaps.add(this.greatBitmap);
        greatWordSheet.recycle();
        Bitmap badWordSheet = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.pressed_score_bad));
        this.badBitmap = rotateScale(badWordSheet, scoreWidth, scoreHeight, 0.0f);
        this.bitmaps.add(this.badBitmap);
        badWordSheet.recycle();
        Bitmap alaBackBitmap1 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.ala_note1));
        this.alaNote1 = rotateScale(alaBackBitmap1, this.noteWidth / 2.0, this.noteWidth / 2.0, 0.0f);
        this.bitmaps.add(this.alaNote1);
        alaBackBitmap1.recycle();
        Bitmap alaBackBitmap2 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.ala_note2));
        this.alaNote2 = rotateScale(alaBackBitmap2, this.noteWidth / 2.0, this.noteWidth / 2.0, 0.0f);
        this.bitmaps.add(this.alaNote2);
        alaBackBitmap2.recycle();
        // scoreView starts with a blank image cut to the judgement size, centred horizontally a
        // quarter of the way down the screen.
        this.scoreView = new OverlayView(this);
        Bitmap NullBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.score_show_null));
        this.scoreNullBitmap = rotateScale(NullBitmap, this.noteWidth, 30.0d, 0.0f);
        Rect countrBounds = new Rect(0, 0, scoreWidth, scoreHeight);
        this.scoreBitmap = cropBitmap(this.scoreNullBitmap, countrBounds, Bitmap.Config.ARGB_4444);
        this.scoreView.setImageBitmap(this.scoreBitmap);
        this.bitmaps.add(this.scoreBitmap);
        FrameLayout.LayoutParams scoreParams = new FrameLayout.LayoutParams(-2, -2);
        scoreParams.gravity = 51;
        scoreParams.leftMargin = this.halfWidth - scoreWidth / 2;
        scoreParams.topMargin = this.halfHeight / 2;
        this.gameLayout.addView(this.scoreView, scoreParams);
        this.cursorView = new OverlayView(this);
        FrameLayout.LayoutParams cursorParams = new FrameLayout.LayoutParams(-2, -2);
        cursorParams.gravity = 51;
        cursorParams.leftMargin = this.screenWidth / 4 * 3;
        cursorParams.topMargin = 0;
        this.gameLayout.addView(this.cursorView, cursorParams);
        new ImageFlyHandler(this);
        int[] bI = {R.drawable.boom1, R.drawable.boom2, R.drawable.boom3, R.drawable.boom4};
        // Four burst images are scaled to noteWidth squares.
        for (int i7 = 0; i7 < 4; i7++) {
            Bitmap boomCircleBitmap = BitmapFactory.decodeStream(getResources().openRawResource(bI[i7]));
            Bitmap boomRectBitmap = rotateScale(boomCircleBitmap, this.noteWidth, this.noteWidth, 0.0f);
            boomCircleBitmap.recycle();
            this.boomBitmaps.add(boomRectBitmap);
        }
        // The drop tile images are scaled to the note size, noteWidth by noteHeight; all but the
        // first one and lossBitmap go into dropBitmaps.
        Bitmap pressedTile1BaseBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap1));
        this.dropBitmap = rotateScale(pressedTile1BaseBitmap, this.noteWidth, this.noteHeight, 0.0f);
        pressedTile1BaseBitmap.recycle();
        this.bitmaps.add(this.dropBitmap);
        Bitmap pressedTile1BaseBitmap2 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap_ls));
        this.dropBitmapLs = rotateScale(pressedTile1BaseBitmap2, this.noteWidth, this.noteHeight, 0.0f);
        pressedTile1BaseBitmap2.recycle();
        this.dropBitmaps.add(this.dropBitmapLs);
        this.bitmaps.add(this.dropBitmapLs);
        Bitmap pressedTile2BaseBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap_bs));
        Bitmap pressedTile2Bitmap = rotateScale(pressedTile2BaseBitmap, this.noteWidth, this.noteHeight, 0.0f);
        pressedTile2BaseBitmap.recycle();
        this.dropBitmaps.add(pressedTile2Bitmap);
        this.bitmaps.add(pressedTile2Bitmap);
        Bitmap pressedTile3BaseBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap_gls));
        Bitmap pressedTile3Bitmap = rotateScale(pressedTile3BaseBitmap, this.noteWidth, this.noteHeight, 0.0f);
        pressedTile3BaseBitmap.recycle();
        this.dropBitmaps.add(pressedTile3Bitmap);
        this.bitmaps.add(pressedTile3Bitmap);
        Bitmap pressedTile3BaseBitmap2 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap_hs));
        Bitmap pressedTile3Bitmap2 = rotateScale(pressedTile3BaseBitmap2, this.noteWidth, this.noteHeight, 0.0f);
        pressedTile2BaseBitmap.recycle();
        this.dropBitmaps.add(pressedTile3Bitmap2);
        this.bitmaps.add(pressedTile3Bitmap2);
        Bitmap pressedTile3BaseBitmap3 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap_hts));
        Bitmap pressedTile3Bitmap3 = rotateScale(pressedTile3BaseBitmap3, this.noteWidth, this.noteHeight, 0.0f);
        pressedTile3BaseBitmap3.recycle();
        this.dropBitmaps.add(pressedTile3Bitmap3);
        this.bitmaps.add(pressedTile3Bitmap3);
        Bitmap pressedTile3BaseBitmap4 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap_qls));
        Bitmap pressedTile3Bitmap4 = rotateScale(pressedTile3BaseBitmap4, this.noteWidth, this.noteHeight, 0.0f);
        pressedTile3BaseBitmap4.recycle();
        this.dropBitmaps.add(pressedTile3Bitmap4);
        this.bitmaps.add(pressedTile3Bitmap4);
        Bitmap pressedTile4BaseBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap_rs));
        Bitmap pressedTile4Bitmap = rotateScale(pressedTile4BaseBitmap, this.noteWidth, this.noteHeight, 0.0f);
        pressedTile4BaseBitmap.recycle();
        this.dropBitmaps.add(pressedTile4Bitmap);
        this.bitmaps.add(pressedTile4Bitmap);
        Bitmap pressedTile5BaseBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap_zs));
        Bitmap pressedTile5Bitmap = rotateScale(pressedTile5BaseBitmap, this.noteWidth, this.noteHeight, 0.0f);
        pressedTile5BaseBitmap.recycle();
        this.dropBitmaps.add(pressedTile5Bitmap);
        this.bitmaps.add(pressedTile5Bitmap);
        Bitmap pressedTile5BaseBitmap2 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap_loss));
        this.lossBitmap = rotateScale(pressedTile5BaseBitmap2, this.noteWidth, this.noteHeight, 0.0f);
        pressedTile5BaseBitmap2.recycle();
        this.bitmaps.add(this.lossBitmap);
        // bonusAnim lifts the +N text 50 px and shrinks it over 200 ms while fading it out over
        // 400 ms, and holds the end state.
        Animation bonusTranslate = new TranslateAnimation(0.0f, 0.0f, 0.0f, -50.0f);
        bonusTranslate.setDuration(200L);
        Animation bonusScale = new ScaleAnimation(1.0f, 0.11f, 1.0f, 0.1f, 1, 0.5f, 1, 0.5f);
        bonusScale.setDuration(200L);
        Animation bonusFade = new AlphaAnimation(1.0f, 0.0f);
        bonusFade.setDuration(400L);
        this.bonusAnim = new AnimationSet(true);
        this.bonusAnim.setInterpolator(new LinearInterpolator());
        this.bonusAnim.setFillEnabled(true);
        this.bonusAnim.setFillAfter(true);
        this.bonusAnim.addAnimation(bonusTranslate);
        this.bonusAnim.addAnimation(bonusScale);
        this.bonusAnim.addAnimation(bonusFade);
        this.scoreText = new TextView(this);
        // 17 is Gravity.CENTER and -1 is white. The score and the +N text sit in the top-right
        // column, noteWidth wide, 5 and 50 px from the top.
        this.scoreText.setGravity(17);
        this.scoreText.setTypeface(this.typeface);
        this.scoreText.setTextColor(-1);
        FrameLayout.LayoutParams scoreTextParams = new FrameLayout.LayoutParams((int) this.noteWidth, -2);
        scoreTextParams.gravity = 51;
        scoreTextParams.leftMargin = (int) (this.screenWidth - this.noteWidth);
        scoreTextParams.topMargin = 5;
        this.gameLayout.addView(this.scoreText, scoreTextParams);
        this.bonusText = new TextView(this);
        this.bonusText.setGravity(17);
        this.bonusText.setTypeface(this.typeface);
        this.bonusText.setTextColor(-1);
        FrameLayout.LayoutParams bonusTextParams = new FrameLayout.LayoutParams((int) this.noteWidth, -2);
        bonusTextParams.gravity = 51;
        bonusTextParams.leftMargin = (int) (this.screenWidth - this.noteWidth);
        bonusTextParams.topMargin = 50;
        this.gameLayout.addView(this.bonusText, bonusTextParams);
        // hitAnim grows the judgement image from nothing in 200 ms while fading it over 400 ms;
        // IdleAnimationListener receives its events.
        Animation enlargeScale1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        enlargeScale1.setDuration(200L);
        Animation enlargeFade = new AlphaAnimation(1.0f, 0.0f);
        enlargeFade.setDuration(400L);
        this.hitAnim = new AnimationSet(true);
        this.hitAnim.addAnimation(enlargeScale1);
        this.hitAnim.addAnimation(enlargeFade);
        this.hitAnim.setFillEnabled(true);
        this.hitAnim.setFillAfter(true);
        this.hitAnim.setAnimationListener(new IdleAnimationListener(this));
        Animation shrinkScale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        shrinkScale.setDuration(300L);
        shrinkScale.setFillEnabled(false);
        shrinkScale.setFillAfter(false);
        shrinkScale.setAnimationListener(new EmptyAnimationListener3(this));
        Bitmap dialogBaseBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.dialog_back));
        Bitmap roundedBitmap = Bitmap.createBitmap(dialogBaseBitmap.getWidth(), dialogBaseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas roundCanvas = new Canvas(roundedBitmap);
        Paint roundPaint = new Paint();
        Rect roundRect = new Rect(0, 0, dialogBaseBitmap.getWidth(), dialogBaseBitmap.getHeight());
        RectF roundRectF = new RectF(roundRect);
        roundPaint.setAntiAlias(true);
        roundCanvas.drawARGB(0, 0, 0, 0);
        roundPaint.setColor(-12434878);
        roundCanvas.drawRoundRect(roundRectF, 12.0f, 12.0f, roundPaint);
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        roundCanvas.drawBitmap(dialogBaseBitmap, roundRect, roundRect, roundPaint);
        new BitmapDrawable(getResources(), roundedBitmap);
        new StopAnimationHandler2(this);
        new RemoveViewHandler2(this);
        // The handlers kept in fields are the ones messages can be sent to later; gradeHandler and
        // gameOverHandler are used by the methods above.
        this.gradeHandler = new ScaleAnimationHandler2(this);
        new StopBackgroundHandler(this);
        this.noteFlyHandler = new NoteFlyHandler(this);
        this.gameOverHandler = new RefreshHandler2(this);
        this.noteSpawnHandler = new NoteSpawnHandler3(this);
        new NoteMarkHandler(this);
        this.tileSpawnHandler = new TileSpawnHandler3(this);
        this.playbackStepHandler = new PlaybackStepHandler(this);
        new ViewAddHandler2(this);
        this.tileTickHandler = new TileTickHandler(this);
        new ViewRemoveHandler2(this);
        RefreshTask2 refreshTask = new RefreshTask2(this);
        ScheduleTickTask scheduleTickTask = new ScheduleTickTask(this);
        new TickTask2(this);
        // Play starts one second after creation. ScheduleTickTask then runs every 2 ms and
        // RefreshTask2 every noteSpaceTime ms, both on gameTimer's single thread.
        this.gameTimer = new Timer();
        this.gameTimer.schedule(scheduleTickTask, 1000L, 2L);
        this.gameTimer.schedule(refreshTask, 1000L, this.noteSpaceTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyiApplication.getActivities().remove(this);
        // All three timers are stopped so no task touches the layout after destruction; gameLayout
        // is then emptied and garbage collection is requested.
        if (this.gameTimer != null) {
            this.gameTimer.cancel();
        }
        if (this.noteTimer != null) {
            this.noteTimer.cancel();
        }
        if (this.slideTimer != null) {
            this.slideTimer.cancel();
        }
        this.gameLayout.removeAllViews();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // playing is cleared and a non-cancelable pause dialog offers resume and exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.playing = false;
            Dialog pauseDialog = new Dialog(this, R.style.CustomDialogStyle);
            Window pauseWindow = pauseDialog.getWindow();
            pauseDialog.setCancelable(false);
            pauseDialog.show();
            pauseWindow.setContentView(R.layout.alter_diaglo_pause);
            pauseDialog.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = LayoutInflater.from(this);
            inflater.inflate(R.layout.alter_diaglo_pause, null);
            ImageButton pauseButton = (ImageButton) pauseWindow.findViewById(R.id.pause);
            pauseButton.setOnClickListener(new PauseToggleListener5(this, pauseDialog));
            ImageButton exitButton = (ImageButton) pauseWindow.findViewById(R.id.exit);
            exitButton.setOnClickListener(new ExitClickListener4(this, pauseDialog));
            // Returning true keeps the default back handling from finishing the activity; any
            // other key goes to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
