package com.amazonaws.mobile.util;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.models.nosql.UserInappPurchaseDO;
import com.prirara.guitar.pianofuns.MyiApplication;

/**
 * Saves MyiApplication.userPurchase to the cloud under its user id. A record that no signed-in
 * player owns (user id "") is not saved.
 */
public class AWSUtileSaveThread extends Thread {

	@Override
	public void run() {
		super.run();
		UserInappPurchaseDO record = MyiApplication.userPurchase;
		if (record == null || record.getUserId() == null || record.getUserId().equals("")) {
			return;
		}
		AWSMobileClient.getInstance().getDynamoDBMapper().save(record);
	}
}
