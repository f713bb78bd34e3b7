/*
 * Full-screen content callback for the activity's interstitial ad that drops the activity's
 * reference to the ad as soon as it is shown.
 */
package app.listeners;

import com.app.videomergerjoiner.TranscoderActivity;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Clears the activity's interstitial ad reference.
 */
public class TranscoderAdCloseListener extends FullScreenContentCallback {

    public final TranscoderActivity activity;

    @Override
    public void onAdDismissedFullScreenContent() {
    }

    public TranscoderAdCloseListener(TranscoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The reference is cleared on show, not on dismiss, whose handler is empty.
        activity.interstitialAd = null;
    }
}
