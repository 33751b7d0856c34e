// Stand-in for Google Mobile Ads' InterstitialAd: loads nothing, never reports a load, shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads nothing; the listener is never called. */
    public void loadAd(AdRequest request) {
    }

    /** setAdListener */
    public void a(AdListener listener) {
    }

    /** show(): there is no ad, so nothing shows. */
    public void a() {
    }
}
