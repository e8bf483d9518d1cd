// Stand-in for Google AdMob (no ad server here), under the names the project calls.
// The rewarded video ad: a load finishes later, on the main looper; show() rewards, then closes.
// Resume, pause and destroy go to the Android log, tag AdMob.
package com.google.android.gms.ads.o;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class b_2 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private c_2 listener;
    private boolean loading;
    private boolean loaded;

    /** Sets the listener. */
    public void d(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the ad unit. */
    public void a(String adUnitId, AdRequest request) {
        if (loading) {
            return;
        }
        loading = true;
        main.post(() -> {
            loading = false;
            loaded = true;
            if (listener != null) {
                listener.n0();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        main.post(() -> {
            listener.o0(new a_2());
            listener.t();
        });
    }

    /** Resume. */
    public void e(Context context) {
        Log.d("AdMob", "resume");
    }

    /** Pause. */
    public void b(Context context) {
        Log.d("AdMob", "pause");
    }

    /** Destroy: the ad and its listener are dropped. */
    public void c(Context context) {
        Log.d("AdMob", "destroy");
        listener = null;
        loaded = false;
    }
}
