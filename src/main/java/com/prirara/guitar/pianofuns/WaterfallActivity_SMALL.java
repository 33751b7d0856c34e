/*
 * Runs a full-screen falling-notes piano screen. onCreate lays out a black top bar with a mute
 * button, a WaterfallSurfaceView track under it, and a key panel at the bottom with a thin
 * progress bar on its top edge, then reads the two melody maps from the intent and resets the
 * static note lists. onResume rebuilds the 84 key views for notes 24 to 107, realigns the x range
 * of every falling note to its key, and, while gameHandler is still null, starts a background
 * HandlerThread that runs gameTick after two seconds. onPause and the back-key pause dialog clear
 * the static isRunning flag, onResume sets it again, and onDestroy quits the thread.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * NewApi lint is suppressed here; setBackgroundCompat checks the SDK level before it calls
 * setBackground.
 */
@SuppressLint("NewApi")
public class WaterfallActivity_SMALL extends Activity {
    FrameLayout rootLayout;
    long lastFrameTime = 0;
    public long pausedDuration = 0;
    /**
     * Static lists kept across instances; in each int[] the left x is at [0], the right x is at
     * [2] and the note number is at [6], which onResume uses to realign it. Each single call on
     * these lists is synchronized, but a loop of size and get calls is not locked as a whole.
     */
    public static List<int[]> fallingNotesA = Collections.synchronizedList(new ArrayList<int[]>());
    public static List<int[]> fallingNotesB = Collections.synchronizedList(new ArrayList<int[]>());
    public static List<int[]> fallingNotesC = Collections.synchronizedList(new ArrayList<int[]>());
    public static List<int[]> fallingNotesD = Collections.synchronizedList(new ArrayList<int[]>());
    /**
     * Cleared by onPause and by the back key, and set again in onResume; onCreate resets it, along
     * with active, when the melody extras are present.
     */
    public static boolean isRunning = true;
    public static boolean active = true;
    private MyiApplication app;
    /**
     * Lists over the two value arrays, used for contains lookups while the keys are built.
     */
    List blackKeys, whiteKeys;
    int keyWidth, blackKeyWidth;
    /**
     * Both maps come from the intent extras; if either is missing, the activity finishes in
     * onCreate.
     */
    HashMap<Integer, ArrayList<int[]>> melody;
    HashMap<Integer, ArrayList<int[]>> backMelody;
    private int noteHeight, buttonSize;
    /**
     * Zeroed, then loaded from GameConstants.keyMinIndex and keyMaxIndex in onCreate when both
     * melody maps are present.
     */
    public static int minIndex = 0;
    public static int maxIndex = 0;
    int trackHeight;
    /**
     * Y of the key panel's top edge inside rootLayout; it is static and recomputed by each
     * onCreate.
     */
    private static int panelTop;
    int scoreLimit = 5000000;
    private int columnIndex;
    private int screenHeight;
    private int screenWidth;
    public long startTime;
    Runnable gameTick;
    private int panelHeight;
    /**
     * The keyboard spans 24 to 107 inclusive: 84 notes, 49 white and 35 black, which matches the
     * two value arrays and the 49 columns used for keyWidth.
     */
    private int firstNote = 24;
    private int lastNote = 107;
    public static boolean isMuted = false;
    public WaterfallActivity_SMALL() {
    }
    ProgressBar progressBar;
    /**
     * setBackground exists from API 16; older systems get setBackgroundDrawable, which applies the
     * drawable the same way.
     */
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    // Passes the value on to the sound registered for the given note.
    static void playNote(WaterfallActivity_SMALL activity, int note, float value) {
        MyiApplication.lowKeyViews.get(note).setOffset(value);
    }

    /**
     * Note numbers of the 35 black keys in 24..107; whiteKeyValues holds the other 49, so each
     * note is in exactly one list, and the column counting in onResume relies on that.
     */
    private Integer[] blackKeyValues = {25, 27, 30, 32, 34, 37, 39, 42, 44, 46, 49, 51, 54, 56, 58, 61, 63, 66, 68, 70, 73, 75, 78, 80, 82, 85, 87, 90, 92, 94, 97, 99, 102, 104, 106};
    private Integer[] whiteKeyValues = {24, 26, 28, 29, 31, 33, 35, 36, 38, 40, 41, 43, 45, 47, 48, 50, 52, 53, 55, 57, 59, 60, 62, 64, 65, 67, 69, 71, 72, 74, 76, 77, 79, 81, 83, 84, 86, 88, 89, 91, 93, 95, 96, 98, 100, 101, 103, 105, 107};

    /**
     * Rebuilt in onResume in ascending note order; the two hit tests scan them in that order.
     */
    private ArrayList<OverlayView> blackKeyViews = new ArrayList<OverlayView>();
    private ArrayList<OverlayView> whiteKeyViews = new ArrayList<OverlayView>();
    public HashMap<Integer, OverlayView> noteViews = new HashMap<Integer, OverlayView>();
    /**
     * Keyed by note number; onResume overwrites each entry with the new view and margin, so the
     * entries point at the current keys after a rebuild.
     */
    public HashMap<Integer, Integer> keyLeftMargins = new HashMap<Integer, Integer>();
    public HashMap<Integer, OverlayView> keyViewMap = new HashMap<Integer, OverlayView>();

    /**
     * Returns the first black key whose box contains (x, y), or null. Margins are relative to
     * trackLayout, so x and y must be in its coordinates. Bounds are strict: a point exactly on an
     * edge, or at y 0, matches nothing. Black keys cover the top noteHeight pixels of the white
     * keys, so a point there matches both this method and findWhiteKeyAt.
     */
    final OverlayView findBlackKeyAt(float x, float y) {
        for (int i = 0; i < blackKeyViews.size(); i++) {
            try {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) blackKeyViews.get(i).getLayoutParams();
                if (lp.leftMargin < x && x < lp.leftMargin + blackKeyWidth && lp.topMargin < y
                        && y < +lp.topMargin + noteHeight) {
                    return blackKeyViews.get(i);
                }
            } catch (Exception e) {
                // A view whose params are not FrameLayout params is logged and skipped, and the
                // scan goes on.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same strict-bounds scan as findBlackKeyAt over the white keys, with width keyWidth
     * and the full panel height; for example, with keyWidth 39, x 40 falls in column 1, which is
     * note 26.
     */
    public final OverlayView findWhiteKeyAt(float x, float y) {
        for (int i = 0; i < whiteKeyViews.size(); i++) {
            try {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) whiteKeyViews.get(i).getLayoutParams();
                if (lp.leftMargin < x && x < lp.leftMargin + keyWidth && lp.topMargin < y
                        && y < +lp.topMargin + panelHeight) {
                    return whiteKeyViews.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private FrameLayout trackLayout;
    public boolean initialized = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyiApplication) getApplication();
        // When the application reports it is not handled, the launch activity is started with
        // CLEAR_TOP and this activity is added to the activity list; this activity still goes on
        // to build its layout.
        if (!app.isHandled()) {
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(LaunchIntent);
            ((MyiApplication) getApplication()).initActivities();
            MyiApplication.getActivities().add(this);
        }
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        app = (MyiApplication) getApplication();
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setBackgroundResource(R.drawable.waterfall_bg);
        setContentView(rootLayout);
        rootLayout.setClickable(true);
        // Sizes scale with screen height against a 1080 px reference: buttonSize is 80 at 1080 and
        // 40 at 540.
        buttonSize = screenHeight * 80 / 1080;
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.BLACK);
        ImageView ivSound = new ImageView(this);
        ivSound.setBackgroundResource(R.drawable.sound);
        RelativeLayout.LayoutParams layoutSound = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        layoutSound.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutSound.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        relativeLayout.addView(ivSound, layoutSound);
        ivSound.setOnClickListener(new MuteClickListener(this, ivSound));
        isMuted = false;
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(screenWidth, buttonSize);
        rl.gravity = Gravity.LEFT | Gravity.TOP;
        rl.leftMargin = 0;
        rl.topMargin = 0;
        rootLayout.addView(relativeLayout, rl);
        blackKeys = Arrays.asList(blackKeyValues);
        whiteKeys = Arrays.asList(whiteKeyValues);
        // Worked for 1920x1080: keyWidth 39 for 49 white columns, panelHeight 270, blackKeyWidth
        // 26, noteHeight 173, panelTop 805 and trackHeight 725. Integer division leaves 1920 -
        // 49*39 = 9 px unused at the right.
        keyWidth = screenWidth / 49;
        panelHeight = screenHeight / 4;
        blackKeyWidth = keyWidth * 2 / 3;
        noteHeight = panelHeight * 9 / 14;
        // The panel top sits panelHeight plus 5 px above the bottom on every screen size.
        panelTop = screenHeight - panelHeight - ((screenHeight < 1080) ? 5 : 5);
        trackHeight = panelTop - buttonSize;
        // The surface fills the band between the top bar and the key panel.
        WaterfallSurfaceView surface = new WaterfallSurfaceView(this);
        FrameLayout.LayoutParams flayout = new FrameLayout.LayoutParams(screenWidth, trackHeight);
        flayout.gravity = Gravity.LEFT | Gravity.TOP;
        flayout.leftMargin = 0;
        flayout.topMargin = buttonSize;
        rootLayout.addView(surface, flayout);
        trackLayout = new FrameLayout(this);
        FrameLayout.LayoutParams flayout2 = new FrameLayout.LayoutParams(screenWidth, panelHeight);
        flayout2.gravity = Gravity.LEFT | Gravity.TOP;
        flayout2.leftMargin = 0;
        flayout2.topMargin = panelTop;
        rootLayout.addView(trackLayout, flayout2);
        // Touches on the key panel go to WaterfallTouchListener; this layout's coordinates are the
        // ones findBlackKeyAt and findWhiteKeyAt compare against.
        trackLayout.setOnTouchListener(new WaterfallTouchListener(this));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(GameConstants.progressMax);
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(MyiApplication.keyDrawableA);
        // A 6 px bar laid over the top edge of the key panel; it is added after the panel, so it
        // draws above it.
        FrameLayout.LayoutParams progressLay = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 6);
        progressLay.gravity = Gravity.LEFT | Gravity.TOP;
        progressLay.leftMargin = 0;
        progressLay.topMargin = panelTop;

        rootLayout.addView(progressBar, progressLay);
        // Any exception in this block, such as one from an intent with no extras or from maps of
        // another type, is swallowed, and melody and gameTick then stay null.
        try {
                    Intent i = getIntent();
                    Bundle bundle = getIntent().getExtras();
                    Serializable backMelodyObj = bundle.getSerializable("serial_back_melody");
                    Serializable melodyObj = bundle.getSerializable("serial_melody");
                    if ((melodyObj != null) && (backMelodyObj !=
                            null)) {
                        melody = (HashMap<Integer, ArrayList<int[]>>) melodyObj;
                        backMelody = (HashMap<Integer, ArrayList<int[]>>) backMelodyObj;
                        // The static state is reset because it may hold values from an earlier
                        // instance. The index range is then taken from GameConstants.
                        pausedDuration = 0;
                        fallingNotesB.clear();
                        fallingNotesA.clear();
                        fallingNotesD.clear();
                        fallingNotesC.clear();
                        minIndex = 0;
                        maxIndex = 0;
                        active = true;
                        isRunning = true;
                        // startTime comes from System.nanoTime, so it is in nanoseconds and only
                        // has meaning as a difference from another nanoTime reading.
                        startTime = System.nanoTime() ;
                        maxIndex = GameConstants.keyMaxIndex;
                        minIndex = GameConstants.keyMinIndex;
                        // gameTick wraps this activity; onResume posts it on the game thread.
                        gameTick = new ActivityRef(this);

                    } else {
                        // Without both maps, the static lists are emptied and the activity
                        // finishes.
                        fallingNotesB.clear();
                        fallingNotesA.clear();
                        fallingNotesD.clear();
                        fallingNotesC.clear();
                        finish();

                    }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back opens a pause dialog instead of leaving: isRunning is cleared first, the dialog
            // cannot be cancelled by back or by a touch outside it, and returning true stops the
            // default back handling. The pause and exit buttons each receive the dialog in their
            // listeners.
            case KeyEvent.KEYCODE_BACK:
                isRunning = false;
                final Dialog pauseDialog = new Dialog(this, R.style.CustomDialogStyle);
                Window window = pauseDialog.getWindow();
                window.setWindowAnimations(R.style.dialogWindowAnim);
                pauseDialog.setCancelable(false);
                window.setContentView(R.layout.alter_diaglo_pause);
                pauseDialog.setCanceledOnTouchOutside(false);
                LayoutInflater inflater = LayoutInflater.from(WaterfallActivity_SMALL.this);
                View layout = inflater.inflate(R.layout.alter_diaglo_pause, null);
                // The buttons are looked up in the dialog window's content, which was set from the
                // same layout.
                final ImageButton playbtn = (ImageButton) window.findViewById(R.id.pause);
                playbtn.setOnClickListener(new PauseToggleListener6(this, pauseDialog));
                final ImageButton chapter = (ImageButton) window.findViewById(R.id.exit);
                chapter.setOnClickListener(new ClearClickListener(this, pauseDialog));
                pauseDialog.show();
                return true;
        }

        // Every key other than back keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the flag changes here; gameHandler and its thread stay alive until onDestroy quits
        // the looper.
        isRunning = false;
    }

    @Override
    protected void onDestroy() {
        // gameHandler is null if onResume never ran. Pending posts are dropped before the looper
        // quits, so gameTick does not run on the thread again.
        if (gameHandler != null) {
            gameHandler.removeCallbacksAndMessages(null);
            gameHandler.getLooper().quit();
        }
        super.onDestroy();
        MyiApplication.getActivities().remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Keys are rebuilt from scratch on every resume; both view lists are cleared so the hit
        // tests see only the new views.
        trackLayout.removeAllViews();
        whiteKeyViews.clear();
        blackKeyViews.clear();
        int divider = 0;
        columnIndex = 0;
        // The first pass lays out the white keys from left to right. columnIndex counts the white
        // keys already placed, so note 24 is at x 0, 26 at keyWidth and 28 at 2*keyWidth; divider
        // is 0 here.
        for (int i = firstNote; i <= lastNote; i++) {
            if (whiteKeys.contains(i)) {
                OverlayView myKeyContainer = new OverlayView(this);
                myKeyContainer.setId(i);
                myKeyContainer.state = 1;
                setBackgroundCompat(myKeyContainer, MyiApplication.keyDrawableV);
                FrameLayout.LayoutParams keyContainerParams = new FrameLayout.LayoutParams(keyWidth, panelHeight);
                keyContainerParams.gravity = Gravity.LEFT | Gravity.TOP;
                keyContainerParams.leftMargin = columnIndex * keyWidth + divider;
                keyContainerParams.topMargin = 0;
                keyLeftMargins.put(i, keyContainerParams.leftMargin);
                keyViewMap.put(i, myKeyContainer);
                trackLayout.addView(myKeyContainer, keyContainerParams);
                whiteKeyViews.add(myKeyContainer);
                // The label is the octave followed by the name: t = i/12 - 1 and func = i%12. For
                // note 60, t is 4 and func is 0, giving "4" followed by noteNames[0].
                int t = (i / 12) - 1;
                int func = (i % 12);
                String text = "";
                text = GameConstants.noteNames[func];
                TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER);
                // Each 12-note band from 24 to 107 gets its own text color, one for each t value
                // from 1 to 7.
                if (i <= 35 & i >= 24) {
                    tv.setTextColor(Color.argb(255, 239, 29, 1));
                }
                if (i <= 47 & i >= 36) {
                    tv.setTextColor(Color.argb(255, 239, 135, 1));
                }
                if (i <= 59 & i >= 48) {
                    tv.setTextColor(Color.argb(255, 68, 239, 1));
                }
                if (i <= 71 & i >= 60) {
                    tv.setTextColor(Color.argb(255, 1, 225, 207));
                }
                if (i <= 83 & i >= 72) {
                    tv.setTextColor(Color.argb(255, 1, 124, 139));
                }
                if (i <= 95 & i >= 84) {
                    tv.setTextColor(Color.argb(255, 203, 1, 239));
                }
                if (i <= 107 & i >= 96) {
                    tv.setTextColor(Color.argb(255, 239, 1, 214));
                }
                tv.setText(t + text);
                int fontSize = 8;
                tv.setTextSize(fontSize);
                FrameLayout.LayoutParams flayout = new FrameLayout.LayoutParams(keyWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                flayout.gravity = Gravity.LEFT | Gravity.TOP;
                flayout.leftMargin = columnIndex * keyWidth + divider;
                // The label's top is at two thirds of the panel, below the black keys' height of
                // 9/14, so black keys never cover it: 180 against 173 when panelHeight is 270.
                flayout.topMargin = panelHeight * 2 / 3;
                trackLayout.addView(tv, flayout);
                columnIndex++;
            }
        }
        // The second pass places the black keys after all white keys, so they draw over them.
        // columnIndex again counts white keys, but it is bumped after the black check, so at a
        // black note it equals the number of white keys below that note.
        columnIndex = 0;
        int divider2 = blackKeyWidth / 2;
        for (int i = firstNote; i <= lastNote; i++) {
            if (blackKeys.contains(i)) {
                OverlayView myKeyContainer = null;
                if (columnIndex == 0) {
                    myKeyContainer = new OverlayView(this);
                    myKeyContainer.setId(i);
                    myKeyContainer.state = 2;
                    setBackgroundCompat(myKeyContainer, MyiApplication.keyDrawableX);
                    FrameLayout.LayoutParams keyContainerParams = new FrameLayout.LayoutParams(blackKeyWidth, noteHeight);
                    keyContainerParams.gravity = Gravity.LEFT | Gravity.TOP;
                    // Runs only when no white key comes before this black key: the key is shifted
                    // left by half its width so that it is centred on x 0.
                    keyContainerParams.leftMargin = (-divider2);
                    keyContainerParams.topMargin = 0;
                    keyLeftMargins.put(i, keyContainerParams.leftMargin);
                    trackLayout.addView(myKeyContainer, keyContainerParams);
                    keyViewMap.put(i, myKeyContainer);
                    blackKeyViews.add(myKeyContainer);
                } else {
                    myKeyContainer = new OverlayView(this);
                    myKeyContainer.setId(i);
                    myKeyContainer.state = 2;
                    setBackgroundCompat(myKeyContainer, MyiApplication.keyDrawableX);
                    FrameLayout.LayoutParams keyContainerParams = new FrameLayout.LayoutParams(blackKeyWidth, noteHeight);
                    keyContainerParams.gravity = Gravity.LEFT | Gravity.TOP;
                    // A left edge of (c-1)*keyWidth + blackKeyWidth puts the centre on the column
                    // boundary c*keyWidth, because blackKeyWidth is two thirds of keyWidth. For
                    // note 30 with keyWidth 39, c is 4, the left edge is 3*39+26 = 143 and the
                    // centre is 156 = 4*39.
                    keyContainerParams.leftMargin = (columnIndex - 1) * keyWidth + blackKeyWidth;
                    keyContainerParams.topMargin = 0;
                    keyLeftMargins.put(i, keyContainerParams.leftMargin);
                    trackLayout.addView(myKeyContainer, keyContainerParams);
                    keyViewMap.put(i, myKeyContainer);
                    blackKeyViews.add(myKeyContainer);
                }
            }
            if (whiteKeys.contains(i)) {
                columnIndex++;
            }
        }
        // Notes already falling keep their lane across a rebuild: each x range is reset from the
        // new key view for note [6]. Each [6] must be a note from 24 to 107, or keyViewMap returns
        // null and this throws. Entries in A and D get a white key's width, and entries in B and C
        // a black key's width.
        for (int i = 0; i < fallingNotesA.size(); i++) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) keyViewMap.get(fallingNotesA.get(i)[6]).getLayoutParams();
            fallingNotesA.get(i)[0] = lp.leftMargin;
            fallingNotesA.get(i)[2] = lp.leftMargin + keyWidth;
        }
        for (int i = 0; i < fallingNotesD.size(); i++) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) keyViewMap.get(fallingNotesD.get(i)[6]).getLayoutParams();
            fallingNotesD.get(i)[0] = lp.leftMargin;
            fallingNotesD.get(i)[2] = lp.leftMargin + keyWidth;
        }
        for (int i = 0; i < fallingNotesB.size(); i++) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) keyViewMap.get(fallingNotesB.get(i)[6]).getLayoutParams();
            fallingNotesB.get(i)[0] = lp.leftMargin;
            fallingNotesB.get(i)[2] = lp.leftMargin + blackKeyWidth;
        }
        for (int i = 0; i < fallingNotesC.size(); i++) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) keyViewMap.get(fallingNotesC.get(i)[6]).getLayoutParams();
            fallingNotesC.get(i)[0] = lp.leftMargin;
            fallingNotesC.get(i)[2] = lp.leftMargin + blackKeyWidth;
        }
        isRunning = true;
        // The game thread is created only once per instance, and later resumes reuse it; the first
        // tick is delayed by 2000 ms.
        if (gameHandler == null) {
            HandlerThread handlerThread = new HandlerThread("gameHandlerThread");
            handlerThread.start();
            gameHandler = new Handler(handlerThread.getLooper());
            gameHandler.postDelayed(gameTick, 2000);
        }
    }

    /**
     * A Handler on a background HandlerThread, so gameTick runs off the UI thread; it is created
     * in onResume and quit in onDestroy.
     */
    Handler gameHandler;
}
