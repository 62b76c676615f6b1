/*
 * When billing setup succeeds, queries the inventory through an InventoryListener built on this
 * callback; otherwise passes the setup result's code and message to the host's
 * onPaymentSystemError.
 */
package com.selsatec.checkout;

import com.risecore.PaymentListener;
import com.selsatec.checkout.billing.BillingResult;
import com.selsatec.checkout.billing.OnSetupFinishedListener;

final class SetupCallback implements OnSetupFinishedListener {
    final Payment payment;
    final PaymentListener listener;
    SetupCallback(Payment payment, PaymentListener listener){
        this.payment = payment;
        this.listener = listener;
    }

    @Override
    public final void onSetupFinished(BillingResult result){
        if (result.isSuccess()) {
            payment.billingHelper.queryInventory(new InventoryListener(this));
        } else {
            listener.onPaymentSystemError(result.response, result.message);
        }
    }
}
