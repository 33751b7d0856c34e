/*
 * Runs a falling-tile piano game screen. onCreate measures the display to derive the lane width
 * and three horizontal reference rows (spawnY, hitZoneTop, missLineY), builds the game layer with
 * seven bottom key areas, two lines, background stars and reusable animation sets, and reads the
 * song data from the launching intent. onResume starts a background HandlerThread and posts
 * gameTick to it after two seconds; advanceFrame moves each falling tile down one pixel per call
 * and hands tiles that reach missLineY to UI-thread runnables. The tile lists are synchronized
 * lists, and advanceFrame and flyOutTile hold a list's lock while they change it. checkLevelClear
 * stops play once hitCount reaches GameConstants.lastTick and every list is empty, and
 * showGameOverDialog grades the score and stores a new best in the SQLite database.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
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

import com.prirara.guitar.pianofuns.util.CryptoUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

//下落的音符块
@SuppressLint("NewApi")
public class ActivityPianoDrop extends Activity {
	/**
	 * onCreate places all three of these views on the same square, a quarter of the screen height
	 * on a side, centred horizontally with its top at a quarter of the screen height.
	 */
	OverlayView centerStar;
	OverlayView leftStar;
	OverlayView rightStar;
	/**
	 * Both maps are cast from the intent's serial_melody and serial_back_melody extras; onCreate
	 * finishes the activity when either extra is missing.
	 */
	HashMap<Integer, ArrayList<int[]>> melodyMap;
	HashMap<Integer, ArrayList<int[]>> backMelodyMap;
	/**
	 * Screen height minus hitZoneTop: the height of the black bottom panel and of each key area,
	 * and the vertical span that findTileIndexAt and isTouchingTile test against.
	 */
	private int bottomBarHeight;
	/**
	 * Set one unitHeight above the bottom edge; advanceFrame takes a falling tile out of its list
	 * once its topMargin reaches this value.
	 */
	private int missLineY;
	/**
	 * One fifteenth of the screen height, the spacing between the reference rows; a 1080 px tall
	 * screen gives 72.
	 */
	double unitHeight;
	private OverlayView starIcon;
	TextView scoreView;
	TextView timeView;
	ProgressBar progressBar;
	/**
	 * showGameOverDialog grades score against integer fractions of maxScore. With the initial
	 * maxScore of 1, every threshold is 0, so any positive score earns grade 1.
	 */
	int score = 0;
	int maxScore = 1;
	/**
	 * Read from the switch_last extra, which defaults to 0; checkLevelClear ends play only when
	 * this is 1 or 2.
	 */
	int switchLast;
	/**
	 * Built once in onCreate and reused. spawnAnim grows from nothing in 200 ms while it fades
	 * over 400 ms, and fill-after keeps the faded end state.
	 */
	AnimationSet spawnAnim;
	AnimationSet leftFlyAnim;
	AnimationSet rightFlyAnim;
	AnimationSet fadeOutAnim;
	AnimationSet explodeAnim;
	/**
	 * Each holds three 500 ms frames made from lineFrameIds and scaled to screen width by 6 px.
	 */
	private AnimationDrawable leftLineAnim;
	private AnimationDrawable rightLineAnim;
	/**
	 * The two frames of each background star, shown 100 ms apart in a repeating loop.
	 */
	private int[] starFrameIds = { R.drawable.start3, R.drawable.start4 };
	float scale = 1.0f;
	Random random;
	/**
	 * Reset to 0 when the song data loads in onCreate.
	 */
	public long lastTapTime;
	/**
	 * Ranges from 1 (best) to 4; showGameOverDialog sets it and uses it to pick the score_a to
	 * score_d image.
	 */
	int grade = 4;

	/**
	 * A synchronized list makes each single call atomic, but iterating one still needs the list's
	 * own lock, which is why advanceFrame and flyOutTile wrap their work in synchronized blocks.
	 */
	List<OverlayView> fallingTiles = Collections
			.synchronizedList(new ArrayList<OverlayView>());
	List<OverlayView> fallingLongTiles = Collections
			.synchronizedList(new ArrayList<OverlayView>());
	List<OverlayView> explodingTiles = Collections
			.synchronizedList(new ArrayList<OverlayView>());
	/**
	 * Each holder counts calls to advanceFrame. On the call where its count equals spawnY, its
	 * segments are applied as lane progress and the holder is dropped.
	 */
	List<SegmentHolder> pendingBatches = Collections
			.synchronizedList(new ArrayList<SegmentHolder>());
	/**
	 * The seven bottom key views; the index is the lane, because key i sits at leftMargin
	 * laneWidth * i.
	 */
	ArrayList<OverlayView> keyButtons = new ArrayList<OverlayView>();
	ArrayList<Bitmap> bitmapCache = new ArrayList<Bitmap>();

	/**
	 * Bound in onResume to the looper of its own HandlerThread; onDestroy clears its queue and
	 * quits that looper.
	 */
	Handler gameHandler;
	Handler effectHandler;
	/**
	 * Receives the delayed result-reveal messages from showGameOverDialog, each carrying its
	 * target view in obj.
	 */
	Handler resultHandler;
	Handler timerHandler;
	Handler uiHandler;
	/**
	 * checkLevelClear sends it message 1 after a 1500 ms delay once the level is over.
	 */
	private Handler loopHandler;
	Handler soundHandler;
	private FrameLayout bottomPanel;
	/**
	 * screenHeight * 300 / 1080 in integer maths, so 300 px on a 1080 px tall screen and 200 px on
	 * a 720 px one; the diagonal distance of the fly animations.
	 */
	private float slantOffset;
	int speedLevel;
	FrameLayout gameLayout;
	/**
	 * spawnY plus one unitHeight; the lower line is drawn here, and the bottom panel and key areas
	 * start here.
	 */
	private int hitZoneTop;

	/**
	 * onCreate replaces this array with 21 entries, all false.
	 */
	boolean[] laneActive = new boolean[22];// 是否打开

	/**
	 * onCreate sets all ten slots to -1.
	 */
	int[] pointerIds;

	/**
	 * While false, advanceFrame stops taking missed tiles out of their lists and onKeyDown no
	 * longer opens the pause dialog.
	 */
	boolean running = true;// 设置是否游戏暂停和退出
	boolean ready = true;
	/**
	 * Overwritten by the note_space_time extra, default 500; flyOutTile animates for twice this
	 * value.
	 */
	int noteSpaceTime = 300;// 音符之间的空拍
	long timeoutMs = 800;
	private MyiApplication app;

	int fallSpeed;
	int missCount;
	// tiles queued by the spawn handler; only counted
	int pendingCount;

	/**
	 * The first two frames are also scaled into lineBitmapA and lineBitmapB; all three go into
	 * each line animation.
	 */
	private int lineFrameIds[] = { R.drawable.verticalline,
			R.drawable.verticalline1, R.drawable.verticalline };
	Runnable gameTick;

	Typeface customTypeface;
	private String songTitle;
	String tableName;

	/**
	 * Keeps no state of its own; every field is set by its initializer or by onCreate.
	 */
	public ActivityPianoDrop() {
		int[] starFrames = { R.drawable.falling_star1, R.drawable.falling_star2,
				R.drawable.falling_star3, R.drawable.falling_star4,
				R.drawable.falling_star5 };
		new ArrayList<Object>();
		long[] intervals = { 10L, 200L };
		new ArrayList<Object>();
		new ArrayList<Object>();
		new ArrayList<Object>();
		new ArrayList<Object>();
		new ArrayList<Object>();
	}

	/**
	 * Returns indexAt(offset) of entry keyIndex in MyiApplication.lowKeyViews; drop plays no part,
	 * and a null key throws a NullPointerException after the lookup.
	 */
	static int keyPositionOf(ActivityPianoDrop drop, int keyIndex, Integer key,
			float offset) {
		PositionMapper keyView = MyiApplication.lowKeyViews.get(keyIndex);
		key.intValue();
		return keyView.indexAt(offset);
	}

	// 获取图片
	private static Bitmap scaleBitmap(Bitmap originalBitmap, double width,
			double height, float angle) {
		// Returns a filtered copy stretched to width horizontally and to a fixed 6 px vertically,
		// the same height every caller passes. A 480 px wide source scaled to 1920 gets a
		// horizontal factor of 4.0.
		float actualWidth = originalBitmap.getWidth();
		float actualHeight = originalBitmap.getHeight();
		Matrix matrix = new Matrix();
		// A zero-degree rotation leaves the matrix as the identity, so only the scale below takes
		// effect.
		matrix.setRotate(0.0f, originalBitmap.getWidth() / 2.0f,
				originalBitmap.getHeight() / 2.0f);
		float scaleWidth = ((float) width) / actualWidth;
		float scaleHeight = 6.0f / actualHeight;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(originalBitmap, 0, 0, (int) actualWidth,
				(int) actualHeight, matrix, true);
	}

	/**
	 * Sets the offset of lane view pos to progress. Any exception, such as pos outside
	 * lowKeyViews, is printed and swallowed, so a bad segment cannot break advanceFrame's loop.
	 */
	static void applyLaneProgress(int pos, float progress) {
		try {
			MyiApplication.lowKeyViews.get(pos).setOffset(progress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to applyLaneProgress; drop plays no part.
	 */
	static void applyProgress(ActivityPianoDrop drop, int pos, float progress) {
		applyLaneProgress(pos, progress);
	}

	// 音符块向右(0)或向左(1)飞出并移除
	static void flyOutTile(ActivityPianoDrop drop, OverlayView tile, int direction) {
		// Direction 0 slides the tile 2500 px right and direction 1 slides it 2500 px left; any
		// other value does nothing. After the animation starts, the tile is removed from
		// gameLayout and from fallingLongTiles under that list's lock, so a tile held in
		// fallingTiles stays in that list.
		switch (direction) {
			case 0: {
				Animation animation = new TranslateAnimation(0.0f, 2500.0f, 0.0f, 0.0f);
				// A left shift by one doubles the value: the default 500 gives 1000 ms.
				animation.setDuration(drop.noteSpaceTime << 1);
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(animation);
				tile.startAnimation(set);
				drop.gameLayout.removeView(tile);
				synchronized (drop.fallingLongTiles) {
					drop.fallingLongTiles.remove(tile);
				}
				tile.destroyDrawingCache();
				break;
			}
			case 1: {
				Animation animation = new TranslateAnimation(0.0f, -2500.0f, 0.0f, 0.0f);
				animation.setDuration(drop.noteSpaceTime << 1);
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(animation);
				tile.startAnimation(set);
				drop.gameLayout.removeView(tile);
				synchronized (drop.fallingLongTiles) {
					drop.fallingLongTiles.remove(tile);
				}
				tile.destroyDrawingCache();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Sets ready to false and returns false whatever value is passed.
	 */
	static boolean clearReady(ActivityPianoDrop drop, boolean value) {
		drop.ready = false;
		return false;
	}

	// 游戏结束的结算对话框
	static void showGameOverDialog(ActivityPianoDrop drop) {
		// Builds a fullscreen dialog that cannot be cancelled, fills in the score texts, sets the
		// grade, schedules the reveal messages and, when score beats highScore, grants stars and
		// stores the new grade and score before wiring the replay and menu buttons.
		Dialog dialog = new Dialog(drop, R.style.CustomDialogStyle);
		Window dialogWin = dialog.getWindow();
		dialogWin.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setCancelable(false);
		// The content view is set on the dialog's window after show, and every findViewById below
		// reads from that window.
		dialog.show();
		dialogWin.setContentView(R.layout.alter_gameover);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater.from(drop).inflate(R.layout.alter_gameover, null);
		((TextView) dialogWin.findViewById(R.id.bcdf)).setTypeface(drop.customTypeface);
		((TextView) dialogWin.findViewById(R.id.lszg)).setTypeface(drop.customTypeface);
		((TextView) dialogWin.findViewById(R.id.mffz)).setTypeface(drop.customTypeface);
		TextView highScoreView = (TextView) dialogWin.findViewById(R.id.dialog_score_heightest);
		highScoreView.setTypeface(drop.customTypeface);
		// highScore still holds the previous best here; it is raised further down only when
		// beaten, so the dialog shows the old best.
		highScoreView.setText(String.valueOf(drop.highScore));
		ImageView starView = (ImageView) dialogWin.findViewById(R.id.dialogstarView);
		TextView scoreText = (TextView) dialogWin.findViewById(R.id.dialog_score);
		scoreText.setTypeface(drop.customTypeface);
		scoreText.setText(String.valueOf(drop.score));
		TextView analysisView = (TextView) dialogWin.findViewById(R.id.score_ana);
		// The breakdown text is filled in while the view stays hidden.
		analysisView.setVisibility(View.GONE);
		analysisView.setTypeface(drop.customTypeface);
		analysisView.setText(String.valueOf("\u5b8c\u7f8e=4x" + String.valueOf(drop.perfectHits)
				+ " \u4e0d\u9519=2x" + String.valueOf(drop.goodHits) + " \u4e00\u822c=1x"
				+ String.valueOf(drop.normalHits)));
		TextView perfectView = (TextView) dialogWin.findViewById(R.id.dialog_score_ferfact);
		perfectView.setTypeface(drop.customTypeface);
		perfectView.setText(String.valueOf(drop.missCount));
		// Grades use integer fractions of maxScore. With maxScore 100: 91 gives grade 1, 85 gives
		// 2, 75 gives 3; exactly 90 gives 2 and exactly 80 gives 3, and anything at or below 70
		// gives 4.
		if (drop.score > drop.maxScore * 9 / 10) {
			drop.grade = 1;
		} else if (drop.score > (drop.maxScore << 3) / 10
				&& drop.score <= drop.maxScore * 9 / 10) {
			drop.grade = 2;
		} else if (drop.score > drop.maxScore * 7 / 10
				&& drop.score <= (drop.maxScore << 3) / 10) {
			drop.grade = 3;
		} else {
			drop.grade = 4;
		}
		TextView songNameView = (TextView) dialogWin.findViewById(R.id.dialog_song_name);
		songNameView.setTypeface(drop.customTypeface);
		songNameView.setText(String.valueOf(drop.songName));
		dialogWin.findViewById(R.id.dialog_next_layout);
		((TextView) dialogWin.findViewById(R.id.dialog_next_songname)).setTypeface(drop.customTypeface);
		ImageView showImage = (ImageView) dialogWin.findViewById(R.id.dialog_showimage);
		ImageView gradeView = (ImageView) dialogWin.findViewById(R.id.dialog_scoregrade);
		// Picks the grade image; grade is always 1 to 4 after the branches above.
		if (drop.grade == 1) {
			gradeView.setBackgroundResource(R.drawable.score_a);
		} else if (drop.grade == 2) {
			gradeView.setBackgroundResource(R.drawable.score_b);
		} else if (drop.grade == 3) {
			gradeView.setBackgroundResource(R.drawable.score_c);
		} else if (drop.grade == 4) {
			gradeView.setBackgroundResource(R.drawable.score_d);
		}
		new StringBuilder().append("\n\u300a" + drop.songName + "\u300b\n\n");
		TextView awardView = (TextView) dialogWin.findViewById(R.id.award_num);
		awardView.setTypeface(drop.customTypeface);
		Message starMessage = new Message();
		starMessage.obj = starView;
		// Three messages go out: the star and award views at 900 ms with what left at 0, and the
		// grade view at 1000 ms with what 2 for grade 4 and 1 otherwise.
		drop.resultHandler.sendMessageDelayed(starMessage, 900L);
		Message awardMessage = new Message();
		awardMessage.obj = awardView;
		drop.resultHandler.sendMessageDelayed(awardMessage, 900L);
		if (drop.grade == 4) {
			Message gradeMessage = new Message();
			gradeMessage.obj = gradeView;
			gradeMessage.what = 2;
			drop.resultHandler.sendMessageDelayed(gradeMessage, 1000L);
		} else {
			Message gradeMessage = new Message();
			gradeMessage.obj = gradeView;
			gradeMessage.what = 1;
			drop.resultHandler.sendMessageDelayed(gradeMessage, 1000L);
		}
		// Opens the database file named by MyiApplication.databaseName in the app's files
		// directory; it is closed at the end of this method whether or not a new best was set.
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(drop
				.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/" + MyiApplication.databaseName, null);
		// Looks up the row whose _id equals songId, passed as a bound argument, in the table named
		// by tableName.
		Cursor cursor = database.rawQuery("select * from '" + drop.tableName
				+ "' where _id =?", new String[] { String.valueOf(drop.songId) });
		int columnIndex = cursor.getColumnIndex("gread");
		cursor.moveToNext();
		int oldGrade = cursor.getInt(columnIndex);
		cursor.close();
		// The award is 5 minus grade, except grade 4 gives 0: grade 1 earns 4 stars, 2 earns 3 and
		// 3 earns 2. A stored grade other than 0 or 4 cuts any award to 1, so a grade 2 run on a
		// song stored at grade 3 earns 1 star.
		if (drop.score > drop.highScore) {
			int award;
			if (5 - drop.grade == 1) {
				award = 0;
			} else {
				award = 5 - drop.grade;
			}
			if (oldGrade != 0 && oldGrade != 4) {
				award = 1;
			}
			awardView.setText(String.valueOf(award));
			String stars = String.valueOf(award
					+ Integer.valueOf(MyiApplication.userPurchase.getStars()).intValue());
			MyiApplication.userPurchase.setStars(stars);
			// The updated purchase record goes back encrypted into row _id 1 of table hh, and
			// userInfoChanged is raised.
			database.execSQL("update hh set ut = ? where _id=1",
					new Object[] { CryptoUtil.encrypt(MyiApplication.userPurchase.toString()) });
			MyiApplication.userInfoChanged = true;
			((PositionMapper) MyiApplication.getSoundEffects().get(6)).setOffset(drop.scale);
			// Writes the new score and grade for songId, and raises highScore so a replay compares
			// against this result.
			database.execSQL("update " + drop.tableName + " set score=" + drop.score
					+ " where _id=" + drop.songId);
			showImage.setVisibility(View.VISIBLE);
			showImage.setBackgroundResource(R.drawable.dialog_showimage_newscore);
			drop.highScore = drop.score;
			database.execSQL("update " + drop.tableName + " set gread='" + drop.grade
					+ "' where _id=" + drop.songId);
			database.execSQL("update " + drop.tableName + " set score=" + drop.score
					+ " where _id=" + drop.songId);
		}
		database.close();
		((Button) dialogWin.findViewById(R.id.button_replay))
				.setOnClickListener(new ReplayToggleListener(drop, dialog));
		((Button) dialogWin.findViewById(R.id.button_tomenu))
				.setOnClickListener(new QuitListener(drop, dialog));
	}

	// 判断点击落在哪个键上
	public final int findTileIndexAt(float x, float y) {
		// Returns the first key whose box strictly contains the point, or -1. With laneWidth 274,
		// x = 300 inside the bottom bar gives key 1; a point exactly on an edge matches no key. A
		// failing entry is printed and skipped.
		for (int i = 0; i < keyButtons.size(); i++) {
			try {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) keyButtons
						.get(i).getLayoutParams();
				if ((lp.leftMargin < x)
						&& (x < (lp.leftMargin + laneWidth))
						&& (lp.topMargin < y)
						&& (y < (lp.topMargin + bottomBarHeight))) {
					return i;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	private int halfHeight;
	private int halfWidth;
	int screenHeight;
	private int screenWidth;
	int spawnY;
	/**
	 * laneOfKey maps a key id to one of seven lanes by membership in these arrays.
	 */
	private int[] lane0Notes = { 24, 25, 36, 37, 48, 49, 60, 61, 72, 73, 84, 85,
			96, 97 };
	private int[] lane1Notes = { 26, 27, 38, 39, 50, 51, 62, 63, 74, 75, 86, 87,
			98, 99 };
	private int[] lane2Notes = { 28, 40, 52, 64, 76, 88, 100 };
	private int[] lane3Notes = { 29, 30, 41, 42, 53, 54, 65, 66, 77, 78, 89, 90,
			101, 102 };
	private int[] lane4Notes = { 31, 32, 43, 44, 55, 56, 67, 68, 79, 80, 91, 92,
			103, 104 };
	private int[] lane5Notes = { 33, 34, 45, 46, 57, 58, 69, 70, 81, 82, 93, 94,
			105, 106 };
	/**
	 * 64 also appears in lane2Notes, and laneOfKey checks lane 2 first, so 64 maps to lane 2.
	 */
	private int[] lane6Notes = { 35, 47, 59, 64, 71, 83, 95, 107 };

	/**
	 * Linear search from lane 0 to lane 6, returning the first lane whose array holds keyId, or -1
	 * if none does.
	 */
	public final int laneOfKey(int keyId) {
		for (int i = 0; i < lane0Notes.length; i++) {
			if (lane0Notes[i] == keyId) {
				return 0;
			}
		}
		for (int i = 0; i < lane1Notes.length; i++) {
			if (lane1Notes[i] == keyId) {
				return 1;
			}
		}
		for (int i = 0; i < lane2Notes.length; i++) {
			if (lane2Notes[i] == keyId) {
				return 2;
			}
		}
		for (int i = 0; i < lane3Notes.length; i++) {
			if (lane3Notes[i] == keyId) {
				return 3;
			}
		}
		for (int i = 0; i < lane4Notes.length; i++) {
			if (lane4Notes[i] == keyId) {
				return 4;
			}
		}
		for (int i = 0; i < lane5Notes.length; i++) {
			if (lane5Notes[i] == keyId) {
				return 5;
			}
		}
		for (int i = 0; i < lane6Notes.length; i++) {
			if (lane6Notes[i] == keyId) {
				return 6;
			}
		}
		return -1;
	}

	/**
	 * Matches on x only and returns the first tile in list order whose column strictly contains x,
	 * or null. An exception from an entry is printed and the search goes on.
	 */
	public final OverlayView findFallingTileAt(float x) {
		for (int i = 0; i < fallingTiles.size(); i++) {
			try {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fallingTiles
						.get(i).getLayoutParams();
				if ((lp.leftMargin < x) && (x < (lp.leftMargin + laneWidth))) {
					return fallingTiles.get(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	//	结束游戏
	final void checkLevelClear() {
		// The two branches differ only in the switchLast value, so the level ends when switchLast
		// is 1 or 2, hitCount has reached lastTick and all four lists are empty. Clearing running
		// first also stops advanceFrame from removing missed tiles during the 1500 ms wait.
		if ((hitCount >= GameConstants.lastTick) && (switchLast == 1)
				&& ((((fallingTiles.size() + fallingLongTiles.size())
						+ explodingTiles.size()) + pendingBatches.size()) == 0)) {
			running = false;
			loopHandler.sendEmptyMessageDelayed(1, 1500L);
		} else {
			if ((hitCount >= GameConstants.lastTick) && (switchLast == 2)
					&& ((((fallingTiles.size() + fallingLongTiles.size())
							+ explodingTiles.size()) + pendingBatches.size()) == 0)) {
				running = false;
				loopHandler.sendEmptyMessageDelayed(1, 1500L);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public final void setBackgroundCompat(View v, Drawable d) {
		if (sdkLevel < 16) {
			v.setBackgroundDrawable(d);
		} else {
			v.setBackground(d);
		}
	}

	/**
	 * Tests the point against the tile's column and a span of bottomBarHeight below its top, not
	 * against the tile's own height; a failure reading its layout params yields false.
	 */
	public final boolean isTouchingTile(float x, float y, OverlayView tile) {
		try {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tile
					.getLayoutParams();
			if ((lp.leftMargin < x) && (x < (lp.leftMargin + laneWidth))
					&& (lp.topMargin < y) && (y < (lp.topMargin + bottomBarHeight))) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the first long tile in x's column whose top is below spawnY - 4 * unitHeight, or
	 * null. On a 1080 px tall screen that limit is 612 - 288 = 324.
	 */
	public final OverlayView findLongTileAt(float x) {
		for (int i = 0; i < fallingLongTiles.size(); i++) {
			try {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fallingLongTiles
						.get(i).getLayoutParams();
				if (lp.leftMargin < x && x < (lp.leftMargin + laneWidth)
						&& lp.topMargin > (spawnY - 4 * unitHeight)) {
					return fallingLongTiles.get(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// 计算时间线和下落
	public final void advanceFrame() {
		// Each call is one step of the timeline. Pending batches count toward spawnY, so on a 1080
		// px tall screen a batch fires on its 612th call, and every tile moves down one pixel.
		synchronized (pendingBatches) {
			Iterator<SegmentHolder> segmentIter = pendingBatches.iterator();
			while (segmentIter.hasNext()) {
				SegmentHolder holder = segmentIter.next();
				holder.count++;
				// The test is equality, so each holder fires exactly once; it is removed before
				// its segments are applied.
				if (holder.count == spawnY) {
					segmentIter.remove();
					int idx = 0;

					// Each segment is {lane position, percent}; {3, 50} sets lane 3's offset to
					// 0.5.
					while (true) {
						if (idx < holder.segments.size()) {
							applyLaneProgress(holder.segments.get(idx)[0],
									holder.segments.get(idx)[1] / 100.0f);
							idx += 1;
							continue;
						}
						break;
					}
				}
			}
		}

		// runOnUiThread runs the animation at once when called on the UI thread and queues it
		// otherwise, so view work stays on the UI thread while the list lock is held here.
		synchronized (fallingTiles) {
			Iterator<OverlayView> tileIter = fallingTiles.iterator();
			while (tileIter.hasNext()) {
				final OverlayView tile = tileIter.next();
				final FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) tile
						.getLayoutParams();
				// A missed tile is taken out of the list, but its topMargin is still increased
				// once more below.
				if (layout.topMargin >= missLineY && running) {//漏击
					tileIter.remove();
					runOnUiThread(new TileAnimationRunnable(this, tile));
				}
				layout.topMargin++;//下落
				// Relayouts a locked tile showing frame 1 only every tile.getHeight()/6 pixels
				// while it is still above spawnY. Tiles under 6 px tall, such as one not laid
				// out yet, are skipped, since their divisor is zero.
				if (tile.getHeight() / 6 > 0 && (layout.topMargin - spawnY) % (tile.getHeight() / 6) == 0
						&& tile.frame == 1 && tile.locked
						&& layout.topMargin < spawnY) {
					runOnUiThread(new BoomEffectRunnable(this, layout));
				}
			}
		}
		// Long tiles fall and miss the same way as short ones, with NoteAnimationStarter handling
		// the miss.
		synchronized (fallingLongTiles) {
			Iterator<OverlayView> longIter = fallingLongTiles.iterator();
			while (longIter.hasNext()) {
				OverlayView tile = longIter.next();
				FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) tile
						.getLayoutParams();

				if (layout.topMargin >= missLineY && running) {// 漏击
					longIter.remove();
					runOnUiThread(new NoteAnimationStarter(this, tile));
				}

				layout.topMargin++;
			}
		}
	}

	// 在判定线上弹出一个随机偏移并放大的小图标
	public final void spawnTile(int leftMargin) {
		// Adds an icon half a lane square at spawnY, then floats it up one lane width while it
		// drifts up to half a lane left or right and grows from 30% to full size over 500 ms;
		// NoteAnimationListener receives the animation events. nextInt needs laneWidth / 2 to be
		// positive.
		final OverlayView view = new OverlayView(this);
		int offsetX = 0;
		int direction = random.nextInt(2);
		int index = random.nextInt(2);
		if (direction == 0) {
			offsetX = random.nextInt(laneWidth / 2);
		}
		if (direction == 1) {
			offsetX = -random.nextInt(laneWidth / 2);
		}
		// Two coin flips choose the drift side and whether the icon uses keyDrawableL or
		// keyDrawableM.
		if (index == 0) {
			setBackgroundCompat(view, MyiApplication.keyDrawableL);
		}
		if (index == 1) {
			setBackgroundCompat(view, MyiApplication.keyDrawableM);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				laneWidth / 2, laneWidth / 2);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin = leftMargin;
		params.topMargin = spawnY;
		gameLayout.addView(view, params);

		TranslateAnimation ta = new TranslateAnimation(0, offsetX, 0, -laneWidth);
		ta.setDuration(500L);
		ScaleAnimation sa = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(500L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(ta);
		animationSet.addAnimation(sa);
		animationSet.setFillEnabled(true);// 使可以控制fillAfter和fillBefore
		animationSet.setFillAfter(true);// 设置动画结束以后将显示其结束时的状态
		animationSet.setAnimationListener(new NoteAnimationListener(this, view));
		view.startAnimation(animationSet);
	}

	/**
	 * Saved and restored under the is_congorover key.
	 */
	private int gameOver = 1;

	private AnimationDrawable frame2_anim;

	/**
	 * Sets up the window, derives all screen geometry, builds every view and animation, creates
	 * the handlers and loads the song from the intent; play itself starts later, in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启动前进行加载验证
		app = (MyiApplication) getApplication();
		// When the application is not yet handled, LoadingActivity is started in a new task and
		// this process is killed.
		if (!app.isHandled()) {
			Intent intent = new Intent(getApplicationContext(),
					LoadingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
			this.finish();
			Process.killProcess(Process.myPid());
		}
		// 设置声音通道为STREAM_MUSIC
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 保持屏幕开机
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		getSystemService(VIBRATOR_SERVICE);
		customTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/fzzhjt.ttf");
		// Assigns the same application object again and registers this activity in the shared
		// activity list, which onDestroy removes it from.
		app = (MyiApplication) getApplication();
		MyiApplication.getActivities().add(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		// On a 1080 px tall screen starSize is 270 and starFrameSize is 52.
		int starSize = (int) (0.25 * screenHeight);
		unitHeight = 0.06666667014360428 * screenHeight;// 一个单位色行高度
		// The integer product is taken before the division, so the result is whole pixels.
		slantOffset = screenHeight * 300 / 1080;
		int starFrameSize = (int) (0.0486111119389534 * screenHeight);

		halfHeight = (screenHeight / 2);
		screenWidth = dm.widthPixels;
		halfWidth = (screenWidth / 2);
		// Worked example for 1920 by 1080: laneWidth 274, spawnY 612, hitZoneTop 684,
		// bottomBarHeight 396, missLineY 1008, so missed tiles leave their list inside the bottom
		// bar.
		laneWidth = (screenWidth / 7);
		spawnY = (int) (halfHeight + unitHeight);// 音轨的Y轴
		hitZoneTop = (int) (spawnY + unitHeight);
		bottomBarHeight = (screenHeight - hitZoneTop);
		missLineY = (int) (screenHeight - unitHeight);
		// Java initialises boolean arrays to false, so the loop only repeats that default.
		laneActive = new boolean[21];
		for (int i = 0; i < laneActive.length; i++) {
			laneActive[i] = false;
		}
		pointerIds = new int[10];
		for (int i = 0; i < pointerIds.length; i++) {
			pointerIds[i] = -1;
		}
		random = new Random();
		missCount = 0;
		// speedLevel is copied from MyiApplication.counterAl.
		speedLevel = MyiApplication.counterAl;
		// 创建游戏层，并添加到容器
		gameLayout = new FrameLayout(this);
		FrameLayout.LayoutParams gameLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		gameLayout.setLayoutParams(gameLayoutParams);
		gameLayout.setBackgroundResource(R.drawable.waterfall_bg);
		setContentView(gameLayout);
		// 点击监听事件
		gameLayout.setClickable(true);
		gameLayout.setOnTouchListener(new PianoDropTouchListener(this));
		new Handler();
		// 显示游戏标题
		titleView = new TextView(this);
		// Gravity 17 is Gravity.CENTER.
		titleView.setGravity(17);
		titleView.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.LEFT | Gravity.TOP;
		titleParams.leftMargin = 5;
		titleParams.topMargin = 5;
		gameLayout.addView(titleView, titleParams);
		// 分数栏
		scoreView = new TextView(this);
		scoreView.setGravity(17);
		scoreView.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams scoreparams = new FrameLayout.LayoutParams(
				laneWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		scoreparams.gravity = Gravity.LEFT | Gravity.TOP;
		// The score and time views share the rightmost lane column; the time view sits at 50/1080
		// of the screen height.
		scoreparams.leftMargin = screenWidth - laneWidth;
		scoreparams.topMargin = 5;
		gameLayout.addView(scoreView, scoreparams);
		// 计时栏
		timeView = new TextView(this);
		timeView.setGravity(17);
		timeView.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams timeparams = new FrameLayout.LayoutParams(
				laneWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		timeparams.gravity = Gravity.LEFT | Gravity.TOP;
		timeparams.leftMargin = screenWidth - laneWidth;
		timeparams.topMargin = screenHeight * 50 / 1080;
		gameLayout.addView(timeView, timeparams);

		// 底部子键盘
		bottomPanel = new FrameLayout(this);
		// Covers from hitZoneTop to the bottom edge, under the key views added next.
		bottomPanel.setBackgroundColor(Color.BLACK);
		FrameLayout.LayoutParams bottomlayoutparams = new FrameLayout.LayoutParams(
				screenWidth, bottomBarHeight);
		bottomlayoutparams.gravity = Gravity.LEFT | Gravity.TOP;
		bottomlayoutparams.leftMargin = 0;
		bottomlayoutparams.topMargin = (screenHeight - bottomBarHeight);
		gameLayout.addView(bottomPanel, bottomlayoutparams);
		// keyButtons数字键盘
		for (int i = 0; i < 7; i++) {
			// screenWidth is rarely a multiple of seven, so a strip remains at the right: 1920 - 7
			// * 274 = 2 px.
			final OverlayView lastBack = new OverlayView(this);
			setBackgroundCompat(lastBack, MyiApplication.keyDrawableB);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					laneWidth, bottomBarHeight);
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.leftMargin = (laneWidth * i);
			layoutParams.topMargin = (screenHeight - bottomBarHeight);
			gameLayout.addView(lastBack, layoutParams);
			keyButtons.add(lastBack);
		}
		// 进度条
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		// Its maximum is the same lastTick that checkLevelClear compares hitCount with; the 6 px
		// bar sits 5 px above spawnY.
		progressBar.setMax(GameConstants.lastTick);
		progressBar.setProgress(0);
		progressBar.setProgressDrawable(MyiApplication.keyDrawableA);
		FrameLayout.LayoutParams barLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 6);
		barLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		barLayoutParams.leftMargin = 0;
		barLayoutParams.topMargin = spawnY - 5;// 5为修正值
		gameLayout.addView(progressBar, barLayoutParams);

		// Each source bitmap is recycled as soon as its scaled copy exists, since only the copies
		// are kept.
		Bitmap bitmapA = BitmapFactory.decodeStream(getResources()
				.openRawResource(lineFrameIds[0]));
		lineBitmapA = scaleBitmap(bitmapA, screenWidth, 6, 0);
		bitmapA.recycle();
		Bitmap bitmapB = BitmapFactory.decodeStream(getResources()
				.openRawResource(lineFrameIds[1]));
		lineBitmapB = scaleBitmap(bitmapB, screenWidth, 6, 0);
		bitmapB.recycle();
		// 上方的判定线
		leftLine = new OverlayView(this);
		// rightLineAnim is filled here and leftLineAnim in the next block, three 500 ms frames
		// each; both line views show the static lineBitmapA.
		rightLineAnim = new AnimationDrawable();
		for (int i = 0; i < lineFrameIds.length; i++) {
			bitmapA = BitmapFactory.decodeStream(getResources()
					.openRawResource(lineFrameIds[i]));
			Bitmap lineBitmap = scaleBitmap(bitmapA, screenWidth, 6, 0);
			bitmapA.recycle();
			BitmapDrawable lineDrawable = new BitmapDrawable(this.getResources(),
					lineBitmap);
			rightLineAnim.addFrame(lineDrawable, 500);
		}
		leftLine.setImageBitmap(lineBitmapA);
		FrameLayout.LayoutParams lineLayoutParams = new FrameLayout.LayoutParams(
				screenWidth, 6);
		lineLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		lineLayoutParams.leftMargin = 0;
		lineLayoutParams.topMargin = spawnY;
		gameLayout.addView(leftLine, lineLayoutParams);
		// 下方的判定线
		rightLine = new OverlayView(this);
		// This line sits at hitZoneTop, one unitHeight below the upper line.
		leftLineAnim = new AnimationDrawable();
		for (int i = 0; i <lineFrameIds.length ; i++) {
			bitmapA = BitmapFactory.decodeStream(getResources()
					.openRawResource(lineFrameIds[i]));
			Bitmap lineBitmap = scaleBitmap(bitmapA, screenWidth, 6, 0);
			bitmapA.recycle();
			BitmapDrawable lineDrawable = new BitmapDrawable(getResources(),
					lineBitmap);
			leftLineAnim.addFrame(lineDrawable, 500);
		}
		rightLine.setImageBitmap(lineBitmapA);
		FrameLayout.LayoutParams lineBttLayoutParams = new FrameLayout.LayoutParams(
				screenWidth, 6);
		lineBttLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		lineBttLayoutParams.leftMargin = 0;
		lineBttLayoutParams.topMargin = hitZoneTop;
		gameLayout.addView(rightLine, lineBttLayoutParams);
		// 背景的流星
		for (int i = 0; i < 4; i++) {
			// Four looping background stars are placed at random, with leftMargin below three
			// quarters of the width and topMargin below spawnY - 50.
			final OverlayView lastBack = new OverlayView(this);
			final AnimationDrawable frame = new AnimationDrawable();
			for (int j = 0; j < starFrameIds.length; j++) {
				Bitmap picBitmap = BitmapFactory.decodeStream(getResources()
						.openRawResource(starFrameIds[j]));
				// The source rectangle is this same square, so each frame is a starFrameSize crop
				// of the picture's top-left corner copied at 1:1 into an ARGB_4444 bitmap, not a
				// scaled copy.
				Rect descRect = new Rect(0, 0, starFrameSize, starFrameSize);
				Bitmap.Config outConfig = Bitmap.Config.ARGB_4444;
				int dw = descRect.width();
				int dh = descRect.height();
				Bitmap extractBitmaps = Bitmap.createBitmap(dw, dh, outConfig);
				new Canvas(extractBitmaps).drawBitmap(picBitmap, descRect,
						new Rect(0, 0, dw, dh), null);
				picBitmap.recycle();
				BitmapDrawable starDrawable = new BitmapDrawable(getResources(),
						extractBitmaps);
				frame.addFrame(starDrawable, 100);
			}
			frame.setOneShot(false);
			setBackgroundCompat(lastBack, frame);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.leftMargin = random.nextInt(screenWidth / 4 * 3);
			layoutParams.topMargin = random.nextInt(spawnY - 50);
			gameLayout.addView(lastBack, layoutParams);
			frame.start();
		}
		// 落下的中间的星
		centerStar = new OverlayView(this);
		bitmapCache.add(null);
		FrameLayout.LayoutParams centerStarLayoutParams = new FrameLayout.LayoutParams(
				starSize, starSize);
		centerStarLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		centerStarLayoutParams.leftMargin = (halfWidth - starSize / 2);
		centerStarLayoutParams.topMargin = (halfHeight / 2);
		gameLayout.addView(centerStar, centerStarLayoutParams);
		// 落下在左边的星
		leftStar = new OverlayView(this);
		FrameLayout.LayoutParams leftStarLayoutParams = new FrameLayout.LayoutParams(
				starSize, starSize);
		leftStarLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		leftStarLayoutParams.leftMargin = (halfWidth - starSize / 2);
		leftStarLayoutParams.topMargin = (halfHeight / 2);
		gameLayout.addView(leftStar, leftStarLayoutParams);
		// 落下在右边的星
		rightStar = new OverlayView(this);
		FrameLayout.LayoutParams rightStarLayoutParams = new FrameLayout.LayoutParams(
				starSize, starSize);
		rightStarLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		rightStarLayoutParams.leftMargin = (halfWidth - starSize / 2);
		rightStarLayoutParams.topMargin = (halfHeight / 2);
		gameLayout.addView(rightStar, leftStarLayoutParams);
		// 界面右上方的星
		starIcon = new OverlayView(this);
		FrameLayout.LayoutParams scoreParams2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		scoreParams2.gravity = Gravity.LEFT | Gravity.TOP;
		// Placed at three quarters of the screen width, on the top edge.
		scoreParams2.leftMargin = screenWidth / 4 * 3;
		scoreParams2.topMargin = 0;
		gameLayout.addView(starIcon, scoreParams2);

		// Pivot type 1 is Animation.RELATIVE_TO_SELF, so the view grows from its centre.
		Animation animation1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1,
				0.5f, 1, 0.5f);
		animation1.setDuration(200L);
		Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
		animation2.setDuration(400L);
		spawnAnim = new AnimationSet(true);
		spawnAnim.addAnimation(animation1);
		spawnAnim.addAnimation(animation2);
		spawnAnim.setFillEnabled(true);
		spawnAnim.setFillAfter(true);
		// leftFlyAnim moves up and left by slantOffset while it grows from 10% and turns -45
		// degrees about the view's top-left corner in 200 ms, then finishes fading at 400 ms.
		Animation animation3 = new TranslateAnimation(0.0f, -slantOffset, 0.0f, -slantOffset);
		animation3.setDuration(200L);
		animation1 = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation1.setDuration(200L);
		Animation animation4 = new RotateAnimation(0.0f, -45.0f);
		animation4.setDuration(200L);
		animation2 = new AlphaAnimation(1.0f, 0.0f);
		animation2.setDuration(400L);
		leftFlyAnim = new AnimationSet(true);
		leftFlyAnim.setInterpolator(new LinearInterpolator());
		leftFlyAnim.setFillEnabled(true);
		leftFlyAnim.setFillAfter(true);
		leftFlyAnim.addAnimation(animation3);
		leftFlyAnim.addAnimation(animation1);
		leftFlyAnim.addAnimation(animation4);
		leftFlyAnim.addAnimation(animation2);
		// The mirror image of leftFlyAnim: it moves up and right and turns +45 degrees.
		animation3 = new TranslateAnimation(0.0f, slantOffset, 0.0f, -slantOffset);
		animation3.setDuration(200L);
		animation1 = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation1.setDuration(200L);
		animation4 = new RotateAnimation(0.0f, 45.0f);
		animation4.setDuration(200L);
		animation2 = new AlphaAnimation(1.0f, 0.0f);
		animation2.setDuration(400L);
		rightFlyAnim = new AnimationSet(true);
		rightFlyAnim.setInterpolator(new LinearInterpolator());
		rightFlyAnim.setFillEnabled(true);
		rightFlyAnim.setFillAfter(true);
		rightFlyAnim.addAnimation(animation3);
		rightFlyAnim.addAnimation(animation1);
		rightFlyAnim.addAnimation(animation4);
		rightFlyAnim.addAnimation(animation2);
		// fadeOutAnim rises 50 px and shrinks to about a tenth of its size in 200 ms while it
		// fades over 400 ms.
		animation3 = new TranslateAnimation(0.0f, 0.0f, 0.0f, -50.0f);
		animation3.setDuration(200L);
		animation1 = new ScaleAnimation(1.0f, 0.11f, 1.0f, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation1.setDuration(200L);
		animation2 = new AlphaAnimation(1.0f, 0.0f);
		animation2.setDuration(400L);
		fadeOutAnim = new AnimationSet(true);
		fadeOutAnim.setInterpolator(new LinearInterpolator());
		fadeOutAnim.setFillEnabled(true);
		fadeOutAnim.setFillAfter(true);
		fadeOutAnim.addAnimation(animation3);
		fadeOutAnim.addAnimation(animation1);
		fadeOutAnim.addAnimation(animation2);
		// explodeAnim stretches the view tenfold horizontally about its centre while it fades,
		// both over flashDuration, 300 ms by default.
		animation2 = new AlphaAnimation(1.0f, 0.0f);
		animation2.setDuration(flashDuration);
		animation1 = new ScaleAnimation(1.0f, 10.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
		animation1.setDuration(flashDuration);
		explodeAnim = new AnimationSet(true);
		explodeAnim.setInterpolator(new LinearInterpolator());
		explodeAnim.setFillEnabled(true);
		explodeAnim.setFillAfter(true);
		explodeAnim.addAnimation(animation2);
		explodeAnim.addAnimation(animation1);

		new PianoDropIgnoreHandler(this);
		effectHandler = new ViewRemovalHandler3(this);
		new TileStepHandler(this);
		resultHandler = new ScaleEffectHandler3(this);
		timerHandler = new TileSpawnHandler(this);
		new EffectMessageHandler(this);
		new VisibilityEffectHandler(this);
		new ResultQueueHandler2(this);
		new ViewCleanupHandler(this);

		// Only these handlers and the three assigned above are kept in fields.
		uiHandler = new PianoDropProgressHandler(this);
		loopHandler = new PianoDropStopHandler(this);

		Bundle extras;
		Intent intent = getIntent();
		// Extra defaults are note_space_time 500, _id 0, score 0 and switch_last 0.
		songName = intent.getStringExtra("name");
		noteSpaceTime = (intent.getIntExtra("note_space_time", 500));
		songId = (intent.getIntExtra("_id", 0));
		highScore = (intent.getIntExtra("score", 0));
		intent.getBooleanExtra("lock", false);
		intent.getBooleanExtra("is_end", false);
		switchLast = (intent.getIntExtra("switch_last", 0));
		intent.getIntExtra("note_front", 0);
		missCount = 0;
		// Any exception while reading the extras is swallowed, which leaves melodyMap, tableName
		// and gameTick unset.
		try {
			extras = getIntent().getExtras();
			Serializable m2 = extras.getSerializable("serial_back_melody");
			Serializable m1 = extras.getSerializable("serial_melody");
			extras.getSerializable("sequence_speed");
			songTitle = (String) extras.getSerializable("name");
			tableName = (String) extras.getSerializable("table");
			titleView.setText(songTitle);
			if ((m1 != null)&&(m2 != null)) {
				melodyMap = ((HashMap<Integer, ArrayList<int[]>>) m1);
				melodyMap.size();
				backMelodyMap = ((HashMap<Integer, ArrayList<int[]>>) m2);
				lastTapTime = 0L;
				sessionFrames = 0;
				ready = true;
				running = true;
				// sessionFrames is static, so resetting it here also resets the count seen by any
				// other instance.
				startNanos = System.nanoTime();
				gameTick = new PianoDropTimerLoop(this);
			} else {
				finish();
			}
		} catch (Exception e) {

		}
		// 恢复保存的状态
		if (savedInstanceState != null) {
			// Restores only the counters written by onSaveInstanceState; tile positions are not
			// restored.
			score = savedInstanceState.getInt("score");
			gameOver = savedInstanceState.getInt("is_congorover");
			upGoldNum = savedInstanceState.getInt("upgold_num");
			goldNum = savedInstanceState.getInt("gold_num");
			starNum = savedInstanceState.getInt("star_num");
		}

	}

	/**
	 * Unregisters the activity, stops the game thread's looper when onResume has created one, and
	 * detaches every view.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyiApplication.getActivities().remove(this);
		if (gameHandler != null) {
			gameHandler.removeCallbacksAndMessages(null);
			gameHandler.getLooper().quit();
		}
		gameLayout.removeAllViews();
		System.gc();
	}

	/**
	 * Back while running pauses play and opens the pause dialog, whose buttons resume or finish.
	 * The method returns false for every key, so it never reports an event as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键弹出暂停对话框
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (running)) {
			running = false;
			Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
			Window dialogWin = dialog.getWindow();// 把要覆盖的页面装载进来
			dialogWin.setWindowAnimations(R.style.dialogWindowAnim);// 设置弹出的动画效果
			dialog.setCancelable(false);
			dialogWin.setContentView(R.layout.alter_diaglo_pause);// 设置使用哪个布局
			dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕时是否取消dialog
			LayoutInflater factory = LayoutInflater.from(this);
			View view = factory.inflate(R.layout.alter_diaglo_pause, null);
			ImageButton immediatelyStart = (ImageButton) dialogWin
					.findViewById(R.id.pause);
			immediatelyStart.setOnClickListener(new PauseToggleListener2(this, dialog));
			ImageButton exit = (ImageButton) dialogWin.findViewById(R.id.exit);
			exit.setOnClickListener(new FinishListener(this, dialog));
			dialog.show();
		}

		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The null check means the game thread and its first tick, due 2000 ms later, are created only
	 * once per instance; LooperThread2 is started at the same point.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (gameHandler == null) {
			new LooperThread2(this).start();
			HandlerThread gameHandlerThread = new HandlerThread("gameHandlerThread");
			gameHandlerThread.start();
			gameHandler = new Handler(gameHandlerThread.getLooper());
			gameHandler.postDelayed(gameTick, 2000L);
		}
	}

	/**
	 * Stores the same five counters that onCreate reads back from savedInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("is_congorover", gameOver);
		outState.putInt("score", score);
		outState.putInt("upgold_num", upGoldNum);
		outState.putInt("gold_num", goldNum);
		outState.putInt("star_num", starNum);
	}

	/**
	 * Key code 4 is KEYCODE_BACK, so leaving the screen while running pauses play through the same
	 * dialog path; the null event is safe because onKeyDown never reads it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		onKeyDown(4, null);
	}

	/**
	 * sessionFrames and hitCount are static, shared by every instance and kept after this activity
	 * is destroyed.
	 */
	public static int sessionFrames = 0;
	private int starNum;
	private int goldNum;
	private int upGoldNum;
	public long startNanos;

	public static int hitCount = 0;// 当前按对的音轨数

	private TextView titleView;
	Bitmap lineBitmapA;
	Bitmap lineBitmapB;
	OverlayView rightLine;
	OverlayView leftLine;
	long lastMoveTime = 0L;
	long lastFlyTime = 0L;
	long lastSpawnTime = 0L;
	private boolean first = false;

	/**
	 * Read once per instance and used to choose the background setter.
	 */
	private int sdkLevel = Build.VERSION.SDK_INT;

	/**
	 * screenWidth / 7 in integer maths; set in onCreate and used for every column hit test.
	 */
	int laneWidth;

	/**
	 * Shown in the hidden breakdown text of the game-over dialog.
	 */
	int perfectHits = 0;
	int goodHits = 0;
	int normalHits = 0;
	/**
	 * Read by explodeAnim in onCreate, so a change must happen before that point.
	 */
	int flashDuration = 300;
	HashMap<Integer, OverlayView> overlayMap = new HashMap<Integer, OverlayView>();

	/**
	 * Taken from the _id extra and used as the row id for every database read and write in
	 * showGameOverDialog.
	 */
	int songId;
	int highScore;

	String songName;
}
