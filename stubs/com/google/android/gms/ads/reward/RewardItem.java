// Stand-in for the Google Mobile Ads SDK, which no registry here serves.
package com.google.android.gms.ads.reward;

/**
 * Only the amount here; the SDK's reward item also gives getType().
 */
public interface RewardItem {
    int getAmount();
}
