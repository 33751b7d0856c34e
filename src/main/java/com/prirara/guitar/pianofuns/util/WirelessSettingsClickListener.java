package com.prirara.guitar.pianofuns.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

final class WirelessSettingsClickListener implements
		DialogInterface.OnClickListener {
	private NetworkErrorDialog dialog;

	WirelessSettingsClickListener(NetworkErrorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		this.dialog.activity.startActivity(new Intent(
				Settings.ACTION_WIRELESS_SETTINGS));
		// The kill runs right after startActivity is requested, so the app exits while the
		// settings screen opens.
		Process.killProcess(Process.myPid());
	}
}
