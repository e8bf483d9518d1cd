// Stand-in for Facebook Login (no Facebook here), under the names the project calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
