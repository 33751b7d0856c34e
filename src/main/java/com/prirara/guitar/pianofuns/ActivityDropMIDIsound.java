/*
 * Runs a falling-note piano game screen and plays its sounds through a MIDI driver. onCreate sizes
 * seven lanes, a hit line and a bottom key panel from the screen size, builds reusable animation
 * sets and handlers, and reads the song's melody maps and details from the launching intent.
 * onResume starts a background HandlerThread that runs startRunnable after two seconds.
 * advanceNotes moves every pending chord, falling note and slide note one pixel per call, and
 * sounds a chord's notes when it reaches the hit line. The four synchronized note lists are shared
 * between the game thread and UI-thread runnables. checkLevelEnd signals endHandler once the drop
 * count reaches GameConstants.lastTick and all four lists are empty; showGameOverDialog then
 * grades the score, adds gold and stores a new best score.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import com.prirara.guitar.pianofuns.util.CryptoUtil;

import org.billthefarmer.mididriver.MidiDriver;
import org.billthefarmer.mididriver.MidiDriver.OnMidiStartListener;

@SuppressLint({ "NewApi" })
public class ActivityDropMIDIsound extends Activity implements
		OnMidiStartListener {
	// Base layout unit: the screen height times about 1/15. For example, a 1080-pixel-high screen
	// gives 72, which offsets the hit line and judge line and sets the slide-note hit window in
	// findSlideNoteAt.
	double unitSize;
	FrameLayout rootLayout;
	private FrameLayout bottomPanel;

	// Ten pointer slots, each set to -1 in onCreate before any touch arrives.
	int[] pointerIds;
	// Bound to the HandlerThread created on the first onResume. onDestroy clears its queue and
	// quits that looper.
	Handler gameHandler;
	Handler noteHandler;
	Handler effectHandler; 
	private Handler endHandler;
	// One unitSize below hitLineY. It is the top edge of the bottom panel and the lane buttons,
	// and the row where missLineView is placed.
	private int judgeLineY;

	private int bottomPanelHeight;
	// Falling and slide notes whose top margin reaches this row are taken out of their lists by
	// advanceNotes, but only while playing is true.
	private int removeLineY;
	  Handler gradeHandler; Handler feedbackHandler;
	  Handler hintHandler;
	// Half the screen height plus unitSize. Falling notes are born here by spawnNote, and pending
	// chords sound when their counter equals this value.
	int hitLineY;
	// Screen width divided by 7, one column per pitch letter that laneForNote returns.
	int laneWidth;
	OverlayView centerStar;
	OverlayView centerHalo;
	OverlayView centerFlash;
	OverlayView hitLineView;
	OverlayView missLineView;
	private float slideDistance;
	private AnimationDrawable hitLineAnim;
	private AnimationDrawable secondHitLineAnim;
	private OverlayView pauseIcon;
	AnimationSet noteHitAnim;
	AnimationSet leftFlingAnim;
	AnimationSet rightFlingAnim;
	AnimationSet missAnim;
	AnimationSet fadeAnim;
	String tableName;
	String songName;
	int songId;
	Random random;
	// Wrapped with Collections.synchronizedList. Iteration must hold the list's own lock, as
	// advanceNotes does; checkLevelEnd needs this list and the next three to be empty together
	// before the level can end.
	@SuppressWarnings({ "unchecked", "rawtypes" })
	List<OverlayView> fallingNotes = Collections
			.synchronizedList(new ArrayList());
	@SuppressWarnings({ "unchecked", "rawtypes" })
	List<OverlayView> slideNotes = Collections
			.synchronizedList(new ArrayList());
	@SuppressWarnings({ "unchecked", "rawtypes" })
	List<OverlayView> fadingNotes = Collections
			.synchronizedList(new ArrayList());
	// Chords waiting to sound. advanceNotes raises each one's count by one per call and plays the
	// chord once count equals hitLineY.
	@SuppressWarnings({ "unchecked", "rawtypes" })
	List<SegmentHolder> pendingChords = Collections
			.synchronizedList(new ArrayList());
	@SuppressWarnings("rawtypes")
	ArrayList<OverlayView> laneButtons = new ArrayList();
	@SuppressWarnings("rawtypes")
	ArrayList<Bitmap> bitmapCache = new ArrayList();
	// Replaced by a 21-element array in onCreate, where every entry is reset to false.
	boolean[] keyPressed = new boolean[22];
	boolean playing = true;
	boolean running = true;
	// Overwritten in onCreate from the "note_space_time" extra, which defaults to 500. flingNote
	// runs its slide for twice this many milliseconds.
	int noteSpaceTime = 300;
	long animDuration = 800L;
	ProgressBar progressBar;
	int score;
	int bestScore;
	// Static, so the value is shared by every instance and outlives the activity. checkLevelEnd
	// compares it against GameConstants.lastTick.
	public static int notesDropped = 0;
	public static int dropIndex = 0;
	int playMode;
	private MyiApplication app;
	int bonusCount;
	private String songName2;
	int perfectCount;
	int okCount;
	int goodCount;
	// Filled from the "serial_melody" extra. If it or "serial_back_melody" is missing, onCreate
	// finishes the activity.
	HashMap<Integer, ArrayList<int[]>> melodyMap;
	HashMap<Integer, ArrayList<int[]>> backMelodyMap;
	public long startNanos;
	Runnable startRunnable;
	int levelIndex;
	Bitmap hitLineBitmap;
	Bitmap missLineBitmap;
	private int[] lineDrawables = { R.drawable.verticalline,
			R.drawable.verticalline1, R.drawable.verticalline };
	private int[] starDrawables = { R.drawable.start3, R.drawable.start4, };
	int fadeDuration = 300;
	TextView scoreLabel;
	TextView speedLabel;
	int spawnCounter;
	Typeface customFont;
	int screenHeight;
	private int halfScreenHeight;
	private int screenWidth;
	private int halfScreenWidth;
	private TextView songNameText;
	float soundVolume = 1.0F;
	private MidiDriver midiDriver;
	private int starNum;
	private int goldNum;
	private int upgoldNum;
	// Result tier from 1 (best) to 4. It is set in showGameOverDialog, chooses the grade image,
	// pays 5 - grade gold, and is written to the gread column.
	int grade = 4;
	// MIDI note numbers sorted by pitch letter, two per octave (the natural and its sharp). For
	// example, 24 and 25 are C and C sharp, since 24 mod 12 is 0. laneForNote scans these arrays
	// in C-to-B order.
	private int[] cKeys = { 24, 25, 36, 37, 48, 49, 60, 61, 72, 73, 84, 85, 96,
			97 };
	private int[] dKeys = { 26, 27, 38, 39, 50, 51, 62, 63, 74, 75, 86, 87, 98,
			99 };
	private int[] eKeys = { 28, 40, 52, 64, 76, 88, 100 };
	private int[] fKeys = { 29, 30, 41, 42, 53, 54, 65, 66, 77, 78, 89, 90,
			101, 102 };
	private int[] gKeys = { 31, 32, 43, 44, 55, 56, 67, 68, 79, 80, 91, 92,
			103, 104 };
	private int[] aKeys = { 33, 34, 45, 46, 57, 58, 69, 70, 81, 82, 93, 94,
			105, 106 };
	// Holds 64, which also appears in eKeys. laneForNote checks eKeys first, so note 64 maps to
	// lane 2, never lane 6.
	private int[] bKeys = { 35, 47, 59, 64, 71, 83, 95, 107 };
	long bonusTimer = 0L;
	long comboTimer = 0L;
	long holdTimer = 0L;
	public long pausedDuration = 0L;
	HashMap<Integer, OverlayView> noteViews = new HashMap<Integer, OverlayView>();
	private boolean stopped = false;
	// The score that grades are measured against. While it stays at 1, every threshold in
	// showGameOverDialog rounds down to 0, so any positive score earns grade 1.
	int maxScore = 1;

	// Sends a MIDI note-on (status 144, which is 0x90, channel 1) at the fixed velocity 63. No
	// note-off is sent here, so any release depends on stopNote.
	final void playNoteOn(int note) {
		sendMidi(144, note, 63);

	}

	// Sends the same note-on as playNoteOn and returns the note number it was given. The key and
	// volume arguments do not affect the message.
	static int startNote(ActivityDropMIDIsound activity, int note,
			Integer key, float volume) {
		activity.sendMidi(144, note, 63);
		return note;
	}

	static void playNote(ActivityDropMIDIsound activity, int note, float volume) {
		activity.playNoteOn(note);
	}

	// direction 0 flings the note off to the right, 1 to the left
	static void flingNote(ActivityDropMIDIsound activity,
			OverlayView note, int direction) {
		switch (direction) {
		case 0: {
			Animation translate = new TranslateAnimation(0.0F, 2500.0F, 0.0F,
					0.0F);
			// The slide length is noteSpaceTime shifted left by one. With the default of 500 that
			// is 1000 ms, across 2500 pixels.
			translate.setDuration(activity.noteSpaceTime << 1);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(translate);
			note.startAnimation(set);
			activity.rootLayout.removeView(note);
			// The removal holds the list lock so it cannot interleave with advanceNotes, which
			// iterates slideNotes under the same lock.
			synchronized (activity.slideNotes) {
				activity.slideNotes.remove(note);
			}
			note.destroyDrawingCache();
			break;
		}
		case 1: {
			Animation translate = new TranslateAnimation(0.0F, -2500.0F, 0.0F,
					0.0F);
			translate.setDuration(activity.noteSpaceTime << 1);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(translate);
			note.startAnimation(set);
			activity.rootLayout.removeView(note);
			synchronized (activity.slideNotes) {
				activity.slideNotes.remove(note);
			}
			note.destroyDrawingCache();
			break;
		}
		default:
			break;
		}
	}

	// MIDI note-off (status 128, which is 0x80) with velocity 0 for the given note on channel 1.
	static void stopNote(ActivityDropMIDIsound activity, int note, float volume) {
		activity.sendMidi(128, note, 0);
	}

	// Clears running and returns false whatever value is passed in.
	static boolean stopRunning(ActivityDropMIDIsound activity, boolean value) {
		activity.running = false;
		return false;
	}

	// Builds the end-of-level dialog from the alter_gameover layout. It fills in the score, best
	// score, bonus count and song name, sets the grade and its gold reward, saves a new best score
	// to the database, and wires the replay and menu buttons.
	static void showGameOverDialog(ActivityDropMIDIsound activity) {
		Dialog dialog = new Dialog(activity, R.style.CustomDialogStyle);
		Window window = dialog.getWindow();
		// Makes the dialog window fullscreen and not cancelable, so it can only be left through
		// its two buttons.
		window.setFlags(1024, 1024);
		dialog.setCancelable(false);
		dialog.show();
		window.setContentView(R.layout.alter_gameover);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater.from(activity).inflate(R.layout.alter_gameover, null);
		((TextView) window.findViewById(R.id.bcdf))
				.setTypeface(activity.customFont);
		((TextView) window.findViewById(R.id.lszg))
				.setTypeface(activity.customFont);
		((TextView) window.findViewById(R.id.mffz))
				.setTypeface(activity.customFont);
		TextView bestScoreView = (TextView) window
				.findViewById(R.id.dialog_score_heightest);
		bestScoreView.setTypeface(activity.customFont);
		bestScoreView.setText(String.valueOf(activity.bestScore));
		TextView scoreView = (TextView) window.findViewById(R.id.dialog_score);
		scoreView.setTypeface(activity.customFont);
		scoreView.setText(String.valueOf(activity.score));
		TextView analysisView = (TextView) window.findViewById(R.id.score_ana);
		// The per-judgement text is built but the view is hidden (GONE). The text lists
		// perfectCount, okCount and goodCount with their 4x, 2x and 1x multipliers.
		analysisView.setVisibility(8);
		analysisView.setTypeface(activity.customFont);
		analysisView.setText(String.valueOf("\u5b8c\u7f8e=4x"
				+ String.valueOf(activity.perfectCount) + " \u4e0d\u9519=2x"
				+ String.valueOf(activity.okCount) + " \u4e00\u822c=1x"
				+ String.valueOf(activity.goodCount)));
		TextView bonusView = (TextView) window
				.findViewById(R.id.dialog_score_ferfact);
		bonusView.setTypeface(activity.customFont);
		bonusView.setText(String.valueOf(activity.bonusCount));
		// Thresholds use integer division. For example, with maxScore 1000 the cut points are 900,
		// 800 and 700. A score of 850 is above 800 and at most 900, so the grade is 2 and the
		// reward is 3 gold; a score of exactly 700 falls through to grade 4.
		if (activity.score > activity.maxScore * 9 / 10) {
			activity.grade = 1;
		} else if (activity.score > (activity.maxScore << 3) / 10
				&& activity.score <= activity.maxScore * 9 / 10) {
			activity.grade = 2;
		} else if (activity.score > activity.maxScore * 7 / 10
				&& activity.score <= (activity.maxScore << 3) / 10) {
			activity.grade = 3;
		} else {
			activity.grade = 4;
		}
		TextView songNameView = (TextView) window
				.findViewById(R.id.dialog_song_name);
		songNameView.setTypeface(activity.customFont);
		songNameView.setText(String.valueOf(activity.songName));
		window.findViewById(R.id.dialog_next_layout);
		((TextView) window.findViewById(R.id.dialog_next_songname))
				.setTypeface(activity.customFont);
		ImageView showImage = (ImageView) window
				.findViewById(R.id.dialog_showimage);
		ImageView gradeImage = (ImageView) window
				.findViewById(R.id.dialog_scoregrade);
		if (activity.grade == 1) {
			gradeImage.setBackgroundResource(R.drawable.score_a);
		} else if (activity.grade == 2) {
			gradeImage.setBackgroundResource(R.drawable.score_b);
		} else if (activity.grade == 3) {
			gradeImage.setBackgroundResource(R.drawable.score_c);
		} else if (activity.grade == 4) {
			gradeImage.setBackgroundResource(R.drawable.score_d);
		}
		TextView awardView = (TextView) window.findViewById(R.id.award_num);
		awardView.setTypeface(activity.customFont);
		// the reward for the grade is added to the stored, encrypted gold amount
		int storedGold = Integer.parseInt(MyiApplication.prefs
				.getString("gd", "").equals("") ? "0" : CryptoUtil
				.decrypt(MyiApplication.prefs.getString("gd", "0")));
		// The reward is 5 - grade, so grade 1 pays 4 gold and grade 4 pays 1. The award text shows
		// the reward; grade itself is what the gread column receives.
		int totalGold = storedGold + 5 - activity.grade;
		MyiApplication.prefsEditor.putString("gd",
				CryptoUtil.encrypt(String.valueOf(totalGold)));
		// commit writes the preference synchronously, so the new gold total is saved before the
		// award is shown.
		MyiApplication.prefsEditor.commit();
		awardView.setText(String.valueOf(5 - activity.grade));
		// Passes the grade image to gradeHandler, delivered 500 ms later, after the dialog is
		// already showing.
		Message message = new Message();
		message.obj = gradeImage;
		activity.gradeHandler.sendMessageDelayed(message, 500L);
		new StringBuilder().append("\n\u300a" + activity.songName
				+ "\u300b\n\n");
		// Opens the song database in the app's files directory. The update statements below are
		// built by string concatenation from tableName and songId.
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(activity
				.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/" + MyiApplication.databaseName, null);
		// Changes are saved only when this run beats the stored best. bestScore is raised first so
		// that later comparisons use the new value.
		if (activity.score > activity.bestScore) {
			((PositionMapper) MyiApplication.getSoundEffects().get(6))
					.indexAt(activity.soundVolume);
			database.execSQL("update " + activity.tableName + " set score="
					+ activity.score + " where _id=" + activity.songId);
			showImage.setVisibility(0);
			showImage
					.setBackgroundResource(R.drawable.dialog_showimage_newscore);
			activity.bestScore = activity.score;
			database.execSQL("update " + activity.tableName + " set gread='"
					+ activity.grade + "' where _id=" + activity.songId);
			database.execSQL("update " + activity.tableName + " set score="
					+ activity.score + " where _id=" + activity.songId);
		}
		database.close();
		((Button) window.findViewById(R.id.button_replay))
				.setOnClickListener(new PauseDialogListener(activity,
						dialog));
		((Button) window.findViewById(R.id.button_tomenu))
				.setOnClickListener(new ExitAfterCleanupListener(activity,
						dialog));
	}

	// Returns the index of the lane button whose rectangle strictly contains (x, y), or -1 if none
	// does. Each rectangle is laneWidth wide and bottomPanelHeight tall from its layout margins,
	// so points on an edge belong to no lane. An exception on one button is printed and the scan
	// moves on.
	@SuppressWarnings("static-access")
	public final int laneIndexAt(float paramFloat1, float paramFloat2) {
		for (int i = 0;; i++) {
			if (i >= this.laneButtons.size())
				return -1;
			try {
				FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) this.laneButtons
						.get(i).getLayoutParams();
				if ((localLayoutParams.leftMargin < paramFloat1)
						&& (paramFloat1 < localLayoutParams.leftMargin
								+ this.laneWidth)
						&& (localLayoutParams.topMargin < paramFloat2)
						&& (paramFloat2 < localLayoutParams.topMargin
								+ this.bottomPanelHeight))
					return i;
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	// Maps a MIDI note number to a lane, 0 for C through 6 for B, taking the first array that
	// holds it. For example, 61 gives 0 and 64 gives 2. Numbers below 24 or above 107 return -1.
	public final int laneForNote(int paramInt) {
		for (int i = 0; i < this.cKeys.length; i++) {
			if (this.cKeys[i] == paramInt)
				return 0;
		}
		for (int i = 0; i < this.dKeys.length; i++) {
			if (this.dKeys[i] == paramInt)
				return 1;
		}
		for (int i = 0; i < this.eKeys.length; i++) {
			if (this.eKeys[i] == paramInt)
				return 2;
		}
		for (int i = 0; i < this.fKeys.length; i++) {
			if (this.fKeys[i] == paramInt)
				return 3;
		}
		for (int i = 0; i < this.gKeys.length; i++) {
			if (this.gKeys[i] == paramInt)
				return 4;
		}
		for (int i = 0; i < this.aKeys.length; i++) {
			if (this.aKeys[i] == paramInt)
				return 5;
		}
		for (int i = 0; i < this.bKeys.length; i++) {
			if (this.bKeys[i] == paramInt)
				return 6;
		}
		return -1;
	}
	// Returns the first falling note whose horizontal span (leftMargin, leftMargin + laneWidth)
	// strictly contains x, whatever its height. It returns null when no note matches.
	@SuppressWarnings("static-access")
	public final OverlayView noteAt(float paramFloat) {
		for (int i = 0;; i++) {
			if (i >= this.fallingNotes.size())
				return null;
			try {
				FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) this.fallingNotes
						.get(i).getLayoutParams();
				if ((localLayoutParams.leftMargin >= paramFloat)
						|| (paramFloat >= localLayoutParams.leftMargin
								+ this.laneWidth))
					continue;
				OverlayView localNoteImageView = (OverlayView) this.fallingNotes
						.get(i);
				return localNoteImageView;
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}

	}

	// Once the driver starts, sends a two-byte MIDI program change (0xC0, written as -64) that
	// selects program 0 on channel 1, then calls config.
	@Override
	public final void onMidiStart() {
		byte[] arrayOfByte = null;
		arrayOfByte = new byte[] { -64, 0 };
		midiDriver.write(arrayOfByte);
		midiDriver.config();
	}

	// Scales the bitmap to a width of paramDouble1 and a height of exactly 6 pixels; the 6.0F / f2
	// factor fixes the height, and paramDouble2 does not change it. The zero-degree rotation
	// leaves the image unturned.
	private static Bitmap scaleBitmap(Bitmap paramBitmap, double paramDouble1,
			double paramDouble2, float paramFloat) {
		float f1 = paramBitmap.getWidth();
		float f2 = paramBitmap.getHeight();
		Matrix localMatrix = new Matrix();
		localMatrix.setRotate(0.0F, paramBitmap.getWidth() / 2.0F,
				paramBitmap.getHeight() / 2.0F);
		localMatrix.postScale((float) paramDouble1 / f1, 6.0F / f2);
		return Bitmap.createBitmap(paramBitmap, 0, 0, (int) f1, (int) f2,
				localMatrix, true);
	}

	// Read once, when the object is built. setViewBackground uses it to pick the background call
	// that matches the API level.
	private int sdkVersion = Build.VERSION.SDK_INT;

	// Applies the same strict rectangle test as laneIndexAt, but to one note's margins, using
	// laneWidth by bottomPanelHeight as the size.
	public final boolean isNoteHit(float paramFloat1, float paramFloat2,
			OverlayView paramNoteImageView) {
		try {
			FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) paramNoteImageView
					.getLayoutParams();
			if ((localLayoutParams.leftMargin < paramFloat1)
					&& (paramFloat1 < localLayoutParams.leftMargin
							+ this.laneWidth)
					&& (localLayoutParams.topMargin < paramFloat2)
					&& (paramFloat2 < localLayoutParams.topMargin
							+ this.bottomPanelHeight))
				return true;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return false;
	}

	// Like noteAt, but for slide notes. It also requires the note's top to be below hitLineY - 4 *
	// unitSize. For example, with a 1080-pixel screen, hitLineY is 612 and the cutoff is 324, so a
	// slide note at top 300 is skipped.
	@SuppressWarnings("static-access")
	public final OverlayView findSlideNoteAt(float paramFloat) {
		for (int i = 0;; i++) {
			if (i >= this.slideNotes.size())
				return null;
			try {
				FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) this.slideNotes
						.get(i).getLayoutParams();
				if ((localLayoutParams.leftMargin >= paramFloat)
						|| (paramFloat >= localLayoutParams.leftMargin
								+ this.laneWidth)
						|| (localLayoutParams.topMargin <= this.hitLineY
								- 4.0D * this.unitSize))
					continue;
				OverlayView localNoteImageView = (OverlayView) this.slideNotes
						.get(i);
				return localNoteImageView;
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}

	}

	// Ends the level only in play modes 1 and 2; any other mode never ends here. Once the
	// condition holds, playing is cleared and endHandler receives message 1 after 1.5 seconds. A
	// repeat call while the condition still holds sends the message again.
	final void checkLevelEnd() {
		if ((GameConstants.lastTick <= notesDropped) && (playMode == 1)
				&& (fallingNotes.size() + slideNotes.size()
						+ fadingNotes.size() + pendingChords.size() == 0)) {
			playing = false;
			endHandler.sendEmptyMessageDelayed(1, 1500L);
		}
		else if ((GameConstants.lastTick <= notesDropped)
				&& (playMode == 2)
				&& (fallingNotes.size() + slideNotes.size()
						+ fadingNotes.size() + pendingChords.size() == 0)) {
			playing = false;
			endHandler.sendEmptyMessageDelayed(1, 1500L);
		}
	}

	// The int arguments are narrowed to bytes. A status value such as 144 becomes -112 as a signed
	// byte, but its bit pattern, and so the MIDI byte written, is unchanged.
	private void sendMidi(int paramInt1, int paramInt2, int paramInt3) {
		byte[] arrayOfByte = null;
		arrayOfByte = new byte[] { (byte) paramInt1, (byte) paramInt2,
				(byte) paramInt3 };
		this.midiDriver.write(arrayOfByte);
	}

	// setBackground exists only from API 16, so older devices use the deprecated
	// setBackgroundDrawable.
	public final void setViewBackground(View paramView, Drawable paramDrawable) {
		if (this.sdkVersion < 16) {
			paramView.setBackgroundDrawable(paramDrawable);
			return;
		}
		paramView.setBackground(paramDrawable);
		return;
	}

	// Adds a half-lane-sized burst sprite at horizontal position paramInt on the hit line. It
	// rises by laneWidth with a random sideways drift while growing from 30% to full size over 500
	// ms. AnimationEndNotifier receives the animation's end.
	@SuppressLint({ "InlinedApi" })

	public final void spawnNote(int paramInt) {
		OverlayView localNoteImageView = new OverlayView(this);
		int i = 0;
		// k picks the drift direction and m picks one of two sprite drawables. nextInt needs
		// laneWidth / 2 to be at least 1.
		int k = this.random.nextInt(2);
		int m = this.random.nextInt(2);
		final Animation animationOne;
		final Animation animationTwo;
		// A drift of 0 up to laneWidth / 2 - 1 pixels to the right when k is 0, or the same range
		// to the left when k is 1.
		if (k == 0)
			i = this.random.nextInt(this.laneWidth / 2);
		if (k == 1)
			i = -this.random.nextInt(this.laneWidth / 2);
		if (m == 0)
			setViewBackground(localNoteImageView, MyiApplication.keyDrawableL);
		if (m == 1)
			setViewBackground(localNoteImageView, MyiApplication.keyDrawableM);
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
				this.laneWidth / 2, this.laneWidth / 2);
		// Gravity 51 is top and left, so the margins act as absolute x and y positions.
		localLayoutParams.gravity = 51;
		localLayoutParams.leftMargin = paramInt;
		localLayoutParams.topMargin = this.hitLineY;
		this.rootLayout.addView(localNoteImageView, localLayoutParams);
		Animation localTranslateAnimation = new TranslateAnimation(0.0F, i,
				0.0F, -this.laneWidth);
		localTranslateAnimation.setDuration(500L);
		animationOne = new ScaleAnimation(0.3F, 1.0F,
				0.3F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		animationOne.setDuration(500L);
		animationTwo = new AnimationSet(true);
		((AnimationSet) animationTwo).addAnimation(localTranslateAnimation);
		((AnimationSet) animationTwo).addAnimation(animationOne);
		// Fill-after keeps the sprite at its final moved and scaled state after the 500 ms run.
		animationTwo.setFillEnabled(true);
		animationTwo.setFillAfter(true);
		animationTwo
				.setAnimationListener(new AnimationEndNotifier(this, localNoteImageView));
		localNoteImageView.startAnimation(animationTwo);
	}

	// Makes one step of the fall: every pending chord counter and every note top margin moves by
	// exactly one, so the falling speed is set by how often this method is called. Each list is
	// walked inside its own lock, and view work is handed to the UI thread through runOnUiThread.
	public final void advanceNotes() {
		synchronized (this.pendingChords) {
			Iterator<SegmentHolder> localIterator2 = this.pendingChords
					.iterator();
			while (true) {
				if (!localIterator2.hasNext())
					break;
				SegmentHolder localSegmentHolder = (SegmentHolder) localIterator2
						.next();
				localSegmentHolder.count = (1 + localSegmentHolder.count);
				// a chord sounds once it has travelled down to the hit line
				if (localSegmentHolder.count == this.hitLineY) {
					localIterator2.remove();
					for (int i = 0; i < localSegmentHolder.segments.size(); i++) {
						int j = localSegmentHolder.segments.get(i)[0];
						final int[] note = localSegmentHolder.segments.get(i);
						playNoteOn(j);
					}
				}
			}
		}
		// A note that reaches removeLineY while playing is removed through the iterator and its
		// exit animation runs on the UI thread. Its margin is still advanced afterwards on the
		// same LayoutParams object.
		synchronized (this.fallingNotes) {
			Iterator<OverlayView> localIterator1 = this.fallingNotes
					.iterator();
			while (true) {
				if (!localIterator1.hasNext())
					break;
				OverlayView localNoteImageView1 = (OverlayView) localIterator1
						.next();
				FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) localNoteImageView1
						.getLayoutParams();
				if ((localLayoutParams.topMargin >= this.removeLineY)
						&& (this.playing)) {
					localIterator1.remove();
					runOnUiThread(new AnimationStarter(this, localNoteImageView1));
				}
				localLayoutParams.topMargin = (1 + localLayoutParams.topMargin);
				// Bursts fire at steps of one sixth of the note's height. For example, a note 60
				// pixels high gives a step of 10, so a note whose frame is 1 and which is locked
				// gets a burst at 10, 20, 30 pixels and so on above the hit line, stopping once it
				// reaches the line. A height below 6 gives a step of 0 and no bursts.
				int burstStep = localNoteImageView1.getHeight() / 6;
				if ((burstStep == 0)
						|| ((localLayoutParams.topMargin - this.hitLineY)
						% burstStep != 0)
						|| (localNoteImageView1.frame != 1)
						|| (!localNoteImageView1.locked)
						|| (localLayoutParams.topMargin >= this.hitLineY))
					continue;
				runOnUiThread(new BoomSpawnRunnable(this, localLayoutParams));
			}
		}
		// Slide notes follow the same remove-then-advance rule, using their own delayed exit
		// animation. The method returns from inside this loop once the iterator is exhausted.
		synchronized (this.slideNotes) {
			Iterator<OverlayView> localIterator = this.slideNotes.iterator();
			while (true) {
				if (!localIterator.hasNext())
					return;
				OverlayView localNoteImageView = (OverlayView) localIterator
						.next();
				FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) localNoteImageView
						.getLayoutParams();
				if ((localLayoutParams.topMargin >= this.removeLineY)
						&& (this.playing)) {
					localIterator.remove();
					runOnUiThread(new DelayedAnimationStarter(this, localNoteImageView));
				}
				localLayoutParams.topMargin = (1 + localLayoutParams.topMargin);
			}
		}
	}

	// Lays out the whole game screen, then reads the song from the intent. The nested loops below
	// run inverted: each loop body sits after its exit branch, and each exit branch holds the rest
	// of the setup. The order is therefore: reset keyPressed, reset pointerIds, add seven lane
	// buttons, build the hit-line frames, build the second frames, and then run the remaining
	// setup, which ends with the return near the bottom.
	@Override
	@SuppressLint("CommitPrefEdits")
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		app = ((MyiApplication) getApplication());
		// When the application is not ready, the loading screen is started in a new task and the
		// process is killed, so the setup below is not reached in that case.
		if (!app.isHandled()) {
			// the application is not initialised: restart from the loading screen
			Intent localIntent3 = new Intent(getApplicationContext(),
					LoadingActivity.class);
			localIntent3.addFlags(268435456);
			getApplicationContext().startActivity(localIntent3);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		// Volume keys control the music stream. The window has no title bar, runs fullscreen,
		// keeps the screen on and is hardware accelerated.
		setVolumeControlStream(3);
		requestWindowFeature(1);
		getWindow().setFlags(1024, 1024);
		getWindow().setFlags(128, 128);
		getWindow().setFlags(16777216, 16777216);
		getSystemService(VIBRATOR_SERVICE);
		this.customFont = Typeface.createFromAsset(getAssets(),
				"fonts/fzzhjt.ttf");

		app = ((MyiApplication) getApplication());
		MyiApplication.getActivities().add(this);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		this.screenHeight = localDisplayMetrics.heightPixels;
		// Worked example for a 1920 by 1080 screen: centerViewSize 270, unitSize 72, slideDistance
		// 300, starSize 52, laneWidth 274, hitLineY 612, judgeLineY 684, bottomPanelHeight 396 and
		// removeLineY 1008.
		final int centerViewSize = (int) (0.25D * this.screenHeight);
		this.unitSize = (0.06666667014360428D * this.screenHeight);
		this.slideDistance = (300 * this.screenHeight / 1080);
		final int starSize = (int) (0.0486111119389534D * this.screenHeight);
		this.halfScreenHeight = (this.screenHeight / 2);
		this.screenWidth = localDisplayMetrics.widthPixels;
		this.halfScreenWidth = (this.screenWidth / 2);
		this.laneWidth = (this.screenWidth / 7);
		this.hitLineY = ((int) (this.halfScreenHeight + this.unitSize));
		this.judgeLineY = ((int) (this.hitLineY + this.unitSize));
		this.bottomPanelHeight = (this.screenHeight - this.judgeLineY);
		this.removeLineY = ((int) (this.screenHeight - this.unitSize));
		this.keyPressed = new boolean[21];
		for (int i = 0;; i++) {
			if (i >= this.keyPressed.length) {
				this.pointerIds = new int[10];
				for (int j = 0;; j++) {
					if (j >= this.pointerIds.length) {
						this.random = new Random();
						this.bonusCount = 0;

						this.levelIndex = MyiApplication.counterAl;

						this.rootLayout = new FrameLayout(this);
						FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(
								-1, -1);
						this.rootLayout.setLayoutParams(localLayoutParams1);
						this.rootLayout
								.setBackgroundResource(R.drawable.waterfall_bg);
						setContentView(this.rootLayout);
						this.rootLayout.setClickable(true);
						// Every touch on the game area goes to GameTouchListener2, which holds
						// this activity.
						this.rootLayout.setOnTouchListener(new GameTouchListener2(
								this));
						this.midiDriver = new MidiDriver();
						if (midiDriver != null) {
							this.midiDriver.setOnMidiStartListener(this);
						}
						new Handler();
						this.songNameText = new TextView(this);
						this.songNameText.setGravity(17);
						this.songNameText.setTextColor(-1);
						FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(
								-2, -2);
						localLayoutParams2.gravity = 51;
						localLayoutParams2.leftMargin = 5;
						localLayoutParams2.topMargin = 5;
						this.rootLayout.addView(this.songNameText,
								localLayoutParams2);
						this.scoreLabel = new TextView(this);
						this.scoreLabel.setGravity(17);
						this.scoreLabel.setTextColor(-1);
						FrameLayout.LayoutParams localLayoutParams3 = new FrameLayout.LayoutParams(
								this.laneWidth, -2);
						localLayoutParams3.gravity = 51;
						localLayoutParams3.leftMargin = (this.screenWidth - this.laneWidth);
						localLayoutParams3.topMargin = 5;
						this.rootLayout.addView(this.scoreLabel,
								localLayoutParams3);
						this.speedLabel = new TextView(this);
						this.speedLabel.setGravity(17);
						this.speedLabel.setTextColor(-1);
						FrameLayout.LayoutParams localLayoutParams4 = new FrameLayout.LayoutParams(
								this.laneWidth, -2);
						localLayoutParams4.gravity = 51;
						localLayoutParams4.leftMargin = (this.screenWidth - this.laneWidth);
						// The speed label is placed at the top right, under the score label, at a
						// gap scaled to the screen height (50 pixels on a 1080-pixel screen).
						localLayoutParams4.topMargin = this.screenHeight * 50 / 1080;
						this.rootLayout.addView(this.speedLabel,
								localLayoutParams4);
						// A black panel fills the area from judgeLineY to the bottom of the
						// screen; the lane buttons are added on top of it.
						this.bottomPanel = new FrameLayout(this);
						this.bottomPanel.setBackgroundColor(-16777216);
						FrameLayout.LayoutParams localLayoutParams5 = new FrameLayout.LayoutParams(
								this.screenWidth, this.bottomPanelHeight);
						localLayoutParams5.gravity = 51;
						localLayoutParams5.leftMargin = 0;
						localLayoutParams5.topMargin = (this.screenHeight - this.bottomPanelHeight);
						this.rootLayout.addView(this.bottomPanel,
								localLayoutParams5);
						int k = 0;
						for (;;) {
							// Runs the setup below only after the tail of this loop has added the
							// seven lane buttons, for k = 0 to 6.
							if (k >= 7) {
								this.progressBar = new ProgressBar(this, null,
										android.R.attr.progressBarStyleHorizontal);
								// The bar's maximum is GameConstants.lastTick, the same total that
								// checkLevelEnd compares against notesDropped. It sits 5 pixels
								// above the hit line.
								this.progressBar.setMax(GameConstants.lastTick);
								this.progressBar.setProgress(0);
								this.progressBar
										.setProgressDrawable(MyiApplication.keyDrawableA);
								FrameLayout.LayoutParams localLayoutParams6 = new FrameLayout.LayoutParams(
										-1, 6);
								localLayoutParams6.gravity = 51;
								localLayoutParams6.leftMargin = 0;
								localLayoutParams6.topMargin = ((int) (this.hitLineY - 5));
								this.rootLayout.addView(this.progressBar,
										localLayoutParams6);
								Bitmap localBitmap2 = BitmapFactory
										.decodeStream(getResources()
												.openRawResource(
														this.lineDrawables[0]));
								this.hitLineBitmap = scaleBitmap(localBitmap2,
										this.screenWidth, 6.0D, 0.0F);
								localBitmap2.recycle();
								Bitmap localBitmap3 = BitmapFactory
										.decodeStream(getResources()
												.openRawResource(
														this.lineDrawables[1]));
								this.missLineBitmap = scaleBitmap(localBitmap3,
										this.screenWidth, 6.0D, 0.0F);
								localBitmap3.recycle();
								this.hitLineView = new OverlayView(this);
								this.hitLineAnim = new AnimationDrawable();
								// The frames for hitLineAnim are added by the tail of this loop,
								// one 500 ms frame per entry in lineDrawables, before this branch
								// runs.
								for (int m = 0;; m++) {
									if (m >= this.lineDrawables.length) {
										this.hitLineView
												.setImageBitmap(this.hitLineBitmap);
										FrameLayout.LayoutParams localLayoutParams7 = new FrameLayout.LayoutParams(
												this.screenWidth, 6);
										localLayoutParams7.gravity = 51;
										localLayoutParams7.leftMargin = 0;
										localLayoutParams7.topMargin = ((int) this.hitLineY);
										this.rootLayout
												.addView(this.hitLineView,
														localLayoutParams7);
										this.missLineView = new OverlayView(
												this);
										this.secondHitLineAnim = new AnimationDrawable();
										int n = 0;
										while (true) {
											// The frames for secondHitLineAnim are added by the
											// loop tail in the same way before the rest of the
											// setup runs.
											if (n >= this.lineDrawables.length) {
												this.missLineView
														.setImageBitmap(this.hitLineBitmap);
												FrameLayout.LayoutParams localLayoutParams8 = new FrameLayout.LayoutParams(
														this.screenWidth, 6);
												localLayoutParams8.gravity = 51;
												localLayoutParams8.leftMargin = 0;
												localLayoutParams8.topMargin = ((int) this.judgeLineY);
												this.rootLayout.addView(
														this.missLineView,
														localLayoutParams8);
												// Adds four looping two-frame star animations at
												// random spots, anywhere in the left three quarters
												// of the screen and above hitLineY - 50.
												for (int starIndex = 0; starIndex < 4; starIndex++) {
													OverlayView starView = new OverlayView(
															this);
													AnimationDrawable starAnim = new AnimationDrawable();
													for (int frameIndex = 0; frameIndex < this.starDrawables.length; frameIndex++) {
														Bitmap starSource = BitmapFactory
																.decodeStream(getResources()
																		.openRawResource(
																				this.starDrawables[frameIndex]));
														// The source and destination rectangles are the same
														// size, so each frame is the unscaled top-left
														// starSize square of the source image, stored as
														// ARGB_4444.
														Rect starRect = new Rect(
																0, 0, starSize,
																starSize);
														Bitmap.Config starConfig = Bitmap.Config.ARGB_4444;
														int starWidth = starRect
																.width();
														int starHeight = starRect
																.height();
														Bitmap starFrame = Bitmap
																.createBitmap(
																		starWidth,
																		starHeight,
																		starConfig);
														new Canvas(starFrame)
																.drawBitmap(
																		starSource,
																		starRect,
																		new Rect(
																				0,
																				0,
																				starWidth,
																				starHeight),
																		null);
														starSource.recycle();
														starAnim.addFrame(
																new BitmapDrawable(
																		getResources(),
																		starFrame),
																100);
													}
													starAnim.setOneShot(false);
													setViewBackground(starView,
															starAnim);
													FrameLayout.LayoutParams starParams = new FrameLayout.LayoutParams(
															-2, -2);
													starParams.gravity = 51;
													starParams.leftMargin = this.random
															.nextInt(this.screenWidth / 4 * 3);
													starParams.topMargin = this.random
															.nextInt(this.hitLineY - 50);
													this.rootLayout.addView(
															starView,
															starParams);
													starAnim.start();
												}
												this.centerStar = new OverlayView(
														this);
												this.bitmapCache.add(null);
												FrameLayout.LayoutParams localLayoutParams10 = new FrameLayout.LayoutParams(
														centerViewSize,
														centerViewSize);
												localLayoutParams10.gravity = 51;
												localLayoutParams10.leftMargin = this.halfScreenWidth
														- centerViewSize / 2;
												localLayoutParams10.topMargin = this.halfScreenHeight / 2;
												this.rootLayout.addView(
														this.centerStar,
														localLayoutParams10);
												this.centerHalo = new OverlayView(
														this);
												FrameLayout.LayoutParams localLayoutParams11 = new FrameLayout.LayoutParams(
														centerViewSize,
														centerViewSize);
												localLayoutParams11.gravity = 51;
												localLayoutParams11.leftMargin = this.halfScreenWidth
														- centerViewSize / 2;
												localLayoutParams11.topMargin = this.halfScreenHeight / 2;
												this.rootLayout.addView(
														this.centerHalo,
														localLayoutParams11);
												this.centerFlash = new OverlayView(
														this);
												FrameLayout.LayoutParams localLayoutParams12 = new FrameLayout.LayoutParams(
														centerViewSize,
														centerViewSize);
												localLayoutParams12.gravity = 51;
												localLayoutParams12.leftMargin = this.halfScreenWidth
														- centerViewSize / 2;
												localLayoutParams12.topMargin = this.halfScreenHeight / 2;
												this.rootLayout.addView(
														this.centerFlash,
														localLayoutParams11);
												this.pauseIcon = new OverlayView(
														this);
												FrameLayout.LayoutParams localLayoutParams13 = new FrameLayout.LayoutParams(
														-2, -2);
												localLayoutParams13.gravity = 51;
												localLayoutParams13.leftMargin = this.screenWidth / 4 * 3;
												localLayoutParams13.topMargin = 0;
												this.rootLayout.addView(
														this.pauseIcon,
														localLayoutParams13);
												// Animation sets built once here for reuse: a hit
												// pop, left and right flings, a miss shrink, and a
												// horizontal stretch-fade. Pivot type 1 is relative
												// to the view itself, so scaling and rotation centre
												// on the sprite.
												Animation hitScale = new ScaleAnimation(
														0.0F, 1.0F, 0.0F, 1.0F,
														1, 0.5F, 1, 0.5F);
												hitScale.setDuration(200L);
												Animation hitAlpha = new AlphaAnimation(
														1.0F, 0.0F);
												hitAlpha.setDuration(400L);
												this.noteHitAnim = new AnimationSet(
														true);
												this.noteHitAnim
														.addAnimation(hitScale);
												this.noteHitAnim
														.addAnimation(hitAlpha);
												this.noteHitAnim
														.setFillEnabled(true);
												this.noteHitAnim
														.setFillAfter(true);
												// Moves the sprite diagonally up and left by
												// slideDistance while rotating -45 degrees. The fade
												// runs 400 ms, outlasting the 200 ms motion.
												Animation leftTranslate = new TranslateAnimation(
														0.0F,
														-this.slideDistance,
														0.0F,
														-this.slideDistance);
												leftTranslate.setDuration(200L);
												Animation leftScale = new ScaleAnimation(
														0.1F, 1.0F, 0.1F, 1.0F,
														1, 0.5F, 1, 0.5F);
												leftScale.setDuration(200L);
												Animation leftRotate = new RotateAnimation(
														0.0F, -45.0F);
												leftRotate.setDuration(200L);
												Animation leftAlpha = new AlphaAnimation(
														1.0F, 0.0F);
												leftAlpha.setDuration(400L);
												this.leftFlingAnim = new AnimationSet(
														true);
												this.leftFlingAnim
														.setInterpolator(new LinearInterpolator());
												this.leftFlingAnim
														.setFillEnabled(true);
												this.leftFlingAnim
														.setFillAfter(true);
												this.leftFlingAnim
														.addAnimation(leftTranslate);
												this.leftFlingAnim
														.addAnimation(leftScale);
												this.leftFlingAnim
														.addAnimation(leftRotate);
												this.leftFlingAnim
														.addAnimation(leftAlpha);
												Animation rightTranslate = new TranslateAnimation(
														0.0F,
														this.slideDistance,
														0.0F,
														-this.slideDistance);
												rightTranslate.setDuration(200L);
												Animation rightScale = new ScaleAnimation(
														0.1F, 1.0F, 0.1F, 1.0F,
														1, 0.5F, 1, 0.5F);
												rightScale.setDuration(200L);
												Animation rightRotate = new RotateAnimation(
														0.0F, 45.0F);
												rightRotate.setDuration(200L);
												Animation rightAlpha = new AlphaAnimation(
														1.0F, 0.0F);
												rightAlpha.setDuration(400L);
												this.rightFlingAnim = new AnimationSet(
														true);
												this.rightFlingAnim
														.setInterpolator(new LinearInterpolator());
												this.rightFlingAnim
														.setFillEnabled(true);
												this.rightFlingAnim
														.setFillAfter(true);
												this.rightFlingAnim
														.addAnimation(rightTranslate);
												this.rightFlingAnim
														.addAnimation(rightScale);
												this.rightFlingAnim
														.addAnimation(rightRotate);
												this.rightFlingAnim
														.addAnimation(rightAlpha);
												// Lifts the sprite 50 pixels while shrinking it to
												// about a tenth of its size, then fades it out over
												// 400 ms.
												Animation missTranslate = new TranslateAnimation(
														0.0F, 0.0F, 0.0F,
														-50.0F);
												missTranslate.setDuration(200L);
												Animation missScale = new ScaleAnimation(
														1.0F, 0.11F, 1.0F, 0.1F,
														1, 0.5F, 1, 0.5F);
												missScale.setDuration(200L);
												Animation missAlpha = new AlphaAnimation(
														1.0F, 0.0F);
												missAlpha.setDuration(400L);
												this.missAnim = new AnimationSet(
														true);
												this.missAnim
														.setInterpolator(new LinearInterpolator());
												this.missAnim
														.setFillEnabled(true);
												this.missAnim.setFillAfter(true);
												this.missAnim
														.addAnimation(missTranslate);
												this.missAnim
														.addAnimation(missScale);
												this.missAnim
														.addAnimation(missAlpha);
												// Stretches the sprite horizontally to ten times its
												// width while fading it over fadeDuration (300 ms).
												Animation fadeAlpha = new AlphaAnimation(
														1.0F, 0.0F);
												fadeAlpha
														.setDuration(this.fadeDuration);
												Animation fadeScale = new ScaleAnimation(
														1.0F, 10.0F, 1.0F, 1.0F,
														1, 0.5F, 1, 0.5F);
												fadeScale
														.setDuration(this.fadeDuration);
												this.fadeAnim = new AnimationSet(
														true);
												this.fadeAnim
														.setInterpolator(new LinearInterpolator());
												this.fadeAnim
														.setFillEnabled(true);
												this.fadeAnim.setFillAfter(true);
												this.fadeAnim
														.addAnimation(fadeAlpha);
												this.fadeAnim
														.addAnimation(fadeScale);
												// Handlers are created here on the main thread. Only
												// the ones stored in fields can be reached later;
												// for example, endHandler is used by checkLevelEnd
												// and gradeHandler by showGameOverDialog.
												new SilentHandler(this);
												this.feedbackHandler = new ViewRemovalHandler(
														this);
												new ChainAnimationHandler(this);
												this.gradeHandler = new ScaleEffectHandler(
														this);
												this.effectHandler = new NoteSpawnHandler(
														this);
												new MidiAnimationHandler(this);
												new MidiVisibilityHandler(this);
												new HitQueueHandler(this);
												new TileRemoveHandler(this);
												this.noteHandler = new ViewRefreshHandler(
														this);
												this.endHandler = new TickHandler(
														this);
												// The "score" extra becomes bestScore, the
												// comparison point for saving a new record.
												// "switch_last" becomes playMode, which decides
												// whether checkLevelEnd can end the level.
												Intent localIntent1 = getIntent();
												this.songName = localIntent1
														.getStringExtra("name");
												this.noteSpaceTime = localIntent1
														.getIntExtra(
																"note_space_time",
																500);
												this.songId = localIntent1
														.getIntExtra("_id", 0);
												this.bestScore = localIntent1
														.getIntExtra("score", 0);
												localIntent1.getBooleanExtra(
														"lock", false);
												localIntent1.getBooleanExtra(
														"is_end", false);
												this.playMode = localIntent1
														.getIntExtra(
																"switch_last", 0);
												localIntent1.getIntExtra(
														"note_front", 0);
												this.bonusCount = 0;

												// Any exception in this block is swallowed, so
												// fields not yet set keep their defaults, including
												// startRunnable.
												try {
													Bundle extras = getIntent()
															.getExtras();
													Serializable serializable1 = extras
															.getSerializable("serial_back_melody");
													Serializable serializable2 = extras
															.getSerializable("serial_melody");
													extras.getSerializable("sequence_speed");
													this.songName2 = ((String) extras
															.getSerializable("name"));
													this.tableName = ((String) extras
															.getSerializable("table"));
													this.songNameText
															.setText(this.songName2);
													// The game state and start time are reset only when
													// both melody maps are present. Otherwise the
													// activity finishes without creating startRunnable.
													if ((serializable2 != null)
															&& (serializable1 != null)) {
														this.melodyMap = ((HashMap) serializable2);
														this.melodyMap.size();
														this.backMelodyMap = ((HashMap) serializable1);
														this.pausedDuration = 0L;
														dropIndex = 0;
														this.running = true;
														this.playing = true;
														this.startNanos = System
																.nanoTime();
														this.startRunnable = new GameLoopRunnable(
																this);
													} else {
														finish();
													}
												} catch (Exception localException) {
												}

												// After a restart, restores the values that
												// onSaveInstanceState stored.
												if (paramBundle != null) {
													this.score = paramBundle
															.getInt("score");
													this.congratsState = paramBundle
															.getInt("is_congorover");
													this.upgoldNum = paramBundle
															.getInt("upgold_num");
													this.goldNum = paramBundle
															.getInt("gold_num");
													this.starNum = paramBundle
															.getInt("star_num");
												}

												return;
											}
											Bitmap localBitmap5 = BitmapFactory
													.decodeStream(getResources()
															.openRawResource(
																	this.lineDrawables[n]));
											Bitmap localBitmap6 = scaleBitmap(
													localBitmap5,
													this.screenWidth, 6.0D,
													0.0F);
											localBitmap5.recycle();
											this.secondHitLineAnim
													.addFrame(
															new BitmapDrawable(
																	getResources(),
																	localBitmap6),
															500);
											n++;
										}
									}
									Bitmap localBitmap4 = BitmapFactory
											.decodeStream(getResources()
													.openRawResource(
															this.lineDrawables[m]));
									Bitmap localBitmap6 = scaleBitmap(
											localBitmap4, this.screenWidth,
											6.0D, 0.0F);
									localBitmap4.recycle();
									BitmapDrawable localBitmapDrawable2 = new BitmapDrawable(
											getResources(), localBitmap6);
									this.hitLineAnim.addFrame(localBitmapDrawable2,
											500);
								}
							}
							// The tail of the lane loop: lane k gets a button laneWidth wide at x
							// = laneWidth * k, spanning the bottom panel. laneIndexAt hit-tests
							// these buttons in the order they are added here.
							OverlayView localNoteImageView1 = new OverlayView(
									this);
							setViewBackground(localNoteImageView1,
									MyiApplication.keyDrawableB);
							FrameLayout.LayoutParams localLayoutParams9 = new FrameLayout.LayoutParams(
									this.laneWidth, this.bottomPanelHeight);
							localLayoutParams9.gravity = 51;
							localLayoutParams9.leftMargin = (this.laneWidth * k);
							localLayoutParams9.topMargin = (this.screenHeight - this.bottomPanelHeight);
							this.rootLayout.addView(localNoteImageView1,
									localLayoutParams9);
							this.laneButtons.add(localNoteImageView1);
							k++;
						}
					}
					this.pointerIds[j] = -1;
				}
			}
			this.keyPressed[i] = false;
		}
	}

	// Quits the game thread's looper so no queued game work runs after the activity is gone, then
	// removes every view from the layout.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyiApplication.getActivities().remove(this);
		if (this.gameHandler != null) {
			this.gameHandler.removeCallbacksAndMessages(null);
			this.gameHandler.getLooper().quit();
		}
		this.rootLayout.removeAllViews();
		System.gc();
	}

	// Pressing back during play stops play and shows a pause dialog that cannot be canceled, with
	// continue and exit buttons. The method returns false in every case.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.playing)) {
			this.playing = false;

			final Dialog popDi = new Dialog(this, R.style.CustomDialogStyle);
			Window window = popDi.getWindow();
			window.setWindowAnimations(R.style.dialogWindowAnim);
			popDi.setCancelable(false);
			window.setContentView(R.layout.alter_diaglo_pause);
			popDi.setCanceledOnTouchOutside(false);
			LayoutInflater.from(this).inflate(R.layout.alter_diaglo_pause,
					null);

			ImageButton btnContinue = (ImageButton) window
					.findViewById(R.id.pause);
			btnContinue.setOnClickListener(new PauseToggleListener(this,
					popDi));
			ImageButton btnBack = (ImageButton) window.findViewById(R.id.exit);
			btnBack.setOnClickListener(new ExitWithResultListener(this, popDi));
			popDi.show();
		}

		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (this.midiDriver != null)
			this.midiDriver.b();
	}

	// The game thread is created only when gameHandler is still null, so the first resume starts
	// startRunnable after two seconds. Later resumes reuse the existing thread and post nothing
	// new.
	@Override
	protected void onResume() {
		super.onResume();
		if (this.midiDriver != null)
			this.midiDriver.a();
		if (this.gameHandler == null) {
			new LooperThread(this).start();
			HandlerThread gameHandlerThread = new HandlerThread(
					"gameHandlerThread");
			gameHandlerThread.start();
			this.gameHandler = new Handler(gameHandlerThread.getLooper());
			this.gameHandler.postDelayed(this.startRunnable, 2000L);
		}
	}

	// Starts at 1, and is overwritten from the saved state when the activity is restored.
	private int congratsState = 1;

	@Override
	protected void onSaveInstanceState(Bundle paramBundle) {
		super.onSaveInstanceState(paramBundle);
		paramBundle.putInt("is_congorover", this.congratsState);
		paramBundle.putInt("score", this.score);
		paramBundle.putInt("upgold_num", this.upgoldNum);
		paramBundle.putInt("gold_num", this.goldNum);
		paramBundle.putInt("star_num", this.starNum);
	}

	// Sends a synthetic back press when the activity stops, so leaving the screen during play
	// pauses the game and shows the pause dialog. The null event is fine because onKeyDown never
	// reads it.
	@Override
	protected void onStop() {
		super.onStop();
		onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
