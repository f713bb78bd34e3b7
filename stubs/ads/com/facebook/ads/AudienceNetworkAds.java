// Stand-in for Meta's Audience Network SDK (not served by any registry here): nothing to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
