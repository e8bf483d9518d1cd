// Stand-in for Facebook Audience Network (no ad server here), under the names the project calls.
// Initialisation finishes later, on the main looper, once per application.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static Context initializedApp;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        public boolean isSuccess() {
            // Initialisation always succeeds here; the real SDK can report a failure through
            // isSuccess.
            return true;
        }

        public String getMessage() {
            return "Initialized";
        }
    }

    public static class InitSettingsBuilder {
        private final Context app;
        private InitListener listener;

        InitSettingsBuilder(Context context) {
            app = context.getApplicationContext();
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            new Handler(Looper.getMainLooper()).post(() -> {
                initializedApp = app;
                listener.onInitialized(new InitResult());
            });
        }
    }

    public static boolean isInitialized(Context context) {
        return initializedApp == context.getApplicationContext();
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }
}
