// Stand-in for Google AdMob (no ad server here), under the names the project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.o.b_2;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.d("AdMob", "initialize " + applicationId);
    }

    public static b_2 getRewardedVideoAdInstance(Context context) {
        return new b_2();
    }
}
