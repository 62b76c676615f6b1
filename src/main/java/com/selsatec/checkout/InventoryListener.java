/*
 * Handles the inventory query that follows billing setup. It stores the inventory on the shared
 * Payment, then tells the app listener whether the payment system is valid. It then consumes every
 * owned in-app item listed in the config.
 */
package com.selsatec.checkout;

import com.risecore.PaymentItem;
import com.selsatec.checkout.billing.BillingException;
import com.selsatec.checkout.billing.BillingResult;
import com.selsatec.checkout.billing.Inventory;
import com.selsatec.checkout.billing.QueryInventoryFinishedListener;

final class InventoryListener implements QueryInventoryFinishedListener {
    final SetupCallback setupCallback;
    InventoryListener(SetupCallback setupCallback){
        this.setupCallback = setupCallback;
    }

    @Override
    public final void onInventoryReceived(BillingResult result, Inventory inventory){
        // Stored before the result is checked, so verifyPurchase reads whatever inventory arrived
        // here, even after a failed query.
        setupCallback.payment.inventory = inventory;

        if (result.isSuccess()) {
            setupCallback.listener.onPaymentSystemValid();
        } else {
            setupCallback.listener.onPaymentSystemError(result.response, result.message);
        }

        //消耗已拥有的内购商品
        for (PaymentItem item : setupCallback.payment.config.items.values()) {
            // Only in-app items are consumed; subscription purchases are left as they are.
            if(item.inApp){
                if (inventory.hasPurchase(item.sku)) {
                    try {
                        // If a consume fails, it is only logged, and the loop moves on to the next
                        // configured item.
                        setupCallback.payment.billingHelper.consume(inventory.purchases.get(item.sku));

                    } catch (BillingException e) { //错误
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
