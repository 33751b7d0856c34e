/*
 * Builds the landscape home screen as one FrameLayout of views placed by absolute margins, each
 * sized as a fraction of the screen height and positioned against the screen width. onCreate first
 * sends the app to LoadingActivity and kills the process if the application is not yet handled. It
 * then lays out the star, operation, speed, music-room and six category buttons, each with its own
 * click listener, registers the activity in the application's activity list, and reads row 1 of
 * table hh to set the static player name and unlock flag. Static fields such as prefs, playerName,
 * changeSpeed, unlockedBf, largeScreen and fallingStar are written here and reached by other
 * classes through this class. Back toggles an exit overlay whose views are kept in overlays, and
 * playSequence turns a string array of note codes into immediate or timed highlights.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.prirara.guitar.pianofuns.util.MelodyDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

public class ShowTimeActivity
  extends Activity
{
  /**
   * Set to true in onCreate once the screen height is at least 720 pixels; nothing in this class
   * sets it back to false.
   */
  public static boolean largeScreen = false;
  public static boolean flagC;
  public static boolean flagG;
  public static boolean flagF;
  public static boolean unlockedBf = false;
  /**
   * Opened in onCreate on the "crazyit" file in private mode (0); onResume reads and writes
   * through it, so onCreate must run before the first resume.
   */
  public static SharedPreferences prefs;
  public static SharedPreferences.Editor prefsEditor;
  /**
   * Row 1's name column as text, or a fresh random number from 1 to 100000 when that column holds
   * 0.
   */
  public static String playerName;
  public static int storedValue;
  // passed to the game as "is_falling_star": set by the star button, cleared by resetSongState
  static boolean fallingStar;
  private MelodyDecoder decoder;
  private int screenWidth;
  private int screenHeight;
  private int categoryHeight;
  private int categoryWidth;
  private int categoryTop;
  private int starHeight;
  private int starWidth;
  private int operationHeight;
  private int operationWidth;
  private int musicRoomHeight;
  private int musicRoomWidth;
  private int exitButtonHeight;
  private int exitButtonWidth;
  /**
   * Speed level read from "change_speed_int" (default 1) and copied into
   * MyiApplication.changeSpeed; it picks which entry of speedDrawables the speed button shows.
   */
  public static int changeSpeed;
  private int speedWidth;
  private int speedHeight;
  {
    new HashMap();
  }
  // index 0 is unused; speed levels are 1..3
  private int[] speedIcons = {
    1,  R.drawable.change_speed_1, R.drawable.change_speed_2, R.drawable.change_speed_3 };
  Random rand = new Random();
  ArrayList<OverlayView> overlays = new ArrayList<>();
  /**
   * Keys 1 to 3 hold the speed icons, each scaled to speedWidth by speedHeight in onCreate.
   */
  HashMap<Integer, BitmapDrawable> speedDrawables = new HashMap<Integer, BitmapDrawable>();
  /**
   * True while the exit overlay's three views are in rootLayout and listed in overlays.
   */
  boolean exitShown = false;
  private MyiApplication app;
  FrameLayout rootLayout;
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    app = (MyiApplication)getApplication();
    // If the application is not handled yet, LoadingActivity is started in a new task, this
    // activity finishes and its own process is killed.
    if (!app.isHandled())
    {
      Intent localIntent = new Intent(getApplicationContext(), LoadingActivity.class);
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getApplicationContext().startActivity(localIntent);
      finish();
      Process.killProcess(Process.myPid());
    }
    // Window.FEATURE_NO_TITLE (1), then FLAG_FULLSCREEN (1024) and FLAG_KEEP_SCREEN_ON (128); a
    // window feature has to be requested before setContentView.
    requestWindowFeature(1);
    getWindow().setFlags(1024, 1024);
    getWindow().setFlags(128, 128);
    prefs = getSharedPreferences("crazyit", 0);
    prefsEditor = prefs.edit();
    prefs.getInt("operationed", 0);
    MyiApplication.changeSpeed = changeSpeed = prefs.getInt("change_speed_int", 1);
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().
      getMetrics(localDisplayMetrics);
    this.screenHeight = localDisplayMetrics.heightPixels;
    this.screenWidth = localDisplayMetrics.widthPixels;
    // Every size scales with screen height and is truncated by the int cast; for a height of 720,
    // category is 180 square with top 337, speed 209 by 169, star 209 by 129, operation 200 by
    // 140, and exit and music-room buttons 140 by 70.
    this.categoryHeight = ((int)(this.screenHeight * 0.25D));
    this.categoryWidth = this.categoryHeight;
    this.categoryTop = ((int)(this.screenHeight * 0.46875D));
    this.speedWidth = ((int)(this.screenHeight * 0.29166665673255920014371392476245D));
    this.speedHeight = ((int)(this.screenHeight * 0.23611110448837279553329757644101D));
    this.starWidth = ((int)(this.screenHeight * 0.29166665673255920014371392476245D));
    this.starHeight = ((int)(this.screenHeight * 0.18055555224418640240992810745521D));
    this.operationWidth = ((int)(this.screenHeight * 0.27777779102325437434643444415318D));
    this.operationHeight = ((int)(this.screenHeight * 0.19444444775581359759007189254479D));
    this.exitButtonWidth = ((int)(this.screenHeight * 0.19444444775581359759007189254479D));
    this.exitButtonHeight = ((int)(this.screenHeight * 0.0972222238779068D));
    this.musicRoomWidth = ((int)(this.screenHeight * 0.19444444775581359759007189254479D));
    this.musicRoomHeight = ((int)(this.screenHeight * 0.0972222238779068D));
    rootLayout = new FrameLayout(this);
    FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    rootLayout.setLayoutParams(rparams);
    rootLayout.setBackgroundResource(R.drawable.show_time_bg);
    // The raw image is decoded, scaled to the star size, and the unscaled bitmap is recycled once
    // the scaled copy exists.
    Bitmap temp = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.main_fivestar));
    new BitmapScaler();
    Bitmap scaled = BitmapScaler.scaleBitmap(temp, starWidth, starHeight, 0.0F);
    temp.recycle();
    BitmapDrawable bd = new BitmapDrawable(getResources(), scaled);
    OverlayView tView = new OverlayView(this);
    tView.setBackgroundDrawable(bd);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.LEFT | Gravity.TOP;
    // These margins put the star flush with the bottom-right corner.
    params.leftMargin = screenWidth - starWidth;
    params.topMargin = screenHeight - starHeight;
    tView.setOnClickListener(new StarClickListener(this));
    rootLayout.addView(tView, params);
    ImageButton operationButton = new ImageButton(this);
    operationButton.setBackgroundResource(R.drawable.main_button_operation);
    params = new FrameLayout.LayoutParams(operationWidth, operationHeight);
    params.gravity = Gravity.LEFT | Gravity.TOP;
    // Centred horizontally and resting on the bottom edge.
    params.leftMargin = (screenWidth/2 - operationWidth/2);
    params.topMargin = (screenHeight - operationHeight);
    rootLayout.addView(operationButton, params);
    operationButton.setOnClickListener(new RandomSongClickListener(this));
    // Starts at 1 because speedIcons[0] is unused; each icon is decoded and scaled once here, and
    // later lookups take it from speedDrawables.
    for (int i = 1; i < speedIcons.length; i++) {
      Bitmap temp2 = BitmapFactory.decodeStream(getResources().openRawResource(speedIcons[i]));
      new BitmapScaler();
      Bitmap scaled2 = BitmapScaler.scaleBitmap(temp2, speedWidth, speedHeight, 0.0F);
      temp2.recycle();
      BitmapDrawable bd2 = new BitmapDrawable(getResources(), scaled2);
      speedDrawables.put(i, bd2);
    }
    tView = new OverlayView(this);
    // A stored speed outside 1 to 3 finds no entry, so the view gets a null background.
    tView.setBackgroundDrawable(speedDrawables.get(changeSpeed));
    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = (Gravity.LEFT | Gravity.TOP);
    params.leftMargin = 0;
    params.topMargin = (screenHeight - speedHeight);
    tView.setOnClickListener(new SpeedToggleClickListener(this, tView));
    rootLayout.addView(tView, params);
    // The shared activity list is created on first use; onDestroy removes this activity from it
    // again.
    if (MyiApplication.getActivities() == null) {
      MyiApplication.initActivities();
    }
    MyiApplication.getActivities().add(this);
    this.setContentView(rootLayout);
    ImageButton tButton = new ImageButton(this);
    tButton.setBackgroundResource(R.drawable.music_room);
    params = new FrameLayout.LayoutParams(musicRoomWidth, musicRoomHeight);
    params.gravity = (Gravity.LEFT | Gravity.TOP);
    params.leftMargin = 0;
    // Left edge of the screen, with the button's bottom edge at mid-height.
    params.topMargin = (screenHeight / 2 - musicRoomHeight);
    tButton.setOnClickListener(new NoOpClickListener3(this));
    rootLayout.addView(tButton, params);
    tButton = new ImageButton(this);
    tButton.setBackgroundResource(R.drawable.main_button_children);
    params = new FrameLayout.LayoutParams(categoryWidth, categoryHeight);
    params.gravity = (Gravity.LEFT | Gravity.TOP);
    // The six category buttons are centred at 1/8, 2/8, 3/8, 1/2, 11/16 and 7/8 of the width; for
    // width 1280 and category width 180, their left margins are 70, 230, 390, 550, 790 and 1030.
    params.leftMargin = (screenWidth/8 - categoryWidth/2);
    params.topMargin = categoryTop;
    rootLayout.addView(tButton, params);
    tButton.setOnClickListener(new ChildrenSongsClickListener(this));
    tButton = new ImageButton(this);
    tButton.setBackgroundResource(R.drawable.main_button_popular);
    params = new FrameLayout.LayoutParams(categoryWidth, categoryHeight);
    params.gravity = (Gravity.LEFT | Gravity.TOP);
    params.leftMargin = (screenWidth/8 * 2 - categoryWidth/2);
    params.topMargin = categoryTop;
    rootLayout.addView(tButton, params);
    tButton.setOnClickListener(new PopularSongsClickListener(this));
    tButton = new ImageButton(this);
    tButton.setBackgroundResource(R.drawable.main_button_guitar);
    params = new FrameLayout.LayoutParams(categoryWidth, categoryHeight);
    params.gravity = (Gravity.LEFT | Gravity.TOP);
    params.leftMargin = (screenWidth/8 * 3 - categoryWidth/2);
    params.topMargin = categoryTop;
    rootLayout.addView(tButton, params);
    tButton.setOnClickListener(new GuitarSongsClickListener(this));
    tButton = new ImageButton(this);
    tButton.setBackgroundResource(R.drawable.main_button_piano);
    params = new FrameLayout.LayoutParams(categoryWidth, categoryHeight);
    params.gravity = (Gravity.LEFT | Gravity.TOP);
    params.leftMargin = (screenWidth/2 - categoryWidth/2);
    params.topMargin = categoryTop;
    rootLayout.addView(tButton, params);
    tButton.setOnClickListener(new PianoSongsClickListener(this));
    tButton = new ImageButton(this);
    tButton.setBackgroundResource(R.drawable.main_button_drum);
    params = new FrameLayout.LayoutParams(categoryWidth, categoryHeight);
    params.gravity = (Gravity.LEFT | Gravity.TOP);
    params.leftMargin = (screenWidth/2 + screenWidth/4 - screenWidth/16 - categoryWidth/2);
    params.topMargin = categoryTop;
    rootLayout.addView(tButton, params);
    tButton.setOnClickListener(new DrumSongsClickListener(this));
    tButton = new ImageButton(this);
    tButton.setBackgroundResource(R.drawable.main_button_favorite);
    params = new FrameLayout.LayoutParams(categoryWidth, categoryHeight);
    params.gravity = (Gravity.LEFT | Gravity.TOP);
    params.leftMargin = (screenWidth/2 + screenWidth/4 + screenWidth/8 - categoryWidth/2);
    params.topMargin = categoryTop;
    rootLayout.addView(tButton, params);
    tButton.setOnClickListener(new FavoriteSongsClickListener(this));
    new ButtonStateHandler(this, operationButton);

    // Opens the database file in the app's files directory and reads the row with _id 1 of table
    // hh; the cursor stays open until every column below has been read.
    SQLiteDatabase db  = SQLiteDatabase.openOrCreateDatabase(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + MyiApplication.databaseName, null);
    Cursor cursor = db.rawQuery("select * from hh where _id=?", new String[] {Integer.valueOf(1).toString()});
    cursor.moveToFirst();
    int nameEnc = cursor.getInt(cursor.getColumnIndex("name"));
    // A 0 in the name column means no name has been stored yet, so a random one is written back to
    // row 1 and used.
    if (nameEnc == 0) {
      int randomName = rand.nextInt(100000) + 1;
      String sql = "update hh set name=" + randomName + " where _id=1";
      db.execSQL(sql);
      playerName = String.valueOf(randomName);
    } else {
      playerName = String.valueOf(nameEnc);
    }

    this.decoder = MelodyDecoder.getInstance();
    MelodyDecoder.decode(cursor.getString(cursor.getColumnIndex("cc"))).equals(playerName + "cc");
    MelodyDecoder.decode(cursor.getString(cursor.getColumnIndex("ll")));
    if (screenHeight >= 720) {
      largeScreen = true;
    }
    // Unlocked only when the decoded bf column equals the player name followed by "bf", so the
    // stored value is tied to this player's name.
    if (MelodyDecoder.decode(cursor.getString(cursor.getColumnIndex("bf"))).equals(playerName + "bf")) {
      unlockedBf = true;
    } else {
      unlockedBf = false;
    }
    MelodyDecoder.decode(cursor.getString(cursor.getColumnIndex("ff"))).equals(playerName + "ff");
    MelodyDecoder.decode(cursor.getString(cursor.getColumnIndex("pp"))).equals(playerName + "pp");
    MelodyDecoder.decode(cursor.getString(cursor.getColumnIndex("pio"))).equals(playerName + "pio");
    MelodyDecoder.decode(cursor.getString(cursor.getColumnIndex("gui"))).equals(playerName + "gui");
    MelodyDecoder.decode(cursor.getString(cursor.getColumnIndex("dru"))).equals(playerName + "dru");
    cursor.close();
    db.close();

    new PurchaseHandler(this);
    // Four explosion drawables are appended to the shared list in order boom1 to boom4.
    Drawable boomdrawable = getDrawableCompat(R.drawable.boom1);
    MyiApplication.boomDrawables.add(boomdrawable);
    boomdrawable = getDrawableCompat(R.drawable.boom2);
    MyiApplication.boomDrawables.add(boomdrawable);
    boomdrawable = getDrawableCompat(R.drawable.boom3);
    MyiApplication.boomDrawables.add(boomdrawable);
    boomdrawable = getDrawableCompat(R.drawable.boom4);
    MyiApplication.boomDrawables.add(boomdrawable);
  }

  @SuppressLint("NewApi")
  private Drawable getDrawableCompat(int drawableId) {
    Drawable ret;
    // From Lollipop on, the theme-aware overload resolves the drawable against this activity's
    // theme.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ret = getResources().getDrawable(drawableId, getTheme());
    } else {
      ret = getResources().getDrawable(drawableId);
    }
    return ret;
  }

  final void highlightNote(int code)
  {
    // The code's range picks the map and the offset gives the key: 105 sets entry 5 of map B, 250
    // sets entry 50 of map W, 410 sets entry 10 of map X; exactly 100, 200 and 400, and anything
    // from 500 up, change nothing.
    if (code < 100) {
      ((PositionMapper)MyiApplication.getNoteMapA().get(code)).setOffset(1.0F);
    } else if ((code > 100) && (code < 200)) {
      ((PositionMapper)MyiApplication.getNoteMapB().get(code - 100)).setOffset(1.0F);
    } else if ((code > 200) && (code < 400)){
      ((PositionMapper)MyiApplication.getNoteMapW().get(code - 200)).setOffset(1.0F);
    } else if ((code > 400) && (code < 500)){
      ((PositionMapper)MyiApplication.getNoteMapX().get(code - 400)).setOffset(1.0F);
    }
  }

  // "sr"/"sl" and "f" sequences are played over time; anything else is a list of note codes highlighted at once
  static void playSequence(ShowTimeActivity activity, String[] notes)
  {
    // The first entry is a marker: "sr" or "sl" gives a timed task starting at index 2, "f" gives
    // a looping task starting at index 1, and any other first entry is read as a note code itself.
    if (!notes[0].equals("sr") && !notes[0].equals("sl")) {
      if (notes[0].equals("f")) {
        int[] index = {1};
        Timer timer = new Timer();
        // The period is 500 integer-divided by the entries after the marker; 5 entries give 500/4
        // = 125 ms, so the whole sequence spans about half a second, and at least two entries are
        // needed for a nonzero divisor.
        timer.schedule(new NoteSequenceLoopTask(activity, notes, index, timer), 0L, Math.round(500 / (notes.length - 1)));
      } else {
        int[] codes = new int[notes.length];
        for (int i = 0; i < notes.length; i++) {
          try {
            // An entry that does not parse stays 0 in codes, its trace is printed, and the loop
            // goes on.
            codes[i] = Integer.valueOf(notes[i]);
          } catch (NumberFormatException ex) {
            ex.printStackTrace();
          }
          // A list holding one 0 highlights nothing, while a 0 within a longer list still
          // highlights entry 0 of map A.
          if (codes.length != 1 || codes[0] != 0) {
            try {
              activity.highlightNote(codes[i]);
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        }
      }
    } else {
      int[] index = {2};
      Timer timer = new Timer();
      // Here two marker entries are skipped; 6 entries give 500/4 = 125 ms between notes.
      timer.schedule(new NoteSequenceTask(activity, notes, index, timer), 0L, Math.round(500 / (notes.length - 2)));
    }
  }

  // the category buttons start their lists without the falling-star mode
  static void resetSongState()
  {
    fallingStar = false;
  }

  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    // Any orientation other than landscape (2) asks for landscape (0) again.
    if (paramConfiguration.orientation != 2)  {
      setRequestedOrientation(0);
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Keeps the shared activity list limited to activities that still exist.
    MyiApplication.getActivities().remove(this);
  }
  
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean r;
    // The first press of Back shows the exit overlay and the second removes it. Both return true, so Back never reaches the default handler.
    if ((paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
      if (!exitShown) {
        exitShown = true;
        final OverlayView exit_bkgd = new OverlayView(this);
        exit_bkgd.setBackgroundResource(R.drawable.exit_bkgd);
        FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fparams.gravity = Gravity.LEFT | Gravity.TOP;
        fparams.leftMargin = 0;
        fparams.topMargin = 0;
        // The full-screen background is added first so the two buttons added after it draw on top
        // of it.
        rootLayout.addView(exit_bkgd, fparams);
        this.overlays.add(exit_bkgd);
        final OverlayView exit_out = new OverlayView(this);
        exit_out.setBackgroundResource(R.drawable.button_exitout);
        fparams = new FrameLayout.LayoutParams(exitButtonWidth, exitButtonHeight);
        fparams.gravity = (Gravity.LEFT | Gravity.TOP);
        // For width 1280, height 720 and button width 140, exit_out sits at left 704 and exit_back
        // at left 436, both at top 432, leaving 128 pixels between them around the centre.
        fparams.leftMargin = (screenWidth / 2 + screenWidth / 20);
        fparams.topMargin = (screenHeight * 3 / 5);
        exit_out.setOnClickListener(new HomeExitClickListener(this));
        rootLayout.addView(exit_out, fparams);
        this.overlays.add(exit_out);
        final OverlayView exit_back = new OverlayView(this);
        exit_back.setBackgroundResource(R.drawable.button_exitback);
        fparams = new FrameLayout.LayoutParams(exitButtonWidth, exitButtonHeight);
        fparams.gravity = (Gravity.LEFT | Gravity.TOP);
        fparams.leftMargin = (screenWidth / 2 - screenWidth / 20 - exitButtonWidth);
        fparams.topMargin = (3 * screenHeight / 5);
        rootLayout.addView(exit_back, fparams);
        this.overlays.add(exit_back);
        exit_back.setOnClickListener(new ClearNotesClickListener(this));
      } else {
        // Every view listed in overlays is removed from the layout before the list is cleared, so
        // the next Back builds the overlay anew.
        for (int i = 0; i < this.overlays.size(); i++) {
          rootLayout.removeView(this.overlays.get(i));
        }
        exitShown = false;
        overlays.clear();
      }
      r = true;
    } else {
      r = super.onKeyDown(paramInt, paramKeyEvent);
    }
    return r;
  }
  
  protected void onPause()
  {
    super.onPause();
  }
  
  protected void onRestart()
  {
    super.onRestart();
  }
  
  protected void onResume()
  {
    super.onResume();
    Random random = new Random();
    random.nextInt(100);
    // Counts how many times this screen has resumed, stored as "main_c" and committed right away.
    int localInt1 = prefs.getInt("main_c", 0);
    random.nextInt(100);
    prefsEditor.putInt("main_c", localInt1 + 1);
    prefsEditor.commit();
  }
  
  protected void onStart()
  {
    super.onStart();
  }
  
  protected void onStop()
  {
    super.onStop();
  }
  
  /**
   * Always returns true.
   */
  public static boolean isEnabled() {
    return true;
  }

  static {
    new ArrayList();
    new HashMap();
  }
}
