// Stand-in for the Google Mobile Ads SDK, which no registry here serves: loadAd makes the ad loaded
// at once, and show() stands for a video watched to its end, a reward of 1, then the close.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call builds a new object, while the SDK hands out one shared rewarded video
        // instance.
        return new RewardedVideoAd() {
            private RewardedVideoAdListener listener;
            private boolean loaded;

            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
                this.listener = listener;
            }

            // The unit id and request are ignored, so nothing is fetched and no load callback
            // follows.
            public void loadAd(String adUnitId, AdRequest request) {
                loaded = true;
            }

            public boolean isLoaded() {
                return loaded;
            }

            public void show() {
                if (!loaded)
                    return;
                loaded = false;
                // Both callbacks run synchronously inside show() on the caller's thread; the SDK
                // sends them later, while its ad screen is shown, alongside opened and started
                // events.
                listener.onRewarded(new RewardItem() {
                    public int getAmount() {
                        return 1;
                    }
                });
                listener.onRewardedVideoAdClosed();
            }
        };
    }
}
