/*
 * Song-list screen of a music game: it builds its whole UI in code, turns a chosen song asset into
 * the shared note tables in GameConstants, and prepares the launch of a falling-note game screen.
 * onCreate lays out an ad banner, the song list with its SongListAdapter, a header, a player panel
 * and a star panel inside one FrameLayout, with clicks handed to listener classes that receive
 * this activity. loadSong resets and refills the GameConstants tables, then builds the game intent
 * and posts a delayed ListViewLaunchTask. onActivityResult handles three request codes: sign-in,
 * purchase and a song returning with a new score. MyiApplication.flagL is set true in onResume and
 * false when loadSong starts; together with flagM and purchasesRestored it decides whether onStop
 * starts a save thread and whether the back key returns result 101.
 */
package com.prirara.guitar.pianofuns;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobile.util.AWSUtileSaveThread;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.prirara.guitar.pianofuns.billing.BillingConnection;
import com.prirara.guitar.pianofuns.billing.HelperFactory;
import com.prirara.guitar.pianofuns.util.CryptoUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private fields can be read and written directly by the listener, task and adapter
 * classes built with this activity. The static fields (tableName, imageUrl, userKey, pendingKey,
 * songId, score, bpm) are shared by every instance and outlive it.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("NewApi")
public class ActivityGameListview extends Activity{
	/**
	 * Read from the launching intent's "table" extra in onCreate; it is pasted into the score
	 * query in onActivityResult and sent to the game screen as the "table" extra.
	 */
	public static String tableName;
	public static String imageUrl, userKey, pendingKey;
	/**
	 * loadSong copies songId, score and bpm into the game intent's _id, score and bpm extras, so
	 * they have to be set before loadSong runs.
	 */
	public static int songId, score, bpm;
	int[] lockClock;
	/**
	 * When a guitar purchase result arrives, every slot of lockClockClassical or
	 * lockClockElectronic is set to 1 and the adapter is refreshed.
	 */
	int[] lockClockClassical;
	int[] lockClockElectronic;
	int[] scoreClock2;
	int[] gradeLevels;
	int[] rankClock;
	int[] starClock;
	int mColumnWidth2, mColumnHeight3, mColumnWidth3;
	MyiApplication app;
	private int dwidth, dheight;
	private ImageView mHeaderView;
	private ImageView mSearchButton;
	/**
	 * Index into stringList; loadSong sends stringList[selectRow] to the game screen as the "name"
	 * extra.
	 */
	int selectRow;
	private FrameLayout rl;	
	private double x;
	private Animation pulseAnimation;
	private SongListAdapter adapter;
	Button mLoginButton;
	private Button addStar;
	TextView nameLabel;
	private GoogleSignInAccount mSignInAccount;
	String[] stringList, stringList2, stringList3, stringList4, stringList5;
	ListView listView;
	Typeface tf;
	Intent intent;
	ImageView mThumbIV;
	ImageView fingerView;
	TextView starsLabel;
	Dialog purchaseDialog;
	RewardedVideoAd mRewardedVideoAd;
	ProgressDialog progDailog;
	/**
	 * Indexed by list position; a song returning with request code 1 writes its stored score here
	 * and its grade into gradeLevels.
	 */
	int[] scoreGrades;
	int[] viewSadfaceResIds;
	String notesStr;
	/**
	 * Maps a song _id to its list position. onActivityResult unboxes the looked-up value, so the
	 * returned id must already be in the map.
	 */
	HashMap<Integer, Integer> positionMap;
	/**
	 * Product id that preparePurchase looks up in MyiApplication.stringMap, which maps product id
	 * to purchase token after a successful purchase result.
	 */
	String purchaseId;

	/**
	 * Only viewSadfaceResIds, notesStr, positionMap and purchaseId keep values. viewSadfaceResIds
	 * lists the unlock image first, followed by the four score images. purchaseId starts as an
	 * empty string rather than null.
	 */
	public ActivityGameListview() {
		int[] indexs = new int[] {
			1, 2, 3, 4, 5
		};
		viewSadfaceResIds = new int[] {
			R.drawable.unlock_image, R.drawable.score_a,
			R.drawable.score_b, R.drawable.score_c, R.drawable.score_d
		};
		int[] degreeResIds = new int[] {
			R.drawable.degree1_on, R.drawable.degree2_on, R.drawable.degree3_on
		};
		new Random();
		new MediaPlayer();
		System.nanoTime();
		notesStr = null;
		positionMap = new HashMap<>();
		String[] soundFontsNames = new String[] {"Acoustic Gtr.sf2", "Modern Guitar.sf2", "hecheng"};
		String[] soundFontZhName = new String[] {"古典吉他", "电吉他", "合成音源"};
		new HashMap<>();
		purchaseId = "";
	}

	/**
	 * A BillingConnection comes from HelperFactory and is connected with a BuyTask bound to this
	 * activity and that client.
	 */
	final void connectBilling() {
		new HelperFactory();
		BillingConnection client = HelperFactory.create(this);
		// Without the store (RestorePurchasesThread found none) connect would throw.
		if (!MyiApplication.billingAvailable) {
			return;
		}
		client.connect(new BuyTask(this, client));
	}

	/**
	 * A purchase can only start once any token still held for purchaseId has been consumed. With
	 * no token in stringMap it goes straight to connectBilling.
	 */
	static void preparePurchase(ActivityGameListview listview) {
		DebugLog.log("preparepurchase()-----------------");
		if (MyiApplication.stringMap.containsKey(listview.purchaseId)) {
			int[] consumeResult = {-1};
			new HelperFactory();
			BillingConnection client = HelperFactory.create(listview);
			client.connect(new ConsumeTask(listview, client, consumeResult));
			// consumeResult is read as soon as connect returns, so it only sees what ConsumeTask
			// wrote by then. Anything other than 0, including the initial -1, stops the purchase
			// and leaves the token in stringMap.
			if (consumeResult[0] != 0) {
				DebugLog.log("consume()-----------------fail");
				return;
			}
			DebugLog.log("pconsume()-----------------purchase_id===" + listview.purchaseId);
			// The token is removed only after a successful consume, so a failed attempt is retried
			// the next time this runs.
			MyiApplication.stringMap.remove(listview.purchaseId);
		}
		listview.connectBilling();
	}

	/**
	 * Swaps the login button for the player's avatar and name, using MyiApplication.playerName and
	 * playerImageUri. The image arrives later through AlbumImageListener.
	 */
	static void showPlayerInfo(ActivityGameListview listview) {
		ImageManager.create(listview).loadImage(new AlbumImageListener(listview), MyiApplication.playerImageUri);
		listview.nameLabel.setText(MyiApplication.playerName);
		listview.mLoginButton.setVisibility(View.INVISIBLE);
		listview.mThumbIV.setVisibility(View.VISIBLE);
		listview.nameLabel.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads the asset, walks every event of every track in order, and fills GameConstants.
	 * Per-tick note lists go into melodyNotes and backMelodyNotes, tempo changes into
	 * tickDurations, and the pitch range and first and last ticks are tracked along the way. It
	 * then derives the drop-screen constants and builds the game intent in the intent field. If
	 * reading or decoding throws, nothing is launched.
	 */
	@SuppressLint("NewApi")
	public final void loadSong(int position, String assetName) {
		// flagL stays false from here until the next onResume, so stopping this screen to play a
		// song does not trigger onStop's save.
		MyiApplication.flagL = false;
		try {
			InputStream stream = getResources().getAssets().open(assetName);
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			// song assets are stored with every byte inverted
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] ^= 0xff;
			}
			ByteArrayInputStream midiStream = new ByteArrayInputStream(buffer);
			List primaryNotes = Arrays.asList(GameConstants.bassNotes);
			List secondaryNotes = Arrays.asList(GameConstants.chordNotes);
			// The decoded bytes go to the sequence reader. Its b() value becomes
			// GameConstants.resolution, the unit behind every tick length computed below.
			d.a.b.a.a.n sequence = d.a.b.a.a.j.a(midiStream);
			GameConstants.resolution = sequence.b();
			d.a.b.a.a.o sequencer = d.a.b.a.a.j.b();
			sequencer.j();
			// First-tick fields start at Integer.MAX_VALUE and last-tick fields at 0, so the first
			// note seen replaces them. lowestNote 200 and highestNote 0 narrow toward the real
			// pitch range in the same way.
			GameConstants.firstBackTick = Integer.MAX_VALUE;
			GameConstants.firstMelodyTick = Integer.MAX_VALUE;
			GameConstants.melodyNotes.clear();
			GameConstants.backMelodyNotes.clear();
			GameConstants.lastMelodyTick = 0;
			GameConstants.lastBackTick = 0;
			GameConstants.pendingNoteOns.clear();
			GameConstants.speedChanges.clear();
			GameConstants.tickDurations.clear();
			GameConstants.bpm = 0.0F;
			GameConstants.lowestNote = 200;
			GameConstants.highestNote = 0;
			d.a.b.a.a.v[] tracks = sequence.c();
			// Tracks are numbered from 1. Note events on track 1 only feed the used-note sets,
			// track 2 is melody, track 3 and above are accompaniment, and tempo events count on
			// any track.
			int trackNumber = 0;
			for (d.a.b.a.a.v track : tracks) {
				trackNumber++;
				for (int index = 0; index < track.a(); index++) {
					d.a.b.a.a.g event = track.a(index);
					d.a.b.a.a.i message = event.a();
					if (message instanceof d.a.b.a.a.q) {
						d.a.b.a.a.q shortMessage = (d.a.b.a.a.q) message;
						// 144: note on
						if (shortMessage.a() == 144 && shortMessage.f() != 0) {
							GameConstants.velocity = shortMessage.f();
							int note = shortMessage.b();
							String[] noteNames = GameConstants.noteNames;
							// Each pitch is recorded once per set. A pitch found in bassNotes goes
							// to usedBassNotes first; usedChordNotes gets it only from the else
							// branch, which means the first condition failed.
							if (!GameConstants.usedBassNotes.contains(note) & primaryNotes.contains(note)) {
								GameConstants.usedBassNotes.add(Integer.valueOf(note));
							}
							else if (!GameConstants.usedChordNotes.contains(note) & secondaryNotes.contains(note)) {
								GameConstants.usedChordNotes.add(Integer.valueOf(note));
							}
							// second track holds the melody
							if (trackNumber == 2) {
								if (note < GameConstants.lowestNote) {
									GameConstants.lowestNote = note;
								}
								if (note > GameConstants.highestNote) {
									GameConstants.highestNote = note;
								}
								if (event.b() > GameConstants.lastMelodyTick) {
									GameConstants.lastMelodyTick = (int) event.b();
								}
								// noteInfo is {pitch, velocity, tick}. The third slot starts as
								// the start tick and is overwritten with the note length when the
								// matching note-off is seen.
								int[] noteInfo = {note, GameConstants.velocity, (int) event.b()};
								// melodyNotes groups notes by start tick. noteIndex is the note's
								// position in its tick's list: 0 for a new tick, otherwise the
								// list size before adding. For example, three notes at tick 960
								// get indexes 0, 1 and 2.
								ArrayList<int[]> notes = GameConstants.melodyNotes.get((int) event.b());
								if (notes == null) {
									ArrayList<int[]> newNotes = new ArrayList<>();
									newNotes.add(noteInfo);
									GameConstants.melodyNotes.put((int) event.b(), newNotes);
									GameConstants.noteIndex = 0;
									// pendingNoteOns maps a pitch to the [tick, index] pairs still
									// waiting for a note-off, which lets the off event find its
									// note inside melodyNotes.
									if (GameConstants.pendingNoteOns.get(note) == null) {
										ArrayList<int[]> openList = new ArrayList<>();
										openList.add(new int[] {(int) event.b(), GameConstants.noteIndex});
										GameConstants.pendingNoteOns.put(note, openList);
									}
									else {
										ArrayList<int[]> openList = GameConstants.pendingNoteOns.get(note);
										openList.add(new int[] {(int) event.b(), GameConstants.noteIndex});
										GameConstants.pendingNoteOns.put(note, openList);
									}
									if (event.b() < GameConstants.firstMelodyTick) {
										GameConstants.firstMelodyTick = (int) event.b();
									}
								}
								else {
									try {
										GameConstants.noteIndex = notes.size();
										notes.add(noteInfo);
									}
									catch (Exception e) {
										e.printStackTrace();
									}
									GameConstants.melodyNotes.put((int) event.b(), notes);
									if (GameConstants.pendingNoteOns.get(note) == null) {
										ArrayList<int[]> openList = new ArrayList<>();
										openList.add(new int[] {(int) event.b(), GameConstants.noteIndex});
										GameConstants.pendingNoteOns.put(note, openList);
									}
									else {
										ArrayList<int[]> openList = GameConstants.pendingNoteOns.get(note);
										openList.add(new int[] {(int) event.b(), GameConstants.noteIndex});
										GameConstants.pendingNoteOns.put(note, openList);
									}
								}
							}
							// later tracks are the accompaniment
							if (trackNumber > 2) {
								if (event.b() > GameConstants.lastBackTick) {
									GameConstants.lastBackTick = (int) event.b();
								}
								int[] noteInfo = {note, GameConstants.velocity, (int) event.b()};
								ArrayList<int[]> notes = GameConstants.backMelodyNotes.get((int) event.b());
								if (notes == null) {
									ArrayList<int[]> newNotes = new ArrayList<>();
									newNotes.add(noteInfo);
									GameConstants.backMelodyNotes.put((int) event.b(), newNotes);
									GameConstants.noteIndex = 0;
									if (event.b() < GameConstants.firstBackTick) {
										GameConstants.firstBackTick = (int) event.b();
									}
								}
								else {
									try {
										GameConstants.noteIndex = notes.size();
										notes.add(noteInfo);
									}
									catch (Exception e) {
										e.printStackTrace();
									}
									GameConstants.backMelodyNotes.put((int) event.b(), notes);
								}
								// Accompaniment notes go into the same pendingNoteOns map, keyed
								// only by pitch, so melody and accompaniment entries for one pitch
								// share a list.
								ArrayList<int[]> openList = GameConstants.pendingNoteOns.get(note);
								if (openList == null) {
									openList = new ArrayList<>();
								}
								openList.add(new int[] {(int) event.b(), GameConstants.noteIndex});
								GameConstants.pendingNoteOns.put(note, openList);
							}
						}
						// 128: note off (or 144 with velocity 0), stores the note length
						else if (shortMessage.a() == 128 || shortMessage.a() == 144) {
							int note = shortMessage.b();
							String[] noteNames = GameConstants.noteNames;
							try {
								// The earliest pending pair for the pitch is closed: length is the
								// off tick minus the start tick, so on at 480 and off at 720
								// stores 240. The pitch key is then removed along with any later
								// pairs. An off with no pending pair throws here and is only
								// logged.
								int[] openNote = GameConstants.pendingNoteOns.get(note).get(0);
								if (openNote != null & trackNumber == 2) {
									GameConstants.melodyNotes.get(openNote[0]).get(openNote[1])[2] = (int) (event.b() - openNote[0]);
									GameConstants.pendingNoteOns.remove(Integer.valueOf(note));
								}
								else if (openNote != null & trackNumber > 2) {
									GameConstants.backMelodyNotes.get(openNote[0]).get(openNote[1])[2] = (int) (event.b() - openNote[0]);
									GameConstants.pendingNoteOns.remove(Integer.valueOf(note));
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					else if (message instanceof d.a.b.a.a.c_2) {
						d.a.b.a.a.c_2 metaMessage = (d.a.b.a.a.c_2) message;
						// 81: tempo change, microseconds per quarter note
						if (metaMessage.a() == 81) {
							byte[] data = metaMessage.b();
							// The three data bytes form a 24-bit big-endian value. For example,
							// 0x07 0xA1 0x20 is 500000, and 60000000 / 500000 gives 120 bpm by
							// integer division.
							int tempoHigh = (data[0] & 0xff) << 16 | (data[1] & 0xff) << 8;
							int tempo = data[2] & 0xff | tempoHigh;
							// A tempo is recorded only when it changes bpm. The tick length in ns
							// is 6E7 / bpm / resolution * 1000; at 120 bpm and resolution 480 that
							// is 1041666. It is stored in tickDurations under the event's tick and
							// left in tickDuration, which ends up holding the last change.
							if (60000000 / tempo != GameConstants.bpm) {
								GameConstants.bpm = 60000000 / tempo;
								long tickLength = GameConstants.tickDuration = (int) (6E07F / GameConstants.bpm / GameConstants.resolution * 1000.0F);
								GameConstants.tickDurations.put((int) event.b(), tickLength);
							}
						}
					}
				}
			}
			// Set only after every track has been read; a decoding exception skips it.
			GameConstants.songLoaded = true;
			int melodyLevel = GameConstants.noteDiameter;
			int backLevel = GameConstants.noteDiameter;
			int speedLevel = GameConstants.noteDiameter;
			sequencer.k();
			int switchLast;
			// The melody counts as the last track unless it ends more than 1000 ticks before the
			// accompaniment. Melody at 9500 and accompaniment at 10200 gives -700, so track 1 wins
			// and lastTick is 9500. With accompaniment at 10600 the result is -1100, so track 2
			// wins.
			if (GameConstants.lastMelodyTick - GameConstants.lastBackTick >= -1000) {
				GameConstants.lastTrack = 1;
				switchLast = 1;
				GameConstants.lastTick = GameConstants.lastMelodyTick;
			}
			else {
				GameConstants.lastTick = GameConstants.lastBackTick;
				GameConstants.lastTrack = 2;
				switchLast = 2;
			}
			// The drop screens search for the next note up to maxIndex, and draw a note of n ticks
			// n * heightNum / heightDen px tall: it falls 1 px per noteSpeed ns, and a tick lasts
			// tickDuration ns.
			GameConstants.maxIndex = Math.max(GameConstants.lastMelodyTick, GameConstants.lastBackTick);
			// With tickDuration 1041666 this gives heightNum 1041. Both values are truncated to
			// whole microseconds before the drop screens use them as a ratio.
			GameConstants.heightNum = (int) (GameConstants.tickDuration / 1000);
			GameConstants.heightDen = (int) (GameConstants.noteSpeed / 1000);
			// a note whose next note comes more than half a beat later drops as a long or slide tile
			GameConstants.gapThreshold = GameConstants.resolution / 2;
			// soundFontName picks the game screen: "hecheng" opens ActivityDropMIDIsound, "piano"
			// opens ActivityPianoDrop, and any other value opens ActivityGuitarDrop.
			if (MyiApplication.soundFontName.equals("hecheng")) {
				intent = new Intent(this, ActivityDropMIDIsound.class);
			}
			else if (MyiApplication.soundFontName.equals("piano")) {
				intent = new Intent(this, ActivityPianoDrop.class);
			}
			else {
				intent = new Intent(this, ActivityGuitarDrop.class);
			}
			// putSerializable requires the note maps and speedChanges to be Serializable, and they
			// travel to the game screen by copy in the bundle.
			Bundle bundle = new Bundle();
			bundle.putSerializable("serial_melody", GameConstants.melodyNotes);
			bundle.putSerializable("serial_back_melody", GameConstants.backMelodyNotes);
			bundle.putSerializable("sequence_speed", GameConstants.speedChanges);
			bundle.putSerializable("name", stringList[selectRow]);
			bundle.putSerializable("table", tableName);
			bundle.putSerializable("note_front", 10);
			intent.putExtras(bundle);
			intent.putExtra("_id", songId);
			intent.putExtra("bpm", bpm);
			intent.putExtra("switch_last", switchLast);
			intent.putExtra("note_front", 10);
			intent.putExtra("score", score);
			intent.putExtra("is_end", (String) null);
			// The intent is only stored in the field here, not started. ListViewLaunchTask runs
			// with this activity 1200 ms later on the calling thread's Handler.
			new Handler().postDelayed(new ListViewLaunchTask(this), 1200L);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (d.a.b.a.a.b_2 e) {
			e.printStackTrace();
		}
		catch (d.a.b.a.a.k e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts the app if MyiApplication is not yet handled. Otherwise it sizes everything from
	 * the screen pixels and stacks the banner, list, header and two top panels in one FrameLayout,
	 * then attaches SongListAdapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		app = ((MyiApplication) getApplication());
		// When the application reports not handled, LoadingActivity is started in a new task and
		// killProcess ends this process.
		if (!app.isHandled()) {
			Intent loadingIntent = new Intent(getApplicationContext(), LoadingActivity.class);
			loadingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(loadingIntent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		if (!app.isHandled()) {
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(launchIntent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		app = (MyiApplication) getApplication();	
		
		tableName = getIntent().getStringExtra("table");//父activity存储的数据名
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		Display mdisp = getWindowManager().getDefaultDisplay();
		mdisp.getMetrics(new DisplayMetrics());
		
		dheight = dm.heightPixels;   
		dwidth = dm.widthPixels;
		int density = dm.densityDpi;
		
		int width = 0, height = 0;
		double wi3, screenInches = 0;

		// Raw screen size comes from reflective Display calls: getRawWidth and getRawHeight on API
		// 14–16, getRealSize on 17 and above. Below 14, or if the call fails, width and height
		// stay 0.
		if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
		    try {
		        width  = (Integer) Display.class.getMethod("getRawWidth").invoke(mdisp);
		        height = (Integer) Display.class.getMethod("getRawHeight").invoke(mdisp);
		        } catch (Exception ex) {}
		    }
		if (Build.VERSION.SDK_INT >= 17) {
		    try {
		        Point realSize = new Point();
		        Display.class.getMethod("getRealSize", Point.class).invoke(mdisp, realSize);
		        width = realSize.x;
		        height = realSize.y;
		        } catch (Exception ex) {}
		    }
		// Inches are pixels divided by dpi. x is the height in inches rounded to two decimals, so
		// 1920 px at 480 ydpi gives 4.0.
		wi3 = width / dm.xdpi;
		double wi3Squared = Math.pow(wi3, 2);
		
		x = (double) (Math.round(dheight / dm.ydpi * 100.0f) * 0.01);
		screenInches = Math.sqrt(wi3Squared + x);
		
		screenInches = Math.round(screenInches * 10.0);
		// Sizes scale from a 720-pixel base. On a screen 1080 wide and 1920 tall, mColumnWidth3 is
		// 120 and mColumnHeight3 is 213. mColumnWidth2 ends at 160 because its second assignment
		// uses dheight.
		mColumnWidth3 = (int) ((double) (80.0F / 720) * dwidth);
		mColumnWidth2 = (int) ((double) (60.0F / 720) * dwidth);
		mColumnWidth2 = (int) ((double) (60.0F / 720) * dheight);
		mColumnHeight3 = (int) ((double) (80.0F / 720) * dheight);
		
		// Stretches the view vertically from 1.0 to 1.2 around its centre over 400 ms, leaving the
		// width unchanged.
		pulseAnimation = new ScaleAnimation(1, 1, 1, 1.2f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		pulseAnimation.setDuration(400);
		rl = new FrameLayout(this);
		FrameLayout.LayoutParams layoutParamsRL = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rl.setLayoutParams(layoutParamsRL);
		rl.setBackgroundResource(R.drawable.show_time_bg);	
		tf=Typeface.createFromAsset(getAssets(), "fonts/fzzhjt.ttf");
		// Header sizes scale from a 1080-pixel height. At 1920 px, headerHeight is 266, headerMy
		// is 26 and lockBtnUrlHeight is 213.
		int headerHeight = 150 * dheight / 1080;
		int headerMy = 15 * dheight / 1080;
		int lockBtnUrlHeight = 120 * dheight / 1080;
			
		LayoutInflater inflater = LayoutInflater.from(this);
		View mListView = inflater.inflate(R.layout.activity_listview_show, null);
		mListView.setId(0);
		
		// The root is attached before its children are added. FrameLayout draws later-added
		// children above earlier ones, so the order of the addView calls below is the stacking
		// order.
		setContentView(rl);
		
		//ad banner start		
		AdView adView = new AdView(this);
	    adView.setAdSize(AdSize.a);
	    adView.setAdUnitId(getResources().getString(R.string.ADMOB_banner));
	    AdRequest adRequest = new AdRequest.Builder().a();
	    adView.loadAd(adRequest);
	    // Add the AdView to the view hierarchy. The view will have no size
	    // until the ad is loaded.
	    float dpi = getResources().getDisplayMetrics().density;
	    // The ad size in dp is multiplied by density and rounded by adding 0.5 before truncating;
	    // 50 dp at density 3.0 gives 150 px. bannerWidth also positions the player panel.
	    int bannerHeight = (int) (AdSize.a.a() * dpi + 0.5f);
	    int bannerWidth = (int) (dpi * AdSize.a.b() + 0.5f);
		FrameLayout.LayoutParams layoutParams4ad = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, bannerHeight);
		layoutParams4ad.leftMargin = 0;
		layoutParams4ad.topMargin = 0;		
		rl.addView(adView, layoutParams4ad);
		//ad banner end
		
		listView = new ListView(this);
		listView.setCacheColorHint(0);		
		FrameLayout.LayoutParams layoutParamsListView = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParamsListView.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParamsListView.leftMargin = 0;
		// The list fills the screen but starts headerHeight pixels down, below the header drawn
		// over the top.
		layoutParamsListView.topMargin = headerHeight;
		rl.addView(listView, layoutParamsListView);

		mHeaderView = new OverlayView(this);
		Drawable headerBackground = MyiApplication.keyDrawableZ;
		// setBackground exists only from Jelly Bean on, so older devices use setBackgroundDrawable
		// for the same drawable.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mHeaderView.setBackgroundDrawable(headerBackground);
		}
		else {
			mHeaderView.setBackground(headerBackground);			
		}
		FrameLayout.LayoutParams layoutParamsHeaderView = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, headerHeight);
		layoutParamsHeaderView.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParamsHeaderView.leftMargin = 0;
		layoutParamsHeaderView.topMargin = 0;
		rl.addView(mHeaderView, layoutParamsHeaderView);

		LinearLayout mIAPLL = new LinearLayout(this);
		mIAPLL.setOrientation(LinearLayout.HORIZONTAL);
		// The player panel is shown only when MyiApplication.purchasesRestored is already true at
		// creation.
		if (MyiApplication.purchasesRestored) {
			mIAPLL.setVisibility(View.VISIBLE);
		}	
		else {
			mIAPLL.setVisibility(View.INVISIBLE);
		}
		mThumbIV = new ImageView(this);	
		LinearLayout.LayoutParams layoutParamsThumbIV = new LinearLayout.LayoutParams(lockBtnUrlHeight,lockBtnUrlHeight);
		ImageManager imgManager = ImageManager.create(this);
		imgManager.loadImage(mThumbIV, MyiApplication.playerImageUri);
		imgManager.loadImage(new ListViewImageLoadedListener(this), MyiApplication.playerImageUri);	
		
		nameLabel = new TextView(this);
		nameLabel.setTextColor(Color.WHITE);
		nameLabel.setText(MyiApplication.playerName);
		nameLabel.setSingleLine();
		nameLabel.setEllipsize(TextUtils.TruncateAt.END);
		nameLabel.setGravity(Gravity.CENTER_VERTICAL);
		// Signed out, the (full-width) name gives way to the login button.
		nameLabel.setVisibility(MyiApplication.playerId.equals("") ? View.GONE : View.VISIBLE);
		LinearLayout.LayoutParams layoutParamsNameLabel = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, lockBtnUrlHeight);	
		
		mLoginButton = new Button(this);
		// When signed in, the button is INVISIBLE rather than GONE, so it still takes space in the
		// row next to the name.
		mLoginButton.setVisibility(MyiApplication.playerId.equals("") ? View.VISIBLE : View.INVISIBLE);
		mLoginButton.setTextColor(Color.WHITE);
		mLoginButton.setText(getString(R.string.login));
		mLoginButton.setBackgroundResource(R.drawable.textbg_red);
		mLoginButton.setSingleLine();
		mLoginButton.setEllipsize(TextUtils.TruncateAt.END);
		mLoginButton.setPadding(5, 5, 5, 5);
		LinearLayout.LayoutParams layoutParamsLoginButton = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, lockBtnUrlHeight);					
		mLoginButton.setOnClickListener(new SignInClickListener(this));
		
		mIAPLL.addView(mThumbIV, layoutParamsThumbIV);	
		mIAPLL.addView(nameLabel, layoutParamsNameLabel);	
		mIAPLL.addView(mLoginButton, layoutParamsLoginButton);

		FrameLayout.LayoutParams layoutParamsIAPLL = new FrameLayout.LayoutParams(dwidth / 4, LayoutParams.WRAP_CONTENT);
		layoutParamsIAPLL.gravity = Gravity.START | Gravity.TOP;
		// The player panel is a quarter of the screen wide and sits a banner width plus a quarter
		// screen from the left. At 1080 px with a 960 px banner that is 1230, past the screen
		// edge.
		layoutParamsIAPLL.leftMargin = bannerWidth + dwidth / 4;
		layoutParamsIAPLL.topMargin = headerMy;
		rl.addView(mIAPLL, layoutParamsIAPLL);

		LinearLayout mIAPLLSongStore = new LinearLayout(this);
		mIAPLLSongStore.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams layoutParamsIAPLL2 = new FrameLayout.LayoutParams(dwidth / 4, LayoutParams.WRAP_CONTENT);
		layoutParamsIAPLL2.gravity = Gravity.START | Gravity.TOP;
		layoutParamsIAPLL2.leftMargin = 0;
		layoutParamsIAPLL2.topMargin = headerMy;		
		rl.addView(mIAPLLSongStore, layoutParamsIAPLL2);

		ImageView bimg = new ImageView(this);
		bimg.setBackgroundResource(R.drawable.lockoraward);
		LinearLayout.LayoutParams imgParams2 = new LinearLayout.LayoutParams(lockBtnUrlHeight, lockBtnUrlHeight);
		bimg.setOnClickListener(new ConsumeClickListener(this));
		// The stored purchase record is read again here and in onResume. starsLabel shows its
		// stars string, and the star purchase path later parses that text.
		MyiApplication.userPurchase = new DatabaseHelper(ActivityGameListview.this).readInappPurchase();
		starsLabel = new TextView(this);
		starsLabel.setTextColor(Color.WHITE);
		starsLabel.setText(MyiApplication.userPurchase.getStars());
		starsLabel.setTextSize(16);
		starsLabel.setSingleLine();
		starsLabel.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParamsStarsLabel = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);	
		
		addStar = new Button(this);
		addStar.setBackgroundResource(R.drawable.btn_addstar);
		LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams(lockBtnUrlHeight, lockBtnUrlHeight);
		addStar.setOnClickListener(new PurchaseDialogListener(this));
		
		fingerView = new ImageView(this);
		fingerView.setBackgroundResource(R.drawable.finger);
		fingerView.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams fingerViewParams = new LinearLayout.LayoutParams(lockBtnUrlHeight, lockBtnUrlHeight);
		
		mIAPLLSongStore.addView(bimg, imgParams2);
		mIAPLLSongStore.addView(starsLabel, layoutParamsStarsLabel);
		mIAPLLSongStore.addView(addStar, layoutParamsButton);
		mIAPLLSongStore.addView(fingerView, fingerViewParams);
		
		mSearchButton = new ImageView(this);
		mSearchButton.setVisibility(View.GONE);
		mSearchButton.setBackgroundResource(R.drawable.button_magnifier);

		FrameLayout.LayoutParams layoutParamsSeachButton = new FrameLayout.LayoutParams(lockBtnUrlHeight, lockBtnUrlHeight);
		layoutParamsSeachButton.gravity = Gravity.LEFT | Gravity.TOP;
		// The search button sits 50 px from the right edge and starts GONE, so its click listener
		// only fires once something makes it visible.
		layoutParamsSeachButton.leftMargin = dwidth - 50;
		layoutParamsSeachButton.topMargin = headerMy;

		rl.addView(mSearchButton, layoutParamsSeachButton);
		
		mSearchButton.setOnClickListener(new SearchDialogListener(this));

		Bitmap itemBitmap = ChildrenShowActivityListview.roundCorners(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.list_item_nkgd3)));
		new BitmapDrawable(getResources(), itemBitmap);

		// The adapter receives this activity twice and can read its package-private fields, such
		// as the score and lock arrays.
		adapter = new SongListAdapter(ActivityGameListview.this, ActivityGameListview.this);		
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The back key always finishes this screen and consumes the event by returning true; every
	 * other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		boolean result = true;	
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Result 101 is set only when the list is in the foreground (flagL), flagM is set and
			// purchases were restored. Both flags are cleared so the result is not sent twice.
			if (MyiApplication.flagL && MyiApplication.flagM && MyiApplication.purchasesRestored) {	
				MyiApplication.flagL = false;
				MyiApplication.flagM = false;
				setResult(101, getIntent());
			}	
			finish();
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Google sign-in result
		 if (requestCode == 1000) {
			 GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);		
			 if (result.c()) {
				 mSignInAccount = result.a();
				 Games.a(getApplicationContext(), mSignInAccount).a().a(this, new SignInCompleteListener(this));
	        	} 
				else {
	        		Toast.makeText(app, "Login failed", Toast.LENGTH_SHORT).show();
	        	}
	        }
		 	// in-app purchase result
		 	if (requestCode == 1001) {             
		 		// Purchase extras are read before resultCode is checked. On a cancelled result
		 		// only these reads happen.
		 		int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
		 		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		 		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		 		if (resultCode == RESULT_OK) {	
					MyiApplication.purchasesRestored = true;
	                if (purchaseDialog != null){
	                	purchaseDialog.dismiss(); 
	                }
	                try {
	                	JSONObject jo = new JSONObject(purchaseData);
	                	String sku = jo.getString("productId");	                           
	                	String purchaseToken = jo.getString("purchaseToken");
	                	// The token is kept under the product id so preparePurchase can consume it
	                	// before the same product is bought again.
	                	MyiApplication.stringMap.put(sku, purchaseToken);
	                	SQLiteDatabase db = new DatabaseHelper(ActivityGameListview.this).openDatabase();

	                	 // The flag row is updated on every successful purchase, whatever the
	                	 // product id.
	                	 db.execSQL("update hh set ip = 1 where _id=1");
	         			
	                	if(sku.equals("star_500")){
	                		// The new total is the label's number plus the pack size, for example
	                		// 120 shown plus 500 gives 620. The label text therefore has to hold a
	                		// plain integer.
	                		int result = Integer.valueOf(starsLabel.getText().toString()) + 500;
	                		
	                		MyiApplication.userPurchase.setUserId(MyiApplication.playerId);
	                		MyiApplication.userPurchase.setStars(String.valueOf(result));		 
	                		//在数据库中存储星星进度，应用退后台，点击getback()，应用进程被杀死，星星进度还会取出来累加
	                		String star = CryptoUtil.encrypt(MyiApplication.userPurchase.toString(), MyiApplication.encryptionKey);
		 	                db.execSQL("update hh set ut = ? where _id=1", new Object[] {star});	 
		 	                
		 	               // The encrypted record is written to the database before the save
		 	               // thread starts, so a local copy exists even if the process ends during
		 	               // the upload.
		 	               AWSUtileSaveThread saveThread = new AWSUtileSaveThread();
		 					saveThread.start();
		 	                starsLabel.setText(String.valueOf(result));   
	                	}		
	                	if(sku.equals("star_1000")){
	                		int result = Integer.valueOf(starsLabel.getText().toString()) + 1000;
	                		
	                		MyiApplication.userPurchase.setUserId(MyiApplication.playerId);
	                		MyiApplication.userPurchase.setStars(String.valueOf(result));		 
	                		//在数据库中存储星星进度，应用退后台，点击getback()，应用进程被杀死，星星进度还会取出来累加
	                		String star = CryptoUtil.encrypt(MyiApplication.userPurchase.toString(), MyiApplication.encryptionKey);
		 	                db.execSQL("update hh set ut = ? where _id=1", new Object[] {star});	
		 	                AWSUtileSaveThread saveThread = new AWSUtileSaveThread();
		 					saveThread.start();
		 	                starsLabel.setText(String.valueOf(result));   
	                	}		                	
	                	// A guitar purchase sets the application-wide flag and unlocks every song
	                	// in that guitar's lock array.
	                	if (sku.equals("classical_guitar_001")) {
	                		MyiApplication.classicalGuitarPurchased = true;
	                		for (int i = 0; i < lockClockClassical.length; i++) {
	                			lockClockClassical[i] = 1;
	            			}
	                	}	                	
	                	if (sku.equals("electronic_guitar_001")) {
	                		MyiApplication.electronicGuitarPurchased = true;
	                		for (int i = 0; i < lockClockElectronic.length; i++) {
	                			lockClockElectronic[i] = 1;
	            			}
	                	}
	         			
	         			// The database is closed and the list refreshed only when the purchase
	         			// JSON parses. A JSONException skips both and leaves the dialog dismissed.
	         			db.close();
	         			adapter.notifyDataSetChanged();   	        	        		                	
	                } 
	                catch (JSONException e) {
	                	e.printStackTrace();
	                    
	                }
		 		}
		 	}
         // returned from a song: refresh its score and grade
         if (requestCode == 1 && data != null) {
        	 int id = data.getIntExtra("id", 0);
        	 String[] str = {new Integer(id).toString()};
        	 int pos = positionMap.get(id);
        	 String version = "";
        	 try {
        		 version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        	 } 
        	 catch (PackageManager.NameNotFoundException e) {				 
        		 e.printStackTrace();
        	 }
        	 SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + MyiApplication.databaseName, null);
        	 // The table name is inserted into the SQL text while the id is bound as a parameter.
        	 // The first matching row's score and gread columns are read.
        	 Cursor cursor = db.rawQuery("select * from '" + tableName + "' where _id=?", str);
        	 if (null != cursor) {
        		 cursor.moveToFirst();
        		 int index2 = cursor.getColumnIndex("score");
        		 int score = cursor.getInt(index2);
        		 int index3 = cursor.getColumnIndex("gread");
        		 int grade = cursor.getInt(index3);
 				
	       		// Both arrays are indexed by list position, not song id, matching what the adapter
	       		// shows for each row.
	       		scoreGrades[pos] = score;
	       		gradeLevels[pos] = grade;

	       		cursor.close();
	       		db.close();
        	 }
        	 			 
        	 // The list's child index is the position minus the first visible position, so
        	 // position 12 with row 9 at the top is child 3. getView then rebinds that existing
        	 // row view in place.
        	 View view = listView.getChildAt(pos - listView.getFirstVisiblePosition());	 
        	 listView.getAdapter().getView(pos, view, listView);
         }
    }
	
	@Override
	protected void onPause() {		
		super.onPause();	         
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		    	// Marks the list as in the foreground again. The star count is reloaded from the
		    	// database because a song or a purchase may have changed it.
		    	MyiApplication.flagL = true;
				MyiApplication.userPurchase = new DatabaseHelper(ActivityGameListview.this).readInappPurchase();
				starsLabel.setText(MyiApplication.userPurchase.getStars());	
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.log("cansave=====" + MyiApplication.flagL);
		// The save thread starts only when all three flags are true, so leaving for a song after
		// loadSong cleared flagL does not save here.
		if (MyiApplication.flagL && MyiApplication.flagM && MyiApplication.purchasesRestored) {
			DebugLog.log("cansav----------" + MyiApplication.flagL);
			AWSUtileSaveThread saveThread = new AWSUtileSaveThread();
			saveThread.start();
		}
	}
}
