// Stand-in for Facebook Login (no Facebook here), under the names the project calls.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    /** The user cancelled. */
    void b();

    void onError(FacebookException error);
}
