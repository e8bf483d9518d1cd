// Stand-in for Google Play Billing (no store here), under the names the project calls.
// It answers unpaid: a purchase fails with BILLING_UNAVAILABLE unless a test has called setPaying.
// What happens later in the real store is posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_NOT_OWNED = 8;

    private static boolean paying;

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> purchases = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: whether launchBillingFlow pays. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here; Play Billing binds to the Play Store through it.
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Enables pending purchases; this store has none. */
        public Builder b() {
            return this;
        }

        public BillingClient a() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always reports OK here; Play Billing can report errors or a disconnect.
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            // Any requested id gets details here, holding only the id; Play Billing returns only
            // products the store knows, with prices and titles.
            details.add(new SkuDetails(sku));
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paying) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BILLING_UNAVAILABLE), null));
            return new BillingResult(BILLING_UNAVAILABLE);
        }
        final Purchase purchase = new Purchase(params.skuDetails.sku, UUID.randomUUID().toString());
        purchases.add(purchase);
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase)));
        return new BillingResult(OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(purchases));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener consumeListener) {
        int code = ITEM_NOT_OWNED;
        for (Iterator<Purchase> it = purchases.iterator(); it.hasNext(); ) {
            if (it.next().a().equals(params.token)) {
                it.remove();
                code = OK;
            }
        }
        final BillingResult result = new BillingResult(code);
        main.post(() -> consumeListener.onConsumeResponse(result, params.token));
    }
}
