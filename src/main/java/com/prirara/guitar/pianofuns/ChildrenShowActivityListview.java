/*
 * Lists the songs of the database table named by the "table" intent extra. onCreate reads every
 * row into parallel arrays indexed by row position, builds a rounded-corner item background and
 * hands itself to a SongListAdapter3. A result for request code 1 rebuilds the adapter and scrolls
 * to the returned song id. The back key plays a random sound group through playSequence before
 * finishing; playSequence either schedules a timer task or marks entries in the application's four
 * note maps through highlightNote.
 */
package com.prirara.guitar.pianofuns;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.guitar.pianofuns.util.MelodyDecoder;

import java.util.Random;
import java.util.Timer;

public class ChildrenShowActivityListview extends Activity {

	int screenWidth;
	int smallMargin;
	int mediumMargin;
	int largeMargin;
	String tableName;
	ListView listView;
	int itemSize;
	Typeface font;
	BitmapDrawable background;
	int[] scores;
	int[] challengeCounters;
	int[] degrees;
	int[] grades;
	String[] titles;
	int[] ids;
	int[] favorites;
	String[] labels;
	MelodyDecoder songStore;
	TextView goldCounter;
	private MyiApplication app;

	/**
	 * Returns a new ARGB_8888 bitmap of the same size with 12-pixel rounded corners. An opaque
	 * rounded rectangle is drawn first, then SRC_IN draws the source only where that shape is
	 * opaque, so the corners stay transparent. The input bitmap is not modified.
	 */
	public static Bitmap roundCorners(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectf = new RectF(rect);
		final float roundPx = 12;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectf, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Routes an encoded note to one of four maps by range, subtracting the range base first. Below
	 * 100 goes to map A unchanged, 101–199 to B, 201–399 to W and 401–499 to X; for example, 215
	 * becomes key 15 in map W. The exact values 100, 200 and 400, and anything from 500 up, match
	 * no branch, and a key missing from its map is skipped.
	 */
	void highlightNote(int note) {

		if (note < 100) {
			PositionMapper mapA = (PositionMapper) MyiApplication
					.getNoteMapA().get(note);
			if (mapA != null) {
				mapA.setOffset(1);
			}
		} else if (note > 100 && note < 200) {
			PositionMapper mapB = (PositionMapper) MyiApplication
					.getNoteMapB().get(note - 100);
			if (mapB != null) {
				mapB.setOffset(1);
			}
		} else if (note > 200 && note < 400) {
			PositionMapper mapW = (PositionMapper) MyiApplication
					.getNoteMapW().get(note - 200);
			if (mapW != null) {
				mapW.setOffset(1);
			}
		} else if (note > 400 && note < 500) {
			PositionMapper mapX = (PositionMapper) MyiApplication
					.getNoteMapX().get(note - 400);
			if (mapX != null) {
				mapX.setOffset(1);
			}
		}

	}

	/**
	 * The first entry picks the mode. "sr" or "sl" starts a ChallengeTimerTask and "f" starts a
	 * DemoTimerTask, each on a new Timer that fires at once and then at a fixed interval. The
	 * one-element notesInt array and the Timer itself are passed to the task. Any other first
	 * entry makes the whole array a list of note numbers to highlight immediately.
	 */
	void playSequence(String[] notes) {
		int[] notesInt;
		int duration;
		if (notes[0].equals("sr")||notes[0].equals("sl")) {
			notesInt = new int[1];
			notesInt[0] = 2;
			Timer notesHandler = new Timer();			
			// The interval spreads 500 ms over the entries after the first two, and the division
			// is integer division done before the rounding. For example, 7 entries give 500 / 5 =
			// 100 ms.
			duration = (int) Math.round(500 / (notes.length - 2));
			notesHandler.schedule(new ChallengeTimerTask(this, notes,  notesInt, notesHandler), 0, duration);				
		} else if (notes[0].equals("f")) {
			notesInt = new int[1];
			notesInt[0] = 1;
			Timer notesHandler = new Timer();			
			// Here only the first entry is excluded from the count: 6 entries give 500 / 5 = 100
			// ms.
			duration = (int) Math.round(500 / (notes.length - 1));
			notesHandler.schedule(new DemoTimerTask(this, notes,  notesInt, notesHandler), 0, duration);					
		} else {
			notesInt = new int[notes.length];
			for (int i = 0; i < notes.length; i++) {
				try {
					// A value that does not parse is reported and stays 0 in notesInt.
					notesInt[i] = Integer.valueOf(notes[i]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// A sequence that is a single "0" highlights nothing. In longer sequences a 0
				// entry still reaches highlightNote and falls into the map A range.
				if (notesInt.length != 1 || notesInt[0] != 0) {
					try {
						highlightNote(notesInt[i]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} 
		
	}
	Random random = new Random();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) { // requestCode 就是前面startActivityForResult（）的第2个参数
		case 1: // 1就是被启Activity回传Result而显示的
			if (resultCode == 1) { // resultCode 就是被启Activity回传Result的值
				// The id defaults to 0 when the extra is absent. If no row has the id, position
				// stays 0; if several rows match, the last match wins.
				int id = data.getIntExtra("id", 0);
				SongListAdapter3 songListAdapter = new SongListAdapter3(this,
						this);
				listView.setAdapter(songListAdapter);
				// The returned "id" is the song's _id; the row holding it is selected, else the first.
				int position = 0;
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] == id) {
						position = i;
					}
				}
				listView.setSelection(position);
				songListAdapter.notifyDataSetInvalidated();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any non-landscape configuration is answered by requesting landscape again, so the screen
		// stays in landscape.
		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	int[] degreeImages = { 0, R.drawable.degree1_on, R.drawable.degree2_on,
			R.drawable.degree3_on, };
	int[] scoreImages = { R.drawable.unlock_image, R.drawable.score_a,
			R.drawable.score_b, R.drawable.score_c, R.drawable.score_d, };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		

		app = ((MyiApplication) getApplication());
		// highlightNote depends on all four note maps. If any map is missing, the loading activity
		// is started on a new task and this process is killed before the rest of onCreate runs.
		if (MyiApplication.getNoteMapA()==null||MyiApplication.getNoteMapB()==null||MyiApplication.getNoteMapW()==null||MyiApplication.getNoteMapX()==null) {
			Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		// This registration is undone in onDestroy.
		MyiApplication.getActivities().add(this);
		
		tableName = getIntent().getStringExtra("table");
		
		setContentView(R.layout.activity_listview_show);

		View frame = findViewById(R.id.frame);
		

		DisplayMetrics m = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		int screenHeight = m.heightPixels;
		screenWidth = m.widthPixels;
		// Margins and itemSize are fixed fractions of the screen. On 1280x720, largeMargin is 142
		// from the width, while mediumMargin is 60 and itemSize is 80 from the height.
		largeMargin = (int) (screenWidth * 0.1111111119389534);
		smallMargin = (int) (screenWidth * 0.0833333358168602);
		smallMargin = (int) (screenHeight * 0.0833333358168602);
		mediumMargin = (int) (screenHeight * 0.0833333358168602);
		itemSize = (int) (screenHeight * 0.1111111119389534);

		
		listView = (ListView) findViewById(R.id.listview);
		// The database file lives in the app's files directory under MyiApplication.databaseName.
		// openOrCreateDatabase creates an empty file if it is missing, and the query on tableName
		// then throws because the table does not exist.
		String mDatabaseFileName = getApplicationContext().getFilesDir().getAbsolutePath()+ "/"+MyiApplication.databaseName;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mDatabaseFileName, null);
		String[] columns = { "_id", "name", "score", "degree", "favorite", "lock", "gread", "challengecounter" };
		Cursor cursor = db.query(tableName, columns, null,
				null, null, null, null);
		songStore = MelodyDecoder.getInstance();
		MyiApplication.prefs.getInt("is_opended_life", 0);
		MyiApplication.prefs.getInt("is_opended_canplay", 0);
		int nameColumnIndex = cursor.getColumnIndex("name");
		int scoreColumnIndex = cursor.getColumnIndex("score");
		int degreeColumnIndex = cursor.getColumnIndex("degree");
		int favoriteColumnIndex = cursor.getColumnIndex("favorite");
		int lockColumnIndex = cursor.getColumnIndex("lock");		
		int greadColumnIndex = cursor.getColumnIndex("gread");
		int challengeCounterColumnIndex = cursor.getColumnIndex("challengecounter");
		
		int count = cursor.getCount();
		// Every array is sized to the row count, so index i refers to the same row across all of
		// them.
		labels = new String[cursor.getCount()];
		scores = new int[cursor.getCount()];
		challengeCounters = new int[cursor.getCount()];
		degrees = new int[cursor.getCount()];
		favorites = new int[cursor.getCount()];
		titles = new String[cursor.getCount()];
		grades = new int[cursor.getCount()];
		ids = new int[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			// Each pass advances the cursor once, so cursor row i fills slot i in every array. A
			// slot whose move fails would keep its default value.
			if (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				ids[i] = id;

				String title = cursor.getString(nameColumnIndex);
				labels[i] = title;
				
				String lock = cursor.getString(lockColumnIndex);
				// The lock column is decoded through MelodyDecoder and stored in titles, while the
				// name column goes to labels.
				lock = MelodyDecoder.getInstance().decode(lock);
				titles[i] = lock;
				int score = cursor.getInt(scoreColumnIndex);
				scores[i] = score;
				int gread = cursor.getInt(greadColumnIndex);
				grades[i] = gread;
				int challengeCounter = cursor.getInt(challengeCounterColumnIndex);
				challengeCounters[i] = challengeCounter;
				int degree = cursor.getInt(degreeColumnIndex);
				degrees[i] = degree;
				int favorite = cursor.getInt(favoriteColumnIndex);
				favorites[i] = favorite;
			}
		}

		font = Typeface.createFromAsset(getAssets(), "fonts/fzzhjt.ttf");

		Bitmap originMap = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.list_item_nkgd3));
		// The rounded copy replaces the decoded bitmap, and a single BitmapDrawable built from it
		// is kept in the background field.
		originMap = roundCorners(originMap);
		background = new BitmapDrawable(getResources(), originMap);		
		SongListAdapter3 songListAdapter = new SongListAdapter3(this, this);
		listView.setAdapter(songListAdapter);

		ImageView imageGlod = (ImageView) findViewById(R.id.image_gold);
		goldCounter = (TextView) findViewById(R.id.text_glod_counter);
		goldCounter.setTypeface(font);
		// The gold count comes from the "glod" preference and defaults to 0.
		int eglod = MyiApplication.prefs.getInt("glod", 0);
		goldCounter.setText(String.valueOf(eglod));
		CoinAnimationHandler coinAnimationHandler = new CoinAnimationHandler(
				this, imageGlod);
	
		ImageView shareTitle = (ImageView) findViewById(R.id.image_share_title);
		// The share title fades from 10% to full opacity over 5 seconds and repeats without end.
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(5000);
		animation.setRepeatCount(Animation.INFINITE);
		shareTitle.startAnimation(animation);
		animation.start();
		ImageButton shareButton = (ImageButton) findViewById(R.id.image_share);
		shareButton.setOnClickListener(new NoOpClickListener(this));
		
		// The handler is created with the open database, and no reference to it is kept in this
		// activity.
		new UnlockMessageHandler(this, db);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyiApplication.getActivities().remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// 不要忘记判断用户的动作，这里是ACTION_DOWN
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back plays a random group from the list that matches the table: index 0–7 for
			// guitarsongs, 0–6 for drumsongs and 0–13 otherwise. nextInt's bound is exclusive, so
			// those collections need at least 8, 7 and 14 entries respectively.
			if (tableName.equals("guitarsongs")) {					
				playSequence(MyiApplication.soundGroupsByIdB.get(random
						.nextInt(8)));				
			} else if (tableName.equals("drumsongs")) {
				playSequence(MyiApplication.soundGroupsByIdC.get(random
						.nextInt(7)));
			} else {
				playSequence(MyiApplication.soundGroupsById.get(random
						.nextInt(14)));
			}
			// Returning true consumes the key, so finish here takes the place of the default back
			// handling.
			finish();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This is the same "main_c" counter that ActivityStudy increments; it is raised by one and
		// committed on each resume.
		int count = MyiApplication.prefs.getInt("main_c", 0)+1;
		MyiApplication.prefsEditor.putInt("main_c", count);
		MyiApplication.prefsEditor.commit();
	    }
}
