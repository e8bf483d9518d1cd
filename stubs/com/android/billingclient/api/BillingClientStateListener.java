// Stand-in for Google Play Billing (no store here), under the names the project calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    /** The service disconnected. */
    void b();
}
