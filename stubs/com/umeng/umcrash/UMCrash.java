// Stand-in for Umeng (no analytics server here): each call writes what it got to the Android log, tag Umeng.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(Throwable e, String type) {
        Log.d("Umeng", "generateCustomLog " + type, e);
    }

    public static void generateCustomLog(String message, String type) {
        Log.d("Umeng", "generateCustomLog " + type + " " + message);
    }
}
