/*
 * Runs a falling-note music game screen: onCreate reads melody lines and options from the
 * launching Intent, sizes everything from the screen height, builds seven bottom key columns,
 * effect lines, a progress bar, a score view and scaled bitmaps, then starts mainTimer with two
 * repeating tasks after 1000 ms. spawnNote turns a melody line into an OverlayView that animates
 * down one column and enters spawnedNotes, while the find and hit methods compare touch
 * coordinates with view layout margins and grade notes by their distance from judgeLineY. Sounds
 * go through four application-held position maps. Game state shared by all of these is the four
 * note lists, score, melodyPosition and the running flag. A bad melody token finishes the activity
 * with a result code and the token in the "errors" extra.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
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
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

// 自动下降、播放音符 游戏模式

@SuppressLint("NewApi")
public class AutoSoundDrop extends Activity { // 循环下降
	/**
	 * Accumulated points; findNoteAt and findFallingNoteAt add 4, 2 or 1 for each note they judge.
	 */
	int score;

	/**
	 * Every child is added with TOP|LEFT gravity, so leftMargin and topMargin act as absolute
	 * pixel coordinates, and the hit tests read them back.
	 */
	FrameLayout gameLayer; // 游戏层
	/**
	 * leftEffectView sits at judgeLineY and rightEffectView at judgeLineBottom, each a one-shot
	 * three-frame line stretched to screen width and 3 px tall; starView is placed 500 px above
	 * the top edge.
	 */
	OverlayView leftEffectView, rightEffectView, starView;
	/**
	 * Shows the cool, great or bad image after a judged tap and replays scaleInAnim each time.
	 */
	OverlayView scoreView;

	/**
	 * One key view per column, in column order, so the index that findColumnAt returns is the
	 * column number.
	 */
	ArrayList<OverlayView> bottomKeys;

	/**
	 * Collects the scaled bitmaps built in onCreate.
	 */
	ArrayList<Bitmap> allBitmaps; // 所有位图
	/**
	 * Holds eight note images; spawnNote picks one with random.nextInt(8), so the list must keep
	 * at least eight entries.
	 */
	ArrayList<Bitmap> noteBitmaps; // 下降动画所用音符
	/**
	 * Four images each; setNoteImage, dropNote and spawnNote pick with random.nextInt(4).
	 */
	ArrayList<Bitmap> leftArrowBitmaps;
	ArrayList<Bitmap> rightArrowBitmaps;

	/**
	 * Height in pixels from DisplayMetrics; columnHeight is one seventh of it.
	 */
	private int screenHeight, columnHeight; // 屏幕高度
	private int judgeLineBottom; // 判断线
	/**
	 * Height of the band from judgeLineBottom to the screen bottom; it is both the bottom key
	 * height and the vertical tolerance of the hit tests. With a 1080 px screen: unitHeight 72.0,
	 * judgeLineY 612, judgeLineBottom 684, hitZoneHeight 396.
	 */
	private int hitZoneHeight; // 判断线以下的区域
	/**
	 * melodyLength is the progress bar maximum; totalNotes is the playable note count worked out
	 * in onCreate.
	 */
	private int totalNotes, melodyLength, halfHeight;
	int noteHeight, markerHeight;
	 /**
	  * fallDuration is the length in ms of each spawn animation; noteSpaceTime is the main tick
	  * period, replaced in onCreate by the "note_space_time" extra.
	  */
	 int fallDuration = 700, noteSpaceTime = 500;
	 /**
	  * fallDistance comes from the speed setting and shortens the spawn translation.
	  * melodyPosition is compared with melody.length in checkGameEnd and shown as progress.
	  */
	 int fallDistance, stepIndex = 0, melodyPosition = 0;
	/**
	 * Volume handed to playSoundAt; onCreate lowers it to 0.4 for the "guitarsongs" table.
	 */
	private float soundVolume=1.0f;
	 /**
	  * table picks which preference counter showSongFinishDialog increments.
	  */
	 String table, songName;
	 int keyId;
	 int mode = 1;
	 int state = 2;
	int screenWidth, columnWidth;
	private int halfWidth;
	int judgeLineY;
	private int comboCount = 0;
	 /**
	  * One fifteenth of the screen height as a double; it sets note image height, judge line
	  * offsets and the width of the scoring bands.
	  */
	 double unitHeight;

	 int[] fallingStarFrames = { R.drawable.falling_star1, R.drawable.falling_star2, R.drawable.falling_star3,
			R.drawable.falling_star4, R.drawable.falling_star5, }; // 掉落的星星

	/**
	 * Frames of the two effect-line animations, 100 ms each.
	 */
	private int[] frameIdsA = { R.drawable.verticalline, R.drawable.verticalline1, R.drawable.verticalline, };
	/**
	 * Two frames of each of the four looping star views.
	 */
	private int[] startFrameIds = { R.drawable.start3, R.drawable.start4, };

	/**
	 * running is cleared when the game ends, on back key and in onDestroy.
	 */
	boolean running = true, finishing = false, playing = true;

	/**
	 * Blank score image shown before the first judged tap.
	 */
	Bitmap nullScoreBitmap;
	private Bitmap scoreShowBitmap;

	private Bitmap scoreGreatBitmap, scoreCoolBitmap, scoreBadBitmap;

	private Bitmap redLeftBitmap, redRightBitmap;
	ProgressBar progressBar;

	private Bitmap lossBitmap, dropBitmap, leftDropBitmap;

	int columnsCount = 4;
	private MyiApplication app;
	Handler hitHandler, endHandler, missHandler, clearHandler, gameOverHandler, startHandler, tickHandler; // Handler引用

	/**
	 * mainTimer drives the game ticks; spawnNote creates noteTimer or slideTimer for multi-step
	 * lines. checkGameEnd and onDestroy cancel all three.
	 */
	Timer mainTimer, noteTimer, slideTimer; // 定时器

	TimerTask dropTask, slideTask; // 需要用到的Task
	private int startCounter = 0;
	/**
	 * Both are scaled to columnWidth by hitZoneHeight; the keys start with the Alt image.
	 */
	Drawable bottomKeyDrawable, bottomKeyDrawableAlt;
	/**
	 * melody comes from the "melody" extra; the constructor default for backMelody is replaced by
	 * the "back_melody" extra in onCreate.
	 */
	String[] melody, backMelody;
	Random random;
	/**
	 * hitLineNotes is searched by findNoteAt, spawnedNotes receives every note from spawnNote,
	 * droppingNotes is searched by findFallingNoteAt and emptied by dropNote; checkGameEnd waits
	 * for all four lists to be empty.
	 */
	ArrayList<OverlayView> hitLineNotes; // 判定线音符列表
	ArrayList<OverlayView> spawnedNotes; // 生成的音符列表
	ArrayList<OverlayView> waitingNotes; // 等待的音符列表
	ArrayList<OverlayView> droppingNotes; // 下落中的音符列表
	/**
	 * onCreate replaces this with a 21-element array, all false.
	 */
	boolean keyPressed[] = new boolean[22];
	/**
	 * onCreate fills ten slots with -1.
	 */
	int keyStates[];
	/**
	 * Column of the last spawned note; rest lines reuse whatever value it still holds.
	 */
	int column;
	/**
	 * spawnNote splits melodyString on spaces into melodyTokens and chooses the line type from the
	 * first token.
	 */
	String melodyString, melodyTokens[];
	Bitmap ala1Bitmap, ala2Bitmap;
	TimerTask backTask;
	Typeface typeface;
	/**
	 * 300 ms grow-from-zero animation about the view centre that keeps its end state.
	 */
	private AnimationSet scaleInAnim; // scale缩放，in进出场动画
	AnimationSet scaleOutAnim;

	/**
	 * Sets an eighteen-line default backMelody; the other arrays here are locals that are not
	 * kept.
	 */
	public AutoSoundDrop() { // 构造方法
		int[] dropFrameIds = { 0, R.drawable.drop_bitmap1, R.drawable.drop_bitmap2, R.drawable.drop_bitmap3, };
		backMelody = new String[] { "1", "1,3,5", "1,3,5,6", "0", "1,3,5,7", "0", "2,4,6,7", "0", "1,3,5", "1,3,5",
				"0", "2,3,4,6", "0", "7,3,5", "1,3,5", "1,3,5", "1,3,5", "1,3,5", };
		int[] bottomKeyFrameIds = { R.drawable.bottom_key, R.drawable.bottom_key1, R.drawable.bottom_key, };
	}

	// 旋转缩放bitmap
	public static Bitmap rotateAndScale(Bitmap bitmap, double w, double h, float degree) {
		// Rotates about the centre, then scales so the result is w by h. Every call here passes 0
		// degrees, so only scaling applies: a 200x100 source with w=50, h=50 gets factors 0.25 and
		// 0.5.
		float sw = bitmap.getWidth();
		float sh = bitmap.getHeight();

		Matrix m = new Matrix();
		m.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
		m.postScale((float) w / sw, (float) h / sh);

		return Bitmap.createBitmap(bitmap, 0, 0, (int) sw, (int) sh, m, true);
	}

	/**
	 * Copies the clip region of image into a new bitmap of the clip's size with no scaling; the
	 * result size always equals the clip size, so a larger clip gives a larger bitmap.
	 */
	private static Bitmap cropBitmap(Bitmap image, Rect clip, Bitmap.Config bitmapConfig) {
		int clipWidth = clip.width();
		int clipHeight = clip.height();

		Bitmap bitmap = Bitmap.createBitmap(clipWidth, clipHeight, bitmapConfig);
		Canvas canvas = new Canvas(bitmap);

		Rect dst = new Rect(0, 0, clipWidth, clipHeight);
		canvas.drawBitmap(image, clip, dst, null);

		return bitmap;
	}

	/**
	 * Called after each dropNote and playMelodyLine, so the progress bar follows melodyPosition
	 * even when the game is not over.
	 */
	final void checkGameEnd() {
		progressBar.setProgress(melodyPosition);

		// The game ends only when every melody line has been spawned and all four note lists are
		// empty. The stop message goes out 1000 ms later so the last effects can finish.
		if (melodyPosition == melody.length) {
			if (waitingNotes.size() + hitLineNotes.size() + droppingNotes.size() + spawnedNotes.size() == 0) {
				if (mainTimer != null) {
					mainTimer.cancel();
				}
				if (noteTimer != null) {
					noteTimer.cancel();
				}
				if (slideTimer != null) {
					slideTimer.cancel();
				}

				Handler mHandler = new StopHandler(this);
				running = false;
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	/**
	 * Type 1 gets a left arrow and type 0 a right one; any type sets count to 1, and both find
	 * methods skip notes whose count is not 0, so a note cannot be judged twice.
	 */
	private void setNoteImage(OverlayView note, int type) { // 音符播放完的效果，根据左右类型播放不同效果图
		if (type == 1) {
			note.setImageBitmap(leftArrowBitmaps.get(random.nextInt(4)));
		}
		if (type == 0) {
			note.setImageBitmap(rightArrowBitmaps.get(random.nextInt(4)));
		}

		note.count = 1;

	}

	// 歌曲结束：累计次数并弹出结束对话框
	final void showSongFinishDialog() {
		// Only the three listed table names bump a play counter; any other table changes no
		// preference. commit writes each change before going on.
		if (table.equals("pianosongs")) {
			int count = MyiApplication.prefs.getInt("piano_c", 0) + 1;
			MyiApplication.prefsEditor.putInt("piano_c", count);
			MyiApplication.prefsEditor.commit();
		}
		if (table.equals("guitarsongs")) {
			int count = MyiApplication.prefs.getInt("guitar_c", 0) + 1;
			MyiApplication.prefsEditor.putInt("guitar_c", count);
			MyiApplication.prefsEditor.commit();
		}
		if (table.equals("drumsongs")) {
			int count = MyiApplication.prefs.getInt("drum_c", 0) + 1;
			MyiApplication.prefsEditor.putInt("drum_c", count);
			MyiApplication.prefsEditor.commit();
		}
		finishing = false;
		// The dialog is full screen and cannot be cancelled by back or outside touch, so only its
		// two buttons leave it.
		Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
		Window window = dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setCancelable(false);
		dialog.show();
		// Content is set after show(), and the views below are looked up in the window, not in the
		// separately inflated layout.
		window.setContentView(R.layout.alter_gameover);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater.from(this).inflate(R.layout.alter_gameover, null);
		((TextView) window.findViewById(R.id.bcdf)).setVisibility(View.GONE);
		((TextView) window.findViewById(R.id.lszg)).setVisibility(View.GONE);
		((TextView) window.findViewById(R.id.mffz)).setVisibility(View.GONE);
		// The thanks text and song name use the custom typeface; every score, grade and next-song
		// widget is hidden.
		TextView thanksText = (TextView) window.findViewById(R.id.thanks);
		thanksText.setTypeface(typeface);
		thanksText.setVisibility(View.VISIBLE);
		((TextView) window.findViewById(R.id.dialog_score_heightest)).setVisibility(View.GONE);
		((TextView) window.findViewById(R.id.dialog_score)).setVisibility(View.GONE);
		((TextView) window.findViewById(R.id.dialog_score_ferfact)).setVisibility(View.GONE);
		TextView songNameText = (TextView) window.findViewById(R.id.dialog_song_name);
		songNameText.setTypeface(typeface);
		songNameText.setText(String.valueOf(songName));
		RelativeLayout nextLayout = (RelativeLayout) window.findViewById(R.id.dialog_next_layout);
		((TextView) window.findViewById(R.id.dialog_next_songname)).setTypeface(typeface);
		ImageView showImage = (ImageView) window.findViewById(R.id.dialog_showimage);
		((ImageView) window.findViewById(R.id.dialog_scoregrade)).setVisibility(View.GONE);
		showImage.setVisibility(View.GONE);
		nextLayout.setVisibility(View.GONE);
		((Button) window.findViewById(R.id.button_replay))
				.setOnClickListener(new ResetClickListener(this, dialog));
		((Button) window.findViewById(R.id.button_tomenu))
				.setOnClickListener(new ConfirmClickListener(this, dialog));
	}

	// 播放音效
	final void playSoundAt(int position) {
		// Routes by range: below 100 to map A at position, 101–199 to map B at position-100,
		// 201–399 to map W at position-200, 401–499 to map X at position-400. Exactly 100, 200 and
		// 400, and 500 or more, play nothing. Example: 215 becomes W entry 15.
		if (position < 100) {
			PositionMapper mapper = (PositionMapper) MyiApplication.getNoteMapA().get(position);
			mapper.setOffset(soundVolume);
		} else if (position > 100 && position < 200) {
			PositionMapper mapper = (PositionMapper) MyiApplication.getNoteMapB().get(position - 100);
			mapper.setOffset(soundVolume);
		} else if (position > 200 && position < 400) {
			PositionMapper mapper = (PositionMapper) MyiApplication.getNoteMapW().get(position - 200);
			mapper.setOffset(soundVolume);

		} else if (position > 400 && position < 500) {
			PositionMapper mapper = (PositionMapper) MyiApplication.getNoteMapX().get(position - 400);
			mapper.setOffset(soundVolume);
		}
	}

	/**
	 * Type 1 slides left and type 0 slides right by 2500 px over 2*noteSpaceTime ms (1000 ms at
	 * 500). The view is removed from gameLayer and droppingNotes straight after the animation
	 * starts; other types only set count and check for game end.
	 */
	private void dropNote(OverlayView note, int type) { // 音符按左右类型滑出并移除
		if (type == 1) {
			Animation mTranslateAnimation = new TranslateAnimation(0, -2500, 0, 0);
			mTranslateAnimation.setDuration(noteSpaceTime * 2);
			AnimationSet bset = new AnimationSet(true);
			bset.addAnimation(mTranslateAnimation);
			note.setImageBitmap(leftArrowBitmaps.get(random.nextInt(4)));
			note.startAnimation(bset);
			gameLayer.removeView(note);
			droppingNotes.remove(note);
			note.destroyDrawingCache();
		}
		if (type == 0) {
			Animation mTranslateAnimation = new TranslateAnimation(0, 2500, 0, 0);
			mTranslateAnimation.setDuration(noteSpaceTime * 2);
			AnimationSet bset = new AnimationSet(true);
			bset.addAnimation(mTranslateAnimation);
			note.setImageBitmap(rightArrowBitmaps.get(random.nextInt(4)));
			note.startAnimation(bset);
			gameLayer.removeView(note);
			droppingNotes.remove(note);
			note.destroyDrawingCache();
		}
		note.count = 1;
		checkGameEnd();
	}

	// 播放全音量
	final void playSoundFull(int position) {
		// Same ranges as playSoundAt but always at 1.0, so the guitar volume setting does not
		// apply here.
		if (position < 100) {
			PositionMapper mapper = (PositionMapper) MyiApplication.getNoteMapA().get(position);
			mapper.setOffset(1.0f);
		} else if (position > 100 && position < 200) {
			PositionMapper mapper = (PositionMapper) MyiApplication.getNoteMapB().get(position - 100);
			mapper.setOffset(1.0f);
		} else if (position > 200 && position < 400) {
			PositionMapper mapper = (PositionMapper) MyiApplication.getNoteMapW().get(position - 200);
			mapper.setOffset(1.0f);
		} else if (position > 400 && position < 500) {
			PositionMapper mapper = (PositionMapper) MyiApplication.getNoteMapX().get(position - 400);
			mapper.setOffset(1.0f);
		}
	}

	// 生成melody中第index个音符并开始下落动画
	final void spawnNote(int index) {
		// An index at or past melody.length spawns nothing.
		if (index < melody.length) {
			// Moves the note from the top down judgeLineY - fallDistance px while growing from 0.2
			// to full size, linearly. Fill-after keeps the drawn end position, though topMargin
			// stays 0 as set below.
			Animation translate = new TranslateAnimation(0, 0, 0, judgeLineY - fallDistance);
			translate.setDuration(fallDuration);
			Animation scale = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(fallDuration);
			AnimationSet set = new AnimationSet(true);
			set.setInterpolator(new LinearInterpolator());
			set.setFillEnabled(true);
			set.setFillAfter(true);
			set.addAnimation(translate);
			set.addAnimation(scale);
			set.setAnimationListener(new NoteAnimationEndListener(this));
			// The line text comes from melodyString; index is only range-checked and stored in
			// endY.
			melodyTokens = melodyString.split(" ");
			int[] notes = new int[melodyTokens.length];
			melodyTokens[0].equals("sr");
			melodyTokens[0].equals("sl");
			// "e" lines run a task on a new noteTimer every 1 ms with no delay; the one-element
			// array is the task's step holder.
			if (melodyTokens[0].equals("e")) {
				int[] step = { 1 };
				dropTask = new QuickArraySendTask(this, step, index);
				noteTimer = new Timer();
				noteTimer.schedule(dropTask, 0, 1);
			} else if (melodyTokens[0].equals("f")) {
				int[] step = { 1 };
				dropTask = new QuickArraySendTaskAlt(this, step, index);
				noteTimer = new Timer();
				int period = noteSpaceTime / (melodyTokens.length - 1);
				noteTimer.schedule(dropTask, 0, period);
			} else if (melodyTokens[0].equals("slt")) {
				int[] step = { 1 };
				slideTask = new PianoTickSenderOn(this, step, index);
				slideTimer = new Timer();
				int period = noteSpaceTime / (melodyTokens.length - 1);
				slideTimer.schedule(slideTask, 0, period);
			} else if (melodyTokens[0].equals("srt")) {
				int[] step = { 1 };
				slideTask = new PianoTickSenderOff(this, step, index);
				slideTimer = new Timer();
				int period = noteSpaceTime / (melodyTokens.length - 1);
				slideTimer.schedule(slideTask, 0, period);
			} else if (melodyTokens[0].equals("sr")) {
				OverlayView note = new OverlayView(this);
				note.setImageBitmap(rightArrowBitmaps.get(random.nextInt(4)));
				FrameLayout.LayoutParams noteParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				noteParams.gravity = Gravity.TOP | Gravity.LEFT;
				// A non-numeric or missing second token throws here, outside any catch.
				column = Integer.valueOf(melodyTokens[1]);
				noteParams.leftMargin = screenWidth / 7 * column;
				note.width = column;
				noteParams.topMargin = 0;
				note.setTag(melodyTokens);
				// startX marks the note kind: 0 right arrow, 1 left arrow, 3 plain note, 6 rest.
				note.startX = 0;
				note.endY = index;
				note.setClickable(false);
				spawnedNotes.add(note);
				gameLayer.addView(note, noteParams);
				note.startAnimation(set);
			} else {
				// Plain lines: each token is parsed in turn; a bad token sets result 2 with that
				// token, cancels mainTimer and finishes, but the loop goes on with 0 in that slot.
				if (!melodyTokens[0].equals("sl")) {
					for (int i = 0; i < melodyTokens.length; i++) {
						try {
							notes[i] = Integer.valueOf(melodyTokens[i]);
						} catch (NumberFormatException e) {
							Intent mIntent = getIntent();
							mIntent.putExtra("errors", melodyTokens[i]);
							setResult(2, mIntent);
							mainTimer.cancel();
							finish();
							e.printStackTrace();
						}
						// 休止符
						if (notes.length == 1 && notes[0] == 0) {
							OverlayView note = new OverlayView(this);
							FrameLayout.LayoutParams noteParams = new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
							noteParams.gravity = Gravity.TOP | Gravity.LEFT;
							noteParams.leftMargin = screenWidth / 7 * column;
							note.width = column;
							noteParams.topMargin = 0;
							note.startX = 6;
							note.endY = index;
							note.startAnimation(set);
							spawnedNotes.add(note);
							gameLayer.addView(note, noteParams);
							return;
						}
						// The note is built once, after the last token is parsed. Column comes
						// from the first value, wrapped by 7 when above 6: 9 gives 2, 7 gives 0.
						if (notes.length - 1 == i) {
							if (notes[0] > 6) {
								column = notes[0] % 7;
							} else {
								column = notes[0];
							}
							OverlayView note = new OverlayView(this);
							note.setImageBitmap(noteBitmaps.get(random.nextInt(8)));
							FrameLayout.LayoutParams noteParams = new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
							noteParams.gravity = Gravity.TOP | Gravity.LEFT;
							noteParams.leftMargin = screenWidth / 7 * column;
							noteParams.topMargin = 0;
							note.width = column;
							// Here the tag is the parsed int[], whereas arrow notes carry the
							// String token array.
							note.setTag(notes);
							note.startX = 3;
							note.endY = index;
							note.startAnimation(set);
							spawnedNotes.add(note);
							gameLayer.addView(note, noteParams);
						}
					}
					return;
				}
				// Reached only for "sl": a left-arrow note with startX 1, built the same way as
				// "sr".
				OverlayView note = new OverlayView(this);
				note.setImageBitmap(leftArrowBitmaps.get(random.nextInt(4)));
				FrameLayout.LayoutParams noteParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				noteParams.gravity = Gravity.TOP | Gravity.LEFT;
				column = Integer.valueOf(melodyTokens[1]);
				noteParams.leftMargin = screenWidth / 7 * column;
				noteParams.topMargin = 0;
				note.width = column;
				note.setTag(melodyTokens);
				note.startX = 1;
				note.endY = index;
				note.setClickable(false);
				spawnedNotes.add(note);
				gameLayer.addView(note, noteParams);
				note.startAnimation(set);
			}
		}
	}

	/**
	 * Returns the index of the key whose rectangle holds the touch, or -1. Edges are exclusive: at
	 * 1080 px wide, key 2 spans x 308–462 and y 684–1080, both open, so x=308 misses. Seven 154 px
	 * columns cover 1078 px, leaving the last 2 px unmatched.
	 */
	public final int findColumnAt(float x, float y) { // 判断列--->参数触点的x,y坐标
		for (int i = 0; i < bottomKeys.size(); ++i) {
			try {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomKeys.get(i).getLayoutParams();
				if (params.leftMargin < x && x < (params.leftMargin + columnWidth) && params.topMargin < y
						&& y < (params.topMargin + hitZoneHeight)) {
					return i;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * Returns the first unjudged note in hitLineNotes whose column span holds x; y is not checked.
	 * Grade is |topMargin - judgeLineY| against unitHeight (72): up to 72 cool +4, 73–143 great
	 * +2, 144 and more bad +1. Each adds to comboCount. The returned note keeps count 0, so the
	 * caller must mark it.
	 */
	public final OverlayView findNoteAt(float x) {
		for (int i = 0; i < hitLineNotes.size(); ++i) {
			try {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hitLineNotes.get(i).getLayoutParams();
				int dif;

				if (params.leftMargin < x && x < (params.leftMargin + columnWidth) && hitLineNotes.get(i).count == 0) {
					dif = Math.abs(params.topMargin - judgeLineY);
					if (dif <= (int) unitHeight) {
						scoreView.setImageBitmap(scoreCoolBitmap);
						score += 4;
						comboCount++;
					} else if (dif < ((int) unitHeight << 1) && (dif > unitHeight)) {
						scoreView.setImageBitmap(scoreGreatBitmap);
						score += 2;
						comboCount++;
					} else if (dif >= ((int) unitHeight << 1)) {
						scoreView.setImageBitmap(scoreBadBitmap);
						score += 1;
						comboCount++;
					}
					scoreView.startAnimation(scaleInAnim);
					return hitLineNotes.get(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Plays backMelody[position] by its first token: "sr"/"sl" start a repeating task with a
	 * counter starting at 2, "f" one with a counter at 1, and any other line plays each numeric
	 * token at once through playSoundAt.
	 */
	public final void playMelodyLine(int position) {
		String[] line = this.backMelody[position].split(" ");
		int[] notes;
		int over = 2;
		if (line[0].equals("sr") || line[0].equals("sl")) {
			Timer mTimer = new Timer();
			notes = new int[1];
			notes[0] = over;
			TimerTask mTimerTask = new MelodyStepRepeatTask(this, line, notes, mTimer);
			// Division is integer before Math.round, so round changes nothing: "sl 2 1 3 5" has 5
			// tokens, 500/3 = 166 ms.
			mTimer.schedule(mTimerTask, 0, Math.round(noteSpaceTime / (line.length - 2)));
		} else if (line[0].equals("f")) {
			notes = new int[1];
			notes[0] = 1;

			Timer mTimer = new Timer();
			TimerTask mTimerTask = new MelodyStepTask(this, line, notes, mTimer);
			mTimer.schedule(mTimerTask, 0, Math.round(noteSpaceTime / (line.length - 1)));
		} else {
			notes = new int[line.length];
			for (int i = 0; i < line.length; i++) {
				try {
					notes[i] = Integer.valueOf(line[i]);
				} catch (NumberFormatException e) {
					Intent mIntent = getIntent();
					mIntent.putExtra("errors", line[i]);
					// Bad tokens and failed plays report result code 3, unlike the code 2 that
					// spawnNote and playNoteTags use.
					setResult(3, mIntent);
					mainTimer.cancel();
					finish();

					e.printStackTrace();
				}
				// A line that is just "0" is a rest and plays nothing.
				if (notes.length != 1 || notes[0] != 0) {
					try {
						playSoundAt(notes[i]);
					} catch (Exception e) {
						Intent mIntent = getIntent();
						mIntent.putExtra("errors", String.valueOf(notes[i]));
						setResult(3, mIntent);
						mainTimer.cancel();
						finish();

						e.printStackTrace();
					}
				}
			}
		}
		checkGameEnd();
	}

	/**
	 * Reads the note tag as a String array and plays every nonzero numeric token at full volume; a
	 * non-numeric token sets result 2 and finishes. Then a falling note slides out and is removed,
	 * while any other note only changes image; both paths mark count 1.
	 */
	public final void playNoteTags(int type, OverlayView note, boolean isFalling) {
		String[] tags = (String[]) note.getTag();
		int position;
		for (int i = 0; i < tags.length; ++i) {
			try {
				position = Integer.valueOf(tags[i]);
				if (position != 0) {
					playSoundFull(position);
				}
			} catch (NumberFormatException e) {
				Intent mIntent = getIntent();
				mIntent.putExtra("errors", String.valueOf(tags[i]));
				setResult(2, mIntent);
				mainTimer.cancel();
				finish();

				e.printStackTrace();
				e.printStackTrace();
			}
		}

		if (isFalling) {
			dropNote(note, type);
		} else {
			setNoteImage(note, type);
		}
	}

	/**
	 * Same open-edge rectangle test as findColumnAt, measured from the note's own margins and
	 * reaching hitZoneHeight below its topMargin. Params that are not FrameLayout params throw
	 * ClassCastException, which is logged, giving false.
	 */
	public final boolean isNoteHit(float x, float y, OverlayView note) {
		try {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) note.getLayoutParams();
			if (params.leftMargin < x && x < (params.leftMargin + columnWidth) && params.topMargin < y
					&& y < (params.topMargin + hitZoneHeight)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Only notes whose height field is 1 are considered, x must lie inside their column and y
	 * within hitZoneHeight above or below topMargin. Bands here are inclusive, so with unitHeight
	 * 72 a distance of exactly 144 scores great here but bad in findNoteAt; comboCount is not
	 * changed.
	 */
	public final OverlayView findFallingNoteAt(float x, float y) {
		for (int i = 0; i < droppingNotes.size(); ++i) {
			try {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) droppingNotes.get(i).getLayoutParams();
				int dif;

				if (droppingNotes.get(i).height != 1) {
					continue;
				}
				if (!(params.leftMargin < x && x < (params.leftMargin + columnWidth))) {
					continue;
				}
				if (!(params.topMargin - hitZoneHeight < y && y < params.topMargin + hitZoneHeight)) {
					continue;
				}

				if (droppingNotes.get(i).count == 0) {
					dif = Math.abs(params.topMargin - judgeLineY);
					if (dif <= (int) unitHeight) {
						scoreView.setImageBitmap(scoreCoolBitmap);
						score += 4;
					} else if (dif <= ((int) unitHeight << 1) && dif >= (int) unitHeight) {
						scoreView.setImageBitmap(scoreGreatBitmap);
						score += 2;
					} else if (dif >= ((int) unitHeight << 1)) {
						scoreView.setImageBitmap(scoreBadBitmap);
						score += 1;
					}
					scoreView.startAnimation(scaleInAnim);
					return droppingNotes.get(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Runs NotePlaybackTask over the tag tokens at once and then every noteSpaceTime/(tokens-2)
	 * ms: "sr 3 1 5 8" gives 500/3 = 166 ms. A tag of exactly two tokens divides by zero. The note
	 * then slides out or changes image as in playNoteTags.
	 */
	public final void startBackMelody(int type, OverlayView note, boolean isFalling) {
		String[] backMelodyLine = (String[]) note.getTag();

		int numBeats = backMelodyLine.length;
		Timer timer = new Timer();
		backTask = new NotePlaybackTask(this, backMelodyLine, timer);

		int delay = noteSpaceTime / (numBeats - 2);
		int initialDelay = 0;

		timer.schedule(backTask, initialDelay, delay);

		if (isFalling) {
			dropNote(note, type);
		} else {
			setNoteImage(note, type);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which comes later in
		// this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		app = (MyiApplication) getApplication();

		// onDestroy removes this same entry again.
		MyiApplication.getActivities().add(this);


		if (MyiApplication.getNoteMapA() ==null || MyiApplication.getNoteMapB()==null || MyiApplication.getNoteMapW()==null || MyiApplication.getNoteMapX()==null) {
			((PositionMapper) MyiApplication.getNoteMapA().get(1)).setOffset(1.0f);
		}

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Math.sqrt(
				Math.pow((dm.widthPixels / dm.xdpi), 2.0f) + Math.pow((dm.heightPixels / dm.ydpi), 2.0f));

		screenHeight = dm.heightPixels;
		// Sizes are fractions of the height; at 1080 px: noteHeight 264, markerHeight 42, score
		// images 270, unitHeight 72.0, star crop 52.
		noteHeight = (int) (screenHeight * 0.24444444477558136);
		markerHeight = (int) (screenHeight * 0.03888889029622078);
		int scoreShadeHeight = (int) (screenHeight * 0.25f);
		int scoreMaskHeight = (int) (screenHeight * 0.25f);
		unitHeight = (screenHeight * 0.06666667014360428);
		int starImageSize = (int) (screenHeight * 0.0486111119389534);
		halfHeight = screenHeight / 2;
		
		screenWidth = dm.widthPixels;
		halfWidth = screenWidth / 2;
		// Integer division, so seven columns can leave up to six pixels unused on the right.
		columnWidth = screenWidth / 7;
		columnHeight = screenHeight / 7;

		// The judge line sits one unit below mid-screen and the hit zone starts one more unit
		// lower.
		judgeLineY = (int) (halfHeight + unitHeight);
		judgeLineBottom = (int) (judgeLineY + unitHeight);
		 hitZoneHeight = screenHeight - judgeLineBottom;

		keyPressed = new boolean[21];
		for (int i = 0; i < keyPressed.length; ++i) {
			keyPressed[i] = false;
		}

		keyStates = new int[10];
		for (int i = 0; i < keyStates.length; ++i) {
			keyStates[i] = -1;
		}

		random = new Random();

		new HashMap<>();

		hitLineNotes = new ArrayList<>();
		spawnedNotes = new ArrayList<>();
		waitingNotes = new ArrayList<>();
		new ArrayList<>();
		droppingNotes = new ArrayList<>();
		new ArrayList<>();

		bottomKeys = new ArrayList<>();

		allBitmaps = new ArrayList<>();

		noteBitmaps = new ArrayList<>();
		leftArrowBitmaps = new ArrayList<>();
		rightArrowBitmaps = new ArrayList<>();

		Intent intent = getIntent();
		// "melody" and "table" must be present; a null melody fails at .length and a null table at
		// equals.
		melody = intent.getStringArrayExtra("melody");
		melodyLength = melody.length;
		backMelody = intent.getStringArrayExtra("back_melody");
		table = intent.getStringExtra("table");
 		if(table.equals("guitarsongs")){
 			soundVolume = 0.4f;
 		}
		songName = intent.getStringExtra("name");
		noteSpaceTime = intent.getIntExtra("note_space_time", 500);

		 keyId = intent.getIntExtra("key_id", 0);
		 intent.getIntExtra("score", 0);

		boolean lock = intent.getBooleanExtra("lock", false);
		boolean isEnd = intent.getBooleanExtra("is_end", false);

		 int mainChallengeCounter = intent.getIntExtra("challengecounter", 0);


		// Counts playable notes. After "f", "slt" or "srt", a token holding "-" counts once and
		// any other counts if nonzero. "sl"/"sr" lines count one. After "e", each nonzero part of
		// each "-"-split token counts: "e 1-3 0 5" gives 3. Other lines count one unless they are
		// just "0". Non-numeric parts throw out of onCreate.
		for (int i = 0; i < melody.length; ++i) {
			String[] melodyLine = melody[i].split(" ");
			if (melodyLine[0].equals("f") | melodyLine[0].equals("slt")
					| melodyLine[0].equals("srt")) {
				for (int j = 1; j < melodyLine.length; j++) {
					if (melodyLine[j].contains("-")) {
						totalNotes++;
					} else {
						String[] chords = melodyLine[j].split("-");
						for (int k = 0; k < chords.length; k++) {
							if (Integer.valueOf(chords[k]) != 0) {
								totalNotes++;
							}
						}
					}
				}
			} else if (melodyLine[0].equals("sl") | melodyLine[0].equals("sr")) {
				totalNotes++;
			} else if (melodyLine[0].equals("e")) {
				for (int j = 1; j < melodyLine.length; j++) {
					String[] chords = melodyLine[j].split("-");
					for (int k = 0; k < chords.length; k++) {
						if (Integer.valueOf(chords[k]) != 0) {
							totalNotes++;
						}
					}
				}
			} else if (!(melodyLine.length == 1 && melodyLine[0].equals("0"))) {
				totalNotes++;
			}

		}
		// Speed 1, 2, 3 give 6, 4, 2 units (432, 288, 144 px at unitHeight 72); a faster setting
		// covers a shorter distance in the same fallDuration. Any other value leaves fallDistance
		// 0, so notes travel the full judgeLineY.
		if (MyiApplication.changeSpeed == 1) {
			fallDistance = (int) (unitHeight * 6);
		} else if (MyiApplication.changeSpeed == 2) {
			fallDistance = (int) (unitHeight * 4);
		} else if (MyiApplication.changeSpeed == 3) {
			fallDistance = (int) (unitHeight * 2);
		}

		// 设置自定义字体
		typeface = Typeface.createFromAsset(getAssets(), "fonts/fzzhjt.ttf");

		gameLayer = new FrameLayout(this);
		FrameLayout.LayoutParams layerLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		gameLayer.setLayoutParams(layerLayoutParams);

		Resources res = getResources();

		gameLayer.setBackgroundResource(R.drawable.mainbg);

		setContentView(gameLayer);

		gameLayer.setClickable(true); // 获取游戏层触屏点

		// All touches reach the game through this one listener on the full-screen layer.
		gameLayer.setOnTouchListener(new MultiTouchListener(this)); // 游戏层的触屏点

		Bitmap bitmap = BitmapFactory.decodeStream(res.openRawResource(R.drawable.bottom_key2));

		// Each source bitmap is recycled once its scaled copy is made.
		Bitmap matrixedBitmap = rotateAndScale(bitmap, columnWidth, hitZoneHeight, 0);
		bitmap.recycle();

		bottomKeyDrawable = new BitmapDrawable(getResources(), matrixedBitmap);

		bitmap = BitmapFactory.decodeStream(res.openRawResource(R.drawable.bottom_key));
		matrixedBitmap = rotateAndScale(bitmap, columnWidth, hitZoneHeight, 0);
		bitmap.recycle();

		bottomKeyDrawableAlt = new BitmapDrawable(getResources(), matrixedBitmap);

		OverlayView bottomKeyImage;

		// Seven keys, each columnWidth wide, with tops at screenHeight - hitZoneHeight, which
		// equals judgeLineBottom (684 at 1080 px).
		for (int i = 0; i < 7; ++i) {
			bottomKeyImage = new OverlayView(this);
			bottomKeyImage.setBackgroundDrawable(bottomKeyDrawableAlt);
			FrameLayout.LayoutParams bottomKeyParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);

			bottomKeyParams.gravity = Gravity.TOP | Gravity.LEFT;
			bottomKeyParams.leftMargin = (columnWidth * i);
			bottomKeyParams.topMargin = (screenHeight - hitZoneHeight);
			gameLayer.addView(bottomKeyImage, bottomKeyParams);

			bottomKeys.add(bottomKeyImage);
		}

		leftEffectView = new OverlayView(this);
		final AnimationDrawable animationLeft = new AnimationDrawable();
		for (int i = 0; i < frameIdsA.length; i++) {
			Bitmap b = BitmapFactory.decodeStream(res.openRawResource(frameIdsA[i]));

			Bitmap scaled = rotateAndScale(b, screenWidth, 3D, 0);
			b.recycle();

			Drawable drawable = new BitmapDrawable(getResources(), scaled);
			animationLeft.addFrame(drawable, 100);
		}
		animationLeft.setOneShot(true);

		leftEffectView.setBackgroundDrawable(animationLeft);
		FrameLayout.LayoutParams layerLengthParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		layerLengthParams.gravity = Gravity.TOP | Gravity.LEFT;
		layerLengthParams.leftMargin = 0;
		layerLengthParams.topMargin = judgeLineY;
		gameLayer.addView(leftEffectView, layerLengthParams);

		rightEffectView = new OverlayView(this);
		 final AnimationDrawable animationRight = new AnimationDrawable();
		for (int i = 0; i < frameIdsA.length; i++) {
			Bitmap b = BitmapFactory.decodeStream(res.openRawResource(frameIdsA[i]));

			Bitmap scaled = rotateAndScale(b, screenWidth, 3D, 0);
			b.recycle();

			Drawable drawable = new BitmapDrawable(getResources(), scaled);
			animationRight.addFrame(drawable, 100);
		}
		animationRight.setOneShot(true);

		rightEffectView.setBackgroundDrawable(animationRight);
		layerLengthParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		layerLengthParams.gravity = Gravity.TOP | Gravity.LEFT;
		layerLengthParams.leftMargin = 0;
		layerLengthParams.topMargin = judgeLineBottom;
		gameLayer.addView(rightEffectView, layerLengthParams);

		// A 5 px bar drawn 6 px above the judge line, counting melody lines up to melodyLength.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(melodyLength);
		progressBar.setProgress(0);
		progressBar.setProgressDrawable(
				res.getDrawable(R.drawable.background_progressbar_red));
		layerLengthParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 5);

		layerLengthParams.gravity = Gravity.TOP | Gravity.LEFT;
		layerLengthParams.leftMargin = 0;
		layerLengthParams.topMargin = judgeLineY - 6;
		gameLayer.addView(progressBar, layerLengthParams);



		OverlayView starWrapImage;

		// Randomly displays the light frame on the screen
		for (int i = 0; i < 4; ++i) {
			starWrapImage = new OverlayView(this);

			final AnimationDrawable starAnim = new AnimationDrawable();

			for (int id = 0; id < startFrameIds.length; ++id) {
				Bitmap starBitmap = BitmapFactory.decodeStream(res.openRawResource(startFrameIds[id]));

				Bitmap croppedStar = cropBitmap(starBitmap, new Rect(0, 0, starImageSize, starImageSize), Bitmap.Config.ARGB_4444);
				starBitmap.recycle();

				Drawable starDrawable = new BitmapDrawable(getResources(), croppedStar);
				starAnim.addFrame(starDrawable, 100);
			}
			starAnim.setOneShot(false);

			starWrapImage.setBackgroundDrawable(starAnim);

			final FrameLayout.LayoutParams starWrapParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);

			starWrapParams.gravity = Gravity.TOP | Gravity.LEFT;
			starWrapParams.leftMargin = random.nextInt((screenWidth / 4) * 3);
			starWrapParams.topMargin = random.nextInt(judgeLineY - 50);
			gameLayer.addView(starWrapImage, starWrapParams);

			starAnim.start();
		}

		Bitmap scoreBitmap = BitmapFactory.decodeStream(res.openRawResource(R.drawable.pressed_score_cool));
		// Grade images are scaled to a quarter of the screen height square (270 by 270 at 1080
		// px).
		scoreCoolBitmap = rotateAndScale(scoreBitmap, scoreShadeHeight, scoreMaskHeight, 0);
		allBitmaps.add(scoreCoolBitmap);
		scoreBitmap.recycle();

		scoreBitmap = BitmapFactory.decodeStream(res.openRawResource(R.drawable.pressed_score_great));
		scoreGreatBitmap = rotateAndScale(scoreBitmap, scoreShadeHeight, scoreMaskHeight, 0);
		allBitmaps.add(scoreGreatBitmap);
		scoreBitmap.recycle();

		scoreBitmap = BitmapFactory.decodeStream(res.openRawResource(R.drawable.pressed_score_bad));
		scoreBadBitmap = rotateAndScale(scoreBitmap, scoreShadeHeight, scoreMaskHeight, 0);
		allBitmaps.add(scoreBadBitmap);
		scoreBitmap.recycle();

		// 成绩框
		scoreView = new OverlayView(this);

		Bitmap scoreShowBitmap = BitmapFactory.decodeStream(res.openRawResource(R.drawable.score_show_null));
		this.scoreShowBitmap = rotateAndScale(scoreShowBitmap, columnWidth, 30, 0);

		Rect scoreMaskRect = new Rect(0, 0, scoreShadeHeight, scoreMaskHeight);
		// Cropping to scoreShadeHeight by scoreMaskHeight makes the blank image the same size as
		// the grade images.
		scoreBitmap = cropBitmap(this.scoreShowBitmap, scoreMaskRect, Bitmap.Config.ARGB_4444);

		this.nullScoreBitmap = scoreBitmap;

		scoreView.setImageBitmap(this.nullScoreBitmap);
		allBitmaps.add(this.nullScoreBitmap);

		FrameLayout.LayoutParams scoreParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		scoreParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Centred horizontally by taking half the image width off halfWidth; top at a quarter of
		// the screen height.
		scoreParams.leftMargin = halfWidth - (scoreShadeHeight / 2);

		scoreParams.topMargin = halfHeight / 2;
		gameLayer.addView(scoreView, scoreParams);

		starView = new OverlayView(this);

		FrameLayout.LayoutParams StarParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		StarParams.gravity = Gravity.TOP | Gravity.LEFT;
		StarParams.leftMargin = (screenWidth / 4) * 3;
		StarParams.topMargin = -500;
		gameLayer.addView(starView, StarParams);

		tickHandler = new FlyBitmapHandler((AutoSoundDrop) this);

		Bitmap simpleIcon = BitmapFactory.decodeStream(res.openRawResource(R.drawable.ala_note1));
		ala1Bitmap = rotateAndScale(simpleIcon, columnWidth / 2, columnWidth / 2, 0);
		allBitmaps.add(ala1Bitmap);
		simpleIcon.recycle();

		simpleIcon = BitmapFactory.decodeStream(res.openRawResource(R.drawable.ala_note2));
		ala2Bitmap = rotateAndScale(simpleIcon, columnWidth / 2, columnWidth / 2, 0);
		allBitmaps.add(ala2Bitmap);
		simpleIcon.recycle();

		// Each falling-note image is columnWidth by unitHeight; dropBitmap and lossBitmap stay out
		// of noteBitmaps, which gets the other eight.
		Bitmap dropSimpleIcon = BitmapFactory.decodeStream(res.openRawResource(R.drawable.drop_bitmap1));
		dropBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		dropSimpleIcon.recycle();
		allBitmaps.add(dropBitmap);

		dropSimpleIcon = BitmapFactory.decodeStream(res.openRawResource(R.drawable.drop_bitmap_ls));
		leftDropBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		dropSimpleIcon.recycle();
		noteBitmaps.add(leftDropBitmap);
		allBitmaps.add(leftDropBitmap);

		Bitmap bsIcon = BitmapFactory.decodeStream(res.openRawResource(R.drawable.drop_bitmap_bs));
		Bitmap dropNoteBitmap = rotateAndScale(bsIcon, columnWidth, unitHeight, 0);
		bsIcon.recycle();
		noteBitmaps.add(dropNoteBitmap);
		allBitmaps.add(dropNoteBitmap);

		dropSimpleIcon = BitmapFactory.decodeStream(res.openRawResource(R.drawable.drop_bitmap_gls));
		dropNoteBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		dropSimpleIcon.recycle();
		noteBitmaps.add(dropNoteBitmap);
		allBitmaps.add(dropNoteBitmap);

		dropNoteBitmap = rotateAndScale(BitmapFactory.decodeStream(res.openRawResource(R.drawable.drop_bitmap_hs)),
				columnWidth, unitHeight, 0);
		bsIcon.recycle();
		noteBitmaps.add(dropNoteBitmap);
		allBitmaps.add(dropNoteBitmap);

		dropSimpleIcon = BitmapFactory.decodeStream(res.openRawResource(R.drawable.drop_bitmap_hts));
		dropNoteBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		dropSimpleIcon.recycle();
		noteBitmaps.add(dropNoteBitmap);
		allBitmaps.add(dropNoteBitmap);

		dropSimpleIcon = BitmapFactory.decodeStream(res.openRawResource(R.drawable.drop_bitmap_qls));
		dropNoteBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		dropSimpleIcon.recycle();
		noteBitmaps.add(dropNoteBitmap);
		allBitmaps.add(dropNoteBitmap);

		dropSimpleIcon = BitmapFactory.decodeStream(res.openRawResource(R.drawable.drop_bitmap_rs));
		dropNoteBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		dropSimpleIcon.recycle();
		noteBitmaps.add(dropNoteBitmap);
		allBitmaps.add(dropNoteBitmap);

		dropSimpleIcon = BitmapFactory.decodeStream(res.openRawResource(R.drawable.drop_bitmap_zs));
		dropNoteBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		dropSimpleIcon.recycle();
		noteBitmaps.add(dropNoteBitmap);
		allBitmaps.add(dropNoteBitmap);

		dropSimpleIcon = BitmapFactory.decodeStream(res.openRawResource(R.drawable.drop_bitmap_loss));
		lossBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		dropSimpleIcon.recycle();
		allBitmaps.add(lossBitmap);

		// 箭头
		dropSimpleIcon = BitmapFactory
				.decodeStream(res.openRawResource(R.drawable.piano_key_arrow_head_sl_bs));
		Bitmap dropArrowBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		leftArrowBitmaps.add(dropArrowBitmap);
		allBitmaps.add(dropArrowBitmap);
		dropSimpleIcon.recycle();

		dropSimpleIcon = BitmapFactory
				.decodeStream(res.openRawResource(R.drawable.piano_key_arrow_head_sl_ls));
		dropArrowBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		leftArrowBitmaps.add(dropArrowBitmap);
		allBitmaps.add(dropArrowBitmap);
		dropSimpleIcon.recycle();

		dropSimpleIcon = BitmapFactory
				.decodeStream(res.openRawResource(R.drawable.piano_key_arrow_head_sl_rs));
		dropArrowBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		leftArrowBitmaps.add(dropArrowBitmap);
		allBitmaps.add(dropArrowBitmap);
		dropSimpleIcon.recycle();

		dropSimpleIcon = BitmapFactory
				.decodeStream(res.openRawResource(R.drawable.piano_key_arrow_head_sl_zs));
		dropArrowBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		leftArrowBitmaps.add(dropArrowBitmap);
		allBitmaps.add(dropArrowBitmap);
		dropSimpleIcon.recycle();

		dropSimpleIcon = BitmapFactory
				.decodeStream(res.openRawResource(R.drawable.piano_key_arrow_head_sr_bs));
		dropArrowBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		rightArrowBitmaps.add(dropArrowBitmap);
		allBitmaps.add(dropArrowBitmap);
		dropSimpleIcon.recycle();

		dropSimpleIcon = BitmapFactory
				.decodeStream(res.openRawResource(R.drawable.piano_key_arrow_head_sr_ls));
		dropArrowBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		rightArrowBitmaps.add(dropArrowBitmap);
		allBitmaps.add(dropArrowBitmap);
		dropSimpleIcon.recycle();

		dropSimpleIcon = BitmapFactory
				.decodeStream(res.openRawResource(R.drawable.piano_key_arrow_head_sr_rs));
		dropArrowBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		rightArrowBitmaps.add(dropArrowBitmap);
		allBitmaps.add(dropArrowBitmap);
		dropSimpleIcon.recycle();

		dropSimpleIcon = BitmapFactory
				.decodeStream(res.openRawResource(R.drawable.piano_key_arrow_head_sr_zs));
		dropArrowBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight, 0);
		rightArrowBitmaps.add(dropArrowBitmap);
		allBitmaps.add(dropArrowBitmap);
		dropSimpleIcon.recycle();

		dropSimpleIcon = BitmapFactory
				.decodeStream(res.openRawResource(R.drawable.piano_key_arrow_head_red_sr));
		// Red arrows are one pixel taller than the others.
		redRightBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight + 1, 0);
		allBitmaps.add(redRightBitmap);
		dropSimpleIcon.recycle();

		dropSimpleIcon = BitmapFactory
				.decodeStream(res.openRawResource(R.drawable.piano_key_arrow_head_red_sl));
		redLeftBitmap = rotateAndScale(dropSimpleIcon, columnWidth, unitHeight + 1, 0);
		allBitmaps.add(redLeftBitmap);
		dropSimpleIcon.recycle();

		// 缩放动画
		Animation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(300);
		scaleInAnim = new AnimationSet(true);
		scaleInAnim.addAnimation(anim);
		scaleInAnim.setFillEnabled(true);
		scaleInAnim.setFillAfter(true);
		scaleInAnim.setAnimationListener(new EmptyAnimationListener((AutoSoundDrop) this));

		anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(300);
		anim.setFillEnabled(false);
		anim.setFillAfter(false);
		anim.setAnimationListener(new EmptyAnimationListener2((AutoSoundDrop) this));

		Bitmap mBitmap = BitmapFactory.decodeStream(res.openRawResource(R.drawable.dialog_back));

		// Rounded corners: a grey round rect of radius 12 is drawn first, then SRC_IN keeps source
		// pixels only where that rect is opaque, leaving the corners transparent.
		Bitmap output = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = 12;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(mBitmap, rect, rect, paint);

		@SuppressWarnings("unused")
		BitmapDrawable dialogBackDrawable = new BitmapDrawable(getResources(), output);

		gameOverHandler = new ViewRemovalHandler4((AutoSoundDrop) this);
		clearHandler = new AnimationDrawableStopHandler((AutoSoundDrop) this);
		new ScaleAnimationHandler((AutoSoundDrop) this);
		new TileAnimationStopHandler((AutoSoundDrop) this);
		endHandler = new TileSpawnHandler2((AutoSoundDrop) this);
		new TileReadyHandler((AutoSoundDrop) this);
		missHandler = new NoteSpawnHandler2((AutoSoundDrop) this);
		hitHandler = new PlaybackTickHandler2((AutoSoundDrop) this);
		new ViewAddHandler((AutoSoundDrop) this);

		startHandler = new TileMoveHandler((AutoSoundDrop) this);
		new ViewRemoveHandler((AutoSoundDrop) this);

		// Both tasks share mainTimer and start after 1000 ms, RefreshTask every 2 ms and TickTask
		// every noteSpaceTime ms. A java.util.Timer runs its tasks one at a time on a single
		// background thread, so a slow task delays the other.
		final TimerTask gameTask = new TickTask((AutoSoundDrop) this);

		final TimerTask fpsTask = new RefreshTask((AutoSoundDrop) this);

		mainTimer = new Timer();

		mainTimer.schedule(fpsTask, 1000, 2);
		mainTimer.schedule(gameTask, 1000, noteSpaceTime);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// running is cleared and every timer cancelled so no task keeps running after the views
		// are removed.
		running = false;
		if (mainTimer != null) {
			mainTimer.cancel();
		}
		if (noteTimer != null) {
			noteTimer.cancel();
		}
		if (slideTimer != null) {
			slideTimer.cancel();
		}
		MyiApplication.getActivities().remove(this);
		gameLayer.removeAllViews();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) { // 返回
		// Back opens a pause dialog and clears running; returning true stops the default back
		// action. Other keys go to the default handling.
		case KeyEvent.KEYCODE_BACK:
			running = false;
			Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
			final Window window = dialog.getWindow();
			dialog.setCancelable(false);
			dialog.show();
			window.setContentView(R.layout.alter_diaglo_pause);
			dialog.setCanceledOnTouchOutside(false);
			View outerView = LayoutInflater.from(this)
					.inflate(R.layout.alter_diaglo_pause, null);
			ImageButton pause = (ImageButton) window
					.findViewById(R.id.pause);
			pause.setOnClickListener(new PauseToggleClickListener((AutoSoundDrop) this, dialog));
			ImageButton exit = (ImageButton) window
					.findViewById(R.id.exit);
			exit.setOnClickListener(new ExitClickListener3((AutoSoundDrop) this, dialog));
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Nothing here stops the timers or changes running.
		super.onPause();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

}
