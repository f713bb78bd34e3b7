package app.listeners;

import com.app.videomergerjoiner.TranscoderActivity;

/**
 * Clears the activity's interstitial ad reference.
 */
public class TranscoderAdCloseListener extends d.d.b.a.a.j {

    public final TranscoderActivity activity;

    @Override
    public void a() {
    }

    public TranscoderAdCloseListener(TranscoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b() {
        // After this callback the activity no longer holds the ad.
        activity.interstitialAd = null;
    }
}
