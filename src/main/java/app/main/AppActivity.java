/*
 * Hosts the Cocos2d-x Lua game as an activity and keeps app-wide services in static fields, so the
 * static Lua bridge methods can reach them through the getters. onCreate builds the main-thread
 * handler, lays the splash image over the game view and creates the two StorageCache stores, then
 * starts Umeng analytics. The billing, Facebook, rewarded-ad and interstitial managers are set by
 * the init methods, which Game calls after this onCreate. Activity results go by request code to
 * the image picker or the Facebook manager, and pause, resume and destroy are passed on to the
 * interstitial manager and the analytics agent.
 */
package app.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.reen.domino.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

import reen.game.FacebookLoginManager;
import reen.game.GooglePayManager;
import reen.game.InterstitialAdManager;
import reen.game.RewardedAdManager;
import reen.game.ImagePicker;
import reen.game.StorageCache;

public class AppActivity extends Cocos2dxActivity{
    static {
        // Runs once when the class is first loaded, before any activity method, so the native side
        // is present when the base activity starts.
        System.loadLibrary("cocos2dlua");
    }

    /**
     * Static so that removeSplash, which is static and called from Lua, can reach the view built
     * in createSplashView.
     */
    public static ImageView splashView;
    /**
     * Created in onCreate on the main thread; LuaCall.GooglePay sends message 1 here so the
     * billing query runs on that thread, not on the caller's thread.
     */
    public static Handler handler;
    public static InterstitialAdManager interstitialAdManager;


    public static GooglePayManager googlePayManager;
    public static FacebookLoginManager facebookManager;
    public static StorageCache loginTokenStore;
    public static StorageCache checkConfigStore;

    public static InterstitialAdManager getInterstitialAdManager() {
        return interstitialAdManager;
    }

    public static StorageCache getCheckConfigStore() {
        return checkConfigStore;
    }

    public static FacebookLoginManager getFacebookManager() {
        return facebookManager;
    }

    public static GooglePayManager getGooglePayManager() {
        return googlePayManager;
    }

    public static StorageCache getLoginTokenStore() {
        return loginTokenStore;
    }

    /**
     * Posts to handler so the view change runs on the thread that created it, which lets Lua call
     * this from another thread; the view is hidden, not removed from the layout.
     */
    public static void removeSplash()
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (splashView != null) {
                    splashView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Also stores the view in the static splashView, which removeSplash later hides.
     */
    public ImageView createSplashView()
    {
        splashView = new ImageView(this);
        splashView.setImageResource(R.drawable.flash);
        return splashView;
    }

    public void initInterstitialAd() {
        interstitialAdManager = new InterstitialAdManager();
        interstitialAdManager.initAd();
    }

    public void initAudienceNetwork() {
        RewardedAdManager.initAudienceNetwork();
    }

    /**
     * Must run before any Facebook activity result arrives, because onActivityResult hands request
     * code 0xface straight to facebookManager.
     */
    public void initFacebook() {
        facebookManager = new FacebookLoginManager();
        facebookManager.registerLoginCallback();
    }

    public void initGooglePay() {
        Log.d("AppActivity", "initGoogle");
        googlePayManager = new GooglePayManager();
        googlePayManager.initBilling();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("AppActivity", "onActivityResult requestCode:" + requestCode);
        // Results for 6666 go to ImagePicker and results for 0xface to the Facebook manager; any
        // other code is left to the base class call above.
        switch (requestCode) {
            case 6666:
                if (resultCode == RESULT_OK) {
                    // A successful pick is handed to ImagePicker 200 ms later on a Timer thread,
                    // not the main thread; any other result code for 6666 is dropped.
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            ImagePicker.onPickResult(data);
                        }
                    };
                    Timer timer = new Timer();
                    timer.schedule(task, 200);
                }
                break;
            case 0xface:
                facebookManager.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // When this instance is not the task root it returns right after the base setup, so the
        // handler, the splash view and both stores are not set up by this instance.
        if (!isTaskRoot()) {
            return;
        }

        // Only message what 1 is handled: its bundle carries the product id under pro_id and the
        // Lua callback id under lua_id, the same keys LuaCall.GooglePay writes.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what) {
                    case 1:
                        Bundle bundle = msg.getData();
                        String productId = bundle.getString("pro_id");
                        int callback = bundle.getInt("lua_id");
                        googlePayManager.querySkuDetails(productId, callback);
                        break;
                }
            }
        };
        // Added after the base class has set its own content, so the full-size splash covers the
        // game until removeSplash hides it.
        addContentView(createSplashView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loginTokenStore = new StorageCache();
        checkConfigStore = new StorageCache();

        // Runs in onCreate, before the first onResume, which reports to MobclickAgent.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "QiuQiu_103", UMConfigure.DEVICE_TYPE_PHONE, null);

    }


    @Override
    protected void onDestroy() {
        // The null checks are needed because only initInterstitialAd sets interstitialAdManager,
        // and only subclasses such as Game call it.
        if (interstitialAdManager != null) {
            interstitialAdManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (interstitialAdManager != null) {
            interstitialAdManager.pause();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (interstitialAdManager != null) {
            interstitialAdManager.resume();
        }
        MobclickAgent.onResume(this);
    }


}
