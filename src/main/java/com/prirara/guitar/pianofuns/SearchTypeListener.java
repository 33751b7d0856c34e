package com.prirara.guitar.pianofuns;

import android.widget.RadioGroup;

final class SearchTypeListener implements RadioGroup.OnCheckedChangeListener {

    private SearchDialogListener searchDialog;

    SearchTypeListener(SearchDialogListener searchDialog) {
        this.searchDialog = searchDialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves notesStr unchanged. "name" and "artist" must match the checks in
        // SearchButtonListener.
        if (checkedId == R.id.radioBtn_songname) {
            searchDialog.activity.notesStr = "name";
        } else if (checkedId == R.id.radioBtn_artist) {
            searchDialog.activity.notesStr = "artist";
        }
    }
}
