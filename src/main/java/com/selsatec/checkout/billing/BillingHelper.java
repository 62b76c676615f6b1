/*
 * Wraps a bound billing service that BillingServiceConnection installs, so queryInventory,
 * launchPurchaseFlow and consume need a connected service. A purchase spans two calls.
 * launchPurchaseFlow starts the buy screen and keeps the listener. handleActivityResult later
 * delivers the result to that listener once, then disposes the helper when disposeAfterAsync is
 * set.
 */
package com.selsatec.checkout.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.selsatec.checkout.Payment;

public class BillingHelper {
    public final Context context;
    public boolean debugLog;
    public boolean setupDone;
    public ServiceConnection serviceConnection;
    public final Object asyncLock = new Object();
    public boolean asyncInProgress;
    public boolean disposeAfterAsync;
    IInAppBillingService service;
    boolean disposed;
    /**
     * Non-null from a started purchase flow until its result arrives; handleActivityResult ignores
     * results while it is null.
     */
    OnPurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String publicKey) {
        this.context = context;
    }

    public void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("Disposed.");
    }

    public void logDebug(String msg) {
        if (debugLog) Log.d("BillingHelper", msg);
    }

    public void dispose() throws BillingException {
        if (setupDone) context.unbindService(serviceConnection);
        disposed = true;
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, OnPurchaseFinishedListener listener, String payload) throws Exception {
        Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, itemType, payload);
        int response = buy.getInt("RESPONSE_CODE");
        // A refused buy intent reaches the listener at once with no purchase, and no pending
        // listener or async flag is recorded.
        if (response != 0) {
            listener.onPurchaseResult(new BillingResult(response, "Buy failed."), null);
            return;
        }
        PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
        activity.startIntentSenderForResult(buyIntent.getIntentSender(), Payment.REQUEST_CODE, new Intent(), 0, 0, 0);
        asyncInProgress = true;
        purchaseListener = listener;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != Payment.REQUEST_CODE || purchaseListener == null) return false;
        // Null data gives 6 before resultCode is checked, a non-OK resultCode gives 1, otherwise
        // the RESPONSE_CODE extra is used with 0 when it is absent; RESULT_CANCELED with null data
        // therefore yields 6.
        int response = data == null ? 6 : resultCode != Activity.RESULT_OK ? 1 : data.getIntExtra("RESPONSE_CODE", 0);
        Purchase purchase = null;
        if (response == 0) {
            try {
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
            } catch (Exception e) {
                // Unparsable data such as "{" becomes -1002 with a null purchase.
                response = -1002;
            }
        }
        synchronized (asyncLock) {
            asyncInProgress = false;
        }
        // Cleared before the call, so a purchase launched from inside the callback keeps its new
        // listener.
        OnPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        listener.onPurchaseResult(new BillingResult(response, "Purchase"), purchase);
        // Runs after the callback, so the listener still sees an undisposed helper.
        if (disposeAfterAsync) {
            try {
                dispose();
            } catch (BillingException ignored) {
            }
        }
        return true;
    }

    public void consume(Purchase purchase) throws BillingException {
        if (purchase == null || service.consumePurchase(3, context.getPackageName(), purchase.token) != 0) {
            throw new BillingException("Consume failed.");
        }
    }

    public void queryInventory(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        int response = 0;
        // Purchases of both types share one map keyed by SKU, so a repeated SKU keeps the last
        // parsed entry.
        for (String type : new String[]{"inapp", "subs"}) {
            Bundle owned = service.getPurchases(3, context.getPackageName(), type, null);
            try {
                for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                    Purchase purchase = new Purchase(json);
                    inventory.purchases.put(purchase.sku, purchase);
                }
            } catch (Exception e) {
                response = -1002;
            }
            // A missing RESPONSE_CODE reads as 0 and keeps the earlier code; a non-zero one
            // replaces it, so the last failing type wins.
            if (owned.getInt("RESPONSE_CODE") != 0) response = owned.getInt("RESPONSE_CODE");
        }
        listener.onInventoryReceived(new BillingResult(response, "Inventory"), inventory);
    }
}
