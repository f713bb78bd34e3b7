// Stand-in for Google Mobile Ads (not served by any registry here): it reports itself as the one
// adapter, serving no ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {

    /**
     * Calls the listener at once, on the calling thread, before returning, while the real SDK
     * reports completion later, once its adapters have started.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus status = new AdapterStatus() {
            @Override
            public String getDescription() {
                return "Stand-in: serves no ads";
            }

            @Override
            public int getLatency() {
                return 0;
            }
        };
        Map<String, AdapterStatus> statusMap = Collections.singletonMap(MobileAds.class.getName(), status);
        // The lambda always returns the same unmodifiable one-entry map, so callers cannot add
        // statuses to it.
        listener.onInitializationComplete(() -> statusMap);
    }
}
