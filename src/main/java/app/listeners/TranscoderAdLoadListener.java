package app.listeners;

import com.app.videomergerjoiner.TranscoderActivity;

/**
 * Keeps the activity's interstitial ad in step with load results.
 */
public class TranscoderAdLoadListener extends d.d.b.a.a.y.b_2 {

    public final TranscoderActivity activity;

    public TranscoderAdLoadListener(TranscoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object interstitialAd) {
        // Keeps the loaded ad on the activity for later use.
        activity.interstitialAd = (d.d.b.a.a.y.a) interstitialAd;
    }

    @Override
    public void a(d.d.b.a.a.k loadAdError) {
        // A failed load leaves the activity with no ad reference.
        activity.interstitialAd = null;
    }
}
