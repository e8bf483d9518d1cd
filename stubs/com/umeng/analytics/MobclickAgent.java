// Stand-in for Umeng (no analytics server here): each call writes what it got to the Android log, tag Umeng.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onResume(Context context) {
        Log.d("Umeng", "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d("Umeng", "onPause " + context.getClass().getName());
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        Log.d("Umeng", "onEventObject " + eventId + " " + values);
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.d("Umeng", "onProfileSignIn " + provider + " " + userId);
    }
}
