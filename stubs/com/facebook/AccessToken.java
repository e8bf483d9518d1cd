// Stand-in for Facebook Login (no Facebook here), under the names the project calls.
package com.facebook;

public class AccessToken {
    /** The logged-in user's token; null when nobody is logged in. */
    private static AccessToken current;

    private final String userId;
    private final String token;

    AccessToken(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /** The token string. */
    public String q() {
        return token;
    }

    /** The user id. */
    public String r() {
        return userId;
    }
}
