package com.amazonaws.mobile.util;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.models.nosql.UserInappPurchaseDO;
import com.prirara.guitar.pianofuns.DatabaseHelper;
import com.prirara.guitar.pianofuns.MyiApplication;
import com.prirara.guitar.pianofuns.util.CryptoUtil;

/**
 * Loads the signed-in player's purchase record from the cloud. When one is stored, it becomes
 * MyiApplication.userPurchase and is written encrypted to hh.ut, and hh.rt is set to 1 so the
 * next start does not load it again (rt goes back to 0 when another player signs in).
 */
public class AWSUtilLoadThread extends Thread {
	private Activity activity;

	public AWSUtilLoadThread(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		String userId = MyiApplication.playerId;
		if (userId == null || userId.equals("")) {
			return;
		}
		UserInappPurchaseDO record = AWSMobileClient.getInstance().getDynamoDBMapper()
				.load(UserInappPurchaseDO.class, userId);
		if (record == null) {
			return;
		}
		MyiApplication.userPurchase = record;
		SQLiteDatabase db = new DatabaseHelper(activity).openDatabase();
		db.execSQL("update hh set ut = ? where _id=1",
				new Object[] { CryptoUtil.encrypt(record.toString(), MyiApplication.encryptionKey) });
		db.execSQL("update hh set rt = ? where _id=1", new Object[] { 1 });
		db.close();
	}
}
