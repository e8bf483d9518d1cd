// Stand-in for Google Play Billing (no store here), under the names the project calls.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
