/*
 * Lists the songs of one database table and turns a chosen song into the shared note data that the
 * play screens read. onCreate takes the table name from the launching intent and builds a
 * full-screen frame: the song ListView sits under a header and a hidden magnifier button, and the
 * list is handed to SongListAdapter2. selectSong fills the static song fields and selectedIndex,
 * which loadSong's launch intents and onActivityResult read, so it has to run first. loadSong
 * decodes the asset and rebuilds the collections in GameConstants from its tracks. It then derives
 * tempo and drawing values and posts one of three delayed starts chosen by mode.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirara.guitar.pianofuns.util.CryptoUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
@TargetApi(9)
public class ActivityListview extends Activity 
{
	private MyiApplication app;

	private double screenInches;
	private int screenHeight;
	private int screenWidth;
	Intent nextIntent;

	int gapWidth;
	private ImageView magnifierButton;
	private Animation scaleAnimation;

	int iconWidth;
	int iconHeight;
	private FrameLayout rootLayout;

	ListView songList;

	/**
	 * These are parallel arrays indexed by list position. selectSong reads songIds, and
	 * onActivityResult writes scores and grades at selectedIndex.
	 */
	int songIds[], grades[], scores[], tempos[], noteCounts[], maxNoteTimes[];

	// song info
	String[] titles, subtitles, fileNames, artistNames;
	private int[] levels = { 1, 2, 3, 4, 5 };
	private int[] scoreDrawables = { R.drawable.unlock_image, R.drawable.score_a, R.drawable.score_b, R.drawable.score_c, R.drawable.score_d };
	private int[] degreeDrawables = { R.drawable.degree1_on, R.drawable.degree2_on, R.drawable.degree3_on };

	Random mRandom = new Random();
	// player for piano sound
	private MediaPlayer mediaPlayer = new MediaPlayer();
	static int songId;
	/**
	 * These fields are static, so every instance shares them. selectSong sets them from the
	 * database row, and loadSong copies several into its launch intents. tableName comes from the
	 * intent extra "table" in onCreate.
	 */
	public static String songName, fileName, tableName, artistName, songPath;
	public static int bpm;
	public static int score;

	private ImageView headerView;
	Typeface typeface;

	private long timeStamp = System.nanoTime();

	String pendingPath;

	/**
	 * List position of the song last passed to selectSong.
	 */
	int selectedIndex;
	HashMap< Integer, Integer > songTimes = new HashMap< Integer, Integer >();

	/**
	 * Finds the row whose _id is songIds[position] in the table named by tableName. It copies the
	 * row's score, bpm, decrypted artist and name, and _id into the static fields. The table name
	 * cannot be bound as a parameter, so it is quoted with its single quotes doubled, e.g. it's
	 * becomes 'it''s'. The row is expected to exist: moveToFirst's result is not checked, so
	 * reading an empty cursor throws.
	 */
	static void selectSong( ActivityListview activity, int position ) {
		String[] ids = { Integer.valueOf( activity.songIds[position] ).toString() };
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( activity.getApplicationContext().getFilesDir()
				.getAbsolutePath() + "/" + MyiApplication.databaseName, null );
		Cursor c = db.rawQuery( "select * from '" + String.valueOf( tableName ).replace( "'", "''" ) + "' where _id=?", ids );
		c.moveToFirst();
		score = c.getInt( c.getColumnIndex( "score" ) );
		bpm = c.getInt( c.getColumnIndex( "bpm" ) );
		fileName = activity.fileNames[position];
		artistName = CryptoUtil.decrypt( c.getString( c.getColumnIndex( "ARTIST" ) ) );
		songName = CryptoUtil.decrypt( c.getString( c.getColumnIndex( MyiApplication.songNameColumn ) ) );
		songId = c.getInt( c.getColumnIndex( "_id" ) );
		// Built from the table, the decrypted artist and the file name, e.g. table pop, artist A
		// and file s1 give songs/pop/A/s1.mkd.
		songPath = "songs/" + tableName + "/" + artistName + "/" + fileName + ".mkd";
		activity.selectedIndex = position;
		c.close();
		db.close();
	}

	/**
	 * If reading the asset fails, this returns before any GameConstants field has changed. Once
	 * parsing starts, every per-song collection is reset first. A later parser exception is only
	 * logged, so the state stays partly filled. songLoaded is set only after every track has been
	 * walked.
	 */
	@SuppressLint("NewApi")
	public final void loadSong( int modeId, String fileName ) {
		Log.d( "abc", "path======" + fileName );

		String path = fileName;
		InputStream in;
		byte[] buffer;
		try {
			in = getResources().getAssets().open( path );
			int size = in.available();
			buffer = new byte[size];
			in.read( buffer );
			// asset files are stored with every byte inverted
			for( int i = 0 ; i < buffer.length ; i++ )
				buffer[i] = (byte) ~( buffer[i] );
		} catch(IOException e) {
			e.printStackTrace();
			return;
		}

		ByteArrayInputStream stream = new ByteArrayInputStream( buffer );

		try {
			List< Integer > primaryNotes = Arrays.asList( GameConstants.bassNotes );
			List< Integer > secondaryNotes = Arrays.asList( GameConstants.chordNotes );
			d.a.b.a.a.n sequence = d.a.b.a.a.j.a( stream );

			GameConstants.resolution = sequence.b();
			d.a.b.a.a.o TrackSummary = d.a.b.a.a.j.b();
			TrackSummary.j();

			// The first ticks start at Integer.MAX_VALUE and the last ticks at 0, so the first
			// event lowers or raises each. lowestNote starts at 200 and highestNote at 0, so the
			// first melody note sets both.
			GameConstants.firstBackTick = Integer.MAX_VALUE;
			GameConstants.firstMelodyTick = Integer.MAX_VALUE;
			GameConstants.melodyNotes.clear();
			GameConstants.backMelodyNotes.clear();
			GameConstants.lastMelodyTick = 0;
			GameConstants.lastBackTick = 0;
			GameConstants.pendingNoteOns.clear();
			GameConstants.speedChanges.clear();
			GameConstants.tickDurations.clear();

			GameConstants.bpm = 0;
			GameConstants.lowestNote = 200;
			GameConstants.highestNote = 0;
			d.a.b.a.a.v tracks[] = sequence.c();
			int c = 0;
			// The track index c picks the destination. Track 1 fills melodyNotes and sets the note
			// range, tracks 2 and up fill backMelodyNotes, and track 0 only feeds the used-note
			// sets and tempo.
			for( int k2 = tracks.length ; c < k2 ; c++ ) {
				d.a.b.a.a.v track = tracks[c];
				for( int i = 0 ; i < track.a() ; i++ ) {
					d.a.b.a.a.g event = track.a( i );
					d.a.b.a.a.i message = event.a();
					if( message instanceof d.a.b.a.a.q ) {
						d.a.b.a.a.q shortMessage = (d.a.b.a.a.q) message;

						// Events with value 144 start a note; events with value 128, or 144 with
						// velocity 0, below end one.
						if( shortMessage.a() == 144 && shortMessage.f() != 0 ) {

							GameConstants.velocity = shortMessage.f();
							int j = shortMessage.b();
							String[] midiNote = GameConstants.noteNames;

							// A note number is added to usedBassNotes if GameConstants.bassNotes
							// holds it and it is not there yet. Otherwise it is added to
							// usedChordNotes if chordNotes holds it and it is not there yet. This
							// runs for every track.
							if( !GameConstants.usedBassNotes.contains( j ) & primaryNotes.contains( j ) ) {
								GameConstants.usedBassNotes.add( Integer.valueOf( j ) );
							} else if( !GameConstants.usedChordNotes.contains( j ) & secondaryNotes.contains( j ) ) {
								GameConstants.usedChordNotes.add( Integer.valueOf( j ) );
							}

							if( c == 1 ) {

								if( j < GameConstants.lowestNote ) {
									GameConstants.lowestNote = j;
								}
								if( j > GameConstants.highestNote ) {
									GameConstants.highestNote = j;

								}

								if( event.b() > GameConstants.lastMelodyTick ) {
									GameConstants.lastMelodyTick = (int) event.b();
								}

								// A note is stored as {note number, velocity, start tick minus
								// tickOffset}. The matching note-off later overwrites the third
								// slot with the note's length in ticks.
								int oneNote[] = new int[3];
								oneNote[0] = j;// note
								oneNote[1] = GameConstants.velocity;// velocity
								oneNote[2] = (int) event.b() - GameConstants.tickOffset;// times

								// melodyNotes maps a start tick to all notes starting at that
								// tick. noteIndex is the new note's slot in that list, e.g. a
								// second note at tick 960 gets index 1.
								ArrayList< int[] > ArrayNotes = GameConstants.melodyNotes.get( (int) event.b() );
								if( ArrayNotes == null ) {

									ArrayNotes = new ArrayList< int[] >();
									ArrayNotes.add( oneNote );
									GameConstants.melodyNotes.put( (int) event.b(), ArrayNotes );
									GameConstants.noteIndex = 0;
									// pendingNoteOns maps a note number to a queue of {start tick,
									// slot} entries waiting for a note-off. If the pitch already
									// has an entry, the oldest one is dropped first, so that
									// earlier note keeps its start value in the third slot.
									if( GameConstants.pendingNoteOns.get( j ) == null ) {
										ArrayList< int[] > matchNotes = new ArrayList< int[] >();
										int matchNote[] = new int[2];
										matchNote[0] = (int) event.b();
										matchNote[1] = GameConstants.noteIndex;
										matchNotes.add( matchNote );
										GameConstants.pendingNoteOns.put( j, matchNotes );
									} else {
										GameConstants.pendingNoteOns.get( j ).remove( 0 );
										ArrayList< int[] > matchNotes = GameConstants.pendingNoteOns.get( j );
										int matchNote[] = new int[2];
										matchNote[0] = (int) event.b();
										matchNote[1] = GameConstants.noteIndex;
										matchNotes.add( matchNote );
										GameConstants.pendingNoteOns.put( j, matchNotes );
									}

									// firstMelodyTick only needs checking when a new tick key is
									// created, because a later note at an existing tick cannot
									// start earlier.
									if( event.b() < GameConstants.firstMelodyTick ) {
										GameConstants.firstMelodyTick = (int) event.b();
									}

								} else {
									try {
										GameConstants.noteIndex = ArrayNotes.size();
										ArrayNotes.add( oneNote );
									} catch(Exception e) {
										e.printStackTrace();
									}
									GameConstants.melodyNotes.put( (int) event.b(), ArrayNotes );

									if( GameConstants.pendingNoteOns.get( j ) == null ) {
										ArrayList< int[] > matchNotes = new ArrayList< int[] >();
										int matchNote[] = new int[2];
										matchNote[0] = (int) event.b();
										matchNote[1] = GameConstants.noteIndex;
										matchNotes.add( matchNote );
										GameConstants.pendingNoteOns.put( j, matchNotes );
									} else {
										GameConstants.pendingNoteOns.get( j ).remove( 0 );
										ArrayList< int[] > matchNotes = GameConstants.pendingNoteOns.get( j );
										int matchNote[] = new int[2];
										matchNote[0] = (int) event.b();
										matchNote[1] = GameConstants.noteIndex;
										matchNotes.add( matchNote );
										GameConstants.pendingNoteOns.put( j, matchNotes );
									}

								}
							}
							// Background tracks store notes the same way in backMelodyNotes. They
							// share pendingNoteOns with track 1, keyed only by note number.
							if( c > 1 ) {
								if( event.b() > GameConstants.lastBackTick ) {
									GameConstants.lastBackTick = (int) event.b();
								}

								int oneNote[] = new int[3];
								oneNote[0] = j;// note
								oneNote[1] = GameConstants.velocity;// velocity
								oneNote[2] = (int) event.b() - GameConstants.tickOffset;// times

								ArrayList< int[] > ArrayNotes = GameConstants.backMelodyNotes.get( (int) event.b() );
								if( ArrayNotes == null ) {

									ArrayNotes = new ArrayList< int[] >();
									ArrayNotes.add( oneNote );
									GameConstants.backMelodyNotes.put( (int) event.b(), ArrayNotes );
									GameConstants.noteIndex = 0;

									if( event.b() < GameConstants.firstBackTick ) {
										GameConstants.firstBackTick = (int) event.b();
									}

								} else {
									try {
										GameConstants.noteIndex = ArrayNotes.size();
										ArrayNotes.add( oneNote );
									} catch(Exception e) {
										e.printStackTrace();
									}
									GameConstants.backMelodyNotes.put( (int) event.b(), ArrayNotes );
								}
								if( GameConstants.pendingNoteOns.get( j ) == null ) {
									ArrayList< int[] > matchNotes = new ArrayList< int[] >();
									int matchNote[] = new int[2];
									matchNote[0] = (int) event.b();
									matchNote[1] = GameConstants.noteIndex;
									matchNotes.add( matchNote );
									GameConstants.pendingNoteOns.put( j, matchNotes );
								} else {
									GameConstants.pendingNoteOns.get( j ).remove( 0 );
									ArrayList< int[] > matchNotes = GameConstants.pendingNoteOns.get( j );
									int matchNote[] = new int[2];
									matchNote[0] = (int) event.b();
									matchNote[1] = GameConstants.noteIndex;
									matchNotes.add( matchNote );
									GameConstants.pendingNoteOns.put( j, matchNotes );
								}
							}

						} else if( shortMessage.a() == 128 || shortMessage.a() == 144 ) {
							int j = shortMessage.b();
							String[] midiNote = GameConstants.noteNames;
							try {
								// The oldest pending start for this pitch is matched. Its length
								// goes into melodyNotes for track 1 or backMelodyNotes for later
								// tracks, e.g. on at 960 and off at 1440 gives 480. A pitch with
								// no pending entry throws here and is only logged. A pitch whose
								// queue empties is removed from the map.
								int[] matchNotes = GameConstants.pendingNoteOns.get( j ).get( 0 );
								if( matchNotes != null & c == 1 ) {
									int[] exitNotes = GameConstants.melodyNotes.get( matchNotes[0] ).get( matchNotes[1] );
									exitNotes[2] = (int) (event.b() - matchNotes[0]);
									GameConstants.pendingNoteOns.get( j ).remove( 0 );

									if( GameConstants.pendingNoteOns.get( j ).size() == 0 ) {
										GameConstants.pendingNoteOns.remove( j );
									}
								} else if( matchNotes != null & c > 1 ) {
									int[] exitNotes = GameConstants.backMelodyNotes.get( matchNotes[0] ).get( matchNotes[1] );
									exitNotes[2] = (int) (event.b() - matchNotes[0]);
									GameConstants.pendingNoteOns.get( j ).remove( 0 );

									if( GameConstants.pendingNoteOns.get( j ).size() == 0 ) {
										GameConstants.pendingNoteOns.remove( j );
									}
								}
							} catch(Exception e2) {
								e2.printStackTrace();
							}

						}
					} else if( message instanceof d.a.b.a.a.c_2 ) {
						d.a.b.a.a.c_2 metaMessage = (d.a.b.a.a.c_2) message;
						// Type 0x51 carries three big-endian bytes of microseconds per beat, so
						// bpm = 60000000 / tempo, e.g. 500000 gives 120. Only a tempo faster than
						// any seen so far updates the values, so the stored values follow the
						// fastest tempo in the song.
						if( metaMessage.a() == 0x51 ) {
							byte[] byteBytes = metaMessage.b();
							int tempo = ( ( byteBytes[0] & 0xff ) << 16 ) + ( ( byteBytes[1] & 0xff ) << 8 ) + ( byteBytes[2] & 0xff );
							if( ( 60000000 / tempo ) > GameConstants.bpm ) {
								GameConstants.bpm = 60000000 / tempo;

								// tickLength is nanoseconds per tick, e.g. at 120 bpm and
								// resolution 480, 500000 / 480 * 1000 gives 1041666. noteSpeed
								// scales it by speedMultiplier / speedDivisor. Both values are
								// also recorded by tick in tickDurations and speedChanges.
								long tickLength = (int) ( ( 60000000f / GameConstants.bpm ) / GameConstants.resolution * 1000f );
								GameConstants.tickDuration = tickLength;
								GameConstants.noteSpeed = ( tickLength * MyiApplication.speedMultiplier ) / MyiApplication.speedDivisor;
								GameConstants.tickDurations.put( (int) event.b(), tickLength );
								GameConstants.speedChanges.put( (int) event.b(), GameConstants.noteSpeed );
								GameConstants.baseNoteSpeed = GameConstants.noteSpeed;
							}

						}
					}
				}

			}
			GameConstants.songLoaded = true;
			int songLength = GameConstants.noteDiameter;
			int rightNoteDiameter = GameConstants.noteDiameter;
			int leftNoteDiameter = GameConstants.noteDiameter;

			TrackSummary.k();

			int Switchlast = 0;
			// The melody is chosen as the last track unless the background ends more than 1000
			// ticks after it. For example, a melody end of 5000 with a background end of 5800
			// picks track 1, while a background end of 6200 picks track 2.
			if( GameConstants.lastMelodyTick - GameConstants.lastBackTick >= -1000 )
			{
				Switchlast = 1;
				GameConstants.lastTrack = 1;
				GameConstants.lastTick = GameConstants.lastMelodyTick;
			} else {
				Switchlast = 2;
				GameConstants.lastTick = GameConstants.lastBackTick;
				GameConstants.lastTrack = 2;
			}
			// The screens search for the next note up to maxIndex, and draw a note of n ticks
			// n * heightNum / heightDen px tall: it falls 1 px per noteSpeed ns, and a tick lasts
			// tickDuration ns.
			GameConstants.maxIndex = Math.max( GameConstants.lastMelodyTick, GameConstants.lastBackTick );
			// For example, tickDuration 1041666 and noteSpeed 2083332 give 1041 and 2083, about
			// half a pixel per tick.
			GameConstants.heightNum = (int) ( GameConstants.tickDuration / 1000 );
			GameConstants.heightDen = (int) ( GameConstants.noteSpeed / 1000 );
			// as in ActivityGameListview.loadSong: a note whose next note comes more than half a beat
			// later falls as a long or slide tile
			GameConstants.gapThreshold = GameConstants.resolution / 2;

			if( modeId == 1 ) {
				MyiApplication.gameModeEnabled = false;

				Uri intentUri = null;
				String midiFileUri = fileName;
				intentUri = Uri.parse( "file:///android_asset/" + midiFileUri );

				com.midisheetmusic.t midi = new com.midisheetmusic.t( intentUri, fileName );

				// add delay here;
				Handler handler = new Handler();
				DelayedSongStart delayedSongStart = new DelayedSongStart( this, midi, fileName );

				handler.postDelayed( delayedSongStart, 1200 );

			} else if( modeId == 2 ) {
				// The waterfall plays ticks keyMinIndex to keyMaxIndex; its progress bar counts ticks.
				GameConstants.keyMinIndex = 0;
				GameConstants.keyMaxIndex = GameConstants.maxIndex;
				GameConstants.progressMax = GameConstants.lastTick;
				// The intent is kept in nextIntent rather than started here, and the song name
				// travels under the key CN. DelayedWaterfallStart receives only this activity.
				nextIntent = new Intent( ActivityListview.this, WaterfallActivity_SMALL.class );
				Bundle bundle = new Bundle();
				bundle.putSerializable( "serial_melody", GameConstants.melodyNotes );
				bundle.putSerializable( "serial_back_melody", GameConstants.backMelodyNotes );
				bundle.putSerializable( "CN", songName );
				nextIntent.putExtras( bundle );

				Handler handler = new Handler();
				DelayedWaterfallStart delayedWaterfallStart = new DelayedWaterfallStart( this );
				handler.postDelayed( delayedWaterfallStart, 1200 );
			} else if( modeId == 3 ) {
				// The practice intent carries the note maps, the tempo changes, the table and the
				// song fields set by selectSong. switch_last carries the track chosen as the last
				// one.
				nextIntent = new Intent( ActivityListview.this, Acclerator_FulledSYNCActivity.class );
				Bundle bundle = new Bundle();
				bundle.putSerializable( "serial_melody", GameConstants.melodyNotes );
				bundle.putSerializable( "serial_back_melody", GameConstants.backMelodyNotes );
				bundle.putSerializable( "sequence_speed", GameConstants.speedChanges );
				bundle.putSerializable( "name", songName );
				bundle.putSerializable( "table", tableName );
				bundle.putSerializable( "note_front", 10 );
				nextIntent.putExtras( bundle );
				nextIntent.putExtra( "_id", songId );
				nextIntent.putExtra( "bpm", bpm );
				nextIntent.putExtra( "switch_last", Switchlast );
				nextIntent.putExtra( "note_front", 10 );
				nextIntent.putExtra( "score", score );
				nextIntent.putExtra( "challengecounter", 0 );
				nextIntent.putExtra( "is_end", (String) null );
				Handler handler = new Handler();
				DelayedPracticeStart delayedPracticeStart = new DelayedPracticeStart( this );
				handler.postDelayed( delayedPracticeStart, 1200 );
			}

		} catch(IOException e) {
			e.printStackTrace();
		} catch(d.a.b.a.a.b_2 e) {
			e.printStackTrace();
		} catch(d.a.b.a.a.k e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {

		// Only result code 1 is handled, whatever the request code. The extra id is looked up
		// again in tableName, and its score and gread columns replace the values at selectedIndex.
		// selectedIndex is assumed to still be the row passed to selectSong.
		switch( resultCode ) {

			case 1:
				int songId = data.getIntExtra( "id", 0 );
				String id = Integer.valueOf( songId ).toString();
				String[] ids = { id };

				String versionName = "1";
				try {
					versionName = getPackageManager().getPackageInfo( getPackageName(), 0 ).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				String DATABASE_PATH = getApplicationContext().getFilesDir().getAbsolutePath();
				DATABASE_PATH = DATABASE_PATH + "/" + MyiApplication.databaseName;
				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( DATABASE_PATH, null );
				String queryStr = "select * from '" + String.valueOf( tableName ).replace( "'", "''" ) + "' where _id=?";
				Cursor c = db.rawQuery( queryStr, ids );
				c.moveToFirst();
				int s = c.getInt( c.getColumnIndex( "score" ) );
				int g = c.getInt( c.getColumnIndex( "gread" ) );

				scores[selectedIndex] = s;
				grades[selectedIndex] = g;

				c.close();
				db.close();

				// getChildAt counts only visible rows, so the position is offset by the first
				// visible one. That child is then passed to getView as the view to reuse.
				View v = songList.getChildAt( selectedIndex - songList.getFirstVisiblePosition() );

				songList.getAdapter().getView( selectedIndex, v, songList );

				break;
			default:
				break;
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		app = (MyiApplication) getApplication();

		if( !app.isHandled() ) {// 没初始化
			// A start from the application context requires FLAG_ACTIVITY_NEW_TASK. After the
			// start, this activity finishes and the process is killed.
			Intent oneAct = new Intent( getApplicationContext(), LoadingActivity.class );
			oneAct.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			getApplicationContext().startActivity( oneAct );

			ActivityListview.this.finish();
			android.os.Process.killProcess( android.os.Process.myPid() );
		}

		if( !app.isHandled() ) {
			// This second check restarts through the package's launch intent with
			// FLAG_ACTIVITY_CLEAR_TOP.
			Intent oneAct = getPackageManager().getLaunchIntentForPackage( getPackageName() );
			oneAct.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity( oneAct );
			this.finish();
			android.os.Process.killProcess( android.os.Process.myPid() );

		}
		this.setVolumeControlStream( AudioManager.STREAM_MUSIC );
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );// 这句必需放在setContentView之前，否则程序会闪退
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

		app = (MyiApplication) this.getApplication();
		tableName = this.getIntent().getStringExtra( "table" );

		DisplayMetrics dm;
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics( dm );

		Display display = this.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics( metrics );
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		int mDensity = dm.densityDpi;
		// mDpi ends up holding the real screen width in pixels, including decorations. It comes
		// from getRawWidth on API 14 to 16 or getRealSize on 17 and up, both called by reflection.
		// On older versions, or if the call fails, it stays 0.
		int mDpi = 0;

		// includes window decorations (statusbar bar/menu bar)
		if( Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17 ) {
			try {
				mDpi = (Integer) Display.class.getMethod( "getRawWidth" ).invoke( display );
				int rawHeight = (Integer) Display.class.getMethod( "getRawHeight" ).invoke( display );
			} catch(Exception ignored) {
			}
		}
		// includes window decorations (statusbar bar/menu bar)
		if( Build.VERSION.SDK_INT >= 17 ) {
			try {
				Point localPoint1 = new Point();
				Display.class.getMethod( "getRealSize", new Class[] { Point.class } ).invoke( display, new Object[] { localPoint1 } );

				int rawWidth = localPoint1.x;
				int rawHeight = localPoint1.y;
				mDpi = rawWidth;
			} catch(Exception ignored) {
			}
		}
		// x is the square of the real width in inches, e.g. 1920 px at 400 xdpi gives 4.8 squared,
		// 23.04.
		double x = Math.pow( mDpi / dm.xdpi, 2 );

		// Height in inches rounded to two places, e.g. 1080 px at 400 ydpi gives 2.7.
		screenInches = (double) Math.round( screenHeight / dm.ydpi * 100f ) * 0.01;
		Math.round( Math.sqrt( screenInches + x ) * 10 );

		// Icon and gap sizes are ninths and twelfths of the screen. gapWidth is set twice and
		// keeps the height-based value, e.g. 1920 by 1080 gives iconWidth 213, gapWidth 90 and
		// iconHeight 120.
		iconWidth = (int) ( screenWidth * (double) ( 1.0f / 9.0f ) );
		gapWidth = (int) ( screenWidth * (double) ( 1.0f / 12.0f ) );
		gapWidth = (int) ( screenHeight * (double) ( 1.0f / 12.0f ) );
		iconHeight = (int) ( screenHeight * (double) ( 1.0f / 9.0f ) );
		// Stretches only vertically, from 1.0 to 1.2 about the view's centre, over 400 ms.
		scaleAnimation = new ScaleAnimation( 1.0f, 1.0f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
		scaleAnimation.setDuration( 400 );

		rootLayout = new FrameLayout( this );
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT );
		rootLayout.setLayoutParams( layoutParam );
		rootLayout.setBackgroundResource( R.drawable.show_time_bg );

		typeface = Typeface.createFromAsset( this.getAssets(), "fonts/fzzhjt.ttf" );

		// listview 中除离header上边距
		int topMargin = screenHeight * 150 / 1080;
		// 放大镜距离listview上边距
		int magnifierTop = screenHeight * 15 / 1080;
		// 放大镜直径
		int magnifierWidth = screenHeight * 120 / 1080;

		View view = LayoutInflater.from( this ).inflate( R.layout.activity_listview_show, null );
		view.setId( 0 );

		setContentView( rootLayout );

		// using a list view for songs and headerView for titles
		songList = new ListView( this );
		// A cache colour hint of 0 keeps the list transparent while scrolling, so the root
		// background shows through.
		songList.setCacheColorHint( 0 );
		FrameLayout.LayoutParams songlistParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT );
		songlistParams.gravity = Gravity.LEFT | Gravity.TOP;
		songlistParams.leftMargin = 0;
		songlistParams.topMargin = topMargin;

		// A FrameLayout draws children in the order they are added, so the header and magnifier
		// added after the list sit on top of it. The list starts topMargin down, e.g. 150 px at a
		// height of 1080, and the header is exactly that tall.
		rootLayout.addView( songList, songlistParams );

		headerView = new OverlayView( this );

		Drawable headerBackground = MyiApplication.keyDrawableZ;
		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if( Build.VERSION.SDK_INT < 16 ) {
			headerView.setBackgroundDrawable( headerBackground );
		} else {
			headerView.setBackground( headerBackground );
		}

		FrameLayout.LayoutParams headerLayoutParam = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, topMargin );
		headerLayoutParam.gravity = Gravity.LEFT | Gravity.TOP;
		headerLayoutParam.leftMargin = 0;
		headerLayoutParam.topMargin = 0;

		rootLayout.addView( headerView, headerLayoutParam );

		magnifierButton = new OverlayView( this );
		// The magnifier starts as GONE, so it takes no space. It sits 50 px from the left and 15
		// px down, and is 120 px across at a height of 1080. Clicks on it go to
		// SearchDialogListener2.
		magnifierButton.setVisibility( View.GONE );
		magnifierButton.setBackgroundResource( R.drawable.button_magnifier );

		FrameLayout.LayoutParams magnifierLayoutParam = new FrameLayout.LayoutParams( magnifierWidth, magnifierWidth );
		magnifierLayoutParam.gravity = Gravity.LEFT | Gravity.TOP;
		magnifierLayoutParam.leftMargin = 50;
		magnifierLayoutParam.topMargin = magnifierTop;

		rootLayout.addView( magnifierButton, magnifierLayoutParam );
		magnifierButton.setOnClickListener( new SearchDialogListener2( this ) );

		Bitmap bitmap = BitmapFactory.decodeStream( this.getResources().openRawResource( R.drawable.list_item_nkgd3 ) );

		bitmap = ChildrenShowActivityListview.roundCorners( bitmap );
		@SuppressWarnings("unused")
		BitmapDrawable bg = new BitmapDrawable( getResources(), bitmap );
		SongListAdapter2 adapter = new SongListAdapter2( this, this );
		songList.setAdapter( adapter );

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	@TargetApi(15)
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean l = false;
		// Back closes the screen on press.
		if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
			finish();

			l = true;
		} else {
			l = super.onKeyDown( keyCode, event );
		}

		return l;

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Counts resumes in main_c, e.g. 0 becomes 1 on the first resume. commit writes
		// synchronously on the calling thread.
		int c = MyiApplication.prefs.getInt( "main_c", 0 );
		MyiApplication.prefsEditor.putInt( "main_c", ++c );
		MyiApplication.prefsEditor.commit();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
