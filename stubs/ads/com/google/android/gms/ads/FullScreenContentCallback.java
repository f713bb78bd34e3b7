// Stand-in for Google Mobile Ads' full-screen ad callback (see MobileAds).
package com.google.android.gms.ads;

/**
 * Only the shown and dismissed callbacks exist here, while the real class also reports failures to
 * show, impressions and clicks.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
