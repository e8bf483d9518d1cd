/*
 * Entry activity that records itself in the static activity field used by the managers and
 * LuaCall, then starts billing, Facebook login, the rewarded-ad network and interstitial ads once
 * the base onCreate has run.
 */
package reen.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import app.main.AppActivity;

public class Game extends AppActivity {

    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Log.d("Game", "onCreate");
        initGooglePay();
        initFacebook();
        initAudienceNetwork();
        initInterstitialAd();
    }
}
