/*
 * Wraps the Play billing client for in-app purchases requested from Lua. initBilling builds the
 * client with a purchases listener and connects; connectBilling reconnects after each disconnect
 * and sets isReady when setup gives a() of 0. querySkuDetails looks up one product and launches
 * the purchase flow for the first detail returned, and the purchases listener then sends each
 * purchase's a() value to the Lua callback stored by the latest query. checkPurchases and
 * consumePurchase use the client directly, so initBilling has to have run before any of these
 * methods.
 */
package reen.game;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.umeng.umcrash.UMCrash;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class GooglePayManager {
    /**
     * Built once in initBilling; the other methods use it without a null check.
     */
    private BillingClient billingClient;
    /**
     * Set by each querySkuDetails and read later by the purchases listener, so a purchase flow's
     * outcome goes to the callback of the most recent query.
     */
    private int luaCallbackId = 0;
    /**
     * Written by the connection listeners and read by querySkuDetails to choose between querying
     * now and connecting first.
     */
    private boolean isReady = false;
    private boolean isConnecting;

    public GooglePayManager() {
    }


    public void querySkuDetails(final String productId, final int callbackId) {
        // Stored before the ready check so that both the query path and the connect path reply to
        // this callback.
        this.luaCallbackId = callbackId;

        Log.d("GooglePlay", "isReady:" + this.isReady);
        Log.d("GooglePlay", "product_id:" + productId);
        if(isReady){
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);

            // A one-item list of type inapp, so only that one in-app product is looked up.
            SkuDetailsParams.Builder params = SkuDetailsParams.c();
            params.setSkusList(skuList);
            params.setType("inapp");

            billingClient.querySkuDetailsAsync(params.a(), new SkuDetailsResponseListener() {

                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // Process the result.
                    if (billingResult.a() == 0) {
                        Log.i("GooglePlay", "billingResult.getResponseCode():" + billingResult.a());
                    }
                    Log.i("GooglePlay", "skuDetailsList size:" + (skuDetailsList == null ? 0 : skuDetailsList.size()));

                    // Only the first detail is launched. A failed query gives Lua its response code.
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        launchBillingFlow(skuDetailsList.get(0));
                    } else if (billingResult.a() != 0) {
                        final int responseCode = billingResult.a();
                        ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, String.valueOf(responseCode));
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                            }
                        });
                    }
                }
            });
        } else {
            // Not ready yet: this opens a connection. When a() == 0 it marks the client ready and
            // calls querySkuDetails again with the same arguments, which then takes the ready
            // path. Any other code goes to Lua.
            billingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.a() == 0) {
                        isReady = true;
                        isConnecting = false;
                        querySkuDetails(productId, callbackId);
                    } else {
                        final int responseCode = billingResult.a();
                        ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, String.valueOf(responseCode));
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                            }
                        });
                    }
                }

                @Override
                public void b() {
                    // This listener does not reconnect; it clears both flags and asks the user to
                    // check the Google account, so the next querySkuDetails tries a new
                    // connection.
                    isConnecting = false;
                    isReady = false;
                    ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, "Please check whether the Google account is logged in and try later.");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                        }
                    });
                }
            });
        }

    }

    public void checkPurchases(final int callbackId) {
        // queryPurchases runs synchronously; purchases whose e() is true are left out, and each
        // other one adds key d() with value a(), so two purchases with the same d() keep only the
        // later a().
        Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");
        JSONObject json = new JSONObject();
        try {
            for ( Purchase p : result.a()) {
                if (!p.e()) {
                    json.put(p.d(), p.a());
                }
            }

            ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, json.toString());
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callbackId);
                }
            });
        } catch (Exception e) {
            // Any exception in the loop or the post is logged to UMCrash and Lua gets an empty
            // string.
            UMCrash.generateCustomLog(e,"UmengException");
            ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, "");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callbackId);
                }
            });
        }
    }

    /**
     * Lua is not told the outcome, since the consume listener body is empty.
     */
    public void consumePurchase(String token) {
        ConsumeParams.Builder params = ConsumeParams.b();
        params.b(token);
        ConsumeParams consumeParams = params.a();


        ConsumeResponseListener listener = new ConsumeResponseListener() {

            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

            }
        };

        billingClient.consumeAsync(consumeParams,listener);
    }

    public void launchBillingFlow(SkuDetails skuDetails)
    {

        BillingFlowParams.Builder params = BillingFlowParams.e();
        params.setSkuDetails(skuDetails);
        BillingFlowParams flowParams = params.a();

        // The returned value is only logged; the purchase result reaches Lua through the purchases
        // listener set in initBilling.
        Log.d("GooglePay", "responseCode:" + billingClient.launchBillingFlow(Game.activity, flowParams));
    }


    public void initBilling()
    {

        // Needs Game.activity already set, since the builder and every Lua reply use it;
        // Game.onCreate sets activity before it calls initGooglePay.
        BillingClient.Builder builder = BillingClient.newBuilder(Game.activity);
        builder.setListener(new PurchasesUpdatedListener()
        {

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list)
            {
                Log.i("GooglePlay", "init billingResult.getResponseCode():" + billingResult.a());
                // On a() of 0 each non-null purchase's a() value is posted to Lua separately; a
                // null list sends nothing.
                if (billingResult.a() == 0 && list != null) {
                    for (final Purchase purchase : list) {
                        if (purchase != null) {
                            final String token = purchase.a();
                            ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, token);
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                                }
                            });
                        }
                    }
                } else if (billingResult.a() != 1) {
                    // Any error other than the user cancelling is reported to Lua
                    final int responseCode = billingResult.a();
                    ((Cocos2dxActivity) Game.activity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, String.valueOf(responseCode));
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                        }
                    });
                }
            }
        });

        builder.b();
        billingClient = builder.a();
        // Connecting at startup means querySkuDetails usually finds isReady true and skips its own
        // connect path.
        connectBilling();
    }

    public void connectBilling()
    {
        billingClient.startConnection(new BillingClientStateListener()
        {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                // Any other value leaves isReady false with no retry here, so the next
                // querySkuDetails connects again.
                if (billingResult.a() == 0) {
                    // The BillingClient is ready.
                    Log.i("GooglePlay", "Connected");
                    isReady = true;
                }
            }

            @Override
            public void b()
            {
                Log.i("GooglePlay", "Disconnected");
                // Reconnect right away.
                isReady = false;
                connectBilling();
            }
        });
    }


}
