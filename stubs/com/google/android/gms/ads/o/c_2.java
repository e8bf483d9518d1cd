// Stand-in for Google AdMob (no ad server here), under the names the project calls.
// The rewarded video ad's listener.
package com.google.android.gms.ads.o;

public interface c_2 {
    /** Failed to load, with the error code. */
    void M(int errorCode);

    /** Loaded. */
    void n0();

    /** Rewarded. */
    void o0(a_2 item);

    void s();

    /** Closed. */
    void t();

    void v();

    void w();
}
