/*
 * Runs a falling-note rhythm game on a full-screen FrameLayout. onCreate derives the lane width,
 * hit line, lower line and drop limit from the screen size, builds the lane keys, beams, progress
 * bar and animation sets, and loads the melody maps and the record id from the intent. onResume
 * starts a HandlerThread whose handler runs periodicTask after two seconds. updateMoves pushes
 * each low and mid note down one pixel per call and passes notes past dropLimit to UI-thread
 * runnables; the note lists are shared between threads, so each iteration holds the list's lock.
 * checkLevelEnd stops the run once every list is empty, and showGameOver shows the result dialog,
 * ranks the score against targetScore and saves a new best score to SQLite.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class Acclerator_FulledSYNCActivity extends Activity {
	/**
	 * Static, so both counters outlive the activity. onCreate resets both when a melody loads.
	 */
	public static int hitCount = 0;
	public static int noteCount = 0;

	/**
	 * Screen height in pixels, read from the display metrics in onCreate; every vertical measure
	 * below is derived from it.
	 */
	private int screenHeight;
	/**
	 * Half the screen height; hitLineY is built on it.
	 */
	private int halfHeight;

	/**
	 * screenWidth / 7, truncated; all horizontal hit tests use it as the width of a lane. A 1920
	 * px wide screen gives 274.
	 */
	int laneWidth;
	/**
	 * halfHeight + unit. On a 1080 px tall screen unit is about 72, so the hit line sits at 540 +
	 * 72 = 612.
	 */
	int hitLineY;
	/**
	 * Height from lowerLineY to the screen bottom; used as the height of the lane keys and of the
	 * bottom bar. On a 1080 px screen: 1080 - 684 = 396.
	 */
	private int bottomBarHeight;
	/**
	 * screenHeight - unit, truncated (1007 on a 1080 px screen); updateMoves removes notes whose
	 * topMargin reaches this value.
	 */
	int dropLimit;
	/**
	 * About one fifteenth of the screen height (about 72 px on a 1080 px screen); the spacing
	 * between hit line, lower line and drop limit.
	 */
	double unit;
	FrameLayout gameLayer;
	OverlayView beamLeft;
	OverlayView beamSymmetric;

	ProgressBar progressBar;
	TextView scoreView;
	TextView comboView;

	private int goldNum;
	private int starNum;
	int maxCombo;
	int bestScore;
	/**
	 * The seven lane keys from left to right; indexAtPosition returns an index into this list.
	 */
	ArrayList<OverlayView> laneViews = new ArrayList<OverlayView>();

	private TextView titleView;
	private int screenWidth;
	private int halfWidth;
	private FrameLayout bottomBar;
	/**
	 * Ten slots, each set to -1 in onCreate.
	 */
	int[] pointerIds;
	/**
	 * Cleared by stopSpawning; set true again when a melody loads in onCreate.
	 */
	boolean spawning = true;
	Handler removeHandler;
	/**
	 * While false, updateMoves moves notes but removes none at the drop limit. checkLevelEnd and
	 * the back key clear it.
	 */
	boolean running = true;
	/**
	 * onCreate replaces this with the "note_space_time" extra, default 500; flyOut animates for
	 * twice this value.
	 */
	int noteSpaceTime = 300;
	private String titleText;
	Handler gameHandler;
	Handler accelHandler;
	Handler itemHandler;
	Handler syncHandler;
	Handler gradeHandler;
	Handler idleHandler;
	AnimationSet introSet;
	AnimationSet leftSet;
	AnimationSet rightSet;
	AnimationSet dropSet;
	AnimationSet flashSet;

	/**
	 * Both maps come from serializable intent extras. If either is missing, onCreate finishes the
	 * activity.
	 */
	HashMap<Integer, ArrayList<int[]>> melodyMap ;
	HashMap<Integer, ArrayList<int[]>> backMelodyMap ;
	/**
	 * Set from System.nanoTime() when the melody loads.
	 */
	public long startNanos;
	Runnable periodicTask;
	
	HashMap<Integer, OverlayView> viewsByNote = new HashMap<Integer, OverlayView>();
	/**
	 * 300 * screenHeight / 1080 in integer arithmetic, so 1080 gives 300 and 720 gives 200; the
	 * sideways and upward travel of leftSet and rightSet.
	 */
	private float shiftDistance;
	
	long lastTimeA;
	long lastTimeB;

	Random random;

	private AnimationDrawable beamFramesB;
	private AnimationDrawable beamFramesA;
	
	private int[] beamFrameIds = {
			R.drawable.verticalline,
			R.drawable.verticalline1,
			R.drawable.verticalline,

	};

	Bitmap beamBitmap;
	Bitmap beamBitmapAlt;

	/**
	 * onCreate replaces this with a 21-element array, all false.
	 */
	boolean[] laneActive = new boolean[22];
	
	 /**
	  * Note numbers per lane for laneOfNote. The arrays are searched in lane order, so a number
	  * found in two of them belongs to the lower lane.
	  */
	 private  int[] laneNotes0 =  new int[] { 
			 24, 25, 36,37,48,49,60,61, 72,73,84,85,96,97
	};
	 private    int[] laneNotes1 = new int[] {
	          26,27,38,39,50,51,62,63,74,75,86,87,98,99 
 
	 };
	 private   int[] laneNotes2 = new int[] {
	 28,40,52,64,76,88,100
 
	 };
	 private   int[] laneNotes3 = new int[] {
     29,30,41,42,53,54,65,66,77,78,89,90,101,102

	 }; private   int[] laneNotes4 =  new int[] {
    31,32,43,44,55,56,67,68,79,80,91,92,103,104 
 
	 }; private  int[] laneNotes5 =  new int[] { 
	 33,34,45,46,57,58,69,70,81,82,93,94,105,106
 
	 }; private   int[] laneNotes6 = new int[] {
	 35,47,59,64,71,83,95,107
 
	 };
	 
	/**
	 * stampD is reset to 0 when a melody loads.
	 */
	long stampA, stampB, stampC = 0;
	public  long stampD = 0;

	/**
	 * The lists are synchronized wrappers. Each get or remove locks on its own, but walking a list
	 * with an iterator needs an explicit synchronized block on the list, as updateMoves and flyOut
	 * do.
	 */
	List<OverlayView> lowNotes = Collections
			.synchronizedList(new ArrayList<OverlayView>());
	List<OverlayView> midNotes = Collections
			.synchronizedList(new ArrayList<OverlayView>());

	List<OverlayView> highNotes = Collections
			.synchronizedList(new ArrayList<OverlayView>());

	/**
	 * Pending offset changes; updateMoves applies a holder once its count reaches hitLineY.
	 */
	List<SegmentHolder> segmentHolders = Collections
			.synchronizedList(new ArrayList<SegmentHolder>());
	
	private OverlayView marker;
	
	Vibrator vibrator;
	private int[] sparkFrameIds = { 
			R.drawable.start3, R.drawable.start4,

	};

	/**
	 * Passed to setOffset on sound effect 6 when a new best score is reached.
	 */
	float speedScale=1;
	int perfectCount;
	int normalCount;
	String songName;
	int goodCount;
	/**
	 * 1 to 4; showGameOver sets it and picks grade image A to D from it.
	 */
	int rank =4;

	long fallDelay = 800L;

	int tileCount;

	int stepValue = 10;

	/**
	 * Scales the bitmap to exactly width x high. The rotation by 0 degrees changes nothing, so
	 * only the scale counts. A 540 x 12 source with width 1080 and high 6 gets factors 2 and 0.5
	 * and comes out 1080 x 6, filtered.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, double width, double high,
			float bias) {
		float scaleWidth;
		scaleWidth = ((float) width) / bitmap.getWidth();
		float scaleHeight = ((float) (high)) / bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.setRotate(0, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, (int) (bitmap.getWidth()),
				(int) (bitmap.getHeight()), matrix, true);
	}

	/**
	 * Returns indexAt(level) of the PositionMapper that MyiApplication.lowKeyViews holds for
	 * laneIndex. The activity is not consulted, and key is only unboxed, so a null key throws
	 * NullPointerException.
	 */
	static int playTone(Acclerator_FulledSYNCActivity activity, int laneIndex, Integer key, float level) {
		PositionMapper tone = MyiApplication.lowKeyViews.get(laneIndex);
		key.intValue();
		return tone.indexAt(level);
	}

	/**
	 * Sets the offset of the PositionMapper for laneIndex. Any exception from the lookup or from
	 * setOffset is printed and swallowed, so the caller continues.
	 */
	private static void applyOffset(int laneIndex, float offset) {
		try {
			PositionMapper tone = MyiApplication.lowKeyViews.get(laneIndex);
			tone.setOffset(offset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to applyOffset; the activity argument is not consulted.
	 */
	static void setLaneOffset(Acclerator_FulledSYNCActivity activity, int laneIndex, float offset) {
		applyOffset(laneIndex, offset);
	}

	// Slides the view off screen (0 = right, 1 = left) and removes it from the mid notes.
	static void flyOut(Acclerator_FulledSYNCActivity activity, OverlayView v, int direction) {
		// Any direction other than 0 or 1 leaves the view untouched.
		switch (direction) {
		case 0: {
			Animation move = new TranslateAnimation(0, 2500, 0, 0);
			// Twice the note spacing; with the default 500 the slide takes 1 s.
			move.setDuration(activity.noteSpaceTime * 2);
			AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(move);
			v.startAnimation(animSet);
			activity.gameLayer.removeView(v);
			// Locks the list so this removal cannot interleave with the iteration in updateMoves
			// on the game thread.
			synchronized (activity.midNotes) {
				activity.midNotes.remove(v);
			}
			v.destroyDrawingCache();
			break;
		}
		case 1: {
			Animation move = new TranslateAnimation(0, -2500, 0, 0);
			move.setDuration(activity.noteSpaceTime * 2);
			AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(move);
			v.startAnimation(animSet);
			activity.gameLayer.removeView(v);
			synchronized (activity.midNotes) {
				activity.midNotes.remove(v);
			}
			v.destroyDrawingCache();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Always clears spawning and returns false, whatever flag holds.
	 */
	static boolean stopSpawning(Acclerator_FulledSYNCActivity activity, boolean flag) {
		activity.spawning = false;
		return false;
	}

	/**
	 * Builds the result dialog, fills in best score, score, combo and song name, picks a rank and
	 * grade image, and saves a new best score to the record's row before wiring the replay and
	 * menu buttons.
	 */
	static void showGameOver(Acclerator_FulledSYNCActivity activity) {
		final Dialog d = new Dialog(activity, R.style.CustomDialogStyle);
		Window window = d.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Neither back nor a touch outside closes the dialog, so it leaves only through its two
		// buttons.
		d.setCancelable(false);
		d.show();
		// The content is set after show(); every findViewById on the window below depends on this
		// layout.
		window.setContentView(R.layout.alter_gameover);
		d.setCanceledOnTouchOutside(false);
		LayoutInflater.from(activity).inflate(R.layout.alter_gameover, null);
		((TextView) window.findViewById(R.id.bcdf)).setTypeface(activity.typeface);
		((TextView) window.findViewById(R.id.lszg)).setTypeface(activity.typeface);
		((TextView) window.findViewById(R.id.mffz)).setTypeface(activity.typeface);
		TextView bestView = (TextView) window.findViewById(R.id.dialog_score_heightest);
		bestView.setTypeface(activity.typeface);
		bestView.setText(String.valueOf(activity.bestScore));
		TextView scoreText = (TextView) window.findViewById(R.id.dialog_score);
		scoreText.setTypeface(activity.typeface);
		scoreText.setText(String.valueOf(activity.score));
		TextView analysisView = (TextView) window.findViewById(R.id.score_ana);
		analysisView.setVisibility(View.GONE);
		analysisView.setTypeface(activity.typeface);
		analysisView.setText(String.valueOf("\u5b8c\u7f8e=4x" + String.valueOf(activity.perfectCount) + " \u4e0d\u9519=2x"
				+ String.valueOf(activity.goodCount) + " \u4e00\u822c=1x" + String.valueOf(activity.normalCount)));
		TextView comboText = (TextView) window.findViewById(R.id.dialog_score_ferfact);
		comboText.setTypeface(activity.typeface);
		comboText.setText(String.valueOf(activity.maxCombo));
		// Thresholds are integer fractions of targetScore. With targetScore 1000: 950 gives rank
		// 1, 850 rank 2, 750 rank 3, and exactly 700 rank 4 because the tests are strict. With the
		// default targetScore of 1, 9/10 truncates to 0, so any positive score gets rank 1.
		if (activity.score > activity.targetScore * 9 / 10) {
			activity.rank = 1;
		} else if (activity.score > activity.targetScore * 8 / 10
				&& activity.score <= activity.targetScore * 9 / 10) {
			activity.rank = 2;
		} else if (activity.score > activity.targetScore * 7 / 10
				&& activity.score <= activity.targetScore * 8 / 10) {
			activity.rank = 3;
		} else {
			activity.rank = 4;
		}
		TextView songView = (TextView) window.findViewById(R.id.dialog_song_name);
		songView.setTypeface(activity.typeface);
		songView.setText(String.valueOf(activity.songName));
		window.findViewById(R.id.dialog_next_layout);
		((TextView) window.findViewById(R.id.dialog_next_songname)).setTypeface(activity.typeface);
		ImageView newScoreImage = (ImageView) window.findViewById(R.id.dialog_showimage);
		ImageView gradeImage = (ImageView) window.findViewById(R.id.dialog_scoregrade);
		if (activity.rank == 1) {
			gradeImage.setBackgroundResource(R.drawable.score_a);
		} else if (activity.rank == 2) {
			gradeImage.setBackgroundResource(R.drawable.score_b);
		} else if (activity.rank == 3) {
			gradeImage.setBackgroundResource(R.drawable.score_c);
		} else if (activity.rank == 4) {
			gradeImage.setBackgroundResource(R.drawable.score_d);
		}
		// Hands the grade image to gradeHandler, which receives it 500 ms later.
		Message msg = new Message();
		msg.obj = gradeImage;
		activity.gradeHandler.sendMessageDelayed(msg, 500);
		new StringBuilder().append("\n\u300a" + activity.songName + "\u300b\n\n");
		// Opens, or creates, the database file named by MyiApplication.databaseName in the app's
		// files directory; it is closed after the updates below.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(activity.getApplicationContext().getFilesDir()
				.getAbsolutePath() + "/" + MyiApplication.databaseName, null);
		// Only a score above the previous best writes to the row with _id recordId. bestScore is
		// raised in memory too, so a replay compares against the new value.
		if (activity.score > activity.bestScore) {
			((PositionMapper) MyiApplication.getSoundEffects().get(6)).setOffset(activity.speedScale);
			db.execSQL("update " + activity.tableName + " set score=" + activity.score + " where _id=" + activity.recordId);
			newScoreImage.setVisibility(View.VISIBLE);
			newScoreImage.setBackgroundResource(R.drawable.dialog_showimage_newscore);
			activity.bestScore = activity.score;
			db.execSQL("update " + activity.tableName + " set gread='" + activity.rank + "' where _id=" + activity.recordId);
			db.execSQL("update " + activity.tableName + " set score=" + activity.score + " where _id=" + activity.recordId);
		}
		db.close();
		((Button) window.findViewById(R.id.button_replay))
				.setOnClickListener(new ReplayClickListener(activity, d));
		((Button) window.findViewById(R.id.button_tomenu))
				.setOnClickListener(new ActivityExitClickListener(activity, d));
	}

	/**
	 * Returns the index of the first lane key whose rectangle strictly contains (x, y), or -1.
	 * With laneWidth 274, x = 300 falls in lane 1 (274 < 300 < 548). A point on a boundary matches
	 * no key, and an exception for one key is printed and the scan goes on.
	 */
	final public int indexAtPosition(float x, float y) {
		for (int ix = 0; ix < laneViews.size(); ix++) {
			int left;
			int top ;
			try {
				OverlayView ov = laneViews.get(ix);
				FrameLayout.LayoutParams mg = (FrameLayout.LayoutParams) ov.getLayoutParams();
				 left = mg.leftMargin;
				 top = mg.topMargin;
			 
				if (left < x && x < left + laneWidth && top < y
						&& y < top + bottomBarHeight) {
					return ix;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return -1;
	}

	// Maps a note number to its lane (0-6), or -1 if it belongs to none.
	public final int laneOfNote(int note) {
		// The first match wins: 64 is in both laneNotes2 and laneNotes6, and it returns 2.
		for (int ix = 0; ix < laneNotes0.length; ix++) {
			if (laneNotes0[ix] == note) {
				return 0;
			}
		}
		for (int ix = 0; ix < laneNotes1.length; ix++) {
			if (laneNotes1[ix] == note) {
				return 1;
			}
		}
		for (int ix = 0; ix < laneNotes2.length; ix++) {
			if (laneNotes2[ix] == note) {
				return 2;
			}
		}
		for (int ix = 0; ix < laneNotes3.length; ix++) {
			if (laneNotes3[ix] == note) {
				return 3;
			}
		}
		for (int ix = 0; ix < laneNotes4.length; ix++) {
			if (laneNotes4[ix] == note) {
				return 4;
			}
		}
		for (int ix = 0; ix < laneNotes5.length; ix++) {
			if (laneNotes5[ix] == note) {
				return 5;
			}
		}
		for (int ix = 0; ix < laneNotes6.length; ix++) {
			if (laneNotes6[ix] == note) {
				return 6;
			}
		}
		return -1;
	}

	/**
	 * Returns the first low note whose horizontal span strictly contains x, or null; height is not
	 * checked. An exception for one entry is printed and skipped.
	 */
	final public OverlayView overlayAt(float x) {
		for (int ix = 0; ix < lowNotes.size(); ix++) {

			try {

				OverlayView ov = lowNotes.get(ix);
				FrameLayout.LayoutParams mg = (FrameLayout.LayoutParams) ov.getLayoutParams();
				int left = mg.leftMargin;

				if (left < x && x < left + laneWidth) {
					return lowNotes.get(ix);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	final void checkLevelEnd() {
 
		// The level ends only when noteCount has reached GameConstants.lastTick and all four
		// lists are empty. If switchLast is anything but 1 or 2, neither branch runs. Both
		// branches post message 1 to syncHandler 1.5 s later.
		if (noteCount >= GameConstants.lastTick   && switchLast==1
				&& lowNotes.size() + midNotes.size() + highNotes.size()
						+ segmentHolders.size() == 0) {
			// With running false, updateMoves stops removing notes at the drop limit.
			running = false;
			syncHandler.sendEmptyMessageDelayed(1, 1500);
			 
		} else if (noteCount >= GameConstants.lastTick   && switchLast==2
				&& lowNotes.size() + midNotes.size() + highNotes.size()
						+ segmentHolders.size() == 0) {
			running = false;
		 
			syncHandler.sendEmptyMessageDelayed(1, 1500);
			 
		}

	}

	/**
	 * setBackground exists only from API 16, so older devices take the older setBackgroundDrawable
	 * call.
	 */
	@SuppressWarnings("deprecation")
	public final void setBackgroundCompat(View view, Drawable d) {
		if (sdkVersion < 16) {
			view.setBackgroundDrawable(d);

		} else {
			view.setBackground(d);
		}
	}

	/**
	 * Same strict rectangle test as indexAtPosition, applied to one view; false if its layout
	 * params cannot be read.
	 */
	public final boolean isInside(float x, float y, OverlayView v) {
		try {

			FrameLayout.LayoutParams mg = (FrameLayout.LayoutParams) v.getLayoutParams();
			int left = mg.leftMargin;
			int top = mg.topMargin;
			if (left < x && x < left + laneWidth && top < y
					&& y < top + bottomBarHeight) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns the first mid note that spans x and whose top is below hitLineY - 4 * unit, or null.
	 * On a 1080 px screen that is 612 - 288 = 324, so only notes with topMargin above 324 match.
	 */
	public final OverlayView findDropAt(float x) {
		for (int ix = 0; ix < midNotes.size(); ix++) {

			try {
				FrameLayout.LayoutParams mg = (FrameLayout.LayoutParams) midNotes.get(ix)
						.getLayoutParams();
				int left = mg.leftMargin;
				int top = mg.topMargin;
				if (left < x && x < left + laneWidth
						&& top > (hitLineY - 4 * unit)) {
					return midNotes.get(ix);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * hitLineY + unit; the second beam sits here, and the bottom bar and lane keys fill the space
	 * from here to the screen bottom.
	 */
	private int lowerLineY;
	/**
	 * Saved and restored under the key "is_congorover".
	 */
	private int congratsFlag = 1;
	private int upGoldNum;

	/**
	 * Advances one frame. Pending segment holders count up and fire at hitLineY; low and mid notes
	 * move down one pixel; notes at the drop limit are handed to the UI thread. Each list is
	 * locked while it is walked, because the UI thread removes from the same lists.
	 */
	public final void updateMoves() {
		synchronized (segmentHolders) {
			Iterator<SegmentHolder> iterator = segmentHolders.iterator();
			while (iterator.hasNext()) {
				SegmentHolder sh = iterator.next();
				// The count rises by one per call and fires only on exact equality with hitLineY.
				// Each segment is {lane, percent}, so {3, 75} becomes applyOffset(3, 0.75f).
				sh.count++;
				if (sh.count == (hitLineY)) {
					iterator.remove();
					for (int ix = 0; ix < sh.segments.size(); ix++) {
						applyOffset(sh.segments.get(ix)[0],
								sh.segments.get(ix)[1] / 100f);
					}
				}

			}
		}

		synchronized (lowNotes) {
			Iterator<OverlayView> iterator = lowNotes.iterator();
			while (iterator.hasNext()) {
				OverlayView v = iterator.next();
				FrameLayout.LayoutParams mg = (FrameLayout.LayoutParams) v.getLayoutParams();
	 
				// Only an unlocked note is removed at the limit, and only while running; a locked
				// note stays in the list and keeps moving.
				if (mg.topMargin >= (dropLimit)) {
					if (!v.locked && running) {
						iterator.remove();
					 
						runOnUiThread(new AnimationStarter2(this, v));
					}
 
				}
				// The move comes after the limit check, so a note is tested at its old position; a
				// note removed above still gets this last pixel.
				mg.topMargin += 1;
		 
				// Fires only for locked notes on frame 1 that are still above hitLineY, and only
				// when their distance from hitLineY is a whole multiple of a sixth of the view's
				// height. For example, a height of 120 gives a 20 px step. Notes under 6 px tall,
				// such as one not laid out yet, are skipped.
				if (v.getHeight() / 6 > 0 && (mg.topMargin - (hitLineY))
						% (v.getHeight() / 6) == 0 &&   v.frame==1&&  v.locked) {
					if (mg.topMargin < hitLineY) {
				        
						runOnUiThread(new BoomAnimRunnable(this, mg));
					}
				}
			}
		}

		synchronized (midNotes) {

			Iterator<OverlayView> iterator = midNotes.iterator();
			while (iterator.hasNext()) {
				OverlayView v = iterator.next();
				FrameLayout.LayoutParams mg = (FrameLayout.LayoutParams) v.getLayoutParams();
				// Unlike the low list, the locked flag is not checked here; running alone decides.
				if (mg.topMargin >= (dropLimit)) {
					if (running ) {
						iterator.remove();
	                     
						runOnUiThread(new StartAnimRunnable(this, v));
					}
				}
				mg.topMargin += 1;
			}

		}
	}

	/**
	 * Adds a note of half lane width at (pos, hitLineY) that rises by laneWidth, drifts sideways
	 * by a random amount and grows from 30 % to full size over 500 ms. AnimationEndHandler
	 * receives the new view when the animation ends. laneWidth must be at least 2, since nextInt
	 * needs a positive bound.
	 */
	public final void spawnNote(int pos) {
		OverlayView newView1 = new OverlayView(this);
		int flag = 0;

		// Picks the sign of the drift. With laneWidth 274 the drift is 0 to 136 px to the right,
		// or 0 to 136 px to the left.
		int direction = random.nextInt(2);

		// Picks one of two key drawables at random.
		int style = random.nextInt(2);

		if (direction == 0) {
			flag = random.nextInt(laneWidth / 2);

		}
		if (direction == 1) {
			flag = -random.nextInt(laneWidth / 2);

		}

		if (style == 0) {

			setBackgroundCompat(newView1, MyiApplication.keyDrawableL);

		}
		if (style == 1) {
			setBackgroundCompat(newView1, MyiApplication.keyDrawableM);

		}

		FrameLayout.LayoutParams myLay6 = new FrameLayout.LayoutParams(
				laneWidth / 2, laneWidth / 2);
		myLay6.gravity = Gravity.LEFT | Gravity.TOP;
		myLay6.leftMargin = pos;
		myLay6.topMargin = hitLineY;
		gameLayer.addView(newView1, myLay6);

		// The offsets are relative, so the view ends laneWidth above hitLineY, shifted by flag.
		Animation readyTween = new TranslateAnimation(0, flag, 0, -laneWidth);

		readyTween.setDuration(500);

		Animation grow = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		grow.setDuration(500);

		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(readyTween);
		animSet.addAnimation(grow);

		// 下面两句一起用，控制是否数之间的过渡是动画，缺少任何一条都不会起作用
		animSet.setFillEnabled(true);
		animSet.setFillAfter(true);

		// The listener is given the view so that it can act on it after the animation.
		animSet.setAnimationListener(new AnimationEndHandler(this, newView1));
		newView1.startAnimation(animSet);

	}

	OverlayView orbA;

	OverlayView orbB;

	OverlayView orbC;

	/**
	 * Copied from MyiApplication.counterAl in onCreate.
	 */
	int counterValue;

	/**
	 * onCreate adds a single null entry.
	 */
	ArrayList<Bitmap> bitmapCache = new ArrayList<Bitmap>();

	int flashDuration = 300;
	private int sdkVersion = Build.VERSION.SDK_INT;

	private boolean handled = false;

	/**
	 * The rank thresholds in showGameOver are fractions of this value.
	 */
	int targetScore = 1;

	private MyiApplication app;
	 Typeface typeface;
	/**
	 * From the "switch_last" extra, default 0; checkLevelEnd reacts only to 1 or 2.
	 */
	int switchLast;

	/**
	 * From the "_id" extra; the database row updated on a new best score.
	 */
	int recordId;

	/**
	 * From the "table" extra; names the table that showGameOver updates.
	 */
	String tableName;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 app = (MyiApplication)this.getApplication();
		 // Without the handled flag, LoadingActivity is started from the application context,
		 // which needs FLAG_ACTIVITY_NEW_TASK; then the activity finishes and the process is
		 // killed.
		 if(!app.isHandled()){
			 Intent mIntent = new Intent(this.getApplicationContext(), LoadingActivity.class);
			 mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 this.getApplicationContext().startActivity(mIntent);
			 finish();
			 Process.killProcess(Process.myPid());
		 }
		 setVolumeControlStream(AudioManager.STREAM_MUSIC);
	   	 // requestWindowFeature must precede setContentView further down, or the framework throws.
	   	 requestWindowFeature(Window.FEATURE_NO_TITLE);
	  	 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   

	  			   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
	     					   WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
	     					   WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
	
		 vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		typeface = Typeface.createFromAsset(getAssets(),"fonts/fzzhjt.ttf");
		app = (MyiApplication)this.getApplication();
		
		MyiApplication.getActivities().add(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		// Each orb is a square a quarter of the screen height wide; 270 px on a 1080 px screen.
		int orbWidth = ((int) (screenHeight * .25));
		unit = 0.06666667014360428 * screenHeight;

		shiftDistance = 300 * screenHeight / 1080;

		// Sparkle frame size, about 0.0486 of the height; 52 px on a 1080 px screen.
		int starWidth = ((int) (screenHeight * 0.04861111193895340));

  	 	halfHeight = (int) (screenHeight / 2);
		screenWidth = metrics.widthPixels;
		halfWidth = (int) (screenWidth / 2);

		laneWidth = (int) screenWidth / 7;

		hitLineY = ((int) (halfHeight + unit));
		lowerLineY = ((int) (hitLineY + unit));

		bottomBarHeight = ((int) (screenHeight - lowerLineY));
		dropLimit = ((int) (screenHeight - unit));

		// All lane flags start cleared.
		laneActive = new boolean[21];

		for (int ix = 0; ix < laneActive.length; ix++) {

			laneActive[ix] = false;

		}

		// Ten slots, each starting at -1.
		pointerIds = new int[10];
		for (int ix = 0; ix < pointerIds.length; ix++) {
			pointerIds[ix] = -1;
		}

		random = new Random();

		maxCombo = 0;
		counterValue = MyiApplication.counterAl;
		gameLayer = new FrameLayout(this);
		FrameLayout.LayoutParams lp0 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		gameLayer.setLayoutParams(lp0);
		 
		gameLayer.setBackgroundResource(R.drawable.waterfall_bg);
		setContentView(gameLayer);
		this.gameLayer.setClickable(true);
		// Touches on the whole layer go to GameTouchListener.
		this.gameLayer.setOnTouchListener(new GameTouchListener(this));

		titleView = new TextView(this);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.leftMargin = 5;
		lp.topMargin = 5;
		gameLayer.addView(titleView, lp);

		scoreView = new TextView(this);
		scoreView.setGravity(Gravity.CENTER);
		scoreView.setTextColor(Color.WHITE);
		 
		FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(
				laneWidth, FrameLayout.LayoutParams.WRAP_CONTENT);

		lp3.gravity = Gravity.LEFT | Gravity.TOP;
		// Score and combo sit in the rightmost lane column; the combo's top is 50 px on a 1080 px
		// screen, scaled with height.
		lp3.leftMargin = screenWidth - laneWidth;
		lp3.topMargin = 5;
		gameLayer.addView(scoreView, lp3);

		comboView = new TextView(this);
		comboView.setGravity(Gravity.CENTER);

		comboView.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams lp5 = new FrameLayout.LayoutParams(
				laneWidth, FrameLayout.LayoutParams.WRAP_CONTENT);

		lp5.gravity = Gravity.LEFT | Gravity.TOP;
		lp5.leftMargin = (screenWidth - laneWidth);
		lp5.topMargin = screenHeight * 50 / 1080;
		gameLayer.addView(comboView, lp5);

		bottomBar = new FrameLayout(this);
		bottomBar.setBackgroundColor(Color.BLACK);
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
				screenWidth, bottomBarHeight);
		lp1.gravity = Gravity.LEFT | Gravity.TOP;
		lp1.leftMargin = 0;
		// screenHeight - bottomBarHeight is lowerLineY, so the bar starts at the lower beam (684
		// on a 1080 px screen).
		lp1.topMargin = screenHeight - (bottomBarHeight);
		gameLayer.addView(bottomBar, lp1);

		// Seven keys of laneWidth each. Because laneWidth is truncated, a 1920 px screen is
		// covered to 7 * 274 = 1918 px, leaving 2 px on the right.
		for (int ix = 0; ix < 7; ix++) {
			OverlayView ov = new OverlayView(this);
			setBackgroundCompat(ov, MyiApplication.keyDrawableB);
			FrameLayout.LayoutParams lp6 = new FrameLayout.LayoutParams(
					laneWidth, bottomBarHeight);
			lp6.gravity = Gravity.LEFT | Gravity.TOP;
			lp6.leftMargin = (laneWidth*ix);
			lp6.topMargin = (screenHeight - (bottomBarHeight));
			gameLayer.addView(ov, lp6);
			laneViews.add(ov);
		}

		// The maximum is GameConstants.lastTick, the same count checkLevelEnd waits for. The 6 px
		// bar starts 5 px above hitLineY, so it overlaps the beam drawn there.
		this.progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		this.progressBar.setMax( GameConstants.lastTick);
		this.progressBar.setProgress(0);
		progressBar.setProgressDrawable(MyiApplication.keyDrawableA);
		FrameLayout.LayoutParams lp01 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 6);
		lp01.gravity = Gravity.LEFT | Gravity.TOP;
		lp01.leftMargin = 0;
		lp01.topMargin = hitLineY - 5;
		gameLayer.addView(progressBar, lp01);

		// The first two beam frames are decoded and scaled to screenWidth x 6; the decoded
		// originals are recycled once the scaled copies exist.
		InputStream inputStream = this.getResources().openRawResource(
				this.beamFrameIds[0]);
		Bitmap beam = BitmapFactory.decodeStream(inputStream);

		this.beamBitmap = scaleBitmap(beam, screenWidth, 6f, 0f);
		beam.recycle();
		InputStream inputStream2 = this.getResources().openRawResource(
				this.beamFrameIds[1]);
		Bitmap beam2 = BitmapFactory.decodeStream(inputStream2);

		this.beamBitmapAlt = scaleBitmap(beam2, screenWidth, 6f, 0f);
		beam2.recycle();
		this.beamLeft = new OverlayView(this);
		beamFramesA = new AnimationDrawable();

		// One frame per entry of beamFrameIds (three, the first and third the same drawable), each
		// shown for 500 ms.
		for (int ix = 0; ix < this.beamFrameIds.length; ix++) {
			InputStream inputStream5 = this.getResources().openRawResource(
					this.beamFrameIds[ix]);

			Bitmap raw2 = BitmapFactory.decodeStream(inputStream5);
			Bitmap bitmapk = scaleBitmap(raw2, screenWidth, 6, 0f);
			raw2.recycle();
			BitmapDrawable d = new BitmapDrawable(this.getResources(), bitmapk);
			beamFramesA.addFrame(d, 500);
		}
		// beamLeft shows the static bitmap on the hit line; beamFramesA is not attached to it
		// here.
		this.beamLeft.setImageBitmap(this.beamBitmap);
		FrameLayout.LayoutParams lp02 = new FrameLayout.LayoutParams(
				screenWidth, 6);
		lp02.gravity = Gravity.LEFT | Gravity.TOP;
		lp02.leftMargin = 0;
		lp02.topMargin = this.hitLineY;
		this.gameLayer.addView(this.beamLeft, lp02);

		this.beamSymmetric = new OverlayView(this);

		 beamFramesB = new AnimationDrawable();

		for (int ix = 0; ix < this.beamFrameIds.length; ix++) {
			InputStream inputStream5 = this.getResources().openRawResource(
					this.beamFrameIds[ix]);

			Bitmap raw2 = BitmapFactory.decodeStream(inputStream5);
			Bitmap bitmapk = scaleBitmap(raw2, screenWidth, 6, 0f);
			raw2.recycle();
			BitmapDrawable d = new BitmapDrawable(this.getResources(), bitmapk);
			beamFramesB.addFrame(d, 500);
		}
		// The lower beam also shows beamBitmap, not beamBitmapAlt, at lowerLineY.
		this.beamSymmetric.setImageBitmap(this.beamBitmap);
		FrameLayout.LayoutParams lp03 = new FrameLayout.LayoutParams(
				screenWidth, 6);
		lp03.gravity = Gravity.LEFT | Gravity.TOP;
		lp03.leftMargin = 0;
		lp03.topMargin = lowerLineY;
		gameLayer.addView(this.beamSymmetric, lp03);

		// Four looping sparkles. Each frame copies the top-left starWidth square of its drawable
		// into an ARGB_4444 bitmap; source and destination rectangles are the same size, so
		// nothing is scaled. Positions are random in the left three quarters of the width and
		// above hitLineY - 50, which must be positive for nextInt.
		for (int j = 0; j < 4; j++) {
			int ww = starWidth;
			final OverlayView ov2 = new OverlayView(this);
			final AnimationDrawable frameAnimation = new AnimationDrawable();
			for (int ix = 0; ix < this.sparkFrameIds.length; ix++) {
				InputStream inputStream5 = this.getResources().openRawResource(
						this.sparkFrameIds[ix]);
				Bitmap raw2 = BitmapFactory.decodeStream(inputStream5);
				Rect srcRect = new Rect(0, 0, ww, ww);
				Config config = Bitmap.Config.ARGB_4444;
				int w = srcRect.width();
				int h = srcRect.height();
				Bitmap bitmap = Bitmap.createBitmap(w, h, config);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(raw2, srcRect, new Rect(0, 0, w, h), null);
				raw2.recycle();
				BitmapDrawable d = new BitmapDrawable(this.getResources(),
						bitmap);
				frameAnimation.addFrame(d, 100);
			}
			frameAnimation.setOneShot(false);
			setBackgroundCompat(ov2, frameAnimation);
			FrameLayout.LayoutParams lp8 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp8.gravity = Gravity.LEFT | Gravity.TOP;
			lp8.leftMargin = random.nextInt(screenWidth / 4 * 3);
			lp8.topMargin = random.nextInt(hitLineY - 50);
			gameLayer.addView(ov2, lp8);
			frameAnimation.start();

		}

		// Three orbWidth squares, centred horizontally with the top at a quarter of the screen
		// height. On 1920 x 1080: left 960 - 135 = 825, top 270.
		orbA = new OverlayView(this);
		this.bitmapCache.add(null);
		FrameLayout.LayoutParams lpA = new FrameLayout.LayoutParams(orbWidth,
				orbWidth);
		lpA.gravity = Gravity.LEFT | Gravity.TOP;
		lpA.leftMargin = (int) (halfWidth - orbWidth / 2);
		lpA.topMargin = (int) (halfHeight / 2);
		gameLayer.addView(orbA, lpA);

		orbB = new OverlayView(this);

		FrameLayout.LayoutParams lpB = new FrameLayout.LayoutParams(orbWidth,
				orbWidth);
		lpB.gravity = Gravity.LEFT | Gravity.TOP;
		lpB.leftMargin = (int) (halfWidth - orbWidth / 2);
		lpB.topMargin = (int) (halfHeight / 2);
		gameLayer.addView(orbB, lpB);

		orbC = new OverlayView(this);

		FrameLayout.LayoutParams lpC = new FrameLayout.LayoutParams(orbWidth,
				orbWidth);
		lpC.gravity = Gravity.LEFT | Gravity.TOP;
		lpC.leftMargin = (int) (halfWidth - orbWidth / 2);
		lpC.topMargin = (int) (halfHeight / 2);
		gameLayer.addView(orbC, lpB);

		marker = new OverlayView(this);

		FrameLayout.LayoutParams lpD = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lpD.gravity = Gravity.LEFT | Gravity.TOP;
		lpD.leftMargin = (screenWidth / 4 * 3);
		lpD.topMargin = 0;
		gameLayer.addView(marker, lpD);

		// introSet: grows from 0 to full size in 200 ms while fading to transparent over 400 ms;
		// fill-after keeps the final, invisible state.
		Animation introScale = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		introScale.setDuration(200);

		Animation introFade = new AlphaAnimation(1f, 0);
		introFade.setDuration(400);

		introSet = new AnimationSet(true);
		introSet.addAnimation(introScale);
		introSet.addAnimation(introFade);
		
		// 下面两句一起用，控制是否数之间的过渡是动画，缺少任何一条都不会起作用
		introSet.setFillEnabled(true);
		introSet.setFillAfter(true);

		// leftSet and rightSet move a view up by shiftDistance and sideways in opposite
		// directions, growing from 10 %, rotating 45 degrees away and fading; their only
		// difference is the direction.
		Animation leftMove = new TranslateAnimation(0, -shiftDistance, 0,
				-shiftDistance);
		leftMove.setDuration(200);

		Animation leftScale = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		leftScale.setDuration(200);

		Animation leftRotate = new RotateAnimation(0, -45);
		leftRotate.setDuration(200);

		Animation leftFade = new AlphaAnimation(1f, 0);
		leftFade.setDuration(400);

		leftSet = new AnimationSet(true);
		leftSet.setInterpolator(new LinearInterpolator());
		leftSet.setFillEnabled(true);
		leftSet.setFillAfter(true);
		leftSet.addAnimation(leftMove);
		leftSet.addAnimation(leftScale);
		leftSet.addAnimation(leftRotate);
		leftSet.addAnimation(leftFade);

		Animation rightMove = new TranslateAnimation(0, shiftDistance, 0,
				-shiftDistance);
		rightMove.setDuration(200);

		Animation rightScale = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rightScale.setDuration(200);

		Animation rightRotate = new RotateAnimation(0, 45);
		rightRotate.setDuration(200);

		Animation rightFade = new AlphaAnimation(1f, 0);
		rightFade.setDuration(400);

		rightSet = new AnimationSet(true);
		rightSet.setInterpolator(new LinearInterpolator());
		rightSet.setFillEnabled(true);
		rightSet.setFillAfter(true);
		rightSet.addAnimation(rightMove);
		rightSet.addAnimation(rightScale);
		rightSet.addAnimation(rightRotate);
		rightSet.addAnimation(rightFade);
 
		// dropSet: rises 50 px while shrinking to about a tenth and fading.
		Animation dropMove = new TranslateAnimation(0, 0, 0, -50);
		dropMove.setDuration(200);

		Animation dropScale = new ScaleAnimation(1f, 0.11f, 1f, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		dropScale.setDuration(200);

		Animation dropFade = new AlphaAnimation(1f, 0);
		dropFade.setDuration(400);

		dropSet = new AnimationSet(true);
		dropSet.setInterpolator(new LinearInterpolator());
		dropSet.setFillEnabled(true);
		dropSet.setFillAfter(true);
		dropSet.addAnimation(dropMove);
		dropSet.addAnimation(dropScale);
		dropSet.addAnimation(dropFade);

		// flashSet: stretches ten times horizontally while fading, both over flashDuration (300
		// ms).
		Animation flashFade = new AlphaAnimation(1f, 0);
		flashFade.setDuration(flashDuration);
 
		Animation flashStretch = new ScaleAnimation(1f, 10f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flashStretch.setDuration(flashDuration);

		flashSet = new AnimationSet(true);
		flashSet.setInterpolator(new LinearInterpolator());
		flashSet.setFillEnabled(true);
		flashSet.setFillAfter(true);
		flashSet.addAnimation(flashFade);
		flashSet.addAnimation(flashStretch);

		// Only removeHandler, gradeHandler, itemHandler, accelHandler and syncHandler are kept in
		// fields; the other handlers are constructed and not stored here.
		new NoopHandler(this);

		this.removeHandler = new RemoveViewHandler3(this);
		new FrameAdvanceHandler(this);
		this.gradeHandler =  new ScaleEffectHandler4(this);
		this.itemHandler =  new ItemSpawnHandler(this);
		new ActivityMessageHandler(this);
		new ViewMessageHandler(this);
		new ListMessageHandler(this);
		new KeyRemoveHandler(this);
		new TileFallHandler(this);

		this.accelHandler = new AcceleratorUpdateHandler(this);
		this.syncHandler =  new SyncActivityHandler(this);
 
		// Intent extras set the song name, note spacing, record id, previous best score and end
		// mode.
		Intent i = getIntent();  
		this.songName = i.getStringExtra("name");
		this.noteSpaceTime = i.getIntExtra("note_space_time",500);
		this.recordId = i.getIntExtra("_id",0);
		this.bestScore = i.getIntExtra("score", 0);
		i.getBooleanExtra("lock", false);
	    i.getBooleanExtra("is_end", false);
	    this.switchLast = i.getIntExtra("switch_last", 0);
		
	    i.getIntExtra("note_front", 0);
 
		this.maxCombo=0;

         // Any exception while reading the extras, such as a missing bundle, is caught with no
         // output, and onCreate continues.
         try{
 	Bundle extras = getIntent().getExtras();

	Serializable serial_sb_back =  extras.getSerializable("serial_back_melody");
	Serializable serial_sb = extras.getSerializable("serial_melody");
 
	extras.getSerializable("sequence_speed");
     
	 titleText = (String) extras.getSerializable("name");
	 	tableName = (String) extras.getSerializable("table");
	 	titleView.setText(titleText);
 
			 // A melody starts only when both maps are present. Loading resets both static
			 // counters, stampD, spawning, running and the start time, and creates periodicTask;
			 // otherwise the activity finishes.
			 if(serial_sb!=null && serial_sb_back!=null){
				 //转换成map对象 
				 
				 this.melodyMap = (HashMap) serial_sb;
				 
				 melodyMap.size();
			  	this.backMelodyMap = (HashMap) serial_sb_back;
     
				this.stampD = 0;
				hitCount = noteCount = 0;
				spawning = true;
				running = true;
				this.startNanos = System.nanoTime();
				this.periodicTask =   new AcceleratorTimerLoop(this);
			   
			 }
			 else{
				 finish();
			 }
 
     }catch(Exception e){
    	 
     }

		   // Restores the values written by onSaveInstanceState under the same keys.
		   if(savedInstanceState!=null){
			   score = savedInstanceState.getInt("score");
			   this.congratsFlag= savedInstanceState.getInt("is_congorover");
	 
			 this.upGoldNum = savedInstanceState.getInt("upgold_num");
			 this.goldNum = savedInstanceState.getInt("gold_num");
	   		
			   this.starNum= savedInstanceState.getInt("star_num");
	 
		   }

	} 

	  /**
	   * Clears the game handler's queue and quits its looper, so no further periodicTask runs,
	   * then detaches every view.
	   */
	  @Override
	 protected void onDestroy() {
	
		super.onDestroy();
		MyiApplication.getActivities().remove(this);
		if (gameHandler != null) {
			gameHandler.removeCallbacksAndMessages(null);
			gameHandler.getLooper().quit();
		}
		gameLayer.removeAllViews();
		System.gc();
	 
		
	 }

	 /**
	  * Back while running pauses: running goes false and a pause dialog with resume and exit
	  * buttons is shown. Back while not running does nothing here, and the method returns false
	  * for every key.
	  */
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		 
			if (keyCode == KeyEvent.KEYCODE_BACK && running) {
				 
				running = false;
	          
		 	 final Dialog d = new Dialog(Acclerator_FulledSYNCActivity.this, R.style.CustomDialogStyle); 
		     Window window = d.getWindow();  
		     window.setWindowAnimations(R.style.dialogWindowAnim);
		     d.setCancelable(false);
		     window.setContentView(R.layout.alter_diaglo_pause);
		     
		     
		 	 d.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失  
		 		
		 	      LayoutInflater inflater = LayoutInflater.from(this);
		 	      inflater.inflate(R.layout.alter_diaglo_pause, null);
		  	    ImageButton pause = (ImageButton) window.findViewById(R.id.pause);
		 	  
		 	    pause.setOnClickListener(new ResumeClickListener(this,d));
		 	   ImageButton exitButton = (ImageButton) window.findViewById(R.id.exit); 
		 	   exitButton.setOnClickListener( new ExitClickListener2(this,d));
		 	      
		 	   d.show(); 
		    
		} 
			
			return false;
		}

		 @Override
		 protected void onPause() { 
		        super.onPause();  
		    
		  
		    }  
		  
		     /**
		      * Runs the setup only while gameHandler is null, so resuming again does not start a
		      * second loop. LooperThread3 is started, and periodicTask is posted to a new
		      * HandlerThread 2 s later.
		      */
		     @Override
		     protected void onResume() { 
		        super.onResume();  
			
		        if (gameHandler == null) {
		        
		        	new LooperThread3(this).start(); 
					HandlerThread thread = new HandlerThread("gameHandlerThread"); 
					thread.start(); 
					 	gameHandler = new Handler(thread.getLooper()); 
					
					     gameHandler.postDelayed(periodicTask, 2000); 
				
				}	
		       
		        }  
 	  
		   /**
		    * Current score; saved with the instance state and compared with bestScore in
		    * showGameOver.
		    */
		   int score; 
	
	 /**
	  * These keys must match the ones read in onCreate.
	  */
	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
	   super.onSaveInstanceState(outState);
		   outState.putInt("is_congorover", this.congratsFlag); 
		   outState.putInt("score", this.score); 
		   outState.putInt("upgold_num", this.upGoldNum);
		   outState.putInt("gold_num", this.goldNum);
		   outState.putInt("star_num", this.starNum);
	  
	 }

	/**
	 * Stopping mid-game takes the back-key path with a null event, which onKeyDown never reads, so
	 * the game pauses and the pause dialog is shown.
	 */
	@Override
    protected void onStop() { 
		super.onStop();
	    onKeyDown(KeyEvent.KEYCODE_BACK ,null);
	}  

}
