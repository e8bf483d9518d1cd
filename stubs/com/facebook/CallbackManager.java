// Stand-in for Facebook Login (no Facebook here), under the names the project calls.
// Turns the login screen's answer into the registered callback: OK with "user_id" and "token"
// extras -> onSuccess, cancelled -> b(), anything else -> onError with the "error" extra.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager a() {
            return new CallbackManager();
        }
    }

    /** LoginManager ties its callback to this manager. */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra("user_id");
        String token = data == null ? null : data.getStringExtra("token");
        if (resultCode == Activity.RESULT_OK && userId != null && token != null) {
            AccessToken accessToken = new AccessToken(userId, token);
            AccessToken.setCurrentAccessToken(accessToken);
            loginCallback.onSuccess(new LoginResult(accessToken));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.b();
        } else {
            String error = data == null ? null : data.getStringExtra("error");
            loginCallback.onError(new FacebookException(error == null ? "Login failed" : error));
        }
        return true;
    }
}
