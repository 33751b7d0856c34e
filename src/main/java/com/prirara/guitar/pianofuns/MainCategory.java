/*
 * Builds the full-screen home menu. onCreate checks the application state, reads the stored rating
 * from the local database, starts RestorePurchasesThread, measures the screen and then calls
 * initLayout. initLayout places three category buttons with labels, a star overlay and an animated
 * share view on categoryLayout. It also fills static MyiApplication drawable fields and lists. The
 * activity stores itself as MyiApplication.adHelper; its callbacks post MainConnectedRunnable or
 * MainNotConnectedRunnable to the UI thread and set MyiApplication.deviceConnected. Leaving needs
 * two back presses within two seconds.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.prirara.guitar.pianofuns.util.NetworkErrorDialog;
import com.prirara.guitar.pianofuns.util.ToastRepeater;

public class MainCategory extends d.a.a.a.a.a_2 implements d.a.a.a.c.a_2, d.a.a.a.c.b_2, d.a.a.a.c.c_2 {
	/**
	 * Frame taken from the main_category layout; every view initLayout creates is added here with
	 * top-left gravity and pixel margins.
	 */
	private FrameLayout categoryLayout ;

	private int buttonSize;

	private int screenWidth;
	private int screenHeight;
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * always show it, since the current epoch time is far more than 2000 ms past 0.
	 */
	private long lastBackPressTime=0;
	private int arrowHeight ;
	private int arrowWidth ;
	 ImageView statusImage;

	private String[] names={"学习钢琴","休闲娱乐"};
	/**
	 * Backgrounds of the left, middle and right category buttons, in that order.
	 */
	private int[] imageId={R.drawable.main_category_study,R.drawable.main_category_musicroom,R.drawable.main_category_game};

	/**
	 * initLayout loads these in this order into MyiApplication.noteDrawables.
	 */
	private int[] drawableIds={
			R.drawable.drop_bitmap_bs,R.drawable.drop_bitmap_hs,R.drawable.drop_bitmap_hts,
			R.drawable.drop_bitmap_ls,R.drawable.drop_bitmap_qos,R.drawable.drop_bitmap_rs
	};

	/**
	 * Euclid's remainder loop, returning early when both are equal; n must not be 0, or m%n
	 * divides by zero. Example: gcd(936, 624) gives 936%624=312, then 624%312=0, so 312.
	 */
	private static int gcd(int m,int n){
		int temp;
		if(m==n){
			return n;
		}
		while(m%n!=0){
			temp=n;
			n=m%n;
			m=temp;
		}
		return n;
	}
	/**
	 * The overload taking a theme exists from Lollipop on, so older releases use the one-argument
	 * form; the version check guards the call, which is why the NewApi lint is suppressed.
	 */
	@SuppressLint("NewApi") private Drawable loadDrawable(int drawableId){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			return this.getResources().getDrawable(
					drawableId, this.getTheme());
		}else{
			return this.getResources().getDrawable(
					drawableId);
		}
	}
	/**
	 * Needs onCreate to have set screenWidth, screenHeight, buttonSize, arrowWidth, arrowHeight,
	 * categoryLayout and MyiApplication.screenWidth first. A second call would add every view
	 * again and append more items to noteDrawables, leftSlideBitmaps and rightSlideBitmaps.
	 */
	private void initLayout(){
		MyiApplication.keyDrawableZ=loadDrawable(R.drawable.title_bg);
		MyiApplication.keyDrawableA=loadDrawable(R.drawable.background_progressbar_red);
		DisplayMetrics dm = new DisplayMetrics();
		Bitmap bmap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.main_fivestar));
		BitmapScaler imu=new BitmapScaler();
		// The star is sized from the width only, about 19.4% by 9.7% of it: at 1280 wide that is
		// 248 by 124 pixels.
		Bitmap starMapTemp = imu.scaleBitmap(bmap, (int)(MyiApplication.screenWidth*0.1944444477558136)
				,(int)(MyiApplication.screenWidth*0.0972222238779068),0);
		// scaleBitmap must return a separate bitmap, since the source is recycled here while
		// starMapTemp stays in use as the overlay background.
		bmap.recycle();
		bmap=null;
		Drawable drawable = new BitmapDrawable(getResources(),starMapTemp);
		OverlayView oView= new OverlayView(this);
		oView.setBackgroundDrawable(drawable);
		FrameLayout.LayoutParams  layoutParams
				=new FrameLayout.LayoutParams
				(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity=Gravity.TOP|Gravity.LEFT;

		// These margins pin the star to the bottom-right corner. At 1280x720: left 1280-248.9
		// truncates to 1031, and top 720-124.4 truncates to 595. Both use the width-based size.
		layoutParams.leftMargin = (int)(MyiApplication.screenWidth -(MyiApplication.screenWidth*0.1944444477558136));
		layoutParams.topMargin = (int) (MyiApplication.screenHeight - (MyiApplication.screenWidth*0.0972222238779068));
		oView.setOnClickListener(new StudyClickListener(this));
		categoryLayout.addView(oView,layoutParams);
		// Twice the arrow height: at 720 high, 0.0667*720*2 truncates to 96.
		MyiApplication.counterAl = (int) (0.06666667014360428*screenHeight*2.0);

		// The left button sits h/6 from the left edge, the middle one is centred, and the right
		// one leaves the same h/6 on its right. At 1280x720 with buttonSize 240 the margins are
		// 120, 520 and 920, and every button top is at 240.
		int lucency=screenHeight/6;
		int lucency1=(screenWidth-buttonSize)/2;int lucency2=screenWidth-buttonSize-lucency;
		int hi=screenHeight/3;

		// The height less two 48/720 bands: 720 gives 720-96=624. Both values are then divided by
		// their gcd, keeping the 936:height ratio in lowest terms: 936 and 624 share 312, leaving
		// 3 and 2.
		MyiApplication.counterAh = screenHeight - ((screenHeight*48/720)<<1);
		MyiApplication.counterAi=936;
		int tap = gcd(936, MyiApplication.counterAh);
		MyiApplication.counterAi /= tap;
		MyiApplication.counterAh /= tap;
		//第一项
		ImageButton ib=new ImageButton(this);
		ib.setBackgroundResource(imageId[0]);
		FrameLayout.LayoutParams params	= new FrameLayout.LayoutParams(buttonSize, buttonSize);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.leftMargin = lucency;
		params.topMargin = hi;
		categoryLayout.addView(ib,params);

		TextView textView=new TextView(this);
		textView.setTextColor(Color.WHITE);
		textView.setSingleLine();
		textView.setTextSize(11);
		textView.setText(this.getResources().getString(R.string.practice));
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.dialog_songname_bkgd);
		FrameLayout.LayoutParams tvParams
				= new FrameLayout.LayoutParams(buttonSize, buttonSize/4);
		tvParams.gravity = Gravity.TOP|Gravity.LEFT;
		tvParams.leftMargin = lucency;
		// Each label sits directly under its button, as wide as it and a quarter as tall: 240 by
		// 60 at y 480 when the height is 720.
		tvParams.topMargin = buttonSize+hi;
		categoryLayout.addView(textView,tvParams);
		ib.setOnClickListener(new OpenListViewClickListener(this));

		// A fixed 100 by 100 pixels in the top-right corner, not scaled with the screen.
		OverlayView mgv= new OverlayView(this);
		FrameLayout.LayoutParams params00= new FrameLayout.LayoutParams(100,100);
		params00.gravity = Gravity.TOP | Gravity.LEFT;
		params00.leftMargin = screenWidth-100;
		params00.topMargin = 0;
		categoryLayout.addView(mgv,params00);

		// The cast needs share_animation to be an animation-list drawable; start() makes the
		// frames play.
		mgv.setImageResource(R.drawable.share_animation);
		((AnimationDrawable)mgv.getDrawable()).start();
		mgv.setOnClickListener(new ShareDialogClickListener(this));
		//第二项
		ImageButton ib2=new ImageButton(this);
		ib2.setBackgroundResource(imageId[1]);
		FrameLayout.LayoutParams params2=new FrameLayout.LayoutParams(buttonSize, buttonSize);
		params2.gravity=Gravity.TOP|Gravity.LEFT;
		params2.leftMargin=lucency1;
		params2.topMargin=hi;
		categoryLayout.addView(ib2,params2);

		TextView textView2=new TextView(this);
		textView2.setTextColor(Color.WHITE);
		textView2.setText(this.getResources().getString(R.string.musicinstrument));
		textView2.setSingleLine();
		textView2.setTextSize(11);
		textView2.setGravity(Gravity.CENTER);
		textView2.setBackgroundResource(R.drawable.dialog_songname_bkgd);
		FrameLayout.LayoutParams tvParams2= new FrameLayout.LayoutParams(buttonSize, buttonSize/4);
		tvParams2.gravity = Gravity.TOP|Gravity.LEFT;
		tvParams2.leftMargin =(int)(lucency1);
		tvParams2.topMargin = buttonSize+hi;
		categoryLayout.addView(textView2,tvParams2);
		ib2.setOnClickListener(new OpenMusicRoomClickListener(this));
		//第三项
		ImageButton ib3=new ImageButton(this);
		ib3.setBackgroundResource(imageId[2]);
		FrameLayout.LayoutParams params3=new FrameLayout.LayoutParams(buttonSize, buttonSize);
		params3.gravity=Gravity.TOP|Gravity.LEFT;
		params3.leftMargin=lucency2;
		params3.topMargin=hi;
		categoryLayout.addView(ib3,params3);

		TextView textView3=new TextView(this);
		textView3.setTextColor(Color.WHITE);
		textView3.setSingleLine();
		textView3.setTextSize(11);
		textView3.setText(this.getResources().getString(R.string.game));
		textView3.setGravity(Gravity.CENTER);
		textView3.setBackgroundResource(R.drawable.dialog_songname_bkgd);
		FrameLayout.LayoutParams tvParams3= new FrameLayout.LayoutParams(buttonSize, buttonSize/4);
		tvParams3.gravity= Gravity.TOP | Gravity.LEFT;
		tvParams3.leftMargin=lucency2;
		tvParams3.topMargin=buttonSize+hi;
		categoryLayout.addView(textView3,tvParams3);
		ib3.setOnClickListener(new OpenGameCategoryClickListener(this));

		MyiApplication.keyDrawableB=loadDrawable(R.drawable.bottom_key);
		MyiApplication.keyDrawableC=loadDrawable(R.drawable.long_dropblock);
		MyiApplication.keyDrawableD=loadDrawable(R.drawable.long_dropblock_clicked);
		MyiApplication.keyDrawableE=loadDrawable(R.drawable.pressed_score_cool);
		MyiApplication.keyDrawableF=loadDrawable(R.drawable.pressed_score_great);
		MyiApplication.keyDrawableG=loadDrawable(R.drawable.pressed_score_bad);
		MyiApplication.keyDrawableH=loadDrawable(R.drawable.bottom_key2);
		MyiApplication.keyDrawableI=loadDrawable(R.drawable.pressed_meanwhilecool);
		MyiApplication.keyDrawableJ=loadDrawable(R.drawable.pressed_meanwhile_great);
		MyiApplication.keyDrawableK=loadDrawable(R.drawable.pressed_meanwhile_bad);
		MyiApplication.keyDrawableM=loadDrawable(R.drawable.ala_note1);
		MyiApplication.keyDrawableL=loadDrawable(R.drawable.ala_note2);
		// The explosion frames every game screen steps through (indexes 0 to 4; the last one holds).
		Drawable boomdrawable = loadDrawable(R.drawable.boom1);
		MyiApplication.boomDrawables.add(boomdrawable);
		boomdrawable = loadDrawable(R.drawable.boom2);
		MyiApplication.boomDrawables.add(boomdrawable);
		boomdrawable = loadDrawable(R.drawable.boom3);
		MyiApplication.boomDrawables.add(boomdrawable);
		boomdrawable = loadDrawable(R.drawable.boom4);
		MyiApplication.boomDrawables.add(boomdrawable);
		MyiApplication.boomDrawables.add(boomdrawable);
		for(int dw:drawableIds){
			MyiApplication.noteDrawables.add(loadDrawable(dw));
		}
		// Each scaled arrow is arrowWidth by arrowHeight; 182 by 48 at 1280x720. The sl_ images go
		// to leftSlideBitmaps and the sr_ images to rightSlideBitmaps, both in bs, ls, rs, zs order.
		// Each source is recycled once its scaled copy exists.
		Bitmap sArrowBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sl_bs));
		Bitmap bitmapTemp = imu.scaleBitmap(sArrowBitmap, arrowWidth, arrowHeight, 0);
		MyiApplication.leftSlideBitmaps.add(bitmapTemp);
		sArrowBitmap.recycle();
		sArrowBitmap=null;
		sArrowBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sl_ls));
		bitmapTemp=imu.scaleBitmap(sArrowBitmap, arrowWidth, arrowHeight, 0);
		MyiApplication.leftSlideBitmaps.add(bitmapTemp);
		sArrowBitmap.recycle();
		sArrowBitmap=null;
		sArrowBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sl_rs));
		bitmapTemp=imu.scaleBitmap(sArrowBitmap,arrowWidth, arrowHeight, 0);
		MyiApplication.leftSlideBitmaps.add(bitmapTemp);
		sArrowBitmap.recycle();
		sArrowBitmap=null;
		sArrowBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sl_zs));
		bitmapTemp=imu.scaleBitmap(sArrowBitmap, arrowWidth, arrowHeight, 0);
		MyiApplication.leftSlideBitmaps.add(bitmapTemp);
		sArrowBitmap.recycle();
		sArrowBitmap=null;
		sArrowBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sr_bs));
		bitmapTemp=imu.scaleBitmap(sArrowBitmap, arrowWidth, arrowHeight, 0);
		MyiApplication.rightSlideBitmaps.add(bitmapTemp);
		sArrowBitmap.recycle();
		sArrowBitmap=null;
		sArrowBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sr_ls));
		bitmapTemp=imu.scaleBitmap(sArrowBitmap, arrowWidth, arrowHeight, 0);
		MyiApplication.rightSlideBitmaps.add(bitmapTemp);
		sArrowBitmap.recycle();
		sArrowBitmap=null;
		sArrowBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sr_rs));
		bitmapTemp=imu.scaleBitmap(sArrowBitmap, arrowWidth, arrowHeight, 0);
		MyiApplication.rightSlideBitmaps.add(bitmapTemp);
		sArrowBitmap.recycle();
		sArrowBitmap=null;
		sArrowBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_sr_zs));
		bitmapTemp=imu.scaleBitmap(sArrowBitmap, arrowWidth, arrowHeight, 0);
		MyiApplication.rightSlideBitmaps.add(bitmapTemp);
		sArrowBitmap.recycle();
		sArrowBitmap=null;
		sArrowBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_red_sr));
		bitmapTemp=imu.scaleBitmap(sArrowBitmap, arrowWidth, arrowHeight+1, 0);
		sArrowBitmap.recycle();
		sArrowBitmap=null;
		sArrowBitmap = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.piano_key_arrow_head_red_sl));
		bitmapTemp=imu.scaleBitmap(sArrowBitmap, arrowWidth, arrowHeight+1, 0);
		bitmapTemp = null;
		sArrowBitmap.recycle();
		sArrowBitmap=null;
	}

	@Override
	public final void a() {
		// runOnUiThread runs the runnable at once when already on the UI thread, and queues it
		// otherwise.
		this.runOnUiThread(new MainNotConnectedRunnable(this));
	}

	@Override
	public final void a(int position){
		if (MyiApplication.adHelper != null) {
			d.a.a.a.a.h adHelper = MyiApplication.adHelper;
		}
	}

	@Override
	public final void a(d.a.a.a.b.f purchase) {
		// onCreate stores this activity as adHelper, so while that holds, this call reaches this
		// class's b() and posts MainConnectedRunnable. On the UI thread that runnable runs before
		// deviceConnected becomes true.
		if (MyiApplication.adHelper != null) {
			MyiApplication.adHelper
					.b();
		}
		MyiApplication.deviceConnected = true;
		TextView statusView = MyiApplication.statusView;
	}
	@Override
	public final void a(d.a.a.a.b.h info) {
	}
	@Override
	public final void b() {
		this.runOnUiThread(new MainConnectedRunnable(this));
	}

	/**
	 * Reports the device gone through the helper, which stays registered for the next attach.
	 */
	@Override
	public final void b(d.a.a.a.b.f purchase) {
		// While adHelper is this activity, this reaches a() and posts MainNotConnectedRunnable,
		// before deviceConnected is cleared.
		if (MyiApplication.adHelper != null) {
			MyiApplication.adHelper
					.a();
		}
		MyiApplication.deviceConnected = false;
		TextView statusView = MyiApplication.statusView;
	}
	@Override
	public final void b(d.a.a.a.b.h info) {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Only request code 1000 is handled; other results are ignored. A null or unsuccessful
		// sign-in result shows NetworkErrorDialog.
		if (requestCode == 1000) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
			if (result != null && result.isSuccess()) {
				GoogleSignInAccount signInAccount = result.getSignInAccount();
				Games.a(getApplicationContext(), signInAccount).a()
						.a(this, new MainLoginCompleteListener(this));
			} else {
				new NetworkErrorDialog(this)
						.show2();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the application reports it is not handled, LoadingActivity is started and this
		// process is killed, so the rest of onCreate does not run. FLAG_ACTIVITY_NEW_TASK is
		// required because the start comes from the application context, not an Activity.
		if((! ((MyiApplication) this.getApplication())
				.isHandled())){
			Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.getApplicationContext().startActivity(intent);
			this.finish();
			Process.killProcess(Process.myPid());
		}

		MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		SQLiteDatabase db=databaseHelper.openDatabase();
		String sql = "select * from hh where _id=?";
		// Only the rt value of row 1 in table hh is kept; it goes to RestorePurchasesThread in a
		// one-element array. moveToNext must come before getInt, and if that row is missing the
		// cursor stays out of range and getInt throws.
		Cursor cursor=db.rawQuery(sql, new String[]{"1"});

		int levelColumn = cursor.getColumnIndex("gs");
		int scoreColumn = cursor.getColumnIndex("ps");
		int ratingCount = cursor.getColumnIndex("rt");
		cursor.moveToNext();
		cursor.getInt(levelColumn);
		cursor.getInt(scoreColumn);
		int[] totalStar = {cursor.getInt(ratingCount)};
		cursor.close();
		db.close();
		Thread tempThread = new RestorePurchasesThread(this, totalStar);
		tempThread.start();
		// a(f) and b(f) call back through this field.
		MyiApplication.adHelper = this;
		// Window features must be requested before setContentView, which comes further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display localDisplay = wm.getDefaultDisplay();
		localDisplay.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		MyiApplication.screenHeight=screenHeight;
		// Buttons are squares one third of the height. Arrows are a fifteenth of the height tall
		// and a seventh of the width wide.
		buttonSize = screenHeight/3;
		MyiApplication.screenWidth=screenWidth;

		arrowHeight = (int)(0.06666667014360428*screenHeight);
		arrowWidth = screenWidth/7;
		android.support.constraint.c_2.a(this, 160.0F);

		// initLayout, called below, recomputes these two and divides them by their gcd.
		MyiApplication.counterAh = screenHeight - ((screenHeight*48/720)<<1);
		MyiApplication.counterAi=936;

		this.setContentView(R.layout.main_category);
		statusImage = (ImageView) this.findViewById(R.id.statemididevice);
		categoryLayout = (FrameLayout) this.findViewById(R.id.category_framelayout);
		initLayout();

		MyiApplication.keyDrawableV=loadDrawable(R.drawable.pianokey_whit);
		MyiApplication.keyDrawableW=loadDrawable(R.drawable.pianokey_whit_pressed);
		MyiApplication.keyDrawableX=loadDrawable(R.drawable.pianokey_black);
		MyiApplication.keyDrawableY=loadDrawable(R.drawable.pianokey_black_pressed);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While interceptBack is set, any key press replays a back key through ToastRepeater and
		// clears both interceptBack and adsLoaded instead of running the exit logic.
		if (MyiApplication.interceptBack) {

			new ToastRepeater();
			ToastRepeater
					.sendKeyEvent(KeyEvent.KEYCODE_BACK);

			MyiApplication.interceptBack = false;

			MyiApplication.adsLoaded = false;

		} else {
			// A back press more than 2000 ms after the last toast shows the toast again; one
			// within 2000 ms leaves. Example: presses at t=0 and t=1500 exit, while t=0 and t=2500
			// only show the toast twice. Key repeats from holding are ignored.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				long now = System.currentTimeMillis();
				if (now - lastBackPressTime > 2000) {
					Toast.makeText(
							MainCategory.this,
							this
									.getResources().getString(R.string.sheet_finish),
							Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					// Above SDK 7 the home screen is started and the VM exits; older releases
					// restart the package through ActivityManager.
					if (Build.VERSION.SDK_INT > 7) {
						Intent a = new Intent(Intent.ACTION_MAIN);
						a.addCategory(Intent.CATEGORY_HOME);
						a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(a);
						System.exit(0);
					} else {
						ActivityManager am = (ActivityManager) this
								.getSystemService(ACTIVITY_SERVICE);
						am.restartPackage(getPackageName());
					}
				}
			}
		}
		// Every key is reported as handled, so the default key handling, such as finishing on
		// back, never runs.
		return true;
	}

	@Override
	protected void onResume() {

		super.onResume();

	}
}
