/*
 * Click handler that builds a cancelable share dialog with a custom style and window animation,
 * connects four image buttons to one listener each, and shows the dialog. Each listener reaches
 * the activity through this object's activity field. Only the first-button listener also gets the
 * dialog, so it alone dismisses it.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

final class ShareDialogClickListener implements View.OnClickListener {
    final MainCategory activity;

    ShareDialogClickListener(MainCategory activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialogStyle);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        dialog.setCancelable(true);
        // The content is set on the window, so the buttons are looked up through
        // window.findViewById.
        window.setContentView(R.layout.alter_diaglo_share);
        LayoutInflater.from(activity).inflate(R.layout.alter_diaglo_pause, null);
        ImageButton imageButton = (ImageButton) window.findViewById(R.id.sharefacebook);
        ImageButton imageButton2 = (ImageButton) window.findViewById(R.id.shareline);
        ImageButton imageButton3 = (ImageButton) window.findViewById(R.id.sharewhatsapp);
        ImageButton imageButton4 = (ImageButton) window.findViewById(R.id.sharekakao);
        imageButton.setOnClickListener(new FacebookShareClickListener(this, dialog));
        imageButton2.setOnClickListener(new LineShareClickListener(this));
        // Buttons are wired by view id, not by variable order: imageButton4 (sharekakao) is set
        // before imageButton3 (sharewhatsapp).
        imageButton4.setOnClickListener(new KakaoShareClickListener(this));
        imageButton3.setOnClickListener(new WhatsAppShareClickListener(this));
        dialog.show();
    }
}
