/*
 * Runs a falling-note rhythm game screen. onCreate derives every layout size from the display,
 * lays out seven key columns, two judge lines, a progress bar, stars and a score badge, pre-scales
 * the note bitmaps and starts two repeating tasks on mainTimer after a one-second delay. dropNote
 * turns one script entry into a note view that is animated down toward the judge line and recorded
 * in activeNotes, while the find...At methods hit-test touch points against the note lists and
 * award score by distance from judgeLineTop. Tone numbers go through triggerKey or triggerKeyFull,
 * which pick one of four MyiApplication note maps by numeric range. checkFinished and gameOver
 * stop the timers, clear running and post a delayed message, and showFinishDialog counts the play
 * per instrument table and shows the result dialog; the note lists, score, progress, flags and
 * geometry fields are state shared with the tasks and handlers built around this activity.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class Activity_try extends Activity {

	 /**
	  * One view per key column, added in onCreate from left to right, so an index returned by
	  * findPlayedNoteIndex is the column number.
	  */
	 ArrayList<OverlayView> bottomKeyViews;
	 /**
	  * Holds the scaled score, note, drop and arrow bitmaps made in onCreate; scoreBaseBitmap and
	  * the key, flash and star frames are not added to it.
	  */
	 ArrayList<Bitmap> bitmapList;
	 /**
	  * Ten slots, each set to -1 in onCreate.
	  */
	 int[] pointerIds;

	 /**
	  * Each handler is built in onCreate around this activity: updateHandler is a FallHandler,
	  * hitHandler a PlaybackTickHandler, missHandler a NotePlayHandler, fadeHandler a
	  * QuickPlayHandler, stopHandler a StopAnimationHandler, removeHandler a RemoveViewHandler and
	  * dropHandler a BitmapFlyHandler.
	  */
	 Handler updateHandler;
	 Handler hitHandler;
	 Handler missHandler;
	 Handler fadeHandler;
	 Handler stopHandler;
	 Handler removeHandler;
	 Handler dropHandler;

	 //dropBitmaps
	 Bitmap dropBitmapOne, dropBitmapTwo, dropBitmapThree;
	 /**
	  * Shown in scoreView by findTapNoteAt and findHoldNoteAt for the three distance bands, each
	  * scaled to scoreWidth by scoreHeight.
	  */
	 private Bitmap scoreCoolBitmap, scoreGreatBitmap, scoreBadBitmap;
	 Bitmap scoreBitmap;
	 Bitmap noteBitmapOne, noteBitmapTwo;
	 Bitmap srArrowBitmap, slArrowBitmap;
	 private Bitmap slRsArrowBitmap, srLsArrowBitmap;
	 /**
	  * Swapped onto a missed note by gameOver according to the note's type code.
	  */
	 Bitmap redSrArrowBitmap, redSlArrowBitmap;
	 private Bitmap scoreBaseBitmap;

	 /**
	  * Its maximum is set to scriptItems.length in onCreate, and its value is set to progress in
	  * checkFinished and gameOver.
	  */
	 ProgressBar progressBar;
	 /**
	  * Raised by the hit tests: 4, 2 or 1 per scored hit, depending on the distance band.
	  */
	 int score;
	 private MyiApplication app;

	 OverlayView scoreView;
	 OverlayView leftFlashView;
	 OverlayView rightFlashView;
	 OverlayView starView;
	 Drawable keyDrawableAlt;
	 Drawable keyDrawable;
	 private AnimationSet scoreAnimSet;
	 AnimationSet noteAnimSet;

	 /**
	  * Lane of the most recent note; an empty-beat "0" entry reuses it to place its invisible
	  * placeholder.
	  */
	 int currentColumn;
	 /**
	  * Rewritten on each dropNote call from the split of pattern.
	  */
	 String[] tokens;
	 /**
	  * dropNote splits this on spaces, so it must be non-null before the first dropNote call.
	  */
	 String pattern;
	 /**
	  * Value of the "table" intent extra; it selects speed and which play counter showFinishDialog
	  * increments, and it must be present because equals is called on it.
	  */
	 String tableName;
	 int keyId;
	 Random random;
	 private int totalNotes;

	 int keyHeight, separatorHeight;
	 /**
	  * Set by gameOver; while it is true, checkFinished does nothing. showFinishDialog clears it.
	  */
	 boolean paused;
	 int screenHeight;
	 private int halfHeight;
	 int screenWidth;
	 private int centerX;
	 int columnWidth;
	 private int rowHeight;
	 int judgeLineTop, judgeLineBottom;
	 private int hitZoneHeight;
	 /**
	  * Screen-height-based unit used for the note height, the spacing of the judge lines and the
	  * great and bad score bands in findTapNoteAt.
	  */
	 double noteGap;

	 FrameLayout rootLayout;
	 TimerTask sequenceTask;
	 TimerTask slideTask; //slide note
	 /**
	  * mainTimer carries the two periodic tasks from onCreate; noteTimer and slideTimer are
	  * replaced by each dropNote call that starts a multi-part entry, so these fields hold only
	  * the latest ones.
	  */
	 Timer mainTimer, noteTimer, slideTimer;

	 /**
	  * normalNotes, doubleNotes, tapNotes and holdNotes are searched by the matching find...At hit
	  * tests, dropNote adds every new note to activeNotes, and checkFinished waits until
	  * pendingNotes, tapNotes and holdNotes are all empty.
	  */
	 ArrayList<OverlayView> normalNotes;
	 ArrayList<OverlayView> doubleNotes;
	 ArrayList<OverlayView> tapNotes;
	 ArrayList<OverlayView> activeNotes;
	 ArrayList<OverlayView> pendingNotes;
	 ArrayList<OverlayView> holdNotes;

	 /**
	  * onCreate replaces this array with one of 21 entries, all false.
	  */
	 boolean[] pressedKeys = new boolean[22];
	 /**
	  * Cleared by checkFinished, gameOver, showFinishDialog and the back-key dialog.
	  */
	 boolean running = true;
	 int sequenceIndex = 0;
	 /**
	  * Compared with scriptItems.length in checkFinished; the song counts as done only when the
	  * two are equal.
	  */
	 int progress = 0;
	 //Note script of the song
	 // 63 + n falls in lane n; 64-70 have loaded sounds, 1-7 (the lanes themselves) have none
    String[] scriptItems = new String[]{
    		"64","0","65","0",
    		"66","0","sl 4 67",
    		"0","68","0","69","0",
    		"sr 0 70","0"
    };
    /**
     * Played by playRow by index; each "0" entry triggers nothing and only reaches checkFinished.
     */
    private String[] rowScripts = new String[]{
    		"0","0","0","0","0","0","0",
    		"0","0","0","0","0","0","0",
    		"0","0","0","0","0","0","0","0"
        };
	 /**
	  * Milliseconds per script step. It is the period of the second mainTimer task and the span
	  * that multi-part entries split among their parts, and onCreate replaces it from the
	  * "note_space_time" extra.
	  */
	 int noteSpaceTime = 500;
	 int state = 1;
	 int laneState = 2;
	 /**
	  * Holds the last task started by startHoldNote.
	  */
	 TimerTask rowTask = null;
	 // Duration of a falling note
	 int dropDuration = 700;
	 /**
	  * Frames of both judge-line flashes, shown for 100 ms each.
	  */
	 private int[] flashFrames = new int[]{
			 R.drawable.verticalline,
			 R.drawable.verticalline1,
			 R.drawable.verticalline
	 };
	 private int[] starFrames = new int[]{
	            R.drawable.start3,
	            R.drawable.start4
	    };
	 boolean soundEnabled = true;
	 /**
	  * Passed to setOffset by triggerKey and gameOver; onCreate sets it to 0.4 for the guitar
	  * table.
	  */
	 float speed = 1.0F;
	 int[] fallingStarFrames = new int[]{
			 R.drawable.falling_star1,
			 R.drawable.falling_star2,
			 R.drawable.falling_star3,
			 R.drawable.falling_star4,
			 R.drawable.falling_star5
	 };

	public Activity_try() {
		int[] dropBitmapImgs = {0, R.drawable.drop_bitmap1, R.drawable.drop_bitmap2, R.drawable.drop_bitmap3};
		int[] bottomKeyImgs = {R.drawable.bottom_key, R.drawable.bottom_key1, R.drawable.bottom_key};
	}

	/**
	 * Rotates about the source centre, then scales so the output matches newWidth by newHeight
	 * when degrees is 0. For example, a 200 by 100 source asked for 154 by 128 gets factors 0.77
	 * and 1.28. The filter flag smooths the resampling. The source is left as is, so callers
	 * recycle it themselves afterwards.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight,float degrees) {
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees,origin.getWidth()/2.0F,origin.getHeight()/2.0F);
        float scaleWidht = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidht, scaleHeight);

        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width,(int) height, matrix, true);

        return newBM;
	}

	/**
	 * Copies the newRect region of bitmap into a new bitmap of that rectangle's size, drawn from
	 * the top-left corner; new Rect(0, 0, 35, 35) keeps the top-left 35 by 35 pixels.
	 */
	private static Bitmap cropBitmap(Bitmap bitmap,Rect newRect,Bitmap.Config bitmapConfig){
	    int x = newRect.width(), y = newRect.height();

	    Bitmap cropped = Bitmap.createBitmap(x, y, bitmapConfig);
	    Canvas cav = new Canvas(cropped);
	    cav.drawBitmap(bitmap, newRect, new Rect(0, 0, x, y), null);
	    return cropped;
	}

	/**
	 * Called at the end of playRow. A run counts as finished only when every script entry has been
	 * counted in progress and no pending, tap or hold note is left.
	 */
	final void checkFinished(){

		if(!paused){
			progressBar.setProgress(progress);
			if(progress==scriptItems.length && pendingNotes.size()+tapNotes.size()+holdNotes.size()==0){
				// All three timers stop before the message is queued, so no further scheduled
				// ticks run after the finish is signalled.
				if(mainTimer!=null)mainTimer.cancel();
				if(noteTimer!=null)noteTimer.cancel();
				if(slideTimer!=null)slideTimer.cancel();

				// The handler receives the message one second later, by which time running is
				// already false.
				Handler rHandler = new RefreshHandlerAlt(this);
				running = false;
				rHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	// A note was missed: mark it and end the game
	final void gameOver(OverlayView note){
		((PositionMapper) MyiApplication.getNoteMapX().get(2)).setOffset(speed);
		progressBar.setProgress(progress);
		// paused is set before the timers are cancelled, so any later checkFinished call returns
		// without doing anything.
		paused = true;
		if(mainTimer!=null)mainTimer.cancel();
		if(noteTimer!=null)noteTimer.cancel();
		if(slideTimer!=null)slideTimer.cancel();

		// startX serves as a note type code here: 1, 11 and 101 get redSrArrowBitmap; 0, 12 and
		// 100 get redSlArrowBitmap; any other code, such as 3 for a plain drop note, gets
		// dropBitmapThree.
		int type = note.startX;
		if(type==1 || type==11 || type==101){
			note.setImageBitmap(redSrArrowBitmap);
		}else if(type==0 || type==12 || type==100){
			note.setImageBitmap(redSlArrowBitmap);
		}else{
			note.setImageBitmap(dropBitmapThree);
		}

		// A RefreshHandler gets the delayed message here, unlike the RefreshHandlerAlt used by
		// checkFinished.
		Handler overHandler = new RefreshHandler(this);
		running = false;
		overHandler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Direction 1 slides the note 1000 px left with slRsArrowBitmap, and direction 0 slides it
	 * 1000 px right with srLsArrowBitmap; any other value leaves the note untouched. In both
	 * branches the view is removed from rootLayout and holdNotes in the same call that starts the
	 * animation.
	 */
	private void animateNoteOut(OverlayView note,int direction) {
		if(direction ==1){
			Animation tAnim = new TranslateAnimation(0, -1000, 0, 0);
			tAnim.setDuration(500);
			AnimationSet anim = new AnimationSet(true);
			anim.addAnimation(tAnim);
			note.setImageBitmap(slRsArrowBitmap);
			note.startAnimation(anim);
			rootLayout.removeView(note);
			holdNotes.remove(note);
			note.destroyDrawingCache();
		}
		if(direction==0){
			Animation tAnim = new TranslateAnimation(0, 1000, 0, 0);
			tAnim.setDuration(500);
			AnimationSet anim = new AnimationSet(true);
			anim.addAnimation(tAnim);
			note.setImageBitmap(srLsArrowBitmap);
			note.startAnimation(anim);
			rootLayout.removeView(note);
			holdNotes.remove(note);
			note.destroyDrawingCache();
		}
	}

	// The song is over: count the play and show the result dialog
	final void showFinishDialog(){
		// Tone 41 is triggered on the first pass and tones 44 and 46 on the second; the third pass
		// triggers nothing. All three are under 100, so they go to note map A at full offset.
		for(int i=0;i<3;i++){
			if(i==0){
				triggerKeyFull(41);
			}
			if(i==1){
				triggerKeyFull(44);
			}
			if(i==1){
				triggerKeyFull(46);
			}
		}
		// Only these three table names bump a play counter in ShowTimeActivity's shared
		// preferences; any other name records nothing. Example: with piano_c at 4, a finished
		// piano song stores 5.
		if(tableName.equals("pianosongs")){
			int count = ShowTimeActivity.prefs.getInt("piano_c", 0)+1;
			ShowTimeActivity.prefsEditor.putInt("piano_c", count);
			ShowTimeActivity.prefsEditor.commit();
		}
		if(tableName.equals("guitarsongs")){
			int count = ShowTimeActivity.prefs.getInt("guitar_c", 0)+1;
			ShowTimeActivity.prefsEditor.putInt("guitar_c", count);
			ShowTimeActivity.prefsEditor.commit();
		}
		if(tableName.equals("drumsongs")){
			int count = ShowTimeActivity.prefs.getInt("drum_c", 0)+1;
			ShowTimeActivity.prefsEditor.putInt("drum_c", count);
			ShowTimeActivity.prefsEditor.commit();
		}
		running = false;
		paused = false;

		// The dialog closes neither on back nor on an outside touch, so only its two buttons leave
		// it. Its content is set on the dialog's own window after show().
		Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
		Window window = dialog.getWindow();
		dialog.setCancelable(false);
		dialog.show();
		window.setContentView(R.layout.alter_diaglo_try);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater.from(this).inflate(R.layout.alter_diaglo_try, null);
		TextView scoresText = (TextView) window.findViewById(R.id.alterdialog_scores_showtextview);
		StringBuilder builder = new StringBuilder();
		// The operationed flag in the crazyit preferences marks the first completed run. Only
		// while it is 0 is the extra first line added and ShowTimeActivity.storedValue set to 1;
		// the flag is then saved as 1.
		SharedPreferences sharedPreferences = getSharedPreferences("crazyit", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if(sharedPreferences.getInt("operationed", 0)==0){
			ShowTimeActivity.storedValue = 1;
			builder.append("\n\u5df2\u5b8c\u6210\u65b0\u624b\u8bad\u7ec3!\n\n");
			editor.putInt("operationed", 1);
			editor.commit();
		}
		StringBuilder message = builder.append("\u5176\u5b9e\u5f88\u7b80\u5355\uff0c\u53ea\u8981\u5728\u65b9\u5757\u843d\u5165\u4e24\u7ebf\u4e4b\u95f4\u70b9\u51fb\u201c\u9ed1\u952e\u201d\u6216\u6ed1\u52a8\u201c\u84dd\u8272\u7bad\u5934\u201d\u5c31\u53ef\u4ee5\u5f39\u594f\u51fa\u4e00\u9996\u7f8e\u5999\u7684\u4e50\u66f2\n");
		scoresText.setTextColor(-256);
		scoresText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fzzhjt.ttf"));
		scoresText.setText(message);
		((Button) window.findViewById(R.id.button_replay)).setOnClickListener(new RestartClickListener(this, dialog));
		((Button) window.findViewById(R.id.button_tomenu)).setOnClickListener(new QuitClickListener(this, dialog));
	}

	//hit the keyboard with the current volume
	final void triggerKey(int toneNumber) {
		// Tone numbers are routed by range: 0 to 99 index note map A directly, 101 to 199 use map
		// B at n-100, 201 to 399 use map W at n-200, and 401 to 499 use map X at n-400. For
		// example, 205 reaches W entry 5. Exactly 100, 200 and 400, and anything from 500 up,
		// match no branch and do nothing. The offset passed is speed.
		if (toneNumber < 100) {
			((PositionMapper) MyiApplication.getNoteMapA().get(toneNumber)).setOffset(speed);
		}
		else if (toneNumber > 100 && toneNumber < 200) {
			((PositionMapper) MyiApplication.getNoteMapB().get(toneNumber - 100)).setOffset(speed);
		}
		else if(toneNumber > 200 && toneNumber < 400) {
			((PositionMapper) MyiApplication.getNoteMapW().get(toneNumber - 200)).setOffset(speed);
		}
		else if(toneNumber > 400 && toneNumber < 500) {
			((PositionMapper) MyiApplication.getNoteMapX().get(toneNumber - 400)).setOffset(speed);
		}
	}

	//hit the keyboard with full volume
	final void triggerKeyFull(int toneNumber) {
		// Same routing as triggerKey, but every branch passes 1 instead of speed, so the offset
		// does not depend on the instrument table.
		int hardOne = 1,hardTwo = 1,hardThree = 1,hardFour = 1;
		if (toneNumber < 100) {
			((PositionMapper) MyiApplication.getNoteMapA().get(toneNumber)).setOffset(hardOne);
		}
		else if (toneNumber > 100 && toneNumber < 200) {
			((PositionMapper) MyiApplication.getNoteMapB().get(toneNumber - 100)).setOffset(hardTwo);
		}
		else if(toneNumber > 200 && toneNumber < 400) {
			((PositionMapper) MyiApplication.getNoteMapW().get(toneNumber - 200)).setOffset(hardThree);
		}
		else if(toneNumber > 400 && toneNumber < 500) {
			((PositionMapper) MyiApplication.getNoteMapX().get(toneNumber - 400)).setOffset(hardFour);
		}

	}

	// Starts the falling animation of the note for the given row
	final void dropNote(int row){
		// Rows at or past the script length spawn nothing. Every note shares one animation: it
		// moves down by judgeLineTop minus twice noteGap while growing from a tenth to full size
		// about its centre, at constant speed over dropDuration, and fillAfter holds the end
		// state. With judgeLineTop 1088 and noteGap 128 that is 832 px in 700 ms. The animation
		// does not change the layout margins that the hit tests read.
		if(row<scriptItems.length){
			Animation fallAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, (int)(judgeLineTop-noteGap*2.0));
			fallAnim.setDuration(dropDuration);
			Animation growAnim = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, 1, 0.5F, 1, 0.5F);
			growAnim.setDuration(dropDuration);
			AnimationSet anim = new AnimationSet(true);
			anim.setInterpolator(new LinearInterpolator());
			anim.setFillEnabled(true);
			anim.setFillAfter(true);
			anim.addAnimation(fallAnim);
			anim.addAnimation(growAnim);
			anim.setAnimationListener(new AnimationEndListener2(this));
			// The first token chooses the branch: e, f, slt and srt start a sub-timer, sr and sl
			// make arrow notes, and anything else must be a list of integers.
			tokens = pattern.split(" ");
			int[] keyIndexes = new int[tokens.length];
			tokens[0].equals("sr");
			tokens[0].equals("sl");
			if(tokens[0].equals("e")){
				// Each task gets a one-element array holding 1, the index of the first token after
				// the marker; the array form lets that value be changed in place.
				int[] index = new int[]{1};
				sequenceTask = new HandlerMelodicTask(this, index, row);
				noteTimer = new Timer();
				// The e task runs every 1 ms.
				noteTimer.schedule(sequenceTask, 0, 1);
			}else if(tokens[0].equals("f")){
				int[] index = new int[]{1};
				sequenceTask = new HandlerMelodicTaskAlt(this, index, row);
				noteTimer = new Timer();
				// The beat is split evenly among the parts after the marker: "f 64 65 66" gives
				// 500 / 3 = 166 ms with integer division. The entry needs at least one part after
				// the marker, or this division is by zero.
				int period = noteSpaceTime/(tokens.length-1);
				noteTimer.schedule(sequenceTask, 0, period);
			}else if(tokens[0].equals("slt")){
				int[] index = new int[]{1};
				slideTask = new SlsrMelodicTask(this, index, row);
				slideTimer = new Timer();
				int period = noteSpaceTime/(tokens.length-1);
				slideTimer.schedule(slideTask, 0, period);
			}else if(tokens[0].equals("srt")){
				int[] index = new int[]{1};
				slideTask = new SlsrMelodicTaskZero(this, index, row);
				slideTimer = new Timer();
				int period = noteSpaceTime/(tokens.length-1);
				slideTimer.schedule(slideTask, 0, period);
			}else if(tokens[0].equals("sr")){
				// An sr entry names its lane in tokens[1], so "sr 0 70" puts the arrow in column 0
				// at x 0. gameOver reads the type code, and releaseNote and startHoldNote read the
				// token-array tag.
				OverlayView note = new OverlayView(this);
				note.setImageBitmap(srArrowBitmap);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT
						);
				lp.gravity = Gravity.LEFT | Gravity.TOP;
				currentColumn = Integer.valueOf(tokens[1]);
				lp.leftMargin = screenWidth/7*currentColumn;
				note.width = currentColumn;
				lp.topMargin = 0;
				note.setTag(tokens);
				note.startX = 0;
				note.endY = row;
				note.setClickable(false);
				activeNotes.add(note);
				rootLayout.addView(note, lp);
				note.startAnimation(anim);
			}else{
				if(!tokens[0].equals("sl")){
					for(int i=0;i<tokens.length;i++){
						try{
							// Each token is parsed in turn. A non-number is handed back in the
							// errors extra with result code 2, mainTimer is cancelled and the
							// activity finishes.
							keyIndexes[i] = Integer.valueOf(tokens[i]);
						}catch(NumberFormatException e){
							Intent retIntent = getIntent();
							retIntent.putExtra("errors", tokens[i]);
							setResult(2, retIntent);
							mainTimer.cancel();
							finish();
							e.printStackTrace();
						}
						// a single "0" is an empty beat
						if(keyIndexes.length==1 && keyIndexes[0]==0){
							// A lone 0 is an empty beat: an invisible placeholder with type code 6
							// is added in currentColumn, the lane of the previous note, and the
							// method returns.
							OverlayView note = new OverlayView(this);
							FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.WRAP_CONTENT,
									FrameLayout.LayoutParams.WRAP_CONTENT
									);
							lp.gravity = Gravity.LEFT | Gravity.TOP;
							lp.leftMargin = screenWidth/7*currentColumn;
							note.width = currentColumn;
							lp.topMargin = 0;
							note.startX = 6;
							note.endY = row;
							note.startAnimation(anim);
							activeNotes.add(note);
							rootLayout.addView(note, lp);
							return;
						}
						// The note is built once, after the last token is parsed, and only the
						// first number picks the lane. Values above 6 use the remainder by 7, so
						// 66 gives column 3 at x = screenWidth/7*3, while 0 to 6 are used as they
						// are. The parsed int array becomes the tag, and the type code is 3.
						if(keyIndexes.length-1==i){
							if(keyIndexes[0]>6){
								currentColumn = keyIndexes[0]%7;
							}else{
								currentColumn = keyIndexes[0];
							}
							OverlayView note = new OverlayView(this);
							note.setImageBitmap(dropBitmapOne);
							FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.WRAP_CONTENT,
									FrameLayout.LayoutParams.WRAP_CONTENT
									);
							lp.gravity = Gravity.LEFT | Gravity.TOP;
							lp.leftMargin = screenWidth/7*currentColumn;
							lp.topMargin = 0;
							note.width = currentColumn;
							note.setTag(keyIndexes);
							note.startX = 3;
							note.endY = row;
							note.startAnimation(anim);
							activeNotes.add(note);
							rootLayout.addView(note, lp);
						}
					}
					return;
				}
				// An sl entry such as "sl 4 67" gets column 4 from tokens[1], slArrowBitmap and
				// type code 1; like sr, it is not clickable and keeps the token array as its tag.
				OverlayView note = new OverlayView(this);
				note.setImageBitmap(slArrowBitmap);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT
						);
				lp.gravity = Gravity.LEFT | Gravity.TOP;
				currentColumn = Integer.valueOf(tokens[1]);
				lp.leftMargin = screenWidth/7*currentColumn;
				lp.topMargin = 0;
				note.width = currentColumn;
				note.setTag(tokens);
				note.startX = 1;
				note.endY = row;
				note.setClickable(false);
				activeNotes.add(note);
				rootLayout.addView(note, lp);
				note.startAnimation(anim);
			}
		}
	}

	/**
	 * Returns the first bottom key whose box strictly contains the point, or -1; each box is
	 * columnWidth wide and hitZoneHeight tall from the key's margins. Keys sit at x =
	 * columnWidth*i, so on a 1080 px wide screen (columnWidth 154) a touch at x 200 below
	 * judgeLineBottom gives 1. A touch exactly on a boundary matches neither side.
	 */
	public final int findPlayedNoteIndex(float posX, float posY){
	  	 for(int i=0;i<bottomKeyViews.size();i++){
	  			 try{
	  				 FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomKeyViews.get(i).getLayoutParams();
	 	    		 if(lp.leftMargin<posX && posX<(lp.leftMargin + columnWidth) && lp.topMargin<posY && posY<(lp.topMargin + hitZoneHeight)){
	 	    			 return i;
	 	    		 }

	  			 }catch(Exception e){e.printStackTrace();}
	  	 }
	  	 return -1;
	}

	/**
	 * Triggers the tones of one rowScripts entry; rowPosition must be below its length of 22.
	 */
	public final void playRow(int rowPosition){
		String[] scriptParts = rowScripts[rowPosition].split(" ");

		// slide right, slide left
		if(scriptParts[0].equals("sr") || scriptParts[0].equals("sl")){
			// sr and sl entries hold the marker and a lane before the tones, so playback starts at
			// index 2 and the beat is split over length-2 parts. For "sl 4 67", 67 plays after 0
			// ms with a 500 ms period.
			int[] index = new int[]{2};
			final Timer slideTimer = new Timer();
			TimerTask task = new PlaybackLoopTask(this,scriptParts,index,slideTimer);
			slideTimer.schedule(task, 0,Math.round(noteSpaceTime/ (scriptParts.length-2) ));
		}else if(scriptParts[0].equals("f")){
			// f entries have only the marker before the tones, so playback starts at index 1 and
			// the beat is split over length-1 parts.
			int[] index = new int[]{1};
			final Timer fastTimer = new Timer();
			TimerTask task = new PlaybackLoopAltTask(this,scriptParts,index,fastTimer);
			fastTimer.schedule(task, 0, Math.round(noteSpaceTime/ (scriptParts.length-1) ));
		}else{
			// Plain entries trigger every number at once at the current speed, except a lone 0,
			// which is a rest. A parse failure, or an exception from triggerKey, returns the
			// offending value in the errors extra with result code 3 and finishes the activity.
			int[] keyIndexes = new int[scriptParts.length];

			for(int i=0;i<scriptParts.length;i++){
				try{
					keyIndexes[i] =Integer.valueOf(scriptParts[i])  ;
				}catch(NumberFormatException e){
					Intent retIntent = getIntent();

					retIntent.putExtra("errors", scriptParts[i]);
					setResult(3, retIntent);

					mainTimer.cancel();

					finish();
					e.printStackTrace();
				}

				if(keyIndexes.length!=1 || keyIndexes[0]!=0){
					try{
						triggerKey(keyIndexes[i]);
					}catch(Exception e){
						Intent retIntent = getIntent();

						retIntent.putExtra("errors", String.valueOf( keyIndexes[i]));

						setResult(3, retIntent);
						mainTimer.cancel();
						finish();
						e.printStackTrace();
					}
				}

			}
		}
		// Runs right after scheduling, before either timer branch has played its tones.
		checkFinished();

	}

	/**
	 * The tag must be a String array. Each token that parses to a non-zero number is triggered at
	 * full offset, and then the note is animated out in the direction given by positionTouch,
	 * which animateNoteOut reads as 1 or 0. A token that does not parse is returned with result
	 * code 2, and the activity finishes.
	 */
	public final void releaseNote(int positionTouch,	   OverlayView ov,	   boolean didActuallyHitZone    ){
		String[] keyStrs = (String[])ov.getTag();
		int keyIndex;
		for(int i=0;i<keyStrs.length;i++){
			try{
				keyIndex = Integer.valueOf( keyStrs[i]  );
				if(keyIndex!=0){
					triggerKeyFull(keyIndex);
				}
			} catch(NumberFormatException e){
				Intent retIntent = getIntent();
				retIntent.putExtra("errors", String.valueOf(keyStrs[i]));

				setResult(2, retIntent);
				mainTimer.cancel();

				finish();
				e.printStackTrace();
				e.printStackTrace();
			}
		}
		animateNoteOut(ov,positionTouch);
	}


	/**
	 * Same strict box test as the other hit tests, for one note. A view whose layout params are
	 * not FrameLayout params ends in the catch and reports false.
	 */
	public final boolean isTouchingNote(float lx,float ly,  OverlayView ov) {
		try{
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ov.getLayoutParams();
	    	 if(lp.leftMargin<lx && lx<(lp.leftMargin + columnWidth) && lp.topMargin<ly && ly<(lp.topMargin + hitZoneHeight)){
	    		 return true;
	    	 }
		}catch(Exception e){
		    e.printStackTrace();
		}
		return false;
	}

	 /**
	  * Returns the first normal note whose box contains the point, scanning in list order, or
	  * null; it changes no score.
	  */
	 public final OverlayView findNormalNoteAt(float lx, float ly) {
		     for(int i=0;i<normalNotes.size();i++ ){
		    	 try{
			    	 FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) normalNotes.get(i).getLayoutParams();
			    	 if(lp.leftMargin<lx && lx<(lp.leftMargin + columnWidth) && lp.topMargin<ly && ly<(lp.topMargin + hitZoneHeight)){
			    		 return normalNotes.get(i);
			    	 }
		    	 }catch(Exception e){
		    		 e.printStackTrace();
		    	 }
		    }
		   return null;
	 }

	 /**
	  * Plays the tones in the note's tag on a new timer and slides the note out at once. The
	  * period splits the beat over length-2 entries, leaving out the marker and lane tokens, so a
	  * three-token tag gives 500 ms. The tag needs at least three tokens for a positive period.
	  */
	 public final void startHoldNote(int positionTouch,
			OverlayView ov,
			boolean didActuallyHitZone
			) {

		String[] keyStrs =	(String[])ov.getTag();

		int loopStop = keyStrs.length;

 		Timer timer = new Timer();

		rowTask = new PlaybackTask(this,keyStrs,timer);
		int period = noteSpaceTime/(loopStop-2);
		timer.schedule(rowTask, 0, period);

		animateNoteOut(ov,positionTouch);
	}

	 /**
	  * Same search as findNormalNoteAt, over doubleNotes.
	  */
	 public final OverlayView findDoubleNoteAt(float lx, float ly) {
		 for(int i=0;i<doubleNotes.size();i++ ){
			 try{
		    	 FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) doubleNotes.get(i).getLayoutParams();
		    	 if(lp.leftMargin<lx && lx<(lp.leftMargin + columnWidth) && lp.topMargin<ly && ly<(lp.topMargin + hitZoneHeight)){
		    		 return doubleNotes.get(i);
		    	 }
			 }catch(Exception e){
				 e.printStackTrace();
			 }
		 }
		 return null;
	}

	/**
	 * Only tap notes whose count is 0 can match; a matching note with any other count is skipped
	 * and the search goes on. Distance is measured from the note's top margin to judgeLineTop.
	 */
	public final OverlayView findTapNoteAt(float lx, float ly) {
		for(int i=0;i<tapNotes.size();i++ ){
			try{
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tapNotes.get(i).getLayoutParams();
				if(lp.leftMargin<lx && lx<(lp.leftMargin + columnWidth) && lp.topMargin<ly && ly<(lp.topMargin + hitZoneHeight)){
						if(tapNotes.get(i).count==0){
							// distance from note to line
							int distance = Math.abs(lp.topMargin-judgeLineTop);

							// Bands: under 25 px adds 4, strictly between noteGap and twice
							// noteGap adds 2, and over twice noteGap adds 1. With noteGap 128, a
							// distance of 100 falls in no band, so the score stays the same while
							// the badge animation still restarts with whatever image it held.
							if(distance<25){//cool
								scoreView.setImageBitmap(scoreCoolBitmap);
								score+=4;
							}

							if(distance<noteGap*2 && distance>noteGap){//great
								scoreView.setImageBitmap(scoreGreatBitmap);
								score+=2;
							}

							if(distance>noteGap*2){//bad
								scoreView.setImageBitmap(scoreBadBitmap);
								score++;
							}

							scoreView.startAnimation(scoreAnimSet);
						}

						if(tapNotes.get(i).count==0){
							return tapNotes.get(i);
						}

	    	 	}
			}catch(Exception e){
				e.printStackTrace();
			}
	    }
	    return null;
	}

	/**
	 * The box reaches 3*noteGap above the note's top, so a hold note is caught higher up than the
	 * other notes. The bands here are fixed pixels: under 25 adds 4, 25 to 47 adds 2, over 48 adds
	 * 1, and exactly 48 adds nothing. The first match is scored on every call, so repeated calls
	 * on one note score again.
	 */
	public final OverlayView findHoldNoteAt(float posX, float posY) {
		for(int i=0;i<holdNotes.size();i++ ){
			try{
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holdNotes.get(i).getLayoutParams();
				if(lp.leftMargin<posX && posX<(lp.leftMargin + columnWidth)
						&& (lp.topMargin-3*noteGap)<posY && posY<(lp.topMargin + hitZoneHeight)){

					int distance = Math.abs(lp.topMargin-judgeLineTop);
					if(distance<25){
						scoreView.setImageBitmap(scoreCoolBitmap);
						score+=4;
					}
					if(distance<48 && distance>24){
						scoreView.setImageBitmap(scoreGreatBitmap);
						score+=2;
					}
					if(distance>48){
						scoreView.setImageBitmap(scoreBadBitmap);
						score++;
					}
					scoreView.startAnimation(scoreAnimSet);
					return holdNotes.get(i);
		    	}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}

	 /**
	  * Geometry fields are computed before any view or bitmap uses them, the lists exist before
	  * the touch listener is attached, and mainTimer is started last, after a one-second delay.
	  */
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		app = (MyiApplication) getApplication();

		if(MyiApplication.getNoteMapA()==null||MyiApplication.getNoteMapB()==null||MyiApplication.getNoteMapW()==null||MyiApplication.getNoteMapX()==null){
			PositionMapper positionMapper;

			positionMapper = (PositionMapper) MyiApplication.getNoteMapA().get(1);
			positionMapper.setOffset(1);

		}

		// Registered here and removed again in onDestroy.
		MyiApplication.getActivities().add(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Math.sqrt(Math.pow(metrics.widthPixels/metrics.xdpi,2)+Math.pow(metrics.heightPixels/metrics.ydpi,2));

		screenHeight = metrics.heightPixels;
		// Sizes scale with screen height. On a 1920 px tall screen: keyHeight is 469,
		// separatorHeight 74, the score badge 480 by 480, noteGap 128 and halfHeight 960.
		keyHeight  = (int)(0.24444444477558136*screenHeight);
		separatorHeight =(int)( 0.03888889029622078*screenHeight);
		int scoreWidth =(int)( 0.25*screenHeight);
		int scoreHeight =(int)( 0.25*screenHeight);
		noteGap =  0.06666667014360428*screenHeight;
		halfHeight = screenHeight/2;
	    screenWidth = metrics.widthPixels;
	    centerX = screenWidth/2;
	    // Seven equal columns; on a 1080 px wide screen columnWidth is 154, and the last 2 px lie
	    // outside every column.
	    columnWidth = screenWidth/7;
	    rowHeight = screenHeight/7;

	    // With the 1920 px example, judgeLineTop is 1088, judgeLineBottom 1216 and hitZoneHeight
	    // 704. hitZoneHeight is the strip from the lower judge line to the screen bottom, used as
	    // the height of the key and note hit boxes.
	    judgeLineTop = (int)(halfHeight+noteGap);
	    judgeLineBottom = (int)(judgeLineTop+noteGap);
	    hitZoneHeight = (screenHeight-judgeLineBottom);


		pressedKeys = new boolean[21];
		for(int i=0;i<pressedKeys.length;i++){
			pressedKeys[i] = false;
		}
		pointerIds = new int[10];
		for(int i=0;i<pointerIds.length;i++){
			pointerIds[i] = -1;
		}

		random = new Random();
		normalNotes	= new ArrayList<OverlayView>();
		doubleNotes = new ArrayList<OverlayView>();
		new HashMap<Integer, OverlayView>();
		tapNotes = new ArrayList<OverlayView>();
		activeNotes = new ArrayList<OverlayView>();
		pendingNotes = new ArrayList<OverlayView>();
		new ArrayList<OverlayView>();
		holdNotes = new ArrayList<OverlayView>();
		new ArrayList<OverlayView>();
		bottomKeyViews = new ArrayList<OverlayView>();
		bitmapList = new ArrayList<Bitmap>();

		Intent intent = getIntent();
		totalNotes = scriptItems.length;

		tableName = intent.getStringExtra("table");

		 if(tableName.equals("guitarsongs")){
			 speed=(float)0.4;

		}
		intent.getStringExtra("name");
		// Falls back to 500 ms when the extra is absent. It is read before mainTimer is scheduled,
		// so the second task uses it.
		noteSpaceTime = intent.getIntExtra("note_space_time", 500);
		keyId = intent.getIntExtra("key_id", 0);
		intent.getIntExtra("score", 0);

		rootLayout = new FrameLayout(this);
		FrameLayout.LayoutParams fParams  = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(fParams);
		rootLayout.setBackgroundResource(R.drawable.mainbg);
		 setContentView(rootLayout);

		rootLayout.setClickable(true);
		rootLayout.setOnTouchListener(new TouchNoteListener(this));

		// Both key drawables are scaled to one column by the hit-zone height. Each raw decode is
		// recycled right after scaling, since only the scaled copy is kept.
		Bitmap rawTemplateKeyAlt =  BitmapFactory.decodeStream( getResources().openRawResource(R.drawable.bottom_key2));
		Bitmap templateKeyAlt = scaleBitmap(rawTemplateKeyAlt,columnWidth, hitZoneHeight,0);
		rawTemplateKeyAlt.recycle();
		keyDrawableAlt  =   new BitmapDrawable(this.getResources(), templateKeyAlt);


		Bitmap rawTemplateKey =  BitmapFactory.decodeStream( getResources().openRawResource(R.drawable.bottom_key));
		Bitmap templateKey = scaleBitmap(rawTemplateKey, columnWidth, hitZoneHeight,0);
		rawTemplateKey.recycle();
		keyDrawable  =   new BitmapDrawable(this.getResources(), templateKey);

		// Play room layout
		for(int ci=0;ci<7;ci++){
			// All seven key views share keyDrawable and sit with their tops on judgeLineBottom,
			// since screenHeight - hitZoneHeight equals it.
			OverlayView c = new OverlayView(this);
			c.setBackgroundDrawable(keyDrawable);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
		 			FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT
					);

			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.leftMargin =  columnWidth*ci;
			lp.topMargin =  screenHeight-hitZoneHeight;

			rootLayout.addView(c, lp);

			bottomKeyViews.add(c);
		}

		// Upper judge line
		leftFlashView =  new OverlayView(this);
		// Each flash frame is stretched to full width and 2 px high; the animation is one-shot, so
		// it plays once per start.
		final AnimationDrawable flashAnim = new AnimationDrawable();
        for(int i=0; i < flashFrames.length; i++){
        	Bitmap rawFlashBitmap = BitmapFactory.decodeStream(
        			getResources().openRawResource(flashFrames[i])
        			);
			Bitmap flashBitmap = scaleBitmap( rawFlashBitmap, screenWidth,2,0 );

			rawFlashBitmap.recycle();

            flashAnim.addFrame(new BitmapDrawable(getResources(), flashBitmap), 100);
        }
        flashAnim.setOneShot(true);
        leftFlashView.setBackgroundDrawable(flashAnim);

		FrameLayout.LayoutParams flashP  =  new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
				);

		flashP.gravity = Gravity.LEFT | Gravity.TOP;
		flashP.leftMargin =  0;
		flashP.topMargin =  judgeLineTop;
		rootLayout.addView(leftFlashView, flashP);

		//Lower judge line
		rightFlashView = new OverlayView(this);
        // Built the same way as the upper line, from its own frame bitmaps.
        final AnimationDrawable rAnim = new AnimationDrawable();
        for(int i=0; i < flashFrames.length; i++){
        	Bitmap rflashBitmap =  BitmapFactory.decodeStream(
        			getResources().openRawResource(flashFrames[i])
        			);
			Bitmap rflashBitmapAlt = 	scaleBitmap( rflashBitmap, screenWidth,2,0 );
			rflashBitmap.recycle();

			rAnim.addFrame(new BitmapDrawable(getResources(), rflashBitmapAlt), 100);
        }
        rAnim.setOneShot(true);
        rightFlashView.setBackgroundDrawable(rAnim);

        FrameLayout.LayoutParams rflashP  =  new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
				);

		rflashP.gravity = Gravity.LEFT | Gravity.TOP;
		rflashP.leftMargin =  0;
		rflashP.topMargin =  judgeLineBottom;
		rootLayout.addView(rightFlashView, rflashP);


		progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
		// The maximum equals the number of script entries, the same value checkFinished needs in
		// progress.
		progressBar.setMax(totalNotes);
		progressBar.setProgress(0);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.backgroundtest));
		FrameLayout.LayoutParams pLp  =  new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				5
				);
		pLp.gravity = Gravity.LEFT | Gravity.TOP;
		pLp.leftMargin = 0;
		// A 5 px strip placed just above the upper judge line.
		pLp.topMargin = judgeLineTop-6;
		rootLayout.addView(progressBar, pLp);

		//twinkling stars
		for(int fsi=0;fsi<4;fsi++){
			// Four stars, each with its own looping two-frame animation cropped to 35 by 35 and
			// started at once.
			OverlayView star = new OverlayView(this);

			final AnimationDrawable starAnimation1 = new AnimationDrawable();
	        for(int i=0; i < starFrames.length; i++){
	        	Bitmap rawStarFrame =  BitmapFactory.decodeStream(
	        			getResources().openRawResource(starFrames[i])
	        			);
	        	Bitmap starFrameAlt =
	        			cropBitmap(rawStarFrame, new Rect(0, 0, 35, 35) , Bitmap.Config.ARGB_4444);

	        	rawStarFrame.recycle();
	            starAnimation1.addFrame(new BitmapDrawable(getResources(), starFrameAlt), 100);
	        }
	        starAnimation1.setOneShot(false);
	        star.setBackgroundDrawable(starAnimation1);

	        FrameLayout.LayoutParams starLp  =  new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT
					);

			starLp.gravity = Gravity.LEFT | Gravity.TOP;
			// Random position in the left three quarters of the screen and above the judge line;
			// nextInt needs judgeLineTop to be above 50.
			starLp.leftMargin =  random.nextInt(screenWidth/4*3);
			starLp.topMargin =  random.nextInt(judgeLineTop-50);
			rootLayout.addView(star, starLp);

			starAnimation1.start();
		}

        //score cool,great,bad
        Bitmap rawScoreBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.pressed_score_cool));
        scoreCoolBitmap = scaleBitmap(rawScoreBitmap,scoreWidth,scoreHeight,0);
        bitmapList.add(scoreCoolBitmap);
        rawScoreBitmap.recycle();

        rawScoreBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.pressed_score_great));
        scoreGreatBitmap = scaleBitmap(rawScoreBitmap,scoreWidth,scoreHeight,0);
        bitmapList.add(scoreGreatBitmap);
        rawScoreBitmap.recycle();

        rawScoreBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.pressed_score_bad));
        scoreBadBitmap = scaleBitmap(rawScoreBitmap,scoreWidth,scoreHeight,0);
        bitmapList.add(scoreBadBitmap);
        rawScoreBitmap.recycle();

        scoreView = new OverlayView(this);
        scoreBaseBitmap = scaleBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.score_show_null)),
        		columnWidth,30,0);

        Rect rect = new Rect(0,0,scoreWidth,scoreHeight);

        scoreBitmap = cropBitmap(scoreBaseBitmap,rect,Bitmap.Config.ARGB_4444);
        scoreView.setImageBitmap(scoreBitmap);
        bitmapList.add(scoreBitmap);

        FrameLayout.LayoutParams scoreLp  =  new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
				);

		scoreLp.gravity = Gravity.LEFT | Gravity.TOP;
		// Centred horizontally, a quarter of the way down the screen.
		scoreLp.leftMargin =  centerX-scoreWidth/2;
		scoreLp.topMargin =  halfHeight/2;
        rootLayout.addView(scoreView, scoreLp);

        //note1,note2
        Bitmap rawNoteBitmap = BitmapFactory
        		.decodeStream(getResources().
        		openRawResource(R.drawable.ala_note1));
        noteBitmapOne = scaleBitmap(rawNoteBitmap, columnWidth/2,columnWidth/2, 0);
        bitmapList.add(noteBitmapOne);
        rawNoteBitmap.recycle();

        rawNoteBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.ala_note2));
        noteBitmapTwo = scaleBitmap(rawNoteBitmap, columnWidth/2,columnWidth/2, 0);
        bitmapList.add(noteBitmapTwo);
        rawNoteBitmap.recycle();

		starView = new OverlayView(this);
		FrameLayout.LayoutParams milkyL  =  new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
				);

		milkyL.gravity = Gravity.LEFT | Gravity.TOP;
		milkyL.leftMargin = screenWidth/4*3;
		milkyL.topMargin = 0;
		 rootLayout.addView(starView, milkyL);

		//bitmap fly
		dropHandler = new BitmapFlyHandler(this);

		Bitmap dropRawBitmapOne = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap1));
		// Drop and arrow bitmaps are one column wide and noteGap tall; the sliding and red
		// variants are 1 px taller.
		dropBitmapOne = scaleBitmap(dropRawBitmapOne, columnWidth, noteGap, 0);
		dropRawBitmapOne.recycle();
		bitmapList.add(dropBitmapOne);

		Bitmap dropRawBitmapTwo = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap2));
		dropBitmapTwo = scaleBitmap(dropRawBitmapTwo, columnWidth, noteGap, 0);
		dropRawBitmapTwo.recycle();
		bitmapList.add(dropBitmapTwo);

		Bitmap dropRawBitmapThree = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.drop_bitmap3));
		dropBitmapThree = scaleBitmap(dropRawBitmapThree, columnWidth, noteGap, 0);
		dropRawBitmapThree.recycle();
		bitmapList.add(dropBitmapThree);

		Bitmap srRawBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sr_bs));
		srArrowBitmap = scaleBitmap(srRawBitmap, columnWidth, noteGap,0);
		bitmapList.add(srArrowBitmap);
		srRawBitmap.recycle();

		Bitmap slRawBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sl_ls));
		slArrowBitmap = scaleBitmap(slRawBitmap, columnWidth, noteGap,0);
		bitmapList.add(slArrowBitmap);
		slRawBitmap.recycle();

		Bitmap slsRawBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sl_rs));
		slRsArrowBitmap = scaleBitmap(slsRawBitmap, columnWidth, noteGap+1,0);
		bitmapList.add(slRsArrowBitmap);
		slsRawBitmap.recycle();

		Bitmap srlsRawBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sr_ls));
		srLsArrowBitmap = scaleBitmap(srlsRawBitmap, columnWidth, noteGap+1,0);
		bitmapList.add(srLsArrowBitmap);
		srlsRawBitmap.recycle();

		Bitmap srRedRawBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_red_sr));
		redSrArrowBitmap = scaleBitmap(srRedRawBitmap, columnWidth, noteGap+1,0);
		bitmapList.add(redSrArrowBitmap);
		srRedRawBitmap.recycle();

		Bitmap slRedRawBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_red_sl));
		redSlArrowBitmap = scaleBitmap(slRedRawBitmap, columnWidth, noteGap+1,0);
		bitmapList.add(redSlArrowBitmap);
		slRedRawBitmap.recycle();

		// One shared badge animation scales from 0 to full size about the centre over 300 ms and
		// holds the last frame; every scored hit restarts it.
		Animation scoreAnimation = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,1,0.5f,1,0.5f);
		scoreAnimation.setDuration(300);
		scoreAnimSet = new AnimationSet(true);
		scoreAnimSet.addAnimation(scoreAnimation);
		scoreAnimSet.setFillEnabled(true);
		scoreAnimSet.setFillAfter(true);
		scoreAnimSet.setAnimationListener(new NoOpAnimationListener(this));

		removeHandler = new RemoveViewHandler(this);
		stopHandler = new StopAnimationHandler(this);
		new StopNoteAnimationHandler(this);
		fadeHandler = new QuickPlayHandler(this);
		missHandler = new NotePlayHandler(this);
		hitHandler = new PlaybackTickHandler(this);
		new AddViewHandler(this);
		updateHandler = new FallHandler(this);

		// Both tasks start after one second: the first runs every 2 ms, the second once per
		// noteSpaceTime. Each is built with this activity and runs on the timer's own thread, not
		// the UI thread.
		TimerTask fallTask = new FirstTickTask(this);
		TimerTask dropTask = new SecondTickTask(this);
		mainTimer = new Timer();
		mainTimer.schedule(fallTask, 1000, 2);
		mainTimer.schedule(dropTask, 1000, noteSpaceTime);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Undoes the registration made in onCreate, then stops every timer held in a field before
		// dropping the views.
		MyiApplication.getActivities().remove(this);
		if(mainTimer!=null)mainTimer.cancel();
		if(noteTimer!=null)noteTimer.cancel();
		if(slideTimer!=null)slideTimer.cancel();
		rootLayout.removeAllViews();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the pause dialog and clears running, and the event is consumed here.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			running = false;
			Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
			Window window = dialog.getWindow();
			dialog.setCancelable(false);
			dialog.show();
			window.setContentView(R.layout.alter_diaglo_pause);
			dialog.setCanceledOnTouchOutside(false);
			LayoutInflater.from(this).inflate(R.layout.alter_diaglo_pause, null);
			((ImageButton) window.findViewById(R.id.pause)).setOnClickListener(new PauseToggleListener3(this, dialog));
			((ImageButton) window.findViewById(R.id.exit)).setOnClickListener(new ExitClickListener(this, dialog));
			return true;
		}
		// Other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Only the default behaviour runs. Nothing here stops the timers; in this class the timer
		// fields are cancelled only by checkFinished, gameOver, the error paths and onDestroy.
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}
}
