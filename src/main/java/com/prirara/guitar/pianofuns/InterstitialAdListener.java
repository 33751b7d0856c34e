/*
 * Copies interstitial ad callbacks into static flags on MyiApplication. Callback a sets adsLoaded
 * and callback b sets adShown. Callback c drops the stored ad and clears both flags.
 */
package com.prirara.guitar.pianofuns;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
    InterstitialAdListener(MusicRoom musicRoom) {
    }

    @Override
    public final void a() {
        super.a();
        MyiApplication.adsLoaded = true;
    }

    @Override
    public final void b() {
        super.b();
        MyiApplication.adShown = true;
    }

    @Override
    public final void c() {
        super.c();
        MyiApplication.interstitialAd = null;
        MyiApplication.adsLoaded = false;
        MyiApplication.adShown = false;
    }
}
