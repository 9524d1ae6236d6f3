// Stand-in for the AdMob SDK's entry point; there is no SDK to start here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationId) {
        // Only records the id; unlike the library, no SDK is started.
        appId = applicationId;
    }

    public static String getAppId() {
        return appId;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
