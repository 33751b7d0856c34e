// Stand-in for Google Mobile Ads' AdListener: callbacks that the ad stand-ins never call.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** onAdLoaded */
    public void a() {
    }

    /** onAdOpened */
    public void b() {
    }

    /** onAdClosed */
    public void c() {
    }
}
