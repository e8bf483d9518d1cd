/*
 * Builds a JSON string describing the SIM for LuaCall.getImsi: operator code and name, country ISO
 * code and a state of ok, no or unknown. The country falls back to the network's country when the
 * SIM gives an empty one, and a failure while filling the object is logged to UMCrash and gives an
 * empty string.
 */
package reen.game;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.umeng.umcrash.UMCrash;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class SimInfoHelper {

    public static String getSimInfoJson()
    {
        JSONObject simInfo = new JSONObject();
        TelephonyManager tm = (TelephonyManager) Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();


        String simOperatorName = tm.getSimOperatorName();
        String simCountryIso =tm.getSimCountryIso();
        String state;
        // Only the ready and absent states get their own names; every other SIM state is reported
        // as unknown.
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) { // 5
            state = "ok";
        } else if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) { //1
            state = "no";
        } else {
            state = "unknown";
        }

        if ("".equals(simCountryIso)) {
            simCountryIso = tm.getNetworkCountryIso();
        }
        try {
            simInfo.put("SimOperator", simOperator);
            simInfo.put("SimOperatorName", simOperatorName);
            simInfo.put("SimCountryIso", simCountryIso);
            simInfo.put("state", state);
        } catch (Exception e) {
            UMCrash.generateCustomLog(e,"UmengException");
            return "";
        }

        return  simInfo.toString();
    }

}
