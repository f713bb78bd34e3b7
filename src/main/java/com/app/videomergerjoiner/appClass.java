/*
 * Application subclass that starts the Google Mobile Ads SDK when the process starts. When
 * initialization completes, it logs each mediation adapter's status.
 */
package com.app.videomergerjoiner;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public class appClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        OnInitializationCompleteListener listener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                // Writes one debug line per adapter in the status map, with its class name,
                // description and latency.
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus s = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, s.getDescription(), s.getLatency()));
                }

            }
        };


        // initialize returns without waiting, and the listener is called later once initialization
        // completes.
        MobileAds.initialize(this, listener);

    }
}
