/*
 * Runs the Facebook login for the Lua side and reports the outcome to one stored Lua callback.
 * registerLoginCallback must run first, since it creates the callback manager that
 * onActivityResult forwards into. login stores the callback id, calls k() on the login manager and
 * then j() with the activity and the public_profile permission. Success sends a JSON string with
 * the user id and token, a cancel sends "Login Cancel" and an error sends the exception text; each
 * path calls and then releases the stored callback on the GL thread.
 */
package reen.game;

import android.content.Intent;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.umeng.umcrash.UMCrash;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginManager {
    com.facebook.CallbackManager callbackManager;

    /**
     * Holds the id set by the most recent login, and every outcome is sent to it, so each login
     * replaces the one before.
     */
    public static int luaCallbackId = 0;

    /**
     * Builds facebookUserID from r() and facebookToken from q() of the token; a JSONException is
     * logged to UMCrash and Lua gets "-1" instead.
     */
    private void sendTokenToLua(com.facebook.AccessToken token) {
        JSONObject json = new JSONObject();
        try {
            json.put("facebookUserID", token.r());
            json.put("facebookToken",  token.q());
            final String jsonString = json.toString();
            ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Lua functions are only called on the GL thread; the release comes after the
                    // call so the function is still valid when called.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId,jsonString);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
            });
        } catch (JSONException e) {
            UMCrash.generateCustomLog(e,"UmengException");
            ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId,"-1");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void registerLoginCallback() {
        // Must exist before onActivityResult runs, since that method uses callbackManager without
        // a null check.
        callbackManager = com.facebook.CallbackManager.Factory.a();
        LoginManager.e().registerCallback(callbackManager, new com.facebook.FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Log.d("Facebook","onSuccess");
                sendTokenToLua(result.a());
            }

            @Override
            public void b() {
                ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable() {
                    @Override
                     public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, "Login Cancel");
                         Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                    }
                });
            }

            @Override
            public void onError(com.facebook.FacebookException error) {
                ((Cocos2dxActivity)Game.activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, error.toString());
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                    }
                });
            }
        });
    }

    public void login(int callback) {
        luaCallbackId = callback;
        LoginManager.e().k();
        LoginManager.e().j(Game.activity, Arrays.asList("public_profile"));
    }

    public void logout() {
        LoginManager.e().k();
    }
}
