/*
 * Backs the song list. The constructor reads every row of the table named by listView.tableName
 * and copies each column into parallel arrays on the list screen, indexed by list position.
 * getView then binds those arrays to recycled row views. After construction the arrays, not the
 * database, are the data source, so a listener can change one entry such as favorites and rebind a
 * single row without reloading. Tapping a row, or its hidden favourite button, opens
 * SongItemClickListener's dialog; the play and left buttons get their own listeners.
 */
package com.prirara.guitar.pianofuns;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.prirara.guitar.pianofuns.util.MelodyDecoder;

public final class SongListAdapter3 extends BaseAdapter {
	/**
	 * Package-visible so that click listeners can reach the list screen and its arrays through
	 * adapter.listView.
	 */
	final ChildrenShowActivityListview listView;

	private LayoutInflater inflater;

	public SongListAdapter3(ChildrenShowActivityListview listView, Context context) {
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);

		// The database file lives in the app's files directory, and this connection is closed at
		// the end of the constructor.
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
				listView.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + MyiApplication.databaseName,
				null);

		String[] str = new String[8];
		str[0] = "_id";
		str[1] = "name";
		str[2] = "score";
		str[3] = "degree";
		str[4] = "favorite";
		str[5] = "lock";
		str[6] = "gread";
		str[7] = "challengecounter";
		// No selection or ordering is given, so all rows come back in the database's default
		// order, with only these eight columns.
		Cursor c = database.query(listView.tableName, str, null, null, null, null, null);
		listView.songStore = MelodyDecoder.init();

		MyiApplication.prefs.getInt("is_opended_life", 0);

		MyiApplication.prefs.getInt("is_opended_canplay", 0);

		int column_index = c.getColumnIndex("name");
		int column_index_score = c.getColumnIndex("score");
		int column_index_degree = c.getColumnIndex("degree");
		int column_index_favorite = c.getColumnIndex("favorite");
		int column_index_lock = c.getColumnIndex("lock");
		int column_index_gread = c.getColumnIndex("gread");
		int column_index_challenge = c.getColumnIndex("challengecounter");

		c.getCount();

		// Load the per-song state of the current table
		this.listView.scores = new int[c.getCount()];
		this.listView.challengeCounters = new int[c.getCount()];
		this.listView.degrees = new int[c.getCount()];
		this.listView.favorites = new int[c.getCount()];
		this.listView.titles = new String[c.getCount()];
		this.listView.grades = new int[c.getCount()];
		this.listView.ids = new int[c.getCount()];
		this.listView.labels = new String[c.getCount()];

		// The cursor starts before the first row, so the first moveToNext lands on row 0 and slot
		// i matches row i.
		for (int i = 0; i < c.getCount(); i++) {
			if (c.moveToNext()) {
				int ids = c.getInt(c.getColumnIndex("_id"));
				this.listView.ids[i] = ids;

				// labels keep the plain name shown in each row, while titles receive the lock
				// column passed through MelodyDecoder.decode.
				String title = c.getString(column_index);
				this.listView.labels[i] = title;
				String frm = c.getString(column_index_lock);
				MelodyDecoder.init();
				title = MelodyDecoder.decode(frm);
				this.listView.titles[i] = title;

				int score = c.getInt(column_index_score);
				this.listView.scores[i] = score;

				int grade = c.getInt(column_index_gread);
				this.listView.grades[i] = grade;

				int challengeCounter = c.getInt(column_index_challenge);
				this.listView.challengeCounters[i] = challengeCounter;

				int degree = c.getInt(column_index_degree);
				this.listView.degrees[i] = degree;

				int favorite = c.getInt(column_index_favorite);
				this.listView.favorites[i] = favorite;
			}

		}
		c.close();
		database.close();
	}

	@Override
	public int getCount() {
		// The row count comes from labels, which the constructor refills with the other arrays.
		return this.listView.labels.length;
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are offered; row data is read from listView's arrays by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongItemViewHolder holder;
		// A row view is inflated only when there is none to recycle. Fonts and sizes are set once
		// here, and the holder is stored as the view's tag, so recycled views skip the lookups.
		if (convertView == null) {
			holder = new SongItemViewHolder(this.listView);
			convertView = this.inflater.inflate(R.layout.listview_adapter_itemgame, null);

			convertView.setClickable(true);
			TextView challage = (TextView) convertView.findViewById(R.id.text_challage);
			challage.setTypeface(this.listView.font);

			TextView gread = (TextView) convertView.findViewById(R.id.grade_textview);
			gread.setTypeface(this.listView.font);

			holder.nameText = (TextView) convertView.findViewById(R.id.song_name);
			holder.nameText.setTypeface(this.listView.font);

			holder.scoreText = (TextView) convertView.findViewById(R.id.textview_challenge_counter);
			holder.scoreText.setTypeface(this.listView.font);

			holder.rightButton = (ImageButton) convertView.findViewById(R.id.favorite);
			holder.starIcon = (ImageView) convertView.findViewById(R.id.image_lock);

			// The right and left buttons are squares of side smallMargin, while the play button,
			// star and crown use itemSize.
			final LinearLayout.LayoutParams rightButtonParams = (LinearLayout.LayoutParams) holder.rightButton.getLayoutParams();
			rightButtonParams.height = this.listView.smallMargin;
			rightButtonParams.width = this.listView.smallMargin;
			holder.rightButton.setLayoutParams(rightButtonParams);

			holder.playButton = (ImageButton) convertView.findViewById(R.id.begin);
			final LinearLayout.LayoutParams playButtonParams = (LinearLayout.LayoutParams) holder.playButton.getLayoutParams();
			playButtonParams.height = this.listView.itemSize;
			playButtonParams.width = this.listView.itemSize;
			holder.playButton.setLayoutParams(playButtonParams);

			holder.leftButton = (ImageButton) convertView.findViewById(R.id.button_play);
			final LinearLayout.LayoutParams leftButtonParams = (LinearLayout.LayoutParams) holder.leftButton.getLayoutParams();
			leftButtonParams.height = this.listView.smallMargin;
			leftButtonParams.width = this.listView.smallMargin;
			holder.leftButton.setLayoutParams(leftButtonParams);

			holder.badgeIcon = (ImageView) convertView.findViewById(R.id.button_degree);
			final LinearLayout.LayoutParams scoreParams = (LinearLayout.LayoutParams) holder.badgeIcon.getLayoutParams();
			// The badge is 10 px less than mediumMargin high and largeMargin wide; for example, 60
			// and 80 give 50 high and 70 wide.
			scoreParams.height = this.listView.mediumMargin - 10;
			scoreParams.width = this.listView.largeMargin - 10;
			holder.badgeIcon.setLayoutParams(scoreParams);

			holder.artistText = (TextView) convertView.findViewById(R.id.score);
			holder.artistText.setTypeface(this.listView.font);

			holder.starIcon = (ImageView) convertView.findViewById(R.id.image_lock);
			final LinearLayout.LayoutParams starParams = (LinearLayout.LayoutParams) holder.starIcon.getLayoutParams();
			starParams.height = this.listView.itemSize;
			starParams.width = this.listView.itemSize;
			holder.starIcon.setLayoutParams(starParams);

			holder.crownIcon = (ImageView) convertView.findViewById(R.id.image_gread);
			final LinearLayout.LayoutParams greadParams = (LinearLayout.LayoutParams) holder.crownIcon.getLayoutParams();
			greadParams.height = this.listView.itemSize;
			greadParams.width = this.listView.itemSize;
			holder.crownIcon.setLayoutParams(greadParams);
			convertView.setTag(holder);

		} else {
			holder = (SongItemViewHolder) convertView.getTag();
		}

		// Everything from here runs on every bind, because a recycled view still shows the
		// previous row's values.
		convertView.setBackgroundDrawable(this.listView.background);

		holder.nameText.setText(this.listView.labels[position]);
		holder.scoreText.setText(String.valueOf(this.listView.challengeCounters[position]));
		holder.artistText.setText(String.valueOf(this.listView.scores[position]));
		// degrees[position] indexes degreeImages, so a stored degree must fall within that array;
		// grades and scoreImages below follow the same rule.
		holder.badgeIcon.setBackgroundResource(this.listView.degreeImages[this.listView.degrees[position]]);

		holder.starIcon.setBackgroundResource(R.drawable.unlock_image);
		holder.playButton.setBackgroundResource(R.drawable.button_begin_game_unlock);

		// Only the value 1 shows the filled favourite icon; any other value shows the empty one.
		if (this.listView.favorites[position] == 1)
			holder.rightButton.setBackgroundResource(R.drawable.button_favorite_small_on);
		else
			holder.rightButton.setBackgroundResource(R.drawable.button_favorite_small_off);

		holder.crownIcon.setBackgroundResource(this.listView.scoreImages[this.listView.grades[position]]);

		// UnlockMessageHandler sets unlockedBf on message 805 and rebuilds this adapter, so the
		// icon switches at that point.
		if (ShowTimeActivity.unlockedBf) {
			holder.leftButton.setBackgroundResource(R.drawable.button_play_on);
		} else {
			holder.leftButton.setBackgroundResource(R.drawable.button_play_off);
		}

		// A score of 0 shows no text: 0 leaves it empty and 85 shows "85". This replaces the text
		// set from scores above.
		holder.artistText.setText(this.listView.scores[position] == 0 ? null
				: String.valueOf(this.listView.scores[position]));

		// GONE removes the star from the layout, whereas INVISIBLE below keeps the favourite
		// button's space.
		holder.starIcon.setVisibility(View.GONE);

		holder.rightButton.setVisibility(View.INVISIBLE);

		// New listeners are created on every bind, so a recycled view acts on its current position
		// and not the one it was created for.
		holder.rightButton.setOnClickListener(new SongItemClickListener(this, position));
		// the favourite button is invisible, so a tap on the row opens its dialog
		convertView.setOnClickListener(new SongItemClickListener(this, position));

		holder.playButton.setOnClickListener(new SongPlayClickListener(this, position));

		holder.leftButton.setOnClickListener(new AutoPlaySongClickListener(this, position));

		return convertView;
	}
}
