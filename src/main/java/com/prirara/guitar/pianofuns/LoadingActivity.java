/*
 * Shows a fullscreen landscape splash screen while sound assets are loaded off the UI thread.
 * onCreate builds a FrameLayout holding four looping two-frame sprites at random spots and a
 * centered horizontal progress bar. It also resets shared GameConstants state, starts AWS mobile
 * client setup and registers the activity in the MyiApplication list. The handler is created last
 * in onCreate, and onResume starts a LoadingThread once per instance. loadResources writes the
 * progress field and then messages that handler, so it depends on onCreate having run first.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.amazonaws.mobile.client.AWSMobileClient;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

@SuppressLint("NewApi")
public class LoadingActivity extends Activity {
//欢迎界面
    FrameLayout rootLayout;
    /**
     * Pixel size of the default display, read in onCreate; used to place the sprites and to size
     * the progress bar.
     */
    private int screenWidth;
    private int screenHeight;
    private int[] startFrames = {R.drawable.start3, R.drawable.start4};

    private Random random = new Random();
    //进度条
    ProgressBar progressBar;
    Handler handler;
    ArrayList<OverlayView> stars;
    int progress;
    /**
     * Each sprite animation alternates between these two drawables.
     */
    boolean running = true;
    private int[] fallingStarFrames = new int[] { R.drawable.falling_star1, R.drawable.falling_star2, R.drawable.falling_star3 ,R.drawable.falling_star4, R.drawable.falling_star5};

    Timer timer;
    private boolean loadingStarted = false;

    // 逐个加载音效资源,并通过handler更新进度
    static void loadResources(LoadingActivity activity) {
        new android.support.constraint.c_2(activity);
        for (int i = 0; i < 410; i++) {
            if (i == 0) {
                new DataInitializer(activity).initialize();
                activity.progress = 1;
                activity.handler.sendEmptyMessage(123);
            } else {
                // Only some indices have a sound file. Counting the ranges gives 143 indices: 2
                // single values, 88 in 21–108, and 53 in the later ranges after the gaps at 303,
                // 323 and 373.
                boolean hasSound = i == 2 || i == 3
                        || (i >= 21 && i <= 108)
                        || (i >= 201 && i <= 207)
                        || (i >= 221 && i <= 227)
                        || (i >= 263 && i <= 267)
                        || (i >= 271 && i <= 277)
                        || (i >= 301 && i <= 306 && i != 303)
                        || (i >= 321 && i <= 326 && i != 323)
                        || (i >= 364 && i <= 366)
                        || (i >= 371 && i <= 376 && i != 373)
                        || (i >= 401 && i <= 409);
                if (hasSound) {
                    // Indices below 109 load MP3, the rest OGG; for example, i=50 gives
                    // "music2/m50.mp3" and i=205 gives "music2/m205.ogg".
                    if (i < 109) {
                        android.support.constraint.c_2.a(i, "music2/m" + String.valueOf(i) + ".mp3");
                    } else {
                        android.support.constraint.c_2.a(i, "music2/m" + String.valueOf(i) + ".ogg");
                    }
                    // Progress is set to the index itself, not a count of loaded files, so the bar
                    // jumps across gaps and reaches its max of 409 on the last file.
                    activity.progress = i;
                    activity.handler.sendEmptyMessage(123);
                }
                if (i == 409) {
                    activity.getApplication();
                    // At the last index, message 1000 is queued one second later, after the final
                    // progress message 123.
                    activity.handler.sendEmptyMessageDelayed(1000, 1000L);
                }
                try {
                    // The 20 ms pause runs for every index from 1 to 409, loaded or not, so the
                    // loop takes at least about 8.2 seconds.
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop continues with the next index.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // A landscape configuration is accepted as is; any other orientation requests landscape
        // again.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        {}
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        ((MyiApplication)getApplication()).setHandled(true);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        stars = new ArrayList<OverlayView>();

        // The static GameConstants file state is reset on every onCreate, so a recreated activity
        // starts from an empty list and zero count.
        new GameConstants();
        GameConstants.fileList = new ArrayList<>();
        GameConstants.filesDirPath = getApplicationContext().getFilesDir().getAbsolutePath();
        GameConstants.fileCount=0;
        rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(fl);
        rootLayout.setBackgroundResource(R.drawable.show_time_bg);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;



        setContentView(rootLayout);

        AWSMobileClient.getInstance().initialize(LoadingActivity.this, new AwsStartupListener(this)).execute();
        getApplication();

        // The shared activity list is created on first use; onDestroy removes this instance from
        // it again.
        if(MyiApplication.getActivities()==null)
            MyiApplication.initActivities();
        MyiApplication.getActivities().add(LoadingActivity.this);
        LoadingTimerTask ltt = new LoadingTimerTask(LoadingActivity.this);
        timer=new Timer();
        for (int i = 0; i < 4; i++) {
            OverlayView im = new OverlayView(this);
            AnimationDrawable aniRocket = new AnimationDrawable();
            for (int j = 0; j < startFrames.length; j++) {
                // Each of the four sprites decodes its own copy of every frame, so onCreate
                // performs eight decodes.
                Bitmap srcBmp = BitmapFactory.decodeStream(getResources().openRawResource(startFrames[j]));
                int width = 35;
                int height = 35;
                // src covers only the top-left 35×35 pixels of the decoded image. That region is
                // copied unscaled into a smaller ARGB_4444 bitmap, and the full decoded bitmap is
                // then recycled.
                Rect src = new Rect(0, 0, width, height);
                Bitmap dstBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                Canvas cavas = new Canvas(dstBmp);
                Rect dst = new Rect(0, 0, width, height);
                cavas.drawBitmap(srcBmp, src, dst, null);
                srcBmp.recycle();
                // Each frame shows for 100 ms, and setOneShot(false) loops the animation, so a
                // sprite switches image ten times a second.
                aniRocket.addFrame(new BitmapDrawable(
                        getResources(), dstBmp), 100);
            }
            aniRocket.setOneShot(false);
            im.setBackgroundDrawable(aniRocket);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.leftMargin = random.nextInt(screenWidth);
            // Sprites are placed within the full width but only the upper half of the screen.
            lp.topMargin = random.nextInt(screenHeight / 2);
            rootLayout.addView(im, lp);
            aniRocket.start();


        }



        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The max matches the last resource index 409 that loadResources reports.
        progressBar.setMax(409);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.backgroundtest));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth / 2, 12);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        // For a 1080-pixel-wide display, the bar is 540 pixels wide with a 270-pixel left margin,
        // which centers it.
        lp.leftMargin = screenWidth / 2 - screenWidth / 4;
        lp.topMargin = 2;
        rootLayout.addView(progressBar, lp);

        // The handler is created only here, at the end of onCreate, so the loading thread started
        // in onResume finds it already set.
        handler = new LoadingHandler(LoadingActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyiApplication.getActivities().remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the LoadingThread only on the first resume of this activity instance.
        if (!loadingStarted) {
            loadingStarted = true;
            LoadingThread lt = new LoadingThread(this);
            lt.start();
        }
        Log.d("abc","onresume------------");
    }




}
