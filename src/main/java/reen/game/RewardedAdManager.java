/*
 * Loads and shows one rewarded video at a time and sends the outcome as a numeric string to the
 * Lua callback given to showRewardedVideo. initAudienceNetwork starts the ad network once;
 * onInitialized records whether that worked and creates the ad and starts loading in either case.
 * The load listener tracks rewardLoaded and, on close or error, reloads through retryLoad up to
 * three times in a row. Lua gets "0" for a completed reward, "-1" when the network is not ready,
 * "-2" when no ad is loaded or none appears within 2 seconds of show, "-3" for an invalidated ad
 * and "-4" on an ad error.
 */
package reen.game;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class RewardedAdManager implements AudienceNetworkAds.InitListener {
    /**
     * Zero means no callback is waiting; most reply paths set it back to 0 after the release, and
     * the listener checks it before replying.
     */
    public static int luaCallbackId = 0;

    /**
     * Counts reloads made by retryLoad, capped at 3; reset to 0 by a completed reward and when
     * show finds no usable ad.
     */
    public static int retryCount = 0;
    /**
     * Set in onInitialized from the init result, so show replies "-1" until init has reported
     * success.
     */
    public static boolean audienceNetworkReady = false;
    /**
     * True from onAdLoaded until the impression, completion or error; the delayed check in
     * showRewardedVideo reads it to spot a show that logged no impression.
     */
    public static boolean rewardLoaded = false;

    public static RewardedVideoAd rewardedVideoAd;


    public RewardedAdManager() {
    }

    public static void createRewardedVideoAd() {
        rewardedVideoAd = new RewardedVideoAd(Cocos2dxActivity.getContext(), "YOUR_PLACEMENT_ID");
        loadRewardedVideo();
    }

    public static void initAudienceNetwork() {
        // When the SDK already reports itself initialized, nothing starts, so onInitialized is not
        // called from here and this path creates no ad.
        if (!AudienceNetworkAds.isInitialized(Cocos2dxActivity.getContext())) {
            AudienceNetworkAds
                    .buildInitSettings(Cocos2dxActivity.getContext())
                    .withInitListener(new RewardedAdManager())
                    .initialize();
        }
    }

    public static void loadRewardedVideo() {

        // A new listener is built for each load, but all of them read and write the same static
        // fields.
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                rewardLoaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                rewardLoaded = false;
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Ad Success
                rewardLoaded = false;
                retryCount = 0;
                if (luaCallbackId != 0) {
                    ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, "0");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                            luaCallbackId = 0;
                        }
                    });
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                // Example: after a completed reward retryCount is 0, so a close makes it 1 and
                // loads again; three closes or errors in a row without a completion reach 3 and
                // stop reloading until show resets it.
                retryLoad();
            }
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
                retryLoad();
                rewardLoaded = false;
                if (luaCallbackId != 0) {
                    ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, "-4");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                            luaCallbackId = 0;
                        }
                    });
                }
            }
        };
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }

    /**
     * Example: with retryCount at 2, a call sets it to 3 and loads once; the next call loads
     * nothing.
     */
    public static void retryLoad()
    {
        if (retryCount < 3) {
            retryCount += 1;
            loadRewardedVideo();
        }
    }

    public static void showRewardedVideo(int id)
    {
        luaCallbackId = id;
        // The network has not reported a successful init, so Lua gets "-1" at once and no load is
        // started.
        if (!audienceNetworkReady) {
            ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, "-1");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                    luaCallbackId = 0;
                }
            });
            return;
        }
        // With no ad or none loaded, the counter is reset so retryLoad begins a new series of up
        // to three loads, and Lua gets "-2" straight away.
        if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
            retryCount = 0;
            rewardLoaded = false;
            if (luaCallbackId != 0) {
                ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, "-2");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                        luaCallbackId = 0;
                    }
                });
            }
            retryLoad();
            return;
        }

        // The same handling as above, with "-3", for an ad the SDK marks invalidated.
        if (rewardedVideoAd.isAdInvalidated()) {
            retryCount = 0;
            rewardLoaded = false;
            if (luaCallbackId != 0) {
                ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, "-3");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                        luaCallbackId = 0;
                    }
                });
            }
            retryLoad();
            return;
        }

        rewardedVideoAd.show();

        // If rewardLoaded is still true 2000 ms after show, no impression was logged and Lua gets
        // "-2"; this reply neither releases the callback nor clears luaCallbackId, so a later
        // completion or error still replies to it.
        if (rewardLoaded && luaCallbackId != 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rewardLoaded) {
                        ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, "-2");
                            }
                        });
                    }
                }
            }, 2000);
        }
    }
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.d("FBAudienceNetwork", result.getMessage());
        // The ad is created even after a failed init; show still answers "-1" then, because
        // audienceNetworkReady stays false.
        audienceNetworkReady = result.isSuccess();
        createRewardedVideoAd();
    }


}
