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
import com.prirara.guitar.pianofuns.billing.BillingClientFactory;
import com.prirara.guitar.pianofuns.billing.BillingClientWrapper;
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

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("NewApi")
public class ActivityGameListview extends Activity{
	public static String tableName;
	public static String imageUrl, userKey, pendingKey;
	public static int songId, score, bpm;
	int[] lockClock;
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
	int[] scoreGrades;
	int[] viewSadfaceResIds;
	String notesStr;
	HashMap<Integer, Integer> positionMap;
	String purchaseId;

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

	final void connectBilling() {
		new BillingClientFactory();
		BillingClientWrapper client = BillingClientFactory.create(this);
		client.startConnection(new BillingConnectListener(this, client));
	}

	static void preparePurchase(ActivityGameListview listview) {
		DebugLog.log("preparepurchase()-----------------");
		if (MyiApplication.stringMap.containsKey(listview.purchaseId)) {
			int[] consumeResult = {-1};
			new BillingClientFactory();
			BillingClientWrapper client = BillingClientFactory.create(listview);
			client.startConnection(new ConsumeListener(listview, client, consumeResult));
			if (consumeResult[0] != 0) {
				DebugLog.log("consume()-----------------fail");
				return;
			}
			DebugLog.log("pconsume()-----------------purchase_id===" + listview.purchaseId);
			MyiApplication.stringMap.remove(listview.purchaseId);
		}
		listview.connectBilling();
	}

	static void showPlayerInfo(ActivityGameListview listview) {
		ImageManager.create(listview).loadImage(new PlayerImageListener(listview), MyiApplication.emptyUri);
		listview.nameLabel.setText(MyiApplication.userName);
		listview.mLoginButton.setVisibility(View.INVISIBLE);
		listview.mThumbIV.setVisibility(View.VISIBLE);
		listview.nameLabel.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	public final void loadSong(int position, String assetName) {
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
			List primaryNotes = Arrays.asList(MidiData.primaryNotes);
			List secondaryNotes = Arrays.asList(MidiData.secondaryNotes);
			d.a.b.a.a.n sequence = d.a.b.a.a.j.a(midiStream);
			MidiData.resolution = sequence.b();
			d.a.b.a.a.o sequencer = d.a.b.a.a.j.b();
			sequencer.j();
			MidiData.backMinTick = Integer.MAX_VALUE;
			MidiData.melodyMinTick = Integer.MAX_VALUE;
			MidiData.melodyMap.clear();
			MidiData.backMelodyMap.clear();
			MidiData.melodyMaxTick = 0;
			MidiData.backMaxTick = 0;
			MidiData.openNotes.clear();
			MidiData.sequenceSpeed.clear();
			MidiData.tempoMap.clear();
			MidiData.bpm = 0.0F;
			MidiData.lowestNote = 200;
			MidiData.highestNote = 0;
			d.a.b.a.a.v[] tracks = sequence.c();
			int trackNumber = 0;
			for (d.a.b.a.a.v track : tracks) {
				trackNumber++;
				for (int index = 0; index < track.a(); index++) {
					d.a.b.a.a.g event = track.a(index);
					d.a.b.a.a.i message = event.a();
					if (message instanceof d.a.b.a.a.q) {
						d.a.b.a.a.q shortMessage = (d.a.b.a.a.q) message;
						// 144: note on
						if (shortMessage.a() == 144) {
							MidiData.velocity = shortMessage.f();
							int note = shortMessage.b();
							String[] noteNames = MidiData.noteNames;
							if (!MidiData.foundPrimaryNotes.contains(note) & primaryNotes.contains(note)) {
								MidiData.foundPrimaryNotes.add(Integer.valueOf(note));
							}
							else if (!MidiData.foundSecondaryNotes.contains(note) & secondaryNotes.contains(note)) {
								MidiData.foundSecondaryNotes.add(Integer.valueOf(note));
							}
							// second track holds the melody
							if (trackNumber == 2) {
								if (note < MidiData.lowestNote) {
									MidiData.lowestNote = note;
								}
								if (note > MidiData.highestNote) {
									MidiData.highestNote = note;
								}
								if (event.b() > MidiData.melodyMaxTick) {
									MidiData.melodyMaxTick = (int) event.b();
								}
								int[] noteInfo = {note, MidiData.velocity, (int) event.b()};
								ArrayList<int[]> notes = MidiData.melodyMap.get((int) event.b());
								if (notes == null) {
									ArrayList<int[]> newNotes = new ArrayList<>();
									newNotes.add(noteInfo);
									MidiData.melodyMap.put((int) event.b(), newNotes);
									MidiData.noteIndex = 0;
									if (MidiData.openNotes.get(note) == null) {
										ArrayList<int[]> openList = new ArrayList<>();
										openList.add(new int[] {(int) event.b(), MidiData.noteIndex});
										MidiData.openNotes.put(note, openList);
									}
									else {
										ArrayList<int[]> openList = MidiData.openNotes.get(note);
										openList.add(new int[] {(int) event.b(), MidiData.noteIndex});
										MidiData.openNotes.put(note, openList);
									}
									if (event.b() < MidiData.melodyMinTick) {
										MidiData.melodyMinTick = (int) event.b();
									}
								}
								else {
									try {
										MidiData.noteIndex = notes.size();
										notes.add(noteInfo);
									}
									catch (Exception e) {
										e.printStackTrace();
									}
									MidiData.melodyMap.put((int) event.b(), notes);
									if (MidiData.openNotes.get(note) == null) {
										ArrayList<int[]> openList = new ArrayList<>();
										openList.add(new int[] {(int) event.b(), MidiData.noteIndex});
										MidiData.openNotes.put(note, openList);
									}
									else {
										ArrayList<int[]> openList = MidiData.openNotes.get(note);
										openList.add(new int[] {(int) event.b(), MidiData.noteIndex});
										MidiData.openNotes.put(note, openList);
									}
								}
							}
							// later tracks are the accompaniment
							if (trackNumber > 2) {
								if (event.b() > MidiData.backMaxTick) {
									MidiData.backMaxTick = (int) event.b();
								}
								int[] noteInfo = {note, MidiData.velocity, (int) event.b()};
								ArrayList<int[]> notes = MidiData.backMelodyMap.get((int) event.b());
								if (notes == null) {
									ArrayList<int[]> newNotes = new ArrayList<>();
									newNotes.add(noteInfo);
									MidiData.backMelodyMap.put((int) event.b(), newNotes);
									MidiData.noteIndex = 0;
									if (event.b() < MidiData.backMinTick) {
										MidiData.backMinTick = (int) event.b();
									}
								}
								else {
									try {
										MidiData.noteIndex = notes.size();
										notes.add(noteInfo);
									}
									catch (Exception e) {
										e.printStackTrace();
									}
									MidiData.backMelodyMap.put((int) event.b(), notes);
								}
							}
						}
						// 128: note off, stores the note length
						else if (shortMessage.a() == 128) {
							int note = shortMessage.b();
							String[] noteNames = MidiData.noteNames;
							try {
								int[] openNote = MidiData.openNotes.get(note).get(0);
								if (openNote != null & trackNumber == 2) {
									MidiData.melodyMap.get(openNote[0]).get(openNote[1])[2] = (int) (event.b() - openNote[0]);
									MidiData.openNotes.remove(Integer.valueOf(note));
								}
								else if (openNote != null & trackNumber > 2) {
									MidiData.backMelodyMap.get(openNote[0]).get(openNote[1])[2] = (int) (event.b() - openNote[0]);
									MidiData.openNotes.remove(Integer.valueOf(note));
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
							int tempoHigh = (data[0] & 0xff) << 16 | (data[1] & 0xff) << 8;
							int tempo = data[2] & 0xff | tempoHigh;
							if (60000000 / tempo != MidiData.bpm) {
								MidiData.bpm = 60000000 / tempo;
								long tickLength = MidiData.tickLength = (int) (6E07F / MidiData.bpm / MidiData.resolution * 1000.0F);
								MidiData.tempoMap.put((int) event.b(), tickLength);
							}
						}
					}
				}
			}
			MidiData.loaded = true;
			int melodyLevel = MidiData.playLevel;
			int backLevel = MidiData.playLevel;
			int speedLevel = MidiData.playLevel;
			sequencer.k();
			int switchLast;
			if (MidiData.melodyMaxTick - MidiData.backMaxTick >= -1000) {
				MidiData.switchLast = 1;
				switchLast = 1;
				MidiData.lastTick = MidiData.melodyMaxTick;
			}
			else {
				MidiData.lastTick = MidiData.backMaxTick;
				MidiData.switchLast = 2;
				switchLast = 2;
			}
			if (MyiApplication.soundFontName.equals("hecheng")) {
				intent = new Intent(this, ActivityDropMIDIsound.class);
			}
			else if (MyiApplication.soundFontName.equals("piano")) {
				intent = new Intent(this, ActivityPianoDrop.class);
			}
			else {
				intent = new Intent(this, ActivityGuitarDrop.class);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("serial_melody", MidiData.melodyMap);
			bundle.putSerializable("serial_back_melody", MidiData.backMelodyMap);
			bundle.putSerializable("sequence_speed", MidiData.sequenceSpeed);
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
			new Handler().postDelayed(new StartGameRunnable(this), 1200L);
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

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		app = ((MyiApplication) getApplication());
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
		wi3 = width / dm.xdpi;
		double wi3Squared = Math.pow(wi3, 2);
		
		x = (double) (Math.round(dheight / dm.ydpi * 100.0f) * 0.01);
		screenInches = Math.sqrt(wi3Squared + x);
		
		screenInches = Math.round(screenInches * 10.0);
		mColumnWidth3 = (int) ((double) (80.0F / 720) * dwidth);
		mColumnWidth2 = (int) ((double) (60.0F / 720) * dwidth);
		mColumnWidth2 = (int) ((double) (60.0F / 720) * dheight);
		mColumnHeight3 = (int) ((double) (80.0F / 720) * dheight);
		
		pulseAnimation = new ScaleAnimation(1, 1, 1, 1.2f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		pulseAnimation.setDuration(400);
		rl = new FrameLayout(this);
		FrameLayout.LayoutParams layoutParamsRL = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rl.setLayoutParams(layoutParamsRL);
		rl.setBackgroundResource(R.drawable.show_time_bg);	
		tf=Typeface.createFromAsset(getAssets(), "fonts/fzzhjt.ttf");
		int headerHeight = 150 * dheight / 1080;
		int headerMy = 15 * dheight / 1080;
		int lockBtnUrlHeight = 120 * dheight / 1080;
			
		LayoutInflater inflater = LayoutInflater.from(this);
		View mListView = inflater.inflate(R.layout.activity_listview_show, null);
		mListView.setId(0);
		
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
		layoutParamsListView.topMargin = headerHeight;
		rl.addView(listView, layoutParamsListView);

		mHeaderView = new OverlayView(this);
		Drawable headerBackground = MyiApplication.keyDrawableZ;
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
		if (MyiApplication.flagP) {
			mIAPLL.setVisibility(View.VISIBLE);
		}	
		else {
			mIAPLL.setVisibility(View.INVISIBLE);
		}
		mThumbIV = new ImageView(this);	
		LinearLayout.LayoutParams layoutParamsThumbIV = new LinearLayout.LayoutParams(lockBtnUrlHeight,lockBtnUrlHeight);
		ImageManager imgManager = ImageManager.create(this);
		imgManager.loadImage(mThumbIV, MyiApplication.emptyUri);
		imgManager.loadImage(new ThumbImageListener(this), MyiApplication.emptyUri);	
		
		nameLabel = new TextView(this);
		nameLabel.setTextColor(Color.WHITE);
		nameLabel.setText(MyiApplication.userName);
		nameLabel.setSingleLine();
		nameLabel.setEllipsize(TextUtils.TruncateAt.END);
		nameLabel.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layoutParamsNameLabel = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, lockBtnUrlHeight);	
		
		mLoginButton = new Button(this);
		mLoginButton.setVisibility(View.INVISIBLE);
		mLoginButton.setTextColor(Color.WHITE);
		mLoginButton.setText(getString(R.string.login));
		mLoginButton.setBackgroundResource(R.drawable.textbg_red);
		mLoginButton.setSingleLine();
		mLoginButton.setEllipsize(TextUtils.TruncateAt.END);
		mLoginButton.setPadding(5, 5, 5, 5);
		LinearLayout.LayoutParams layoutParamsLoginButton = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, lockBtnUrlHeight);					
		mLoginButton.setOnClickListener(new LoginClickListener(this));
		
		mIAPLL.addView(mThumbIV, layoutParamsThumbIV);	
		mIAPLL.addView(nameLabel, layoutParamsNameLabel);	
		mIAPLL.addView(mLoginButton, layoutParamsLoginButton);

		FrameLayout.LayoutParams layoutParamsIAPLL = new FrameLayout.LayoutParams(dwidth / 4, LayoutParams.WRAP_CONTENT);
		layoutParamsIAPLL.gravity = Gravity.START | Gravity.TOP;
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
		bimg.setOnClickListener(new AwardClickListener(this));
		MyiApplication.userPurchase = new LocalUserStore(ActivityGameListview.this).readInappPurchase();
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
		addStar.setOnClickListener(new AddStarClickListener(this));
		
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
		layoutParamsSeachButton.leftMargin = dwidth - 50;
		layoutParamsSeachButton.topMargin = headerMy;

		rl.addView(mSearchButton, layoutParamsSeachButton);
		
		mSearchButton.setOnClickListener(new SearchClickListener(this));

		Bitmap itemBitmap = ChildrenShowActivityListview.liebiaoyuansu(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.list_item_nkgd3)));
		new BitmapDrawable(getResources(), itemBitmap);

		adapter = new SongListAdapter(ActivityGameListview.this, ActivityGameListview.this);		
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		boolean result = true;	
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (MyiApplication.flagL && MyiApplication.flagM && MyiApplication.flagP) {	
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
				 Games.a(getApplicationContext(), mSignInAccount).a().a(this, new PlayerLoadedListener(this));
	        	} 
				else {
	        		Toast.makeText(app, "Login failed", Toast.LENGTH_SHORT).show();
	        	}
	        }
		 	// in-app purchase result
		 	if (requestCode == 1001) {             
		 		int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
		 		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		 		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		 		if (resultCode == RESULT_OK) {	
					MyiApplication.flagP = true;
	                if (purchaseDialog != null){
	                	purchaseDialog.dismiss(); 
	                }
	                try {
	                	JSONObject jo = new JSONObject(purchaseData);
	                	String sku = jo.getString("productId");	                           
	                	String purchaseToken = jo.getString("purchaseToken");
	                	MyiApplication.stringMap.put(sku, purchaseToken);
	                	SQLiteDatabase db = new LocalUserStore(ActivityGameListview.this).openDatabase();

	                	 db.execSQL("update hh set ip = 1 where _id=1");
	         			
	                	if(sku.equals("star_500")){
	                		int result = Integer.valueOf(starsLabel.getText().toString()) + 500;
	                		
	                		MyiApplication.userPurchase.setUserId(MyiApplication.noteLabelG);
	                		MyiApplication.userPurchase.setStars(String.valueOf(result));		 
	                		//在数据库中存储星星进度，应用退后台，点击getback()，应用进程被杀死，星星进度还会取出来累加
	                		String star = CryptoUtil.encrypt(MyiApplication.userPurchase.toString(), MyiApplication.codeJ);
		 	                db.execSQL("update hh set ut = ? where _id=1", new Object[] {star});	 
		 	                
		 	               AWSUtileSaveThread saveThread = new AWSUtileSaveThread();
		 					saveThread.start();
		 	                starsLabel.setText(String.valueOf(result));   
	                	}		
	                	if(sku.equals("star_1000")){
	                		int result = Integer.valueOf(starsLabel.getText().toString()) + 1000;
	                		
	                		MyiApplication.userPurchase.setUserId(MyiApplication.noteLabelG);
	                		MyiApplication.userPurchase.setStars(String.valueOf(result));		 
	                		//在数据库中存储星星进度，应用退后台，点击getback()，应用进程被杀死，星星进度还会取出来累加
	                		String star = CryptoUtil.encrypt(MyiApplication.userPurchase.toString(), MyiApplication.codeJ);
		 	                db.execSQL("update hh set ut = ? where _id=1", new Object[] {star});	
		 	                AWSUtileSaveThread saveThread = new AWSUtileSaveThread();
		 					saveThread.start();
		 	                starsLabel.setText(String.valueOf(result));   
	                	}		                	
	                	if (sku.equals("classical_guitar_001")) {
	                		MyiApplication.flagS = true;
	                		for (int i = 0; i < lockClockClassical.length; i++) {
	                			lockClockClassical[i] = 1;
	            			}
	                	}	                	
	                	if (sku.equals("electronic_guitar_001")) {
	                		MyiApplication.flagT = true;
	                		for (int i = 0; i < lockClockElectronic.length; i++) {
	                			lockClockElectronic[i] = 1;
	            			}
	                	}
	         			
	         			db.close();
	         			adapter.notifyDataSetChanged();   	        	        		                	
	                } 
	                catch (JSONException e) {
	                	e.printStackTrace();
	                    
	                }
		 		}
		 	}
         // returned from a song: refresh its score and grade
         if (requestCode == 1) {
        	 int pos = data.getIntExtra("id", 0);
        	 String[] str = {new Integer(pos).toString()};
        	 String version = "";
        	 try {
        		 version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        	 } 
        	 catch (PackageManager.NameNotFoundException e) {				 
        		 e.printStackTrace();
        	 }
        	 SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + MyiApplication.databaseName, null);
        	 Cursor cursor = db.rawQuery("select * from '" + tableName + "' where _id=?", str);
        	 if (null != cursor) {
        		 cursor.moveToFirst();
        		 int index2 = cursor.getColumnIndex("score");
        		 int score = cursor.getInt(index2);
        		 int index3 = cursor.getColumnIndex("gread");
        		 int grade = cursor.getInt(index3);
 				
	       		scoreGrades[pos] = score;
	       		gradeLevels[pos] = grade;

	       		cursor.close();
	       		db.close();
        	 }
        	 			 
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
		    	MyiApplication.flagL = true;
				MyiApplication.userPurchase = new LocalUserStore(ActivityGameListview.this).readInappPurchase();
				starsLabel.setText(MyiApplication.userPurchase.getStars());	
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.log("cansave=====" + MyiApplication.flagL);
		if (MyiApplication.flagL && MyiApplication.flagM && MyiApplication.flagP) {
			DebugLog.log("cansav----------" + MyiApplication.flagL);
			AWSUtileSaveThread saveThread = new AWSUtileSaveThread();
			saveThread.start();
		}
	}
}
