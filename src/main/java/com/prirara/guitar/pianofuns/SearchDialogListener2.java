/*
 * Opens the song search dialog on a click and sets the list activity's search field to name. The
 * radio group then switches that field through SearchTypeListener2, and the search button hands
 * the typed text and the dialog to SearchSubmitListener.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

final class SearchDialogListener2 implements View.OnClickListener {
	final ActivityListview listview;

	SearchDialogListener2(ActivityListview activityFullscreenList) {
		listview = activityFullscreenList;
	}

	@Override
	public final void onClick(View v) {
		var searchDialog = new Dialog(listview, R.style.CustomDialogStyle);
		var window = searchDialog.getWindow();
		searchDialog.setCancelable(true);
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setContentView(R.layout.search_dialog);
		// The back key cancels the dialog, but a touch outside it does not.
		searchDialog.setCanceledOnTouchOutside(false);
		var inflater = LayoutInflater.from(listview);
		inflater.inflate(R.layout.search_dialog, null);
		var editSearch = (EditText) window.findViewById(R.id.edit_search);
		// Reset on every open, so a choice made in an earlier dialog does not carry over.
		listview.pendingPath = "name";
		var group = (RadioGroup) window
				.findViewById(R.id.radioGroup1);
		group.setOnCheckedChangeListener(new SearchTypeListener2(this));
		var searchButton = (Button) window
				.findViewById(R.id.button_SEARCH);
		searchButton.setOnClickListener(new SearchSubmitListener(this,
				editSearch, searchDialog));
		searchDialog.show();
	}
}
