/*
 * Share-button handler. It copies the share string plus a store URL built from the package name to
 * the clipboard, shows "Copied" and closes the dialog. It then launches a fixed external package
 * by name, or shows "Not installed" when that package cannot be launched.
 */
package com.prirara.guitar.pianofuns;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

final class FacebookShareClickListener implements View.OnClickListener {
    private Dialog dialog;
    private ShareDialogClickListener owner;

    FacebookShareClickListener(ShareDialogClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ((ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", owner.activity.getString(R.string.shared_string) + "https://play.google.com/store/apps/details?id=" + owner.activity.getPackageName()));
        Toast.makeText(owner.activity, "Copied", 1).show();
        // The dialog is dismissed before the launch attempt, so it closes whether or not the
        // target package exists.
        this.dialog.dismiss();
        PackageManager packageManager = owner.activity.getPackageManager();
        new Intent();
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity.
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.facebook.katana");
        if (launchIntentForPackage == null) {
            Toast.makeText(owner.activity, "Not installed ", 1).show();
        } else {
            owner.activity.startActivity(launchIntentForPackage);
        }
    }
}
