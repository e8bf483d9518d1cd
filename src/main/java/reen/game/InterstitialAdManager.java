/*
 * Wraps the rewarded video ad from MobileAds.getRewardedVideoAdInstance and reports back to Lua.
 * initAd must run before any other method, since ad is null until then. show stores the Lua
 * callback in the static luaHandler. The listener and the fallback path in show each call it with
 * an empty string, release it and reset it to 0, so only one callback is pending at a time, and a
 * later show replaces an earlier one.
 */
package reen.game;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class InterstitialAdManager {
    public void resume(){
        ad.e(Game.activity);

    }

    public void pause(){
        ad.b(Game.activity);
    }

    public void destroy(){

        ad.c(Game.activity);
    }

    private class AdListener implements com.google.android.gms.ads.o.c_2{
        @Override
        public void M(int i) {
            // The zero check keeps a repeated event from calling Lua after the handler has already
            // been released.
            if(luaHandler != 0){
                ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaHandler, "");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaHandler);
                        luaHandler = 0;

                    }
                });
            }
        }

        @Override
        public void n0() {
        }

        @Override
        public void o0(com.google.android.gms.ads.o.a_2 item) {
            ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable(){
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaHandler, "");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaHandler);
                    luaHandler = 0;

                }
            });
        }

        @Override
        public void s() {
        }

        @Override
        public void t() {
            // Starts another load when no ad is ready, so that one is available for the next show.
            if (!ad.isLoaded()) {
                loadAd();
            }
        }

        @Override
        public void v() {
        }

        @Override
        public void w() {
        }

    }

    private com.google.android.gms.ads.o.b_2 ad;
    AdListener listener;

    public void initAd(){
        listener = new AdListener();
        MobileAds.initialize(Game.activity, "");
        ad = MobileAds.getRewardedVideoAdInstance(Game.activity);
        ad.d(listener);
        loadAd();
    }

    public void loadAd(){
        if (!ad.isLoaded()) {
            AdRequest request = new AdRequest.Builder().build();
            ad.a("", request);
        }    }

    static int luaHandler = 0;
    public void show(final int cb){
        luaHandler = cb;
        Game.activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {

                    if (ad.isLoaded()) {
                        ad.show();
                    }
                    else{
                        // With no ad ready, a load is started and the callback fires at once, so
                        // Lua is not left waiting for an ad that won't show.
                        loadAd();
                        ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable(){
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaHandler, "");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaHandler);
                                luaHandler = 0;

                            }
                        });
                    }

                }
        });

    }

}
