package com.prirara.guitar.pianofuns.billing;

import android.content.Context;

import com.android.vending.billing.IInAppBillingService;

/**
 * Connection to the store's in-app billing service. connect binds it and then calls the
 * listener's onFinished; getService returns it for the listener's requests. The store itself is
 * outside code: its stand-in answers unpaid.
 */
public final class BillingConnection {
	private IInAppBillingService mService;

	public BillingConnection(Context context, String publicKey) {
	}

	public void connect(ResultListener listener) {
		mService = new IInAppBillingService.Stub();
		listener.onFinished();
	}

	public IInAppBillingService getService() {
		return mService;
	}

	// Text for a billing response code, e.g. 7 gives "7:Item Already Owned".
	public static String getResponseDesc(int code) {
		String[] msgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
				+ "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
		if (code < 0 || code >= msgs.length) {
			return String.valueOf(code) + ":Unknown";
		}
		return msgs[code];
	}
}
