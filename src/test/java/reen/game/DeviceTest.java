/*
 * Tests the LuaCall device queries against Robolectric shadows: OS version and model, locale
 * country, Wi-Fi MAC, app version, SIM details as JSON, a random UUID, network type and package
 * name, as well as the store-page intent that goRate starts and the analytics calls logged under
 * the "Umeng" tag. Each test takes the Game that GameTest launched, sets only the shadows it
 * needs, then reads the LuaCall results.
 */
package reen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

public class DeviceTest extends GameTest {
    /**
     * The shadow of the game's TelephonyManager, through which the SIM fields are set.
     */
    private ShadowTelephonyManager sim() {
        return shadowOf(game.getSystemService(TelephonyManager.class));
    }

    @Test
    public void factsAreTheRunningDevicesAndApps() {
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setModel("Pixel 9");
        // Locale.FRANCE has the country "FR", which getCountryCode has to return.
        Locale.setDefault(Locale.FRANCE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("a4:5e:60:c1:02:3f");
        shadowOf(game.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        sim().setSimOperator("20801");
        sim().setSimOperatorName("Orange");
        sim().setSimCountryIso("fr");
        sim().setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        assertEquals("15", LuaCall.getOSVersion());
        assertEquals("Pixel 9", LuaCall.getModel());
        assertEquals("FR", LuaCall.getCountryCode());
        // The MAC is set in lower case and expected back in upper case.
        assertEquals("A4:5E:60:C1:02:3F", LuaCall.getMac());
        assertEquals("1.0.0", LuaCall.getAPPVersion());
        // SIM_STATE_READY maps to "ok", and the four keys come out in this fixed order.
        assertEquals("{\"SimOperator\":\"20801\",\"SimOperatorName\":\"Orange\",\"SimCountryIso\":\"fr\",\"state\":\"ok\"}",
                LuaCall.getImsi());
        // Only the shape can be checked: lower-case hex in 8-4-4-4-12 groups separated by hyphens.
        assertTrue(LuaCall.getUUID().matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        // The network type comes back as its decimal string, here that of TYPE_WIFI.
        assertEquals(String.valueOf(ConnectivityManager.TYPE_WIFI), LuaCall.getNetwork());
        assertEquals("com.reen.domino", LuaCall.getPackageName());
    }

    @Test
    public void imsiMapsTheSimStateAndFallsBackToTheNetworkCountry() {
        // An empty SIM country falls back to the network country; SIM_STATE_ABSENT maps to "no",
        // and PIN_REQUIRED to "unknown".
        sim().setSimCountryIso("");
        sim().setNetworkCountryIso("de");
        sim().setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertTrue(LuaCall.getImsi().endsWith("\"SimCountryIso\":\"de\",\"state\":\"no\"}"));
        sim().setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
        assertTrue(LuaCall.getImsi().endsWith("\"state\":\"unknown\"}"));
    }

    @Test
    public void networkIsMinusOneWithNoConnection() {
        // No active network makes getNetwork answer the string "-1".
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("-1", LuaCall.getNetwork());
    }

    @Test
    public void goRateOpensTheGamesStorePage() {
        LuaCall.goRate();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The market scheme with the game's own package name as id.
        assertEquals("market://details?id=com.reen.domino", started.getDataString());
    }

    @Test
    public void analyticsReachUmeng() {
        // The value "5" is logged as the map {value=5}, a sign-in as provider then id, and a Lua
        // error under the label LuaException.
        LuaCall.onEvent("win", "5");
        LuaCall.onUserId("facebook", "42");
        LuaCall.onCrash("attempt to index a nil value");
        // Only the last three messages are compared, since launching the activity also logs under
        // this tag.
        List<String> messages = messages("Umeng");
        assertEquals(Arrays.asList("onEventObject win {value=5}", "onProfileSignIn facebook 42",
                "generateCustomLog LuaException attempt to index a nil value"), messages.subList(messages.size() - 3, messages.size()));
    }
}
