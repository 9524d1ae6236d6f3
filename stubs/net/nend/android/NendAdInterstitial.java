// Stand-in for nend's interstitial: nothing loads one here, so a show always answers that the
// load is incomplete.
package net.nend.android;

import android.app.Activity;

public class NendAdInterstitial {
    public enum NendAdInterstitialShowResult {
        AD_SHOW_SUCCESS,
        AD_SHOW_ALREADY,
        AD_FREQUENCY_NOT_RECHABLE,
        AD_REQUEST_INCOMPLETE,
        AD_LOAD_INCOMPLETE,
        AD_DOWNLOAD_INCOMPLETE
    }

    public static NendAdInterstitialShowResult showAd(Activity activity) {
        // A fixed result; the activity is never used.
        return NendAdInterstitialShowResult.AD_LOAD_INCOMPLETE;
    }
}
