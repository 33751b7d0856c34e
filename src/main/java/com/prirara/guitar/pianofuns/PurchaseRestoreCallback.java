/*
 * Runs once the billing connection is ready. It asks the billing service (API version 5) for owned
 * in-app items. For each item it stores the purchase token in MyiApplication.stringMap, or an
 * empty string when purchaseState is not 0, and it sets a flag for each of two known product ids.
 * It then reads ip from row 1 of table hh. If any item is owned or ip is 1, it marks purchases
 * restored and starts the sign-in chain, with SignInFailureListener and
 * GoogleSignInCompleteListener attached.
 */
package com.prirara.guitar.pianofuns;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.prirara.guitar.pianofuns.billing.BillingConnection;
import com.prirara.guitar.pianofuns.billing.ResultListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseRestoreCallback implements ResultListener {
    private BillingConnection billing;
    final RestorePurchasesThread restoreThread;

    PurchaseRestoreCallback(RestorePurchasesThread restoreThread, BillingConnection billingConnection) {
        this.restoreThread = restoreThread;
        this.billing = billingConnection;
    }

    @Override
    public final void onFinished() {
        try {
            Bundle inAppPurchasessBundle = billing.getService().getPurchases(5, restoreThread.activity.getPackageName(), "inapp", null);
            // RESPONSE_CODE 0 is the billing success code. Any other code leaves every flag and
            // map unchanged.
            if (inAppPurchasessBundle.getInt("RESPONSE_CODE") == 0) {
                ArrayList<String> ownedSkus = inAppPurchasessBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = inAppPurchasessBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                inAppPurchasessBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                inAppPurchasessBundle.getString("INAPP_CONTINUATION_TOKEN");
                int i = 0;
                // ownedSkus and purchaseDataList are parallel lists, so entry i of one describes
                // the same purchase as entry i of the other.
                for (int size = ownedSkus.size(); i < size; size = size) {
                    String str = ownedSkus.get(i);
                    JSONObject json = null;
                    String optString;
                    try {
                        json = new JSONObject(purchaseDataList.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // purchaseState 0 means purchased, so only those keep their token. Example:
                    // state 1 stores "" under the product id.
                    if (json.optInt("purchaseState") == 0) {
                        optString = json.optString("purchaseToken");
                    } else {
                        optString = "";
                    }
                    MyiApplication.stringMap.put(str, optString);
                    // Matching uses the exact product id. Other ids are only recorded in
                    // stringMap.
                    if (str.equals("classical_guitar_001")) {
                        MyiApplication.classicalGuitarPurchased = true;
                    }
                    if (str.equals("electronic_guitar_001")) {
                        MyiApplication.electronicGuitarPurchased = true;
                    }
                    i++;
                }
                SQLiteDatabase openDatabase = new DatabaseHelper(restoreThread.activity).openDatabase();
                Cursor query = openDatabase.rawQuery("select * from hh where _id =?", new String[]{"1"});
                // i is reused here: first it holds the column index of ip, then the ip value of
                // row 1.
                i = query.getColumnIndex("ip");
                query.moveToNext();
                i = query.getInt(i);
                query.close();
                openDatabase.close();
                // Either condition is enough: no owned items but ip equal to 1 still leads to
                // sign-in.
                if (ownedSkus.size() > 0 || i == 1) {
                    MyiApplication.purchasesRestored = true;
                    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.d).c();
                    GoogleSignIn.a(restoreThread.activity, options).b().a(new SignInFailureListener(this)).a(restoreThread.activity, new GoogleSignInCompleteListener(this));
                }
            }
        } catch (RemoteException remoteException) {
            // A failing remote call ends the restore here, leaving only a stack trace.
            remoteException.printStackTrace();
        }
    }
}
