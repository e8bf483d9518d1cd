// Stand-in for Umeng (no analytics server here): each call writes what it got to the Android log, tag Umeng.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("Umeng", "init " + appKey + " " + channel + " " + deviceType);
    }
}
