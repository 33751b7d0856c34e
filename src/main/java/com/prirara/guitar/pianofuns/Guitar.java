/*
 * Turns the whole screen into a grid of five columns by six rows and plays the note stored for
 * whichever cell a finger touches. onCreate checks the application's note maps, records the
 * display size and sets the background. onTouch maps each relevant pointer through locatePosition
 * to a column and row, looks the note up in noteTable and passes it to MyiApplication.playNote.
 * lastPosition, keyed by pointer id, lets a sliding finger sound again only when it crosses into
 * another cell.
 */
package com.prirara.guitar.pianofuns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class Guitar extends Activity implements OnTouchListener {

	
	private int screenHeight, screenWidth;

	private FrameLayout rootLayout;

	private MyiApplication app;
	
	/**
	 * Each array serves one screen column and holds one entry per band down it, so
	 * noteTable[column][row] gives the note.
	 */
	private int[] noteRowOne= new int[] {204, 201, 375, 372, 366, 264};
	private int[] noteRowTwo= new int[] {304, 301, 276, 273, 267, 364};
	private int[] noteRowThree= new int[] {205, 202, 376, 274, 271, 265};
	private int[] noteRowFour = new int[] {305, 302, 277, 374, 371, 365};
	private int[] noteRowFive  = new int[] {203, 277, 275, 272, 266, 263};
	private int[][] noteTable = new int[][] {noteRowOne , noteRowTwo, noteRowThree, noteRowFour, noteRowFive};
	
	/**
	 * Cell of the last note each pointer played, by pointer id; MOVE compares against it so a finger
	 * held inside one cell sounds once.
	 */
	private int[][] lastPosition = new int[10][2];
	
	/**
	 * Returns {column, row}, or null when x is not strictly inside one of the five columns, which
	 * includes x exactly on a boundary. Columns split the width at 40, 78, 116 and 150 parts of
	 * 212, and rows split the height at 20, 40, 60, 84 and 106 parts of 126, all in integer
	 * division. Example: a 1060x630 screen has column edges 200, 390, 580, 750 and row edges 100,
	 * 200, 300, 420, 530, so (300, 350) gives {1, 3}, which plays noteTable[1][3], 273.
	 */
	private int[] locatePosition(float x, float y){
		int[] position = new int[2];
		if (x<(40*screenWidth/212)){
			position[0] = 0;
			if (y<(20*screenHeight/126)){
			position[1] = 0;	
			} else if(y>(20*screenHeight/126) && y<(40*screenHeight/126)){
			position[1] = 1;	
			} else if(y>(40*screenHeight/126) && y<(60*screenHeight/126)){
			position[1] = 2;	
			}  else if(y>(60*screenHeight/126) && y<(84*screenHeight/126)){
			position[1] = 3;	
			} else if(y>(84*screenHeight/126) && y<(106*screenHeight/126)){
			position[1] = 4;	
			} else if(y>(20*screenHeight/106)){
			position[1] = 5;	
			} 
		} else if(x<(78*screenWidth/212) && x>(40*screenWidth/212)){
			position[0] = 1;
			if (y<(20*screenHeight/126)){
			position[1] = 0;	
			} else if(y>(20*screenHeight/126) && y<(40*screenHeight/126)){
			position[1] = 1;	
			} else if(y>(40*screenHeight/126) && y<(60*screenHeight/126)){
			position[1] = 2;	
			}  else if(y>(60*screenHeight/126) && y<(84*screenHeight/126)){
			position[1] = 3;	
			} else if(y>(84*screenHeight/126) && y<(106*screenHeight/126)){
			position[1] = 4;	
			} else if(y>(20*screenHeight/106)){
			position[1] = 5;	
			} 
		} else if(x<(116*screenWidth/212) && x>(78*screenWidth/212)){
			position[0] = 2;
			if (y<(20*screenHeight/126)){
			position[1] = 0;	
			} else if(y>(20*screenHeight/126) && y<(40*screenHeight/126)){
			position[1] = 1;	
			} else if(y>(40*screenHeight/126) && y<(60*screenHeight/126)){
			position[1] = 2;	
			}  else if(y>(60*screenHeight/126) && y<(84*screenHeight/126)){
			position[1] = 3;	
			} else if(y>(84*screenHeight/126) && y<(106*screenHeight/126)){
			position[1] = 4;	
			} else if(y>(20*screenHeight/106)){
			position[1] = 5;	
			} 
		} else if(x>(116*screenWidth/212) && x<(150*screenWidth/212)){
			position[0] = 3;
			if (y<(20*screenHeight/126)){
				position[1] = 0;	
				} else if(y>(20*screenHeight/126) && y<(40*screenHeight/126)){
				position[1] = 1;	
				} else if(y>(40*screenHeight/126) && y<(60*screenHeight/126)){
				position[1] = 2;	
				}  else if(y>(60*screenHeight/126) && y<(84*screenHeight/126)){
				position[1] = 3;	
				} else if(y>(84*screenHeight/126) && y<(106*screenHeight/126)){
				position[1] = 4;	
				} else if(y>(20*screenHeight/106)){
				position[1] = 5;	
				} 
		} else if(x>(150*screenWidth/212)){
			position[0] = 4;
			if (y<(20*screenHeight/126)){
			position[1] = 0;	
			} else if(y>(20*screenHeight/126) && y<(40*screenHeight/126)){
			position[1] = 1;	
			} else if(y>(40*screenHeight/126) && y<(60*screenHeight/126)){
			position[1] = 2;	
			}  else if(y>(60*screenHeight/126) && y<(84*screenHeight/126)){
			position[1] = 3;	
			} else if(y>(84*screenHeight/126) && y<(106*screenHeight/126)){
			position[1] = 4;	
			} else if(y>(20*screenHeight/106)){
			position[1] = 5;	
			} 
		} else {
			position = null;
		}
		return position;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		app = (MyiApplication) getApplication();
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
		
		// The grid spans the full display, so the raw display size is kept unchanged.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// 获取屏幕信息
		display.getMetrics(dm);
		// 获取屏幕高度
		screenHeight = dm.heightPixels;
		// 获取屏幕宽度
		screenWidth = dm.widthPixels;

		rootLayout = new FrameLayout(this);
		
		// No child views are added; the cells exist only as coordinate ranges in locatePosition.
		rootLayout.setBackgroundResource(R.drawable.background_guitar);
		setContentView(rootLayout);
		rootLayout.setOnTouchListener(this);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		 
		int[] position;
			for (int index = 0; index < event.getPointerCount(); index++) {
			int id = index;
			// getX and getY take the pointer index, while lastPosition is keyed by the pointer id,
			// which stays the same for a finger as other fingers lift.
			int pointer = event.getPointerId(index);
switch (event.getActionMasked()) {
case MotionEvent.ACTION_DOWN:
case MotionEvent.ACTION_POINTER_DOWN:
				// Only the finger that went down sounds.
				if (index != event.getActionIndex()) {
					break;
				}
				position = locatePosition(event.getX(id), event.getY(id));
				if(position != null){
				// Recorded so a later MOVE within the same cell does not replay the note.
				lastPosition[pointer] = position;
				MyiApplication.playNote((noteTable[position[0]][position[1]]));	
				}
			} 
				// MOVE is checked after the switch and applies to every pointer; a note sounds
				// only when that pointer's cell differs from the one stored in lastPosition.
				if (event.getActionMasked() ==  MotionEvent.ACTION_MOVE)
				{
				position = locatePosition(event.getX(id), event.getY(id));
				if(position != null){
				if (lastPosition[pointer][0] != position[0] || lastPosition[pointer][1] != position[1]){
					lastPosition[pointer] = position;
					MyiApplication.playNote((noteTable[position[0]][position[1]]));
				}
				}
			} 
			
					
		} 
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyiApplication.getActivities().remove(this);
	}
}
