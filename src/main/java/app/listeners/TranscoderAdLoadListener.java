/*
 * Load callback that puts a newly loaded interstitial into the activity's field and sets the field
 * to null when loading fails. The field therefore holds either the latest loaded ad or null.
 */
package app.listeners;

import com.app.videomergerjoiner.TranscoderActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the activity's interstitial ad in step with load results.
 */
public class TranscoderAdLoadListener extends InterstitialAdLoadCallback {

    public final TranscoderActivity activity;

    public TranscoderAdLoadListener(TranscoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // A failed load also discards any ad stored by an earlier successful load.
        activity.interstitialAd = null;
    }
}
