// Stand-in for Google Mobile Ads' RewardedVideoAd: loads nothing, so no reward is ever given.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {

    /** setRewardedVideoAdListener; the listener is never called. */
    public void a(RewardedVideoAdListener listener) {
    }

    /** loadAd: loads nothing. */
    public void a(String adUnitId, AdRequest request) {
    }

    /** resume */
    public void a(Context context) {
    }

    /** show(): there is no ad, so nothing shows. */
    public void a() {
    }
}
