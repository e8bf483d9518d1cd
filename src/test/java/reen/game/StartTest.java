/*
 * Checks, under Robolectric, what starting the game activity leaves in place and that the Lua call
 * removeFlash hides the splash.
 */
package reen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.main.AppActivity;

import com.reen.domino.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends GameTest {
    @Test
    public void startShowsSplashAndSetsUpItsParts() {
        assertSame(game, Game.activity);
        assertEquals(R.drawable.flash, shadowOf(AppActivity.splashView.getDrawable()).getCreatedFromResId());
        assertTrue(AppActivity.splashView.isShown());
        assertNotNull(AppActivity.handler);
        assertNotNull(AppActivity.getLoginTokenStore());
        assertNotNull(AppActivity.getCheckConfigStore());
        assertNotNull(AppActivity.getFacebookManager());
        // These checks pass only once the main looper has run the setup callbacks that the billing
        // and Audience Network stubs post.
        assertTrue(ReflectionHelpers.<Boolean>getField(AppActivity.getGooglePayManager(), "isReady"));
        assertTrue(RewardedAdManager.audienceNetworkReady);
        assertTrue(RewardedAdManager.rewardedVideoAd.isAdLoaded());
        assertNotNull(AppActivity.getInterstitialAdManager());
        // The Umeng stub logs init with the app key, channel and device type, so this line pins
        // all three.
        assertEquals("init YOUR_UMENG_APPKEY QiuQiu_103 1", messages("Umeng").get(0));
    }

    @Test
    public void removeFlashHidesTheSplash() {
        LuaCall.removeFlash();
        // idle() runs the main looper's queue before the visibility is read.
        idle();
        assertEquals(View.GONE, AppActivity.splashView.getVisibility());
    }
}
