/*
 * Builds a full-screen drum kit in code, with a black FrameLayout as the content view. For each of
 * nine pads, onCreate decodes a drawable and scales it with scaleBitmap to a fraction of padSize
 * (half the screen height). It then wraps the image in an OverlayView, places it by top-left
 * margins computed from the screen size, and attaches its own DrumPad click listener. The activity
 * registers itself in MyiApplication's activity list on create and removes itself on destroy. If
 * any note map is missing, it asks to restart the package and finishes every registered activity.
 */
package com.prirara.guitar.pianofuns;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class Drum extends Activity {

	private int screenWidth;
	private int padSize;
	private FrameLayout container;
	private int screenHeight;
	private MyiApplication app;

	/**
	 * Scales to the exact target size with independent factors per axis, so the aspect ratio can
	 * change. For example, a 400x400 source scaled to 360x240 gets factors 0.9 and 0.6. Filtering
	 * is enabled for the resampling.
	 */
	private static Bitmap scaleBitmap(Bitmap origin, double newWidth,
			double newHeight) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBM = Bitmap
				.createBitmap(origin, 0, 0, width, height, matrix, true);
		return newBM;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the display awake while the drum kit is open.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		app = ((MyiApplication) getApplication());
		// Registering before the note-map check means the finish loop below also finishes this
		// activity.
		MyiApplication.getActivities().add(this);
		
		// finish does not stop execution, so the layout below is still built when this block runs.
		if (MyiApplication.getNoteMapA()==null||MyiApplication.getNoteMapB()==null||MyiApplication.getNoteMapW()==null||MyiApplication.getNoteMapX()==null) {
			ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
			for (Activity act :MyiApplication.getActivities()) {
				act.finish();
			}
		}
				
		DisplayMetrics m = new DisplayMetrics();
		WindowManager wmanager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		wmanager.getDefaultDisplay().getMetrics(m);
		screenHeight = m.heightPixels;
		screenWidth = m.widthPixels;
		container = new FrameLayout(this);
		// padSize is the base for every pad size; on a 1280x720 screen it is 360.
		padSize  = screenHeight / 2;
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(containerParams);
		container.setBackgroundColor(Color.BLACK);
		// The FrameLayout draws children in the order they are added, so later pads appear above
		// earlier ones where they overlap.
		setContentView(container);

		/** Drum1.401 **/
		Bitmap originDrum1_401 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drum6));
		Bitmap scaledDrum1_401 = scaleBitmap(originDrum1_401, padSize,padSize);
		
		// Only the scaled copy is used from here on, and the decoded original is recycled.
		originDrum1_401.recycle();
		OverlayView drum1_401 = new OverlayView(this);
		drum1_401.setImageBitmap(scaledDrum1_401);
		FrameLayout.LayoutParams drum1_401Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		drum1_401Params.gravity = Gravity.LEFT | Gravity.TOP;
		// Multiplying before dividing by 226 keeps integer precision. On 1280x720 this pad is
		// 360x360 at left 1280*86/226 = 487 and top 720/4 = 180.
		drum1_401Params.leftMargin = screenWidth*86 / 226 ;
		drum1_401Params.topMargin = screenHeight / 4 ;

		// The listener number differs from the block label: this 401 pad uses
		// DrumPad406ClickListener, and the pads below are likewise wired by their listener
		// classes, not their labels.
		drum1_401.setOnClickListener(new DrumPad406ClickListener(this,
				drum1_401));
		container.addView(drum1_401, drum1_401Params);

		/** Drum1.402 **/
		Bitmap originDrum1_402 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drum3));
		Bitmap scaledDrum1_402 = scaleBitmap(originDrum1_402, padSize / 2, padSize / 2);
		
		originDrum1_402.recycle();
		OverlayView drum1_402 = new OverlayView(this);
		drum1_402.setImageBitmap(scaledDrum1_402);
		FrameLayout.LayoutParams drum1_402Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		drum1_402Params.gravity = Gravity.LEFT | Gravity.TOP;
		// This pad offsets from the reference point at 130/226 of the width and 76/120 of the
		// height. On 1280x720 it is 180x180 at left 736 − 90 = 646 and top 456 − 180 = 276.
		drum1_402Params.leftMargin = screenWidth * 130 / 226 - padSize / 4;
		drum1_402Params.topMargin = screenHeight * 76 / 120 - padSize / 2;

		drum1_402.setOnClickListener(new DrumPad404ClickListener(this,
				drum1_402));
		container.addView(drum1_402, drum1_402Params);

		/** Drum1.403 **/
		Bitmap originDrum1_403 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drum3));
		Bitmap scaledDrum1_403 = scaleBitmap(originDrum1_403, padSize * 2 / 3, padSize * 2 / 3);
		
		originDrum1_403.recycle();
		OverlayView drum1_403 = new OverlayView(this);
		drum1_403.setImageBitmap(scaledDrum1_403);
		FrameLayout.LayoutParams drum1_403Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		drum1_403Params.gravity = Gravity.LEFT | Gravity.TOP;
		// This pad sits exactly on the reference point that 402, 407 and 409 offset from, which is
		// 736, 456 on 1280x720, at 240x240.
		drum1_403Params.leftMargin = screenWidth * 130 / 226;
		drum1_403Params.topMargin = screenHeight * 76 / 120;

		drum1_403.setOnClickListener(new DrumPad405ClickListener(this,
				drum1_403));
		container.addView(drum1_403, drum1_403Params);

		/** Drum1.407 **/
		Bitmap originDrum1_407 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drum7));
		Bitmap scaledDrum1_407 = scaleBitmap(originDrum1_407, padSize * 2 / 3,padSize * 2 / 3);
		
		originDrum1_407.recycle();
		OverlayView drum1_407 = new OverlayView(this);
		drum1_407.setImageBitmap(scaledDrum1_407);
		FrameLayout.LayoutParams drum1_407Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		drum1_407Params.gravity = Gravity.LEFT | Gravity.TOP;
		// This pad sits padSize/2 to the right of 402 at the same top, so on 1280x720 it is at 646
		// + 180 = 826, 276.
		drum1_407Params.leftMargin = screenWidth * 130 / 226 - padSize / 4
				+ padSize / 2;
		drum1_407Params.topMargin = screenHeight * 76 / 120 - padSize / 2 ;

		drum1_407.setOnClickListener(new DrumPad407ClickListener(this,
				drum1_407));
		container.addView(drum1_407, drum1_407Params);

		/** Drum1.409 **/
		Bitmap originDrum1_409 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drum8));
		Bitmap scaledDrum1_409 = scaleBitmap(originDrum1_409, padSize * 5 / 6,padSize * 5 / 6);
		
		originDrum1_409.recycle();
		OverlayView drum1_409 = new OverlayView(this);
		drum1_409.setImageBitmap(scaledDrum1_409);
		FrameLayout.LayoutParams drum1_409Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		drum1_409Params.gravity = Gravity.LEFT | Gravity.TOP;
		drum1_409Params.leftMargin = screenWidth * 130 / 226 - padSize / 4;
		// This pad is stacked above 402 by its own height. On 1280x720 that gives 276 − 300 = −24,
		// so at that size the image starts 24 px above the top edge.
		drum1_409Params.topMargin = screenHeight * 76 / 120 - padSize / 2
				- padSize * 5 / 6;

		drum1_409.setOnClickListener(new DrumPad409ClickListener(this,
				drum1_409));
		container.addView(drum1_409, drum1_409Params);

		/** Drum1.404 **/
		Bitmap originDrum1_404 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drum3));
		Bitmap scaledDrum1_404 = scaleBitmap(originDrum1_404, padSize / 2 , padSize / 2);
		
		originDrum1_404.recycle();
		OverlayView drum1_404 = new OverlayView(this);
		drum1_404.setImageBitmap(scaledDrum1_404);
		FrameLayout.LayoutParams drum1_404Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		drum1_404Params.gravity = Gravity.LEFT | Gravity.TOP;
		// On 1280x720 this is a 180x180 pad at left 1280*70/226 = 396 and top 180.
		drum1_404Params.leftMargin = screenWidth * 70 / 226;
		drum1_404Params.topMargin = screenHeight / 4;

		drum1_404.setOnClickListener(new DrumPad403ClickListener(this,
				drum1_404));
		container.addView(drum1_404, drum1_404Params);

		/** Drum1.405 **/
		Bitmap originDrum1_405 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drum2));
		Bitmap scaledDrum1_405 = scaleBitmap(originDrum1_405, padSize * 2 / 3,padSize * 2/ 3 );
		
		originDrum1_405.recycle();
		OverlayView drum1_405 = new OverlayView(this);
		drum1_405.setImageBitmap(scaledDrum1_405);
		FrameLayout.LayoutParams drum1_405Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		drum1_405Params.gravity = Gravity.LEFT | Gravity.TOP;
		drum1_405Params.leftMargin = screenWidth * 60 / 226;
		// This pad sits padSize/2 below 404's top, so on 1280x720 it is at top 180 + 180 = 360 and
		// left 339, with a 240x240 image.
		drum1_405Params.topMargin = screenHeight / 4+padSize/2;

		drum1_405.setOnClickListener(new DrumPad402ClickListener(this,
				drum1_405));
		container.addView(drum1_405, drum1_405Params);

		/** Drum1.406 **/
		Bitmap originDrum1_406 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drum1));
		// This is the only pad with a different width and height: 180 wide and 240 tall on
		// 1280x720, at left 169 and top 3600/11 = 327.
		Bitmap scaledDrum1_406 = scaleBitmap(originDrum1_406, padSize / 2, padSize * 2 / 3);
		
		originDrum1_406.recycle();
		OverlayView drum1_406 = new OverlayView(this);
		drum1_406.setImageBitmap(scaledDrum1_406);
		FrameLayout.LayoutParams drum1_406Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		drum1_406Params.gravity = Gravity.LEFT | Gravity.TOP;
		drum1_406Params.leftMargin = screenWidth * 30 / 226;
		drum1_406Params.topMargin = screenHeight * 5 / 11;

		drum1_406.setOnClickListener(new DrumPad401ClickListener(this,
				drum1_406));
		container.addView(drum1_406, drum1_406Params);

		/** Drum1.408 **/
		Bitmap originDrum1_408 = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.drum8));
		Bitmap scaledDrum1_408 = scaleBitmap(originDrum1_408,padSize * 2 / 3, padSize * 2/ 3 );
		
		originDrum1_408.recycle();
		OverlayView drum1_408 = new OverlayView(this);
		drum1_408.setImageBitmap(scaledDrum1_408);
		FrameLayout.LayoutParams drum1_408Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		drum1_408Params.gravity = Gravity.LEFT | Gravity.TOP;
		drum1_408Params.leftMargin = screenWidth * 30 / 226;
		// This pad shares 406's left of 169 and sits at top 720/7 = 102 on 1280x720.
		drum1_408Params.topMargin = screenHeight / 7;

		drum1_408.setOnClickListener(new DrumPad408ClickListener(this,
				drum1_408));
		container.addView(drum1_408, drum1_408Params);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration done in onCreate.
		MyiApplication.getActivities().remove(this);
	}
}
