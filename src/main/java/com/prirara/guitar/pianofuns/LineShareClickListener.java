/*
 * Shares a line of text, the shared_string resource followed by this app's store page address,
 * through one messaging app picked by package name, using the activity held by the owning
 * ShareDialogClickListener.
 */
package com.prirara.guitar.pianofuns;

import android.content.Intent;
import android.view.View;

final class LineShareClickListener implements View.OnClickListener {
    private ShareDialogClickListener owner;

    LineShareClickListener(ShareDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.activity.getPackageManager();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        String str = owner.activity.getString(R.string.shared_string) + "https://play.google.com/store/apps/details?id=" + owner.activity.getPackageName();
        // Setting the package limits the send intent to that one app, so the chooser lists only
        // its targets.
        intent.setPackage("jp.naver.line.android");
        intent.putExtra("android.intent.extra.TEXT", str);
        owner.activity.startActivity(Intent.createChooser(intent, "Share with"));
    }
}
