/*
 * Gives each reen.game test a freshly launched Game in controller and game, plus helpers to run
 * the main looper, read the Android log by tag and read what Lua has received. The static state of
 * the ad manager and the Lua bridge lists outlive a single test, so launch clears them before the
 * activity is built, and unpay turns paying off after each test.
 */
package reen.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Launches Game as Android does, with external storage mounted, and resets the managers' static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<Game> controller;
    protected Game game;

    @Before
    public void launch() {
        // Static fields keep their values from the previous test, so they are reset before setup
        // builds the activity.
        RewardedAdManager.audienceNetworkReady = false;
        RewardedAdManager.rewardedVideoAd = null;
        RewardedAdManager.retryCount = 0;
        RewardedAdManager.rewardLoaded = false;
        Cocos2dxLuaJavaBridge.received.clear();
        Cocos2dxLuaJavaBridge.released.clear();
        // Set before setup so that Game's creation already finds storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(Game.class).setup();
        game = controller.get();
    }

    @After
    public void unpay() {
        // Purchase tests turn paying on; switching it off after each test keeps the next test
        // unpaid.
        BillingClient.setPaying(false);
    }

    protected static void idle() {
        // Runs the main-looper tasks that are due, such as callbacks Game has posted, until none
        // is left.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages that went to the Android log under tag. */
    protected static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Lua has received, as "function id: value". */
    protected static List<String> lua() {
        // The live list, not a copy: it keeps growing through a test and is cleared in launch.
        return Cocos2dxLuaJavaBridge.received;
    }
}
