package reen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowSystemClock;

public class RewardedVideoTest extends GameTest {
    @Test
    public void audienceNetworkVideoCompletesAndTheNextLoads() throws Exception {
        FutureTask<?> call = new FutureTask<>(() -> LuaCall.AudienceNetwork(4), null);
        new Thread(call).start(); // as Lua calls: from the GL thread, which has no looper
        call.get();
        idle();
        assertEquals(Collections.singletonList("4: 0"), lua());
        assertTrue(RewardedAdManager.rewardedVideoAd.isAdLoaded());
    }

    @Test
    public void audienceNetworkTellsLuaWhyNoVideoShowed() {
        ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        LuaCall.AudienceNetwork(1); // the loaded ad fails to play offline
        idle();
        assertEquals(3, RewardedAdManager.retryCount); // each reload failed, and reloads stopped at three
        LuaCall.AudienceNetwork(2); // none loaded
        idle();
        network.setActiveNetworkInfo(mobile);
        LuaCall.AudienceNetwork(3); // none loaded yet, but the reload works
        idle();
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        LuaCall.AudienceNetwork(4); // loaded over an hour ago
        idle();
        RewardedAdManager.audienceNetworkReady = false; // as before the network has initialised
        LuaCall.AudienceNetwork(5);
        assertEquals(Arrays.asList("1: -4", "2: -2", "3: -2", "4: -3", "5: -1"), lua());
        assertTrue(RewardedAdManager.rewardedVideoAd.isAdLoaded());
    }

    @Test
    public void admobVideoRewardsLuaAndTheNextLoads() {
        LuaCall.admobAd(1);
        idle();
        assertEquals(Collections.singletonList("1: "), lua());
        LuaCall.admobAd(2);
        LuaCall.admobAd(3); // the last ad is playing and none is loaded: answered at once
        assertEquals(Arrays.asList("1: ", "3: "), lua());
    }

    @Test
    public void lifecycleReachesTheAdAndUmeng() {
        controller.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("resume", "pause", "resume", "pause", "destroy"), messages("AdMob").subList(1, 6));
        assertEquals(Arrays.asList("onResume reen.game.Game", "onPause reen.game.Game", "onResume reen.game.Game",
                "onPause reen.game.Game"), messages("Umeng").subList(1, 5));
    }
}
