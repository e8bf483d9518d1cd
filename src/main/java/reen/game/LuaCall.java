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

/**
 * Static entry points called from Lua. Each int callback is a Lua function handle, and the
 * managers call it once and then release it.
 */
public class LuaCall {
    /**
     * The request goes through AppActivity.handler, so the SKU query runs on the main thread.
     * handler must already exist.
     */
    public static void GooglePay(String pro_name, int callback) {
        Log.d("LuaCall", "GooglePlay");
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("pro_id", pro_name);
        bundle.putInt("lua_id", callback);
        msg.setData(bundle);
        AppActivity.handler.sendMessage(msg);
    }

    public static void GooglePayCheckSku(int callback) {
        AppActivity.getGooglePayManager().checkPurchases(callback);
    }

    public static void GooglePayConsumeSku(String token) {
        AppActivity.getGooglePayManager().consumePurchase(token);
    }

    public static void FacebookLogin(int callback) {
        AppActivity.getFacebookManager().login(callback);
    }

    public static void FacebookLogout() {
        AppActivity.getFacebookManager().logout();
    }

    public static String getLoginToken() {
        return AppActivity.getLoginTokenStore().readCache();
    }

    public static void initLoginToken(String filePath, String rootPath, String module, String cacheName) {
        AppActivity.getLoginTokenStore().init(filePath, rootPath, module, cacheName);
    }

    public static void saveLoginToken(String json) {
        AppActivity.getLoginTokenStore().writeCache(json);
    }

    public static void selectPhoto(String tempDirectory, int width, int height, int callback) {
        ImagePicker.pickImage(tempDirectory, width, height, callback);
    }

    public static void loadImage(String url, String fileName, int callback) {
        NetworkHelper2.download(fileName, url, callback);
    }

    public static void AudienceNetwork(int callback) {
        RewardedAdManager.showRewardedVideo(callback);
    }

    /**
     * This is the release string, for example "10".
     */
    public static String getOSVersion() {
        String release = Build.VERSION.RELEASE;
        return release;
    }

    public static String getModel() {
        String model = Build.MODEL;
        return model;
    }

    /**
     * Returns an empty string when the default locale has no country.
     */
    public static String getCountryCode() {
        String countryCode = Locale.getDefault().getCountry();
        return countryCode;
    }

    public static String getMac() {
        String mac = MacAddress.getMacAddress();
        return mac;
    }

    public static String getAPPVersion() {
        String version = AppInfo.getAppVersion();
        return version;
    }

    public static String getImsi() {
        String json = SimInfoHelper.getSimInfoJson();
        return json;
    }

    /**
     * Gives a new random value on every call, so it is not a stable device id.
     */
    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }

    public static String getNetwork() {
        String type = String.valueOf(NetworkHelper.getNetworkType());
        return type;
    }

    public static String getPackageName() {
        String name = Game.activity.getPackageName();
        return name;
    }

    public static void admobAd(int code) {
        AppActivity.getInterstitialAdManager().show(code);
    }

    public static void initCheckConfig(String file_path, String root_path, String module, String cache_name) {
        AppActivity.getCheckConfigStore().init(file_path, root_path, module, cache_name);
    }

    /**
     * id is not used; every call reads the single check-config store.
     */
    public static String getCheckConfig(int id) {
        String json = AppActivity.getCheckConfigStore().readCache();
        return json;
    }

    public static void saveCheckConfig(String json) {
        AppActivity.getCheckConfigStore().writeCache(json);
    }

    public static void removeFlash() {
        AppActivity.removeSplash();
    }

    public static void goRate() {
        String appPackage = Game.activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData((Uri.parse("market://details?id=" + appPackage)));
        Game.activity.startActivity(intent);
    }

    public static void onEvent(String eventId, String eventValue) {
        Map<String,Object> map  = new HashMap<String, Object>();
        // eventValue is stored under the single key "value".
        map.put("value",eventValue);
        MobclickAgent.onEventObject(Game.activity,eventId,map);
    }

    public static void onUserId(String provider, String id) {
        MobclickAgent.onProfileSignIn(provider,id);
    }

    public static void onCrash(String msg) {
        UMCrash.generateCustomLog(msg,"LuaException");
    }
}
