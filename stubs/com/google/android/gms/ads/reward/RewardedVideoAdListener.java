// Stand-in for Google Mobile Ads' RewardedVideoAdListener (obfuscated names as implemented).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** onRewardedVideoAdLoaded */
    void a();

    /** onRewardedVideoAdOpened */
    void b();

    /** onRewardedVideoStarted */
    void c();

    /** onRewardedVideoAdClosed */
    void d();

    /** onRewardedVideoAdLeftApplication */
    void e();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
