// Stand-in for Facebook Audience Network (no ad server here), under the names the project calls.
package com.facebook.ads;

public interface Ad {
}
