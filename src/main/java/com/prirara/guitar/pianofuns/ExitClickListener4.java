/*
 * Click handler that closes the Shutdown game from a dialog. It dismisses the dialog and returns
 * result code 1 with the owner's keyId under "id". It then frees the tile bitmaps, clears the key
 * backgrounds, empties gameLayout, cancels whichever timers exist, and closes the activity.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

final class ExitClickListener4 implements View.OnClickListener
{
    private Shutdown owner;
    private Dialog dialog;

    ExitClickListener4(Shutdown shutdown, Dialog dialog1)
    {
        owner = shutdown;
        dialog = dialog1;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
        Intent intent = owner.getIntent();
        intent.putExtra("id", owner.keyId);
        // The result is set before onBackPressed and finish so that the caller receives code 1
        // with the id extra.
        owner.setResult(1, intent);
        for (int i = 0; i < owner.bitmaps.size(); i++)
        {
            // Null entries and bitmaps already recycled are skipped, so only live bitmaps get
            // recycle().
            if ((owner.bitmaps.get(i) != null) && (!((Bitmap)owner.bitmaps.get(i)).isRecycled()))
            {
                ((Bitmap)owner.bitmaps.get(i)).recycle();
            }
        }
        for (int j = 0; j < owner.bottomKeys.size(); j++)
        {
            ((OverlayView)owner.bottomKeys.get(j)).setBackgroundResource(0);
        }
        owner.gameLayout.removeAllViews();
        // Each timer is checked separately because any of them may never have been created.
        if (owner.gameTimer != null)
        {
            owner.gameTimer.cancel();
        }
        if (owner.noteTimer != null)
        {
            owner.noteTimer.cancel();
        }
        if (owner.slideTimer != null)
        {
            owner.slideTimer.cancel();
        }
        owner.onBackPressed();
        owner.finish();
        Runtime.getRuntime().gc();
    }

}
