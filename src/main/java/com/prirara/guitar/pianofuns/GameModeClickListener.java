/*
 * Starts a game mode from the category screen. For mode 1, 2 or 3 it sets the shared sound font to
 * guitar, piano or drum, plays one random chord from that font's sound group, and opens a song
 * list for result with request code 100. Any other mode does nothing.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

import java.util.Random;

final class GameModeClickListener implements View.OnClickListener {
    private ActivityGameCategory category;
    private int mode;

    GameModeClickListener(ActivityGameCategory ctg, int m) {
        category = ctg;
        mode = m;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        if(mode == 1)
        {
            MyiApplication.soundFontName = "guitar";
            // nextInt(9) gives 0 to 8, so soundGroupsByIdB needs entries for those keys; the piano
            // branch draws 0 to 13 and the drum branch 0 to 6.
            MyiApplication.playChord(MyiApplication.soundGroupsByIdB.get(new Random().nextInt(9)));
            intent = new Intent(category, ActivityGameListview.class);
            intent.putExtra("table", "twodfamspio");
            category.startActivityForResult(intent, 100);
        }
        if(mode == 2)
        {
            MyiApplication.soundFontName = "piano";
            MyiApplication.playChord(MyiApplication.soundGroupsById.get(new Random().nextInt(14)));
            intent = new Intent(category, ActivityGameListview.class);
            intent.putExtra("table", "twodfamspio");
            category.startActivityForResult(intent, 100);
        }
        if(mode == 3)
        {
            MyiApplication.soundFontName = "drum";
            MyiApplication.playChord(MyiApplication.soundGroupsByIdC.get(new Random().nextInt(7)));
            intent = new Intent(category, ChildrenShowActivityListview.class);
            intent.putExtra("table", "drumsongs");
            category.startActivityForResult(intent, 100);
        }

    }

}
