/*
 * Click handler that toggles owner.playing. When paused, it dismisses the dialog and resumes. When
 * playing, it only pauses and leaves the dialog open.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.View;

final class PauseToggleListener5 implements View.OnClickListener
{
    private Shutdown owner;
    private Dialog dialog;

    PauseToggleListener5(Shutdown shutdown, Dialog dialog1)
    {
        owner = shutdown;
        dialog = dialog1;
    }

    public final void onClick(View view)
    {
        if (!owner.playing)
        {
            dialog.dismiss();
            owner.playing = true;
        }
        else
        {
            owner.playing = false;
        }
    }
}
