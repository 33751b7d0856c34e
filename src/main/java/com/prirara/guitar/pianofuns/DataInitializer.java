package com.prirara.guitar.pianofuns;

import android.app.Activity;

/**
 * First step of loading: copies the seed database into the files directory (once) and reads the
 * stored purchase record into MyiApplication.userPurchase.
 */
final class DataInitializer {
	private Activity activity;

	DataInitializer(Activity activity) {
		this.activity = activity;
	}

	final void initialize() {
		DatabaseHelper helper = new DatabaseHelper(activity);
		// must run before any screen opens the database, or an empty one is created instead
		helper.initDatabasePath();
		MyiApplication.userPurchase = helper.readInappPurchase();
	}
}
