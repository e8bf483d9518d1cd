/*
 * Tests the Facebook login round trip driven from Lua: FacebookLogin starts a screen for result
 * with request code 0xface, and the result handed back decides what the Lua callback gets, a JSON
 * of user id and token, "Login Cancel", or the error. A successful login leaves a current access
 * token, which FacebookLogout clears.
 */
package reen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class FacebookLoginTest extends GameTest {
    /** Logs in from Lua with callback id, and hands Game the login screen's answer. */
    private void login(int callback, int resultCode, Intent data) {
        LuaCall.FacebookLogin(callback);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // The login screen has to have been started with this request code for its result to be
        // handled as a login.
        assertEquals(0xface, started.requestCode);
        shadowOf(game).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void loginTellsLuaTheTokenTheCancelOrTheError() {
        login(1, Activity.RESULT_OK, new Intent().putExtra("user_id", "42").putExtra("token", "abc"));
        login(2, Activity.RESULT_CANCELED, null);
        // RESULT_FIRST_USER with an "error" extra stands for a failed login, which reaches Lua as
        // a FacebookException carrying that message.
        login(3, Activity.RESULT_FIRST_USER, new Intent().putExtra("error", "No connection"));
        assertEquals(Arrays.asList("1: {\"facebookUserID\":\"42\",\"facebookToken\":\"abc\"}", "2: Login Cancel",
                "3: com.facebook.FacebookException: No connection"), lua());
        // Each callback id is released once, in the order of the logins.
        assertEquals(Arrays.asList(1, 2, 3), Cocos2dxLuaJavaBridge.released);
    }

    @Test
    public void logoutDropsTheLogin() {
        login(1, Activity.RESULT_OK, new Intent().putExtra("user_id", "42").putExtra("token", "abc"));
        assertNotNull(AccessToken.getCurrentAccessToken());
        LuaCall.FacebookLogout();
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
