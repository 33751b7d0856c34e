/*
 * Keeps the list activity's pendingPath in step with the search dialog's radio buttons: the
 * song-name button selects name, the artist button selects artist, and any other id leaves it
 * unchanged.
 */
package com.prirara.guitar.pianofuns;

import android.widget.RadioGroup;

final class SearchTypeListener2 implements RadioGroup.OnCheckedChangeListener {
	private SearchDialogListener2 dialogListener;

	SearchTypeListener2(SearchDialogListener2 activityFullscreenList) {
		dialogListener = activityFullscreenList;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radioBtn_songname) {
			dialogListener.listview.pendingPath = "name";
		} else if (checkedId == R.id.radioBtn_artist) {
			dialogListener.listview.pendingPath = "artist";
		}
	}

}
