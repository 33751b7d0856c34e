/*
 * Click handler that plays a sound group picked by nextInt(14), keys 0 to 13, then opens
 * ActivityListview.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

import java.util.Random;

final class OpenListViewClickListener implements View.OnClickListener {
    private MainCategory activity;

    OpenListViewClickListener(MainCategory activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MyiApplication.playChord(MyiApplication.soundGroupsById.get(Integer.valueOf(new Random().nextInt(14))));
        Intent intent = new Intent(activity, ActivityListview.class);
        // The receiving screen reads this fixed value under the extra key "table".
        intent.putExtra("table", "twodfamspio");
        activity.startActivity(intent);
    }
}
