package com.app.videomergerjoiner;

import android.app.Application;
import android.util.Log;

import d.d.b.a.a.m;
import d.d.b.a.a.w.a;
import d.d.b.a.a.w.b_2;
import d.d.b.a.a.w.c_2;

import java.util.Map;

/**
 * Application subclass that starts the ads SDK once per process, with a listener that logs the
 * result for each adapter.
 */
public class appClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        c_2 listener = new c_2() {
            @Override
            public void a(b_2 initializationStatus) {
                Map<String, a> statusMap = initializationStatus.a();
                // Writes one debug line per adapter with its name, description and latency.
                for (String adapterClass : statusMap.keySet()) {
                    a s = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, s.a(), s.b()));
                }

            }
        };


        m.j(this, listener);

    }
}
