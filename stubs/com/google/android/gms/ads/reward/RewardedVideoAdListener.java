// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the callbacks the app uses.
package com.google.android.gms.ads.reward;

/**
 * The SDK listener also declares loaded, opened, started, left-application and failed-to-load
 * callbacks.
 */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();
}
