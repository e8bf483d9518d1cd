package reen.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.umeng.umcrash.UMCrash;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NetworkHelper {

    /**
     * Returns the type of the active network, such as ConnectivityManager.TYPE_WIFI or TYPE_MOBILE,
     * or -1 when none is connected.
     */
    public static int getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return info.getType();
            }
        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "UmengException");
        }
        return -1;
    }
}
