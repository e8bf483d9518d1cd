// Stand-in for Google AdMob (no ad server here), under the names the project calls.
// The reward item handed to the listener.
package com.google.android.gms.ads.o;

public class a_2 {
}
