/*
 * Shows a full-screen room with a banner ad across the top and one row of three square image
 * buttons. The buttons carry the guitar, piano and drum images, and each has its own click
 * listener. onCreate builds the whole view tree in code from the screen size. onResume counts
 * visits in MyiApplication.prefs and loads a fresh interstitial every initialOctave-th visit. When
 * MyiApplication.adsLoaded is set, it hands off to CountdownRunnable after one second.
 */
package com.prirara.guitar.pianofuns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MusicRoom extends Activity {
	private FrameLayout rootLayout ;
	private int screenHeight;
	private int screenWidth;
	private SharedPreferences preferences;
	private int buttonWidth;
	private int buttonHeight;
	private int buttonTopMargin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features are requested here, before setContentView, as the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		preferences=this.getSharedPreferences("crazyit", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display localDisplay = wm.getDefaultDisplay();
		localDisplay.getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

		// Buttons are squares a quarter of the height, with tops at 46.875% of it: at 720 high,
		// 180 pixels with the top at 337.
		buttonHeight = (int) (screenHeight*0.25);
		buttonWidth = buttonHeight;
		buttonTopMargin = (int) (screenHeight*0.46875);

		rootLayout = new FrameLayout(this);
		// -1 is MATCH_PARENT, so the root fills the window.
		android.widget.FrameLayout.LayoutParams lp
				= new android.widget.FrameLayout.LayoutParams(-1, -1);
		rootLayout.setLayoutParams(lp);
		rootLayout.setBackgroundResource(R.drawable.show_time_bg);
		setContentView(rootLayout);
		AdView adView = new AdView(this);
		AdSize adSize = AdSize.a;
		adView.setAdSize(adSize);
		adView.setAdUnitId(this.getResources().getString(R.string.ADMOB_banner));
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		float density = getResources().getDisplayMetrics().density;
		// The adSize.a() value is scaled by the display density, and adding 0.5 makes the cast
		// round to nearest. For example, 32 at density 1.5 gives 48.5, stored as 48. The banner
		// spans the full width at the top-left.
		int height = ( int ) ( adSize.a() * density + 0.5f );
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-1,height);
		lp2.leftMargin = 0;
		lp2.topMargin = 0;
		rootLayout.addView(adView,lp2);

		ImageButton centerButton=new ImageButton(this);
		centerButton.setBackgroundResource(R.drawable.main_button_guitar);
		FrameLayout.LayoutParams centerParams=new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		centerParams.gravity=Gravity.TOP|Gravity.LEFT;
		// screenWidth/8 is truncated before the multiply; at 1280 wide, 160*3-180 gives a left
		// edge of 300.
		centerParams.leftMargin=screenWidth/8*3-buttonWidth;
		centerParams.topMargin=buttonTopMargin;
		rootLayout.addView(centerButton,centerParams);
		centerButton.setOnClickListener(new OpenGuitarClickListener(this));

		ImageButton singerButton=new ImageButton(this);
		singerButton.setBackgroundResource(R.drawable.main_button_piano);
		FrameLayout.LayoutParams singerParams=new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		singerParams.gravity=Gravity.TOP|Gravity.LEFT;
		// Centred: at 1280 wide, 640-90 = 550.
		singerParams.leftMargin=(int)((screenWidth)/2-(buttonWidth)/2);
		singerParams.topMargin=buttonTopMargin;
		rootLayout.addView(singerButton,singerParams);
		singerButton.setOnClickListener(new OpenFreedomelClickListener(this));

		ImageButton drumButton=new ImageButton(this);
		drumButton.setBackgroundResource(R.drawable.main_button_drum);
		FrameLayout.LayoutParams drumParams=new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		drumParams.gravity=Gravity.TOP|Gravity.LEFT;
		// Half plus a quarter minus a sixteenth of the width, less half a button: 640+320-80-90 =
		// 790 at 1280 wide.
		drumParams.leftMargin=(int)((screenWidth)/2+screenWidth/4-screenWidth/16-(buttonWidth)/2);
		drumParams.topMargin=buttonTopMargin;
		rootLayout.addView(drumButton,drumParams);
		drumButton.setOnClickListener(new OpenDrumClickListener(this));
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The count is read before it is incremented, so the first resume (count 0) always loads.
		// initialOctave must be nonzero, or the remainder throws. With initialOctave 3, counts 0,
		// 3 and 6 load an ad.
		int i = MyiApplication.prefs.getInt("showInsertAD", 0);
		if (i % MyiApplication.initialOctave == 0) {
			// Each load replaces the shared interstitial with a new one bound to this activity and
			// attaches InterstitialAdListener.
			MyiApplication.interstitialAd	= new InterstitialAd(this);
			MyiApplication.interstitialAd.setAdUnitId(this.getResources()
					.getString(R.string.ADMOB_insert));
			AdRequest adRequest 	= new AdRequest.Builder()
					.build();
			MyiApplication.interstitialAd
					.loadAd(adRequest);
			MyiApplication.interstitialAd
					.a(new InterstitialAdListener(
							this));
		}
		// The count rises on every resume, whether or not an ad was loaded. commit writes it
		// synchronously.
		MyiApplication.prefsEditor.putInt("showInsertAD", i + 1);
		MyiApplication.prefsEditor.commit();
		// When adsLoaded is set, interstitialAd must already exist. The countdown array starts at
		// 15 and goes to CountdownRunnable along with the Handler, whose first run is 1000 ms
		// later on this thread.
		if (MyiApplication.adsLoaded) {
			MyiApplication.interstitialAd.a();
			int[] countdown = {15};
			final Handler handler=new Handler();
			handler.postDelayed(new CountdownRunnable(this,countdown,handler), 1000);
		}

	}


}
