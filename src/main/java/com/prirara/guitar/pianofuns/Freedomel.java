/*
 * Shows a three-row piano keyboard in a fullscreen activity and sounds notes as fingers press or
 * slide across it. onCreate sizes the keys from the display, decodes and scales every bitmap, then
 * calls addKeyViews, which places white keys, black keys, a column of set images and a title as
 * absolutely positioned children of one FrameLayout. onTouch hit-tests each pointer with
 * findBlackKeyAt before findKeyAt, so a black key wins where it overlaps a white one. It then
 * swaps the pressed image and plays a note through playKeyNotes, playBlackKeyNotes or an inline
 * copy of the black-key mapping. A key view's count field marks it pressed, which MOVE uses so a
 * held finger sounds a key once.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Freedomel extends Activity implements OnTouchListener {

	/**
	 * Play-area size in pixels after onCreate removes the title strip (a sixth of the display
	 * height) and an eighth of the display width; every key size and margin derives from these two
	 * values.
	 */
	private int screenHeight, screenWidth;
	/**
	 * Each white key is a seventh of the play width and a third of its height, so seven keys fill
	 * each of three rows; a black key is 8/11 of a white key wide and half as tall.
	 */
	private int whiteKeyWidth, whiteKeyHeight,
			blackKeyWidth, blackKeyHeight, titleHeight ;
	
	/**
	 * Pressed and unpressed images, already scaled to key size, swapped onto a key view as it is
	 * pressed and released.
	 */
	private Bitmap whiteKeyPressed;
	private Bitmap blackKeyPressed;
	private Bitmap blackKey;
	private Bitmap whiteKey;
	private FrameLayout rootLayout;
	/**
	 * White key views keyed 0 to 20, each view's id equal to its key: 0-6 form the bottom row,
	 * 7-13 the middle row, 14-20 the top row.
	 */
	private HashMap<Integer, OverlayView> keyViews = new HashMap<Integer, OverlayView>();
	/**
	 * Black key views keyed 0 to 17 with no entries at 2, 8 and 14, which leaves a gap in each
	 * row; 0-5 sit on the bottom row, 6-11 on the middle row, 12-17 on the top row.
	 */
	private HashMap<Integer, OverlayView> blackKeys = new HashMap<Integer, OverlayView>();
	
	private MyiApplication app;


	/**
	 * Images for the column right of the keys: One to Three follow rightSetIndex on the bottom
	 * row, and Five to Seven follow leftSetIndex on the top row.
	 */
	Bitmap  rightSetOne, rightSetTwo, rightSetThree, rightSetFive, rightSetSix, rightSetSeven;
	/**
	 * rightSetFour fills the middle row's cell when rightSetFourEnabled is 1; pianoTitle spans the
	 * strip above the keys.
	 */
	private Bitmap rightSetFour, pianoTitle;
	private Random random = new Random();;
	/**
	 * Key each finger last pressed, keyed by pointer index. onCreate fills both maps with
	 * placeholder views so that MOVE can read an entry before that finger has touched any key.
	 */
	private HashMap<Integer, OverlayView> touchedWhiteKeys = new HashMap<Integer, OverlayView>();
	private HashMap<Integer, OverlayView> touchedBlackKeys = new HashMap<Integer, OverlayView>();
	

	private List<Integer> leftSetKeys = new ArrayList<Integer>();
	private List<Integer> rightSetKeys = new ArrayList<Integer>();
	/**
	 * Selects the noteGroupF and noteGroupE row for the bottom row of keys; only values 1 to 3
	 * play anything. It has no access modifier, so any class in this package can read or set it.
	 */
	int rightSetIndex =3;
	/**
	 * When 1, the middle row plays from noteGroupD and noteGroupC; any other value silences that
	 * row.
	 */
	private int rightSetFourEnabled=1;
	/**
	 * Selects the noteGroupB and noteGroupA row for the top row of keys; only values 1 to 3 play
	 * anything.
	 */
	int leftSetIndex =1;
	/**
	 * Notes for the top row's black keys, one table row per leftSetIndex, indexed by black key id
	 * minus 12; column 2 is never read because no black view has id 14.
	 */
	private int[][] noteGroupA = new int[][]{
			{ 70,72,22,75,77,79 },
			{ 84 , 86 ,22, 89, 91, 93 },
			{ 96, 98 ,22, 101 , 103 , 105 },
	};	
	/**
	 * Notes for the top row's white keys, one table row per leftSetIndex, indexed by key id minus
	 * 14.
	 */
	private int[][] noteGroupB = new int[][]{
			{ 69, 71,73 ,74 ,76 ,78 , 80 },
			{ 83, 85 , 87 ,88,90 ,92 ,94 },
			{ 95, 97 , 99 ,100,102 ,104 ,106 },
	};
	
	/**
	 * Notes for the middle row's black keys, indexed by id minus 6; column 2 is never read because
	 * no black view has id 8.
	 */
	private int[][] noteGroupC = new int[][]{
			{ 58,60,22,63,65,67 },
	};
	
	/**
	 * Notes for the middle row's white keys, indexed by key id minus 7.
	 */
	private int[][] noteGroupD = new int[][]{
			{ 57,59,61,62,64,66,68 },
	};
	/**
	 * Notes for the bottom row's black keys, one table row per rightSetIndex; column 2 is never
	 * read because no black view has id 2.
	 */
	private int[][] noteGroupE = new int[][]{
			{ 22, 24,22,27,29,31 },
			{ 34 , 36 ,22, 39, 41, 43 },
			{ 46, 48 ,22, 51 , 53 , 55 },
	};	
	/**
	 * Notes for the bottom row's white keys, one table row per rightSetIndex, indexed by key id.
	 */
	private int[][] noteGroupF = new int[][]{
			{ 21, 23,25 ,26 , 28, 30, 32 },
			{ 33 , 35 , 37 ,38, 40, 42, 44},
			{ 45, 47 , 49 , 50, 52 ,54, 56},
	};
	

	/**
	 * Returns the key of the first black view whose rectangle strictly contains (x, y), or -1. The
	 * bound size()+3 is 18, so the loop walks keys 0-17 including the gaps, where get returns
	 * null; the resulting exception is caught and printed, and the loop goes on. Example: with a
	 * 700px play width, key 0 spans x from 64 to 136.
	 */
	private int findBlackKeyAt(float x, float y) {
		for (int i = 0; i < blackKeys.size() + 3; i++) {
				try {
					FrameLayout.LayoutParams currentParams = (LayoutParams) blackKeys.get(i).getLayoutParams();
					if (currentParams.leftMargin<x&&x<currentParams.leftMargin + blackKeyWidth&&currentParams.topMargin<y&&y<currentParams.topMargin+blackKeyHeight){
					return i;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		return -1;
	}

	/**
	 * Picks the table by id range, subtracts the range start (0, 6 or 12) to get the column, and
	 * uses the set index for the table row. Only MOVE calls this; DOWN repeats the same mapping
	 * inline.
	 */
	private void playBlackKeyNotes(int id) {
		if (0 <= id && id <= 5 && 1 <= rightSetIndex && rightSetIndex <= 3) {
			playNote(noteGroupE[rightSetIndex - 1][id]);
		}
		if (6 <= id && id <= 11 && rightSetFourEnabled == 1) {
			playNote(noteGroupC[0][id - 6]);
		}
		if (12 <= id && id <= 17 && 1 <= leftSetIndex && leftSetIndex <= 3) {
			playNote(noteGroupA[leftSetIndex - 1][id - 12]);
		}
	}

	/**
	 * Returns bitmapOrg stretched to width by height, scaling each axis on its own, so the aspect
	 * ratio is not kept; callers recycle the source afterwards.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmapOrg, double width, double height) {
		float bitmapWidth = bitmapOrg.getWidth();
		float bitmapHeight = bitmapOrg.getHeight();
 
		Matrix matrix = new Matrix();
		float scaleWidth = ((float)width) / bitmapWidth;
		float scaleHeight = ((float)height) / bitmapHeight;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmapOrg, 0, 0, (int)bitmapWidth, (int)bitmapHeight, matrix, true);
	}

	/**
	 * Adds views in z-order: white rows, their set cells and the title first, black keys last, so
	 * black keys draw over the white keys they straddle. Needs the sizes and scaled bitmaps that
	 * onCreate prepares first.
	 */
	private void addKeyViews(){
		
		for (int i = 0; i <= 6; i++) {
			OverlayView keyLittleView = new OverlayView (this);
			keyLittleView.setImageBitmap(whiteKey);
			keyLittleView.setId(i);
			FrameLayout.LayoutParams currentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 顶对齐
			currentParams.gravity = Gravity.LEFT | Gravity.TOP;
			// The bottom row starts two white-key heights below the title strip.
			currentParams.leftMargin = whiteKeyWidth * i;
			currentParams.topMargin = whiteKeyHeight * 2 + titleHeight;
			rootLayout.addView(keyLittleView, currentParams);
			keyViews.put(i, keyLittleView);
		}
		
		// The image is chosen from rightSetIndex as it stands when the layout is built; outside 1
		// to 3 the view shows nothing.
		OverlayView rightSetView = new OverlayView(this);
		if(rightSetIndex == 1){
			rightSetView.setImageBitmap(rightSetOne);
		} else if(rightSetIndex == 2){
			rightSetView.setImageBitmap(rightSetTwo);
		} else if(rightSetIndex == 3){
			rightSetView.setImageBitmap(rightSetThree);
		}
		
		FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 顶对齐
		rightParams.gravity = Gravity.LEFT | Gravity.TOP;
		rightParams.leftMargin = whiteKeyWidth * 7 ;
		rightParams.topMargin = whiteKeyHeight * 2 + titleHeight;
		rightSetView.setOnClickListener( new FreedomelRightSetCycleListener(this, rightSetView));
		rootLayout.addView(rightSetView, rightParams);
		
		
		for (int i = 7; i <= 13; i++) {
			OverlayView keyMiddleView = new OverlayView (this);
			keyMiddleView.setImageBitmap(whiteKey);
			keyMiddleView.setId(i);
			FrameLayout.LayoutParams currentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 顶对齐
			currentParams.gravity = Gravity.LEFT | Gravity.TOP;
			currentParams.leftMargin = whiteKeyWidth * (i - 7) ;
			currentParams.topMargin = whiteKeyHeight * 1 + titleHeight;
			rootLayout.addView(keyMiddleView, currentParams);
			keyViews.put(i, keyMiddleView);
		}

		// Without rightSetFourEnabled equal to 1 this cell has no image.
		OverlayView rightSetFiveView = new OverlayView(this);
		if(rightSetFourEnabled == 1){
		rightSetFiveView.setImageBitmap(rightSetFour);
		}
		FrameLayout.LayoutParams rightSetFiveParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 顶对齐
		rightSetFiveParams.gravity = Gravity.LEFT | Gravity.TOP;
		rightSetFiveParams.leftMargin = whiteKeyWidth * 7 ;
		rightSetFiveParams.topMargin = whiteKeyHeight * 1 + titleHeight;
		rightSetFiveView.setOnClickListener(new NoOpClickListener2(this));
		rootLayout.addView(rightSetFiveView, rightSetFiveParams);
		
		
		for (int i = 14; i <= 20; i++) {
			OverlayView keyLargeView = new OverlayView (this);
			keyLargeView.setImageBitmap(whiteKey);
			keyLargeView.setId(i);
			FrameLayout.LayoutParams currentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 顶对齐
			currentParams.gravity = Gravity.LEFT | Gravity.TOP;
			currentParams.leftMargin = whiteKeyWidth * (i - 14);
			currentParams.topMargin = titleHeight + 0;
			rootLayout.addView(keyLargeView, currentParams);
			keyViews.put(i, keyLargeView);
		}
		
		// The top row's cell uses the Five to Seven images, chosen by leftSetIndex.
		OverlayView leftSetView = new OverlayView(this);
		if(leftSetIndex == 1){
			leftSetView.setImageBitmap(rightSetFive);
		} else if(leftSetIndex == 2){
			leftSetView.setImageBitmap(rightSetSix);
		} else if(leftSetIndex == 3){
			leftSetView.setImageBitmap(rightSetSeven);
		}
		FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 顶对齐
		leftParams.gravity = Gravity.LEFT | Gravity.TOP;
		leftParams.leftMargin = whiteKeyWidth * 7 ;
		leftParams.topMargin = titleHeight + 0;
		leftSetView.setOnClickListener( new FreedomelLeftSetCycleListener(this, leftSetView));
		rootLayout.addView(leftSetView, leftParams);
		
		OverlayView titleView = new OverlayView(this);
		titleView.setImageBitmap(pianoTitle);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(screenWidth + (screenWidth / 6),titleHeight);
		// 顶对齐
		titleParams.gravity = Gravity.LEFT | Gravity.TOP;
		titleParams.leftMargin = 0;
		titleParams.topMargin = 0;
		rootLayout.addView(titleView, titleParams);

		// Bottom-row black keys; skipping index 2 leaves a gap after the first two keys.
		for (int i = 0; i <= 5; i++) {
			if ((i == 2)){
			} else {
				OverlayView blackKeyView = new OverlayView(this);
				blackKeyView.setImageBitmap(blackKey);
				
				blackKeyView.setId(i);
				FrameLayout.LayoutParams currentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// 顶对齐
				currentParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Centres the key on the line between white keys i and i+1. That line lies at
				// screenWidth*(i+1)/7, and (screenWidth/7)*8/22 is half a black key width. With
				// screenWidth 700 and i = 3, this gives 400 - 36 = 364.
				currentParams.leftMargin = screenWidth * (i + 1) / 7 - ((screenWidth / 7) * 8 / 22);
				// Aligns with the top of the bottom white row, so the black key covers its upper
				// half.
				currentParams.topMargin = (screenHeight * 2) / 3 + titleHeight;
				rootLayout.addView(blackKeyView, currentParams);
				blackKeys.put(i, blackKeyView);
			}
		}	
		
		for (int i = 6; i <= 11; i++) {
			if ((i == 8)){
			} else {
				OverlayView blackKeyView = new OverlayView(this);
				blackKeyView.setImageBitmap(blackKey);
				
				blackKeyView.setId(i);
				FrameLayout.LayoutParams currentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// 顶对齐
				currentParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Same centring as the bottom row, with i rebased by 6.
				currentParams.leftMargin = screenWidth * (i + 1 - 6) / 7 - ((screenWidth / 7) * 8 / 22);
				currentParams.topMargin = (screenHeight * 1) / 3 + titleHeight;
				rootLayout.addView(blackKeyView, currentParams);
				blackKeys.put(i, blackKeyView);
			}
		}	
		
		for (int i = 12; i <= 17; i++) {
			if ((i == 14)){
			} else {
				OverlayView blackKeyView = new OverlayView(this);
				blackKeyView.setImageBitmap(blackKey);
				
				blackKeyView.setId(i);
				FrameLayout.LayoutParams currentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// 顶对齐
				currentParams.gravity = Gravity.LEFT | Gravity.TOP;
				currentParams.leftMargin = screenWidth * (i + 1 - 12) / 7 - ((screenWidth / 7) * 8 / 22);
				currentParams.topMargin = titleHeight + 0;
				rootLayout.addView(blackKeyView, currentParams);
				blackKeys.put(i, blackKeyView);
			}
		}	
	}

	/**
	 * Picks the table by id range, uses the id minus 0, 7 or 14 as the column, and lets
	 * rightSetIndex or leftSetIndex choose the table row. Example: id 16 with leftSetIndex 2 plays
	 * noteGroupB[1][2], which is 87.
	 */
	private void playKeyNotes(int zoneId) {
			if(0<= zoneId && zoneId <= 6){
				if(rightSetIndex==1){playNote(  noteGroupF[  0][  zoneId ]	);}
				if(rightSetIndex==2){ playNote(  noteGroupF[  1][  zoneId ]	);}
				if(rightSetIndex==3){ playNote( noteGroupF[ 2][ zoneId]	);}
			}
				 
			 if(7<= zoneId && zoneId <= 13 && rightSetFourEnabled==1){
				playNote( noteGroupD[  0][  zoneId -7]	);
			}
			
			  if(14<= zoneId && zoneId <= 20){
				if(leftSetIndex==1){ playNote( noteGroupB[  0][  zoneId -14]	);}
				if(leftSetIndex==2){ playNote( noteGroupB[  1][  zoneId -14]	);}
				if(leftSetIndex==3){  playNote( noteGroupB[2][ zoneId -14]	);}
			}
			
		}
		
		/**
		 * Returns the white key whose rectangle strictly contains (x, y), or -1; points on a key
		 * edge, in the set column or in the title strip match nothing.
		 */
		private int findKeyAt(float x, float y) {
			for (int i = 0; i < keyViews.size(); i++) {
				try {
					FrameLayout.LayoutParams currentParams = (LayoutParams) keyViews.get(i).getLayoutParams();
					if (currentParams.leftMargin<x&&x<currentParams.leftMargin + whiteKeyWidth&&currentParams.topMargin<y&&y<currentParams.topMargin+whiteKeyHeight){
					return i;
					}				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		return -1;
		}
	/**
	 * Sets offset 1.0 on the lowKeyViews entry for noteId; every note this class plays goes
	 * through here.
	 */
	private static void playNote(int noteId) {
		MyiApplication.lowKeyViews.get(noteId).setOffset(1.0f);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		app = (MyiApplication) getApplication();
		// Registered in the application's activity list and removed again in onDestroy.
		MyiApplication.getActivities().add(this);
		
		if (MyiApplication.getNoteMapA() == null || MyiApplication.getNoteMapB() == null 
				|| MyiApplication.getNoteMapW() == null || MyiApplication.getNoteMapX() == null) {
			// Without the note maps, restart through the loading screen and end this process.
			Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// 获取屏幕信息
		display.getMetrics(dm);
		// 获取屏幕高度
		screenHeight = dm.heightPixels;
		// Example: a 1200x720 display gives titleHeight 120, a play area of 1050 by 600, white
		// keys of 150 by 200 and black keys of 109 by 100.
		titleHeight = screenHeight / 6;
		screenHeight = screenHeight - titleHeight;
		// 获取屏幕宽度
		screenWidth = dm.widthPixels;
		// The eighth of the width left over holds the set column, itself one white key wide.
		screenWidth = screenWidth - (screenWidth / 8);
		rootLayout = new FrameLayout(this);
		blackKeyWidth = ((screenWidth / 7) * 8) / 11;
		blackKeyHeight = screenHeight / 6;
		
		whiteKeyWidth = screenWidth / 7;
		whiteKeyHeight = screenHeight / 3;
				
		
		FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootLayoutParams);

		rootLayout.setBackgroundColor(Color.BLACK);
		setContentView(rootLayout);
		// One listener on the root layout sees every pointer, and keys are found by geometry
		// rather than by per-view listeners.
		rootLayout.setOnTouchListener(this);

		InputStream whiteKeyPressedRaw = getResources().openRawResource(R.drawable.pianokey_whit_pressed);
		Bitmap whiteKeyPressedOrigin = BitmapFactory.decodeStream(whiteKeyPressedRaw);
	
		// Each image is scaled to its key size, then the decoded original is recycled because only
		// the scaled copy is kept.
		whiteKeyPressed = scaleBitmap(whiteKeyPressedOrigin, whiteKeyWidth, whiteKeyHeight);
		;
		whiteKeyPressedOrigin.recycle();
		
		InputStream whiteKeyRaw = getResources().openRawResource(R.drawable.pianokey_whit);
		Bitmap whiteKeyOrigin = BitmapFactory.decodeStream(whiteKeyRaw);
		
		whiteKey = scaleBitmap(whiteKeyOrigin, whiteKeyWidth, whiteKeyHeight);
		;
		whiteKeyOrigin.recycle();
		
		InputStream rightSetOneRaw = getResources().openRawResource(R.drawable.piano_right_1);
		Bitmap rightSetOneOrigin = BitmapFactory.decodeStream(rightSetOneRaw);
		
		rightSetOne = scaleBitmap(rightSetOneOrigin, whiteKeyWidth, whiteKeyHeight);
		;
		rightSetOneOrigin.recycle();

		InputStream rightSetTwoRaw = getResources().openRawResource(R.drawable.piano_right_2);
		Bitmap rightSetTwoOrigin = BitmapFactory.decodeStream(rightSetTwoRaw);
		
		rightSetTwo = scaleBitmap(rightSetTwoOrigin, whiteKeyWidth, whiteKeyHeight);
		;
		rightSetTwoOrigin.recycle();

		InputStream rightSetThreeRaw = getResources().openRawResource(R.drawable.piano_right_3);
		Bitmap rightSetThreeOrigin = BitmapFactory.decodeStream(rightSetThreeRaw);
		
		rightSetThree = scaleBitmap(rightSetThreeOrigin, whiteKeyWidth, whiteKeyHeight);
		;
		rightSetThreeOrigin.recycle();

		InputStream rightSetFourRaw = getResources().openRawResource(R.drawable.piano_right_4);
		Bitmap rightSetFourOrigin = BitmapFactory.decodeStream(rightSetFourRaw);
		
		rightSetFour = scaleBitmap(rightSetFourOrigin, whiteKeyWidth, whiteKeyHeight);
		;
		rightSetFourOrigin.recycle();

		InputStream rightSetFiveRaw = getResources().openRawResource(R.drawable.piano_right_5);
		Bitmap rightSetFiveOrigin = BitmapFactory.decodeStream(rightSetFiveRaw);
		
		rightSetFive = scaleBitmap(rightSetFiveOrigin, whiteKeyWidth, whiteKeyHeight);
		;
		rightSetFiveOrigin.recycle();

		InputStream rightSetSixRaw = getResources().openRawResource(R.drawable.piano_right_6);
		Bitmap rightSetSixOrigin = BitmapFactory.decodeStream(rightSetSixRaw);
		
		rightSetSix = scaleBitmap(rightSetSixOrigin, whiteKeyWidth, whiteKeyHeight);
		;
		rightSetSixOrigin.recycle();

		InputStream rightSetSevenRaw = getResources().openRawResource(R.drawable.piano_right_7);
		Bitmap rightSetSevenOrigin = BitmapFactory.decodeStream(rightSetSevenRaw);
		
		rightSetSeven = scaleBitmap(rightSetSevenOrigin, whiteKeyWidth, whiteKeyHeight);
		;
		rightSetSevenOrigin.recycle();
		
		InputStream pianoTitleRaw = getResources().openRawResource(R.drawable.piano_title);
		Bitmap pianoTitleOrigin = BitmapFactory.decodeStream(pianoTitleRaw);
		pianoTitle = scaleBitmap(pianoTitleOrigin, screenWidth + (screenWidth / 6),titleHeight);
		pianoTitleOrigin.recycle();

		
		InputStream blackKeyPressedRaw = getResources().openRawResource(R.drawable.pianokey_black_pressed);
		Bitmap blackKeyPressedOrigin = BitmapFactory.decodeStream(blackKeyPressedRaw);
		
		blackKeyPressed = scaleBitmap(blackKeyPressedOrigin, blackKeyWidth, blackKeyHeight);
		;
		blackKeyPressedOrigin.recycle();
		
		InputStream blackKeyRaw = getResources().openRawResource(R.drawable.pianokey_black);
		Bitmap blackKeyOrigin = BitmapFactory.decodeStream(blackKeyRaw);
		
		blackKey = scaleBitmap(blackKeyOrigin, blackKeyWidth, blackKeyHeight);
		;
		blackKeyOrigin.recycle();

		// Must run after the bitmaps are loaded, because the new views take them as images.
		addKeyViews();
		
		// Placeholders so that touchedBlackKeys.get and touchedWhiteKeys.get return a view for
		// pointer indices 0-14 and 0-20; they are never added to the layout, so resetting them
		// changes nothing on screen.
		for (int i = 0; i < 15; i++) {
			OverlayView keyView = new OverlayView(this);
			touchedBlackKeys.put(i, keyView);
		}
		for (int i = 0; i < 21; i++) {
			OverlayView keyView = new OverlayView(this);
			touchedWhiteKeys.put(i, keyView);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyiApplication.getActivities().remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK &&event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int pid ; 
		// pid is the pointer index, not the pointer id, so the touched maps are keyed by each
		// pointer's position within the event.
		for (int index = 0; index < event.getPointerCount(); index++) {
			pid =   index;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// DOWN and UP concern only the pointer at the action index; all other pointers skip.
			if (index != event.getActionIndex()) {
				break;
			}
			// Black keys are tested first because they lie over the white keys.
			int dzoneId = findBlackKeyAt(event.getX(pid), event.getY(pid));
			if (dzoneId == -1) {
				int zoneId = findKeyAt(event.getX(pid), event.getY(pid));
				if (zoneId != -1) {				
				
					// Show the key pressed, play it, set count to 1 so MOVE inside it does not
					// replay, and record it for this pointer.
					keyViews.get(zoneId).setImageBitmap(whiteKeyPressed);
					playKeyNotes(keyViews.get(zoneId).getId());
					keyViews.get(zoneId).count = 1;
					touchedWhiteKeys.put(pid, keyViews.get(zoneId));

				}
			} else {		// 表示点击了黑键			
				blackKeys.get(dzoneId).setImageBitmap(blackKeyPressed);
				blackKeys.get(dzoneId).count = 1;
				touchedBlackKeys.put(pid, blackKeys.get(dzoneId));
				// Each white view's id equals its key, so this is dzoneId itself; the note choice
				// below matches playBlackKeyNotes.
				int id = keyViews.get(dzoneId).getId();
				if(0<= id && id <= 5){
					if(rightSetIndex==1){playNote( noteGroupE[  0][ id ]	);}
					if(rightSetIndex==2){playNote( noteGroupE[  1][  id ]	);}
					if(rightSetIndex==3){ playNote(  noteGroupE[ 2][id ]	);}
				}
				if(6<= id && id <= 11 && rightSetFourEnabled==1){
					playNote( noteGroupC[  0][  id -6]	);
				} 

					if(12<= id && id <= 17){
				if(leftSetIndex==1){
				playNote( noteGroupA[  0][  id -12]	);}
				if(leftSetIndex==2){
				playNote( noteGroupA[  1][  id -12]	);}
				if(leftSetIndex==3){
				playNote(  noteGroupA[ 2][ id -12]	);}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if (index != event.getActionIndex()) {
				break;
			}

			// Unpresses the key under the lifted finger; if there is none, keyViews.get(-1) is
			// null and nothing changes.
			int zoneId = findBlackKeyAt(event.getX(pid), event.getY(pid));
			if (zoneId == -1) {
				zoneId = findKeyAt(event.getX(pid), event.getY(pid));
				if (keyViews.get(zoneId) != null) {
					keyViews.get(zoneId).setImageBitmap(whiteKey);
					keyViews.get(zoneId).count = 0;
				}
			} else {
				blackKeys.get(zoneId).setImageBitmap(blackKey);
				blackKeys.get(zoneId).count = 0;
			}
			break;
		// MOVE runs for every pointer, releasing the key a finger left and pressing the one it
		// entered.
		case MotionEvent.ACTION_MOVE:
			int moveZoneId = findBlackKeyAt(event.getX(pid), event.getY(pid));
			if (moveZoneId == -1) {
				// Off every black key: release this pointer's last black key, then look for a
				// white one.
				touchedBlackKeys.get(pid).setImageBitmap(blackKey);
				touchedBlackKeys.get(pid).count = 0;
				moveZoneId = findKeyAt(event.getX(pid), event.getY(pid));
				if (moveZoneId == -1) {
					touchedWhiteKeys.get(pid).setImageBitmap(whiteKey);
					touchedWhiteKeys.get(pid).count = 0;
				}
				if (keyViews.get(moveZoneId) != null) { 
					keyViews.get(moveZoneId).setImageBitmap(whiteKeyPressed);
					// A count of 1 marks a key already entered by a press or a move, so sliding within it
					// does not replay the note.
					if ((keyViews.get(Integer.valueOf(moveZoneId)).count == 0)) {
						playKeyNotes(keyViews.get(moveZoneId).getId());
					}
					// Release the previous white key only when it differs, so a finger staying on
					// one key keeps it pressed.
					if ((touchedWhiteKeys.get(Integer.valueOf(pid)).getId() != keyViews.get(Integer.valueOf(moveZoneId)).getId())) {
						touchedWhiteKeys.get(pid).setImageBitmap(whiteKey);
						touchedWhiteKeys.get(pid).count = 0;
					}
					touchedWhiteKeys.put(pid, keyViews.get(moveZoneId));
					keyViews.get(moveZoneId).count = 1;
				}
			} else {
				// As on the white keys, a count of 1 keeps a black key from sounding again while
				// the finger stays on it.
				if (touchedBlackKeys.get(pid).getId() != blackKeys.get(moveZoneId).getId()) {
					touchedBlackKeys.get(pid).setImageBitmap(blackKey);
					touchedBlackKeys.get(pid).count = 0;
				}
				if (blackKeys.get(moveZoneId).count == 0) {
					playBlackKeyNotes(blackKeys.get(moveZoneId).getId());
				}
				blackKeys.get(moveZoneId).count = 1;
				blackKeys.get(moveZoneId).setImageBitmap(blackKeyPressed);
				// On a black key, the finger's last white key is released even where the black key
				// overlaps it.
				touchedWhiteKeys.get(pid).setImageBitmap(whiteKey);
				touchedWhiteKeys.get(pid).count = 0;
				touchedBlackKeys.put(pid, blackKeys.get(moveZoneId));
			}
			break;
		default:
			break;
				}
		}
		return true;

	}
}
