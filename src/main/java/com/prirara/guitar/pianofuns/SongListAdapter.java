/*
 * Backs the song list. The constructor reads every row of the current song table once and decrypts
 * titles, artist keys, instrument names and costs into parallel arrays on ActivityGameListview,
 * indexed by list position. getView draws a row from those arrays and attaches the piano,
 * classical and electric button listeners. The static selectSong and unlockSong, called from those
 * listeners, either copy a chosen row into the activity's static fields or spend stars to unlock
 * it. They update both the arrays and the database, so later redraws and later loads see the
 * change.
 */
package com.prirara.guitar.pianofuns;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.guitar.pianofuns.util.CryptoUtil;

public final class SongListAdapter extends BaseAdapter{
	/**
	 * Package-visible so the listeners and runnables reach the activity and its arrays through the
	 * adapter.
	 */
	final ActivityGameListview activity;
	private LayoutInflater inflater;
	// The layout follows the mode the list was opened in: a piano game started from the guitar
	// list sets soundFontName to "piano" too.
	private final boolean pianoMode = MyiApplication.soundFontName.equals("piano");
	
	/**
	 * The first argument is the activity whose arrays are filled; context2 is used only to obtain
	 * the inflater.
	 */
	public SongListAdapter(ActivityGameListview context,Context context2)
	{
		activity =context;
		inflater  = LayoutInflater.from(context2);
		String packageName = "";
		try {
			packageName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName; 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Opens the database file by name in the app's files directory; selectSong opens the same
		// path again on its own.
		SQLiteDatabase database =SQLiteDatabase.openOrCreateDatabase(activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+ MyiApplication.databaseName, null);
		
    	
		// The title column is the one named by MyiApplication.songNameColumn, so titles and artist
		// names come from the column for the current language.
		String[] columns={"_id",MyiApplication.songNameColumn,"ARTIST","egname","score","degree","favorite","st","gread","bpm" ,"hot"};
		// Ordering by _id fixes list positions: the i-th cursor row becomes position i in every
		// per-row array.
		Cursor cursor =database.query(ActivityGameListview.tableName, columns, null,null, null, null, "_id");
		// Column indexes are found once and reused for each row; note that stindex points at gread
		// and sdtindex at st.
		int songIdindex=cursor.getColumnIndex(MyiApplication.songNameColumn);
		int artisrIdindex=cursor.getColumnIndex("ARTIST");
		int scoreindex =cursor.getColumnIndex("score");
		int degreeindex =cursor.getColumnIndex("degree");
		int lockindex =cursor.getColumnIndex("favorite");
		int stindex =cursor.getColumnIndex("gread");
		int sdtindex =cursor.getColumnIndex("st");
		int bpmindex =cursor.getColumnIndex("bpm");
		int egnameindex =cursor.getColumnIndex("egname");
		int hotimageindex =cursor.getColumnIndex("hot");
				
		int count = cursor.getCount();
		// Each per-row array is sized to the row count, so getCount and every index used in
		// getView stay in step with the cursor.
		activity. stringList = new String[cursor.getCount()];
		
		activity. stringList2 = new String[cursor.getCount()];
		activity.scoreGrades = new int[cursor.getCount()];
		activity. starClock = new int[cursor.getCount()];
		activity. lockClock = new int[cursor.getCount()];
		activity. stringList3 = new String[cursor.getCount()];
		activity. gradeLevels = new int[cursor.getCount()];
		activity. rankClock  = new int[cursor.getCount()];
		activity. stringList4 = new String[cursor.getCount()];
		activity. stringList5 = new String[cursor.getCount()];
		activity.   lockClockClassical = new int[cursor.getCount()];
		activity. scoreClock2 = new int[cursor.getCount()];
	
		// When classicalGuitarPurchased is true, every row's classical-guitar button is unlocked.
		// Otherwise only positions 0, 1 and 2 are. For example, 10 rows give 1,1,1,0,0,0,0,0,0,0.
		if(MyiApplication.classicalGuitarPurchased==true){
		for(int i=0;i<activity.lockClockClassical.length;i++){
			activity.lockClockClassical[i]=1;
		}}else{
			for(int i = 0;i<activity.lockClockClassical.length;i++){
           if(i<3){
        	   activity.lockClockClassical[i]=1;
           }else{
        	   activity.lockClockClassical[i]=0;
           }
			}
		}
		activity.lockClockElectronic = new int[cursor.getCount()];
		
		
		
		// The electric guitar follows the same rule, governed by electronicGuitarPurchased.
		if(MyiApplication.electronicGuitarPurchased==true){
		for(int i=0;i<activity.lockClockElectronic.length;i++){
			activity.lockClockElectronic[i]=1;
		}}else{
			for(int i=0;i<activity.lockClockElectronic.length;i++){
				if(i<3){
					activity.lockClockElectronic[i]=1;
				}else{
					activity.lockClockElectronic[i]=0;
				}
			}
		}
		// The loop runs by count and advances with moveToNext; a slot the cursor never reached
		// would keep its default null or 0.
		for (int i = 0; i < cursor.getCount(); i++) {
			if(cursor.moveToNext()){
				// rankClock holds each row's _id, and positionMap maps that _id back to
				// its list position.
				activity.rankClock[i]=cursor.getInt(cursor.getColumnIndex("_id"));
				activity.positionMap.put(activity.rankClock[i],i);
				
				String titleStr=cursor.getString(songIdindex);
			
				// Titles are stored encrypted and decrypted once here, so getView shows plain text
				// without further work.
				titleStr=CryptoUtil.decrypt(titleStr);
			
				activity. stringList[i] = titleStr;
	
				String subtileStr="select * from artist where ARTISTID=?";
				// The ARTIST column holds an encrypted key; decrypted, it is the ARTISTID used to
				// look up the display name in table artist.
				String artistStr=CryptoUtil.decrypt(cursor.getString(artisrIdindex));
				
				Cursor sdreader = database.rawQuery(subtileStr, new String[]{artistStr});
				// A matching artist row must exist, since the result of moveToFirst is not checked
				// before reading.
				sdreader.moveToFirst();
				
				// The artist name comes from the same language column used for the song titles.
				int artistCode =sdreader.getColumnIndex(MyiApplication.songNameColumn);
				activity. stringList2[i] = sdreader.getString(artistCode);
					
				sdreader.close();
				
				// A score of 0 is stored as is; getView then shows no score text for that row.
				int score=cursor.getInt(scoreindex);
				   activity.scoreGrades[i] = score;
				
				// stringList3 keeps the raw st value. Comparing it with
				// CryptoUtil.encryptDefault() and encryptSecondary() decides a row's lock state
				// elsewhere.
				activity. stringList3[i] =cursor.getString(sdtindex);
				String instrumentName = cursor.getString(egnameindex);
				instrumentName = CryptoUtil.decrypt(instrumentName);
				activity. stringList5[i]=instrumentName;
				// A song whose decrypted egname is in the user's unlocked-song list counts as
				// unlocked whatever its stored st value, because stringList3 is overwritten with
				// encryptSecondary(). unlockSong adds to that list, so unlocks survive a reload.
				if(MyiApplication.userPurchase.getUnlocksongs().contains(activity. stringList5[i])){
					activity.stringList3[i] = CryptoUtil.encryptSecondary();
				}
				// gread fills gradeLevels, which getView uses as an index into viewSadfaceResIds.
				int grade=cursor.getInt(stindex);
				activity.gradeLevels[i] = grade;
				int degree=cursor.getInt(degreeindex);
				activity. starClock[i] = degree;
				// The favorite column fills lockClock and degree fills starClock.
				int lock=cursor.getInt(lockindex);
				activity. lockClock[i] = lock;
				// stringList4 holds the decrypted bpm text. unlockSong parses it with
				// Integer.parseInt as the star cost, so it must be integer text.
				String bpmv = cursor.getString(bpmindex);
				bpmv = CryptoUtil.decrypt(bpmv);
				activity.stringList4[i]= bpmv;
				
			     // hot fills scoreClock2; a value of 1 makes getView show the hot image and red
			     // text for the row.
			     int hotv = cursor.getInt(hotimageindex);
				   activity.scoreClock2[i] =hotv;	
			}
		}
	    // Closed only after every per-row artist query, since those queries share this connection.
	    cursor.close();
	    database.close();
	}

	// Loads the chosen song's row into the activity's static selection fields and builds its asset path.
	static void selectSong(SongListAdapter adapter, int position) {
		// The row is fetched by its database _id from rankClock, not by list position.
		String[] args={Integer.valueOf(adapter.activity.rankClock[position]).toString()};
		// Each call opens its own connection and closes it before returning.
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(adapter.activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+ MyiApplication.databaseName, null);
		Cursor c=database.rawQuery("select * from '"+ActivityGameListview.tableName+"' where _id=?", args);
		c.moveToFirst();
		ActivityGameListview.score =c.getInt(c.getColumnIndex("score"));
		ActivityGameListview.bpm=c.getInt(c.getColumnIndex("bpm"));
		// pendingKey is the decrypted egname from the constructor and userKey the decrypted artist
		// key; together they name the song file.
		ActivityGameListview.pendingKey=adapter.activity. stringList5[position];
		ActivityGameListview.userKey = CryptoUtil.decrypt(c.getString(c.getColumnIndex("ARTIST")));
		c.getString(c.getColumnIndex(MyiApplication.songNameColumn));
		ActivityGameListview.songId=c.getInt(c.getColumnIndex("_id"));
		// Example: with tableName T, artist key A and egname E, the path becomes songs/T/A/E.mkd.
		ActivityGameListview.imageUrl="songs/"+ActivityGameListview.tableName+"/"+ActivityGameListview.userKey +"/"+ ActivityGameListview.pendingKey +".mkd";
		// selectRow keeps the list position, not the database _id.
		adapter.activity.selectRow =position;
		c.close();
		database.close();
	}

	// Spends the song's star cost to unlock it, or shakes the star counter when there are too few stars.
	static void unlockSong(SongListAdapter adapter, int position) {
		// The star count is parsed from the label text, which must be an integer string at this
		// point.
		int notesm =Integer.parseInt(adapter.activity.starsLabel.getText()
				.toString());
		DebugLog.log("Integer.parseInt(bpms[position]=="+Integer.parseInt(adapter.activity.stringList4[position]));
		// Example: 12 stars and a cost text of "5" take this branch, showing -5 and leaving 7.
		// With 4 stars, the else branch shakes the counter instead.
		if(notesm>=Integer.parseInt(adapter.activity. stringList4[position])){
			Animation scaleAnimation = new ScaleAnimation(0.8F, 3.0F, 0.8F,
					3.0F, Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			scaleAnimation.setInterpolator(new OvershootInterpolator());
			scaleAnimation.setDuration(600);
			scaleAnimation.setRepeatMode(Animation.REVERSE);
			// The label first shows the negative cost; UpdateStarsRunnable replaces it with the
			// remaining count 300 ms later.
			adapter.activity.starsLabel.setText( "-"+
					String.valueOf(Integer.parseInt(adapter.activity. stringList4[position])));
			adapter.activity.starsLabel.startAnimation(scaleAnimation);
			PositionMapper lv = MyiApplication.lowKeyViews.get(3);
			lv.setOffset(1.0F);
			// The remainder uses notesm read at the start, because the label now shows the cost
			// text.
			int noo =notesm-Integer.parseInt(adapter.activity. stringList4[position]);
			new Handler().postDelayed(new UpdateStarsRunnable(adapter, noo), 300);
			// Both in-memory writes let the next getView draw the row as unlocked, with its cost
			// layout hidden, without rereading the database.
			adapter.activity.stringList4[position]="0";
			adapter.activity.stringList3[position]=CryptoUtil.encryptSecondary();

			SQLiteDatabase database = new DatabaseHelper(adapter.activity).openDatabase();
			// The row's st column is set to the encrypted "0" and found by its _id from rankClock,
			// not by list position.
			database.execSQL("update '" + ActivityGameListview.tableName + "' set st ='"+CryptoUtil.getInstance().encrypt("0")+"' where _id =?",
					new String[] { String.valueOf(adapter.activity.rankClock[position]) });
			// userPurchase gets the player id, the new star count and this song's egname; the
			// constructor reads that unlock list on the next load.
			MyiApplication.userPurchase.setUserId(MyiApplication.playerId);
			MyiApplication.userPurchase.setStars(String.valueOf(noo));
			MyiApplication.userPurchase.getUnlocksongs().add(adapter.activity. stringList5[position]);
			MyiApplication.flagM=true;
			// The full userPurchase record is saved encrypted in row 1 of table hh, the same
			// record RewardedAdListener writes.
			database.execSQL("update hh set ut = '"+CryptoUtil.encrypt(MyiApplication.userPurchase.toString(), MyiApplication.encryptionKey)+"' where _id=1" );
			database.close();
		
			// getChildAt takes an index among visible children, so the list position is offset by
			// the first visible one. Example: position 10 with first visible 7 gives child 3.
			// Passing that child to getView rebinds it in place. When the row is off screen, v is
			// null and the view that gets built is not attached.
			View v=adapter.activity.listView.getChildAt(position-adapter.activity.listView.getFirstVisiblePosition());
			adapter.activity.listView.getAdapter().getView(position, v, adapter.activity.listView);
		}else{
			// Failure branch: the star label shakes 10 px sideways four times in all, one run plus
			// three reversed repeats of 100 ms each.
			TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 10, 0, 0);
			mTranslateAnimation.setInterpolator(new OvershootInterpolator());
			mTranslateAnimation.setDuration(100);
			mTranslateAnimation.setRepeatCount(3);
			mTranslateAnimation.setRepeatMode(Animation.REVERSE);
		    adapter.activity.starsLabel.startAnimation(mTranslateAnimation);
		    PositionMapper lv =MyiApplication.lowKeyViews.get(2);
			lv.setOffset(1.0F);
			
			// fingerView is shown and shaken the opposite way after a 300 ms start offset;
			// HideTextRunnable, posted for 300 ms, hides it again.
			adapter.activity.fingerView.setVisibility(View.VISIBLE);
			TranslateAnimation mTranslateAnimation2 = new TranslateAnimation(0, -10, 0, 0);
			mTranslateAnimation2.setInterpolator(new OvershootInterpolator());
			mTranslateAnimation2.setDuration(100);
			mTranslateAnimation2.setRepeatCount(3);
			mTranslateAnimation2.setRepeatMode(Animation.REVERSE);
			mTranslateAnimation2.setStartOffset(300);
		    adapter.activity.fingerView.startAnimation(mTranslateAnimation2);
		    
			new Handler().postDelayed(new HideTextRunnable(adapter), 300);
		}
	}

	@Override
	public int getCount() {
		// stringList is sized by the constructor to the table's row count, so this equals the
		// number of songs.
		return activity.stringList.length;
	}

	@Override
	public Object getItem(int position) { 
		// No item objects are exposed; listeners work from positions and the activity's arrays.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the database _id for a position lives in rankClock.
		return 0;
	}
	
	/**
	 * Builds or recycles a row. A new row is inflated, its views are sized from the activity's
	 * column metrics, and they are kept in a SongItemHolder tag; a recycled row reuses that
	 * holder. Each call then resets all text, images, visibility and listeners, so nothing from a
	 * song shown earlier in that row survives.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongItemHolder holder = null;
		if (convertView == null) {

			holder = new SongItemHolder(activity);
			convertView = inflater.inflate(R.layout.listview_itemgame, null);
			convertView.setClickable(true);
			holder.hotImage = (ImageView) convertView.findViewById(R.id.hotimg);
			holder.songNameView =  (TextView) convertView.findViewById(R.id.song_name);
			holder.songNameView.setTypeface(activity.tf);
		    RelativeLayout.LayoutParams songnamary = (RelativeLayout.LayoutParams) holder.songNameView.getLayoutParams();
			songnamary.height = activity.mColumnHeight3;
			// Song and artist names are three column widths wide; the grade image, cost icon and
			// buttons below are squares of mColumnHeight3.
			songnamary.width = activity.mColumnWidth3*3;
			holder.songNameView.setLayoutParams(songnamary);
			holder.artistNameView =  (TextView)  convertView.findViewById(R.id.artist_name);
			holder.artistNameView.setTypeface(activity.tf);
			holder.coastText =  (TextView)  convertView.findViewById(R.id.altercoast_numtext);
			holder.coastText.setTypeface(activity.tf);
			RelativeLayout.LayoutParams artistary = (RelativeLayout.LayoutParams) holder.artistNameView.getLayoutParams();
			artistary.height = activity.mColumnWidth2;
			artistary.width = activity.mColumnWidth3*3;
			holder.artistNameView.setLayoutParams(artistary);
			holder.scoreText =  (TextView)  convertView.findViewById(R.id.score);
			holder.scoreText.setTypeface(activity.tf);
			holder.gradeImage =  (ImageView)  convertView.findViewById(R.id.image_gread);
			LinearLayout.LayoutParams gradeL = (LinearLayout.LayoutParams) holder.gradeImage.getLayoutParams();
			gradeL.height = activity.mColumnHeight3;
			gradeL.width = activity.mColumnHeight3;
			holder.gradeImage.setLayoutParams(gradeL);
			holder.altercoastLayout =  (LinearLayout)  convertView.findViewById(R.id.layout_altercoast);
			holder.coastIcon =  (ImageView)  convertView.findViewById(R.id.img_iconcoast);
			LinearLayout.LayoutParams coastaly = (LinearLayout.LayoutParams) holder.coastIcon.getLayoutParams();
			coastaly.height = activity.mColumnHeight3;
			coastaly.width = activity.mColumnHeight3;
			holder.coastIcon.setLayoutParams(coastaly);
			holder.beginButton =  (Button)  convertView.findViewById(R.id.begin);
			LinearLayout.LayoutParams beguinpianoa = (LinearLayout.LayoutParams) holder.beginButton.getLayoutParams();
			beguinpianoa.height = activity.mColumnHeight3;
			beguinpianoa.width = activity.mColumnHeight3;
			holder.beginButton.setLayoutParams(beguinpianoa);
			holder.beginDropButton =  (ImageButton)  convertView.findViewById(R.id.begin_drop);
			LinearLayout.LayoutParams beginguyiana= (LinearLayout.LayoutParams) holder.beginDropButton.getLayoutParams();
			beginguyiana.height = activity.mColumnHeight3;
			beginguyiana.width = activity.mColumnHeight3;
			holder.beginDropButton.setLayoutParams(beginguyiana);
			holder.beginSheetButton =  (ImageButton)  convertView.findViewById(R.id.begin_sheet);
			LinearLayout.LayoutParams beginelectrica= (LinearLayout.LayoutParams) holder.beginSheetButton.getLayoutParams();
			beginelectrica.height = activity.mColumnHeight3;
			beginelectrica.width = activity.mColumnHeight3;
			holder.beginSheetButton.setLayoutParams(beginelectrica);
			convertView.setTag(holder);
			
		} else {
			holder =(SongItemHolder) convertView.getTag();
		}
		
		convertView.setBackgroundColor(Color.argb(80, 0,0, 0));
		holder.hotImage.setVisibility(activity.scoreClock2[position] ==1 ? View.VISIBLE : View.INVISIBLE);
		holder.songNameView.setText(activity.stringList[position]);
		// Hot rows (scoreClock2 equal to 1) get red text; other rows get a cyan tone.
		holder.songNameView.setTextColor(activity. scoreClock2[position]==1?Color.rgb(247, 60, 79):Color.rgb(04,250,247));
		holder.artistNameView.setTextColor(activity. scoreClock2[position]==1?Color.rgb(247, 60, 79):Color.rgb(04,250,247));
		holder.artistNameView.setText(activity.stringList2[position]);
		// In guitar mode all three buttons show. The plain start button gets the lock image when
		// st equals encryptDefault(), and otherwise resource 0, meaning no background.
		if(!pianoMode){
			holder.beginDropButton.setVisibility(View.VISIBLE);
			holder.beginSheetButton.setVisibility(View.VISIBLE);
			holder.beginButton.setVisibility(View.VISIBLE);
			int resId2 =activity. stringList3[position].equals(CryptoUtil.encryptDefault()) ? R.drawable.button_begin_game_lock : 0;
			holder.beginButton.setBackgroundResource(resId2);
			// A guitar button looks unlocked only if its instrument flag allows the position and
			// the song itself is unlocked. Example: position 5 without the classical purchase
			// shows locked even for an unlocked song.
			int resId3 =activity.lockClockClassical[position]==1? activity.stringList3[position].equals(CryptoUtil.encryptSecondary()) ? R.drawable.btn_classicguitar_unlock : R.drawable.btn_classicguitar_lock : R.drawable.btn_classicguitar_lock;
			holder. beginDropButton.setBackgroundResource(resId3);
			int resId4 =activity. lockClockElectronic[position]==1?  activity.stringList3[position].equals(CryptoUtil.encryptSecondary()) ? R.drawable.btn_elicguitar_unlock  :R.drawable.btn_elicguitar_lock :R.drawable.btn_elicguitar_lock;
			holder.beginSheetButton.setBackgroundResource(resId4);
		}else{
			// Piano mode hides both guitar buttons and shows the start button locked or unlocked
			// by the same encryptDefault() test.
			holder.beginDropButton.setVisibility(View.INVISIBLE);
			holder.beginSheetButton.setVisibility(View.INVISIBLE);
			holder.beginButton.setVisibility(View.VISIBLE);
			int resId1 =activity. stringList3[position].equals(CryptoUtil.encryptDefault()) ? R.drawable.button_begin_game_lock : R.drawable.button_begin_game_unlock;
			holder.beginButton.setBackgroundResource(resId1);
		}
		// Every gradeLevels value must be a valid index into viewSadfaceResIds.
		holder.gradeImage.setBackgroundResource(activity.viewSadfaceResIds[activity.gradeLevels[position]]);
		// Null text leaves the score field empty when the score is 0.
		String scoreStr = activity.scoreGrades[position] ==0 ? null : String.valueOf(activity. scoreGrades[position]);
		holder.scoreText.setText(scoreStr);
		// The cost layout is visible for each row not yet unlocked.
		holder.altercoastLayout.setVisibility( !activity. stringList3[position].equals(CryptoUtil.encryptSecondary()) ? View.VISIBLE : View.INVISIBLE);
		holder.coastText.setText(  !activity.stringList3[position].equals("0")  ? activity. stringList4[position]: null);
		// New listeners are attached on every call, so a recycled row never keeps the position of
		// the song it showed before.
		holder.beginDropButton.setOnClickListener(new ClassicGuitarClickListener(this,position));
		holder.beginSheetButton.setOnClickListener(new ElectricGuitarClickListener(this,position));
		holder.beginButton.setOnClickListener(new PianoClickListener(this,position));
		
		return convertView;
	}

}
