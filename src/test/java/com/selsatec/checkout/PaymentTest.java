/*
 * Drives Payment through Robolectric against the stub store service. Each host callback is
 * recorded into log as a word plus the product or error code, and the tests compare that log and
 * the count of unbound connections. JUnit builds a fresh instance per test: host() adds coins
 * (in-app) and vip (not in-app), and setup() must run before any purchase.
 */
package com.selsatec.checkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.risecore.PaymentConfig;
import com.risecore.PaymentItem;
import com.risecore.PaymentListener;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The host game's part.
@RunWith(RobolectricTestRunner.class)
public class PaymentTest implements PaymentListener {
    String log = "";
    final Payment payment = new Payment();
    final PaymentConfig config = new PaymentConfig();
    Activity activity;
    IInAppBillingService.Stub play;

    @Override public void onPaymentSystemValid() { log += "valid "; }
    @Override public void onPaymentSystemError(int code, String message) { log += "error" + code + " "; }
    @Override public void onPaymentSuccess(int product) { log += "success" + product + " "; }
    @Override public void onPaymentFail(int product) { log += "fail" + product + " "; }

    void item(String id, String sku, boolean inApp) {
        PaymentItem item = new PaymentItem();
        item.sku = sku;
        item.inApp = inApp;
        config.items.put(id, item);
    }

    static String json(String sku) {
        // The token is "t" plus the SKU, e.g. "tcoins", which the stub's quoted-token match in
        // consumePurchase finds.
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t" + sku + "\"}";
    }

    @Before
    public void host() {
        activity = Robolectric.setupActivity(Activity.class);
        play = new IInAppBillingService.Stub(activity);
        item("1", "coins", true);
        item("2", "vip", false);
    }

    void setup() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // setupWithoutPlay skips this resolve info and service mapping and expects error3.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, new ResolveInfo());
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "billing"), play);
        payment.setup(activity, config, this);
        // Idling delivers the queued service connection callback, so setup finishes before this
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void buy(int product, String data) {
        // Launching before the entry is added keeps getBuyIntent from answering 7; the result
        // intent has no RESPONSE_CODE, so it reads as 0.
        payment.launchPurchase(product);
        play.owned.add(data);
        payment.handleActivityResult(Payment.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", data));
    }

    int unbound() {
        return shadowOf(activity.getApplication()).getUnboundServiceConnections().size();
    }

    @Test
    public void jobs() {
        setup();
        payment.verifyPurchase(2);
        Activity other = Robolectric.setupActivity(Activity.class);
        payment.attachActivity(other);
        payment.launchPurchase(1);
        // The purchase starts on the activity attached last.
        assertEquals(Payment.REQUEST_CODE, shadowOf(other).getNextStartedActivityForResult().requestCode);
        payment.dispose();
        // Nothing is unbound while the purchase is pending; the null-data result below gives code
        // 6 and fail1, and then the deferred dispose unbinds.
        assertEquals(0, unbound());
        payment.handleActivityResult(Payment.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(1, unbound());
        System.out.println(log);
        assertEquals("valid fail2 fail1 ", log);
    }

    @Test
    public void ownedAndBought() {
        item("3", "gems", true);
        play.owned.addAll(Arrays.asList(json("vip"), json("gems")));
        setup();
        payment.verifyPurchase(2);
        buy(1, json("coins"));
        buy(1, "{");
        // Only consumePurchase removes entries, so coins and the setup-owned gems were consumed
        // while the unparsable entry stays.
        assertEquals(Arrays.asList(json("vip"), "{"), play.owned);
        // The stub answers 7 for owned SKUs; the expected log takes that as success2 for vip but
        // fail1 for coins.
        payment.launchPurchase(2);
        play.owned.add(json("coins"));
        payment.launchPurchase(1);
        payment.dispose();
        assertEquals(1, unbound());
        assertEquals("valid success2 success1 fail1 success2 fail1 ", log);
    }

    @Test
    public void setupWithoutPlay() {
        payment.setup(activity, config, this);
        assertEquals("error3 ", log);
    }
}
