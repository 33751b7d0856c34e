package com.prirara.guitar.pianofuns.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.prirara.guitar.pianofuns.R;

public final class NetworkErrorDialog {
	/**
	 * Package-visible so WirelessSettingsClickListener can start the settings screen from this
	 * activity.
	 */
	Activity activity;

	public NetworkErrorDialog(final Activity activity) {
		this.activity = activity;
	}

	public final void show2() {
		new AlertDialog.Builder(activity)
                .setTitle("")
                .setMessage(activity.getResources().getString(R.string.errornetw))
                .setPositiveButton(
                        "OK",
                        new WirelessSettingsClickListener(this))
                .show();
	}
}
