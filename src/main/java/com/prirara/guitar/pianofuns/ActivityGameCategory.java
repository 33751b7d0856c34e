/*
 * Shows the game category screen: a full-screen layout with a banner ad, a speed icon and a
 * horizontal row of category buttons. onCreate first checks whether the application is set up. If
 * it is not, it starts LoadingActivity and kills the process. Otherwise it sets the window flags,
 * inflates the layout and calls initViews. initViews copies the saved speed settings from
 * MyiApplication.prefs into shared static fields and sizes every image from
 * MyiApplication.screenHeight. Key events are consumed here, and a result from request 100 can
 * start a cloud save thread.
 */
package com.prirara.guitar.pianofuns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.util.AWSUtileSaveThread;
import com.google.android.gms.ads.AdView;
import com.prirara.guitar.pianofuns.util.ToastRepeater;

import java.util.HashMap;

public class ActivityGameCategory extends Activity{

	/**
	 * initViews decodes only indexes 1 to 3, so the first entry is never used as a resource. Each
	 * decoded icon is stored under its index, which is the value saved as change_speed_int.
	 */
	private int[] speedDrawableIds = { 1, R.drawable.change_speed_1, R.drawable.change_speed_2, R.drawable.change_speed_3, };
	/**
	 * One button is made per entry. The zero at each end gives a button with no background image.
	 * Each button's index is passed to its click listener.
	 */
	private int[] backgroundDrawableIds = { 0, R.drawable.categorygame_guitar, R.drawable.main_button_piano, R.drawable.categorygame_drum,0 };
	HashMap< Integer, BitmapDrawable > speedDrawables = new HashMap< Integer, BitmapDrawable >();

	private void initViews() {

		AdView adView = (AdView) this.findViewById( R.id.adView );
		com.google.android.gms.ads.AdRequest adRequest = null;
		adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		adView.loadAd( adRequest );

		for( int k = 1 ; k < 4 ; k++ ) {
			Bitmap scaledBitmap;
			Bitmap bitmap = BitmapFactory.decodeStream( this.getResources().openRawResource( speedDrawableIds[k] ) );
			// Each speed icon is scaled to a square one fifth of the screen height, e.g. 216 px
			// when screenHeight is 1080. The full-size bitmap is recycled once the scaled copy
			// exists.
			scaledBitmap = BitmapScaler.scaleBitmap( bitmap, (int) ( MyiApplication.screenHeight / 5 ), (int) ( MyiApplication.screenHeight / 5 ), 0.0f );
			bitmap.recycle();
			BitmapDrawable speedBgDrawable = new BitmapDrawable( this.getResources(), scaledBitmap );
			speedDrawables.put( k, speedBgDrawable );
		}

		ImageView changeSpeedView = (ImageView) this.findViewById( R.id.change_speed_view );

		// The saved defaults are speed 1 and a noteSpeed of 2800000, written into shared static
		// fields.
		MyiApplication.changeSpeed = MyiApplication.prefs.getInt( "change_speed_int", 1 );
		GameConstants.noteSpeed = MyiApplication.prefs.getInt( "change_speed_game", 2800000 );

		// The icon is looked up by the saved value, so only 1, 2 or 3 have a matching drawable.
		changeSpeedView.setBackground( speedDrawables.get( MyiApplication.changeSpeed ) );
		changeSpeedView.setOnClickListener( new SpeedToggleListener( this, changeSpeedView ) );

		HorizontalScrollView scrollView = (HorizontalScrollView) this.findViewById( R.id.maincategoryscrll );
		LinearLayout categoryLayout = (LinearLayout) this.findViewById( R.id.maincategoryscrll_linear );

		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		// The category row starts halfway down the screen.
		layoutParams.topMargin = MyiApplication.screenHeight / 2;
		scrollView.setLayoutParams( layoutParams );

		for( int k = 0 ; k < backgroundDrawableIds.length ; ++k ) {
			View itemView = View.inflate( this, R.layout.maincategoryitem, null );
			ImageButton imageButton = (ImageButton) itemView.findViewById( R.id.maincategoryitemimageView );
			ViewGroup.LayoutParams params = imageButton.getLayoutParams();
			// Buttons are square, a quarter of the screen height on each side, e.g. 270 px at a
			// height of 1080.
			params.width = MyiApplication.screenHeight / 4;
			params.height = MyiApplication.screenHeight / 4;

			imageButton.setLayoutParams( params );
			imageButton.setBackgroundResource( backgroundDrawableIds[k] );

			imageButton.setOnClickListener( new GameModeClickListener( this, k ) );
			categoryLayout.addView( itemView );
		}

	}

	@Override
	public boolean dispatchKeyEvent( KeyEvent event ) {
		// Every key event, press or release, is consumed. While an ad is shown, it forwards a back
		// key through ToastRepeater and clears both ad flags; otherwise it finishes the activity.
		if( MyiApplication.adShown ) {
			new ToastRepeater();
			ToastRepeater.sendKeyEvent( KeyEvent.KEYCODE_BACK );
			MyiApplication.adShown = false;
			MyiApplication.adsLoaded = false;
		} else {
			this.finish();
		}
		return true;
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent intent ) {

		// Only result 101 for request 100 triggers a save, and only when cloud save is enabled.
		// Each such result starts a new thread.
		if( requestCode == 100 ) {
			if( resultCode == 101 ) {
				if( MyiApplication.cloudSaveEnabled ) {
					new AWSUtileSaveThread().start();
				}
			}
		}

	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		MyiApplication app = (MyiApplication) this.getApplication();

		if( !app.isHandled() ) {// 没初始化
			// A start from the application context requires FLAG_ACTIVITY_NEW_TASK. After the
			// start, this activity finishes and the process is killed.
			Intent oneAct = new Intent( getApplicationContext(), LoadingActivity.class );
			oneAct.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			getApplicationContext().startActivity( oneAct );

			ActivityGameCategory.this.finish();
			android.os.Process.killProcess( android.os.Process.myPid() );
		}

		// Both window settings must come before setContentView, because requesting a window
		// feature after content is set throws.
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView( R.layout.categorylayout_game );

		this.findViewById( R.id.categorygame_parent );
		initViews();
		AWSMobileClient.b().a( this, new StartupCallback( this ) ).b();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
