// Stand-in for Facebook Audience Network (no ad server here), under the names the project calls.
// A load finishes later, on the main looper: loaded when the device has a connected network, an
// error otherwise. show() plays later too, and fails without a network. An ad loaded over an hour
// ago (device clock) is invalidated.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RewardedVideoAd implements Ad {
    private static final long VALID_MILLIS = 60 * 60 * 1000;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private long loadedAt = -1;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
    }

    public class LoadAdConfig {
        private RewardedVideoAdListener adListener;

        public LoadAdConfig withAdListener(RewardedVideoAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        final RewardedVideoAdListener adListener = config.adListener;
        listener = adListener;
        loadedAt = -1;
        main.post(() -> {
            if (isOnline()) {
                loadedAt = SystemClock.elapsedRealtime();
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, AdError.NETWORK_ERROR);
            }
        });
    }

    public boolean isAdLoaded() {
        return loadedAt >= 0;
    }

    public boolean isAdInvalidated() {
        return isAdLoaded() && SystemClock.elapsedRealtime() - loadedAt > VALID_MILLIS;
    }

    public boolean show() {
        final boolean ready = isAdLoaded() && isOnline();
        final RewardedVideoAdListener adListener = listener;
        loadedAt = -1;
        main.post(() -> {
            if (!ready) {
                adListener.onError(this, AdError.NETWORK_ERROR);
                return;
            }
            adListener.onLoggingImpression(this);
            adListener.onRewardedVideoCompleted();
            adListener.onRewardedVideoClosed();
        });
        return ready;
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
