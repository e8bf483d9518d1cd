/*
 * Static entry points that Lua calls through the Cocos2d-x bridge, each passing on to a manager, a
 * store or a system API. Callback arguments are Lua function ids handed to the managers, which
 * call and release them on the GL thread. The manager methods rely on Game.onCreate having run its
 * init methods and on AppActivity.onCreate having set the handler and both stores. Device queries
 * return plain strings, and analytics and crash reports go to the Umeng agents.
 */
package reen.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.main.AppActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class LuaCall {
    /**
     * Sends message 1 to AppActivity.handler instead of calling the billing manager, so
     * querySkuDetails runs on the handler's thread; the keys pro_id and lua_id must match what
     * handleMessage reads.
     */
    public static void GooglePay(String productId, int callback) {
        Log.d("LuaCall", "GooglePlay");
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("pro_id", productId);
        bundle.putInt("lua_id", callback);
        msg.setData(bundle);
        AppActivity.handler.sendMessage(msg);
    }

    public static void GooglePayCheckSku(int callback) {
        // Calls the billing manager on the caller's thread, unlike GooglePay, which goes through
        // the handler.
        AppActivity.getGooglePayManager().checkPurchases(callback);
    }

    public static void GooglePayConsumeSku(String token) {
        AppActivity.getGooglePayManager().consumePurchase(token);
    }

    public static void FacebookLogin(int callback) {
        // The callback id replaces the one from any earlier Facebook login.
        AppActivity.getFacebookManager().login(callback);
    }

    public static void FacebookLogout() {
        AppActivity.getFacebookManager().logout();
    }

    public static String getLoginToken() {
        return AppActivity.getLoginTokenStore().readCache();
    }

    public static void initLoginToken(String underRootDir, String underRootDirBackup, String file, String fileBackup) {
        AppActivity.getLoginTokenStore().init(underRootDir, underRootDirBackup, file, fileBackup);
    }

    public static void saveLoginToken(String json) {
        AppActivity.getLoginTokenStore().writeCache(json);
    }

    public static void selectPhoto(String uploadUrl, int mid, int type, int callback) {
        ImagePicker.pickImage(uploadUrl, mid, type, callback);
    }

    public static void loadImage(String url, String fileName, int callback) {
        NetworkHelper.download(fileName, url, callback);
    }

    public static void AudienceNetwork(int callback) {
        RewardedAdManager.showRewardedVideo(callback);
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getCountryCode() {
        // Gives the default locale's country code, which is an empty string when the locale has no
        // country.
        return Locale.getDefault().getCountry();
    }

    public static String getMac() {
        return MacAddress.getMacAddress();
    }

    public static String getAPPVersion() {
        return AppInfo.getAppVersion();
    }

    public static String getImsi() {
        return SimInfoHelper.getSimInfoJson();
    }

    /**
     * A new random UUID on each call; nothing is stored, so two calls give different values.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getNetwork() {
        // The number from getNetworkType, passed back to Lua as decimal text.
        return String.valueOf(NetworkHelper.getNetworkType());
    }

    public static String getPackageName() {
        return Game.activity.getPackageName();
    }

    public static void admobAd(int code) {
        // The code is passed unchanged to the interstitial manager's show.
        AppActivity.getInterstitialAdManager().show(code);
    }

    public static void initCheckConfig(String underRootDir, String underRootDirBackup, String file, String fileBackup) {
        AppActivity.getCheckConfigStore().init(underRootDir, underRootDirBackup, file, fileBackup);
    }

    public static String getCheckConfig(int id) {
        return AppActivity.getCheckConfigStore().readCache();
    }

    public static void saveCheckConfig(String json) {
        AppActivity.getCheckConfigStore().writeCache(json);
    }

    public static void removeFlash() {
        AppActivity.removeSplash();
    }

    public static void goRate() {
        // Opens the store page for this package through a market URI; startActivity throws
        // ActivityNotFoundException when no app handles that scheme.
        String appPackage = Game.activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + appPackage));
        Game.activity.startActivity(intent);
    }

    public static void onEvent(String eventId, String eventValue) {
        Map<String,Object> map  = new HashMap<String, Object>();
        // Each event carries a single string, under the key value.
        map.put("value",eventValue);
        MobclickAgent.onEventObject(Game.activity,eventId,map);
    }

    public static void onUserId(String provider, String id) {
        MobclickAgent.onProfileSignIn(provider,id);
    }

    public static void onCrash(String msg) {
        // Lua errors are logged under the type LuaException, apart from the UmengException logs
        // written by the Java side.
        UMCrash.generateCustomLog(msg,"LuaException");
    }
}
