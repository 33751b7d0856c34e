/*
 * Click handler that shows the search dialog, resets the search column to "name", and connects the
 * radio group to SearchTypeListener and the search button to SearchButtonListener. The dialog can
 * be closed with back but not by touching outside it.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

final class SearchDialogListener implements View.OnClickListener {

    final ActivityGameListview activity;

    SearchDialogListener(ActivityGameListview activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = new Dialog(activity, R.style.CustomDialogStyle);
        Window window = dialog.getWindow();
        dialog.setCancelable(true);

        window.setWindowAnimations(R.style.dialogWindowAnim);
        // The widgets below are found through window.findViewById because this window content is
        // what the dialog displays.
        window.setContentView(R.layout.search_dialog);
        dialog.setCanceledOnTouchOutside(false);

        final View view = LayoutInflater.from(activity).inflate(R.layout.search_dialog, null);
        final EditText songName_edit = (EditText) window.findViewById(R.id.edit_search);
        // Reset each time the dialog opens, so the column picked last time does not carry over.
        activity.notesStr = "name"; //default

        ((RadioGroup) window.findViewById(R.id.radioGroup1)).setOnCheckedChangeListener(new SearchTypeListener(SearchDialogListener.this));

        Button sub = (Button) window.findViewById(R.id.button_SEARCH);

        sub.setOnClickListener(new SearchButtonListener(SearchDialogListener.this, songName_edit, dialog));

        dialog.show();
    }
}
