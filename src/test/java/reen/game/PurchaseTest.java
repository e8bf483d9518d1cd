/*
 * Tests Google Play purchases driven from Lua: BillingClient.setPaying decides whether a purchase
 * goes through, a paid purchase gives Lua a token that GooglePayCheckSku then lists under its
 * product, and consuming that token takes it off the list. An unpaid purchase gives Lua the
 * store's response code instead.
 */
package reen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.main.AppActivity;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PurchaseTest extends GameTest {
    /** Buys product as Lua does and returns the token that Lua's callback got. */
    private String buy(String product) {
        BillingClient.setPaying(true);
        LuaCall.GooglePay(product, 5);
        idle();
        // Strips the callback prefix "5: " to leave the token alone.
        return lua().get(lua().size() - 1).substring("5: ".length());
    }

    @Test
    public void paidPurchaseGivesLuaTheTokenAndIsListed() {
        String token = buy("coins_100");
        LuaCall.GooglePayCheckSku(6);
        // Index 1, since the purchase's own answer sits at index 0.
        assertEquals("6: {\"coins_100\":\"" + token + "\"}", lua().get(1));
    }

    @Test
    public void consumedPurchaseIsNoLongerListed() {
        String token = buy("coins_100");
        // Consuming finishes on the main looper, hence the idle before listing again.
        LuaCall.GooglePayConsumeSku(token);
        idle();
        LuaCall.GooglePayCheckSku(6);
        assertEquals("6: {}", lua().get(1));
    }

    @Test
    public void unpaidPurchaseGivesLuaTheStoreCode() {
        LuaCall.GooglePay("coins_100", 5);
        idle();
        // Before the client is ready, the query connects first and then buys.
        ReflectionHelpers.setField(AppActivity.getGooglePayManager(), "isReady", false);
        LuaCall.GooglePay("coins_500", 7);
        idle();
        // Both unpaid purchases, with the client ready and not, give Lua the same code 3.
        assertEquals(Arrays.asList("5: 3", "7: 3"), lua());
        // The purchase made while not ready has to leave the client ready again.
        assertTrue(ReflectionHelpers.<Boolean>getField(AppActivity.getGooglePayManager(), "isReady"));
    }
}
