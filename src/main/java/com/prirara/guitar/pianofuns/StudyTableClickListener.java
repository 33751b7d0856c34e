/*
 * Opens ActivityListview from the study screen with a "table" extra chosen by the index given at
 * construction. Indexes 1, 2 and 3 each send their own fixed name, and any other index makes a
 * click do nothing.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

final class StudyTableClickListener implements View.OnClickListener {

    private ActivityStudy study;

    /**
     * Read on each click; only 1, 2 and 3 start an activity.
     */
    private int tableIndex;

    StudyTableClickListener(ActivityStudy study, int tableIndex) {
        this.study = study;
        this.tableIndex = tableIndex;
    }

    @Override
    public final void onClick(View v) {
        if(tableIndex == 1){
            Intent intent = new Intent(study, ActivityListview.class);
            intent.putExtra("table","cehrlitgn");
            study.startActivity(intent);
        }
        if(tableIndex == 2){
            Intent intent = new Intent(study, ActivityListview.class);
            intent.putExtra("table","plioupxn");
            study.startActivity(intent);
        }
        if(tableIndex == 3){
            Intent intent = new Intent(study, ActivityListview.class);
            intent.putExtra("table","famouspiano");
            study.startActivity(intent);
        }

    }
}
