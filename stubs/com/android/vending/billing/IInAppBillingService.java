// Stand-in for the Play Store's in-app billing service (IInAppBillingService): answers unpaid.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public interface IInAppBillingService {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /**
     * The store with nothing bought: no purchase is owned, a buy is cancelled by the user and no
     * purchase screen opens. Only a test's own ownForTest call makes an item owned.
     */
    final class Stub implements IInAppBillingService {
        private static final int RESULT_OK = 0;
        private static final int RESULT_USER_CANCELED = 1;
        private static final int RESULT_ITEM_NOT_OWNED = 8;

        /** sku -> {purchase data JSON, signature} */
        private static final Map<String, String[]> owned = new LinkedHashMap<>();

        /** For tests only: the store reports sku as owned with this purchase data and signature. */
        public static synchronized void ownForTest(String sku, String purchaseJson, String signature) {
            owned.put(sku, new String[] {purchaseJson, signature});
        }

        /** For tests only: nothing is owned again. */
        public static synchronized void clearForTest() {
            owned.clear();
        }

        private static boolean unavailable;

        /** For tests only: the store can't be bound (no Play Store on the device), so new Stub() throws. */
        public static synchronized void unavailableForTest(boolean value) {
            unavailable = value;
        }

        /** Binding the service: fails only while a test has made the store unavailable. */
        public Stub() {
            synchronized (Stub.class) {
                if (unavailable) {
                    throw new IllegalStateException("Billing service unavailable on device.");
                }
            }
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (Stub.class) {
                for (Map.Entry<String, String[]> e : owned.entrySet()) {
                    String token;
                    try {
                        token = new JSONObject(e.getValue()[0]).optString("purchaseToken");
                    } catch (JSONException ex) {
                        continue;
                    }
                    if (purchaseToken != null && purchaseToken.equals(token)) {
                        owned.remove(e.getKey());
                        return RESULT_OK;
                    }
                }
            }
            return RESULT_ITEM_NOT_OWNED;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (Stub.class) {
                for (Map.Entry<String, String[]> e : owned.entrySet()) {
                    skus.add(e.getKey());
                    data.add(e.getValue()[0]);
                    signatures.add(e.getValue()[1]);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }
    }
}
