// Stand-in for Google Mobile Ads' interstitial: loading hands over an ad at once; showing it tells
// the callback that it was shown, then dismissed. Nothing is drawn.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Concrete here, while the real class is abstract and is only obtained through load.
 */
public class InterstitialAd {

    private FullScreenContentCallback callback;

    /**
     * Ignores the ad unit and the request and never calls onAdFailedToLoad, while the real load is
     * asynchronous and can fail.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The activity is ignored, and both callbacks fire before show returns, while the real ad is
     * dismissed only when the user closes it.
     */
    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
