// Stand-in for Google Play Billing (no store here), under the names the project calls.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;
    private final String token;

    Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    /** The purchase token. */
    public String a() {
        return token;
    }

    /** The product id. */
    public String d() {
        return sku;
    }

    /** Whether the purchase is acknowledged; nothing here acknowledges one. */
    public boolean e() {
        return false;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> a() {
            return purchases;
        }
    }
}
