// Stand-in for Google Mobile Ads' MobileAds: initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }

    /** getRewardedVideoAdInstance */
    public static RewardedVideoAd a(Context context) {
        return new RewardedVideoAd();
    }
}
