package reen.game;

import android.content.Context;

import com.umeng.umcrash.UMCrash;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppInfo {

    /**
     * Returns the app's versionName from the package manager, or "" if it can't be read.
     */
    public static String getAppVersion() {
        try {
            Context context = Cocos2dxActivity.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "UmengException");
        }
        return "";
    }
}
