/*
 * Creates a BillingConnection from a Context, supplying the static MyiApplication.publicKey so
 * callers pass only the Context.
 */
package com.prirara.guitar.pianofuns.billing;

import android.content.Context;

import com.prirara.guitar.pianofuns.MyiApplication;

public final class HelperFactory {

	public static BillingConnection create(Context context) {
		return new BillingConnection(context, MyiApplication.publicKey);
	}

}
