/*
 * Handles the result of one purchase flow for a configured item and its product number. A
 * successful in-app purchase is consumed and reported as a success. A subscription that fails with
 * response 7 also counts as a success. An in-app item that fails with response 7 is consumed, but
 * the attempt is still reported as a failure. Every other outcome is a failure.
 */
package com.selsatec.checkout;

import com.risecore.PaymentItem;
import com.selsatec.checkout.billing.BillingException;
import com.selsatec.checkout.billing.BillingResult;
import com.selsatec.checkout.billing.OnPurchaseFinishedListener;
import com.selsatec.checkout.billing.Purchase;

final class PurchaseListener implements OnPurchaseFinishedListener {

    final Payment payment;
    final PaymentItem item;
    final int productId;

    PurchaseListener(Payment payment,PaymentItem item,int productId){
        this.payment = payment;
        this.item = item;
        this.productId = productId;
    }

    @Override
    public final void onPurchaseResult(BillingResult result, Purchase info) {
        if (result.isSuccess()) {
            try {
                if(item.inApp){
                    // Subscriptions are not consumed; if a consume fails, it is logged and success
                    // is still reported.
                    payment.billingHelper.consume(info);
                }
            } catch (BillingException e) { //错误
                e.printStackTrace();
            }
            payment.listener.onPaymentSuccess(productId);
        }else{
            if(!item.inApp){
                //购买过了
                if(result.response == 7){
                    payment.listener.onPaymentSuccess(productId);
                    // Returns early so the failure call below is not reached.
                    return;
                }
            }else{
                //购买过了
                if(result.response == 7){
                    try {
                        // Consumes the owned purchase, then falls through to report failure for
                        // this attempt.
                        payment.billingHelper.consume(info);
                    } catch (BillingException e) { //错误
                        e.printStackTrace();
                    }
                }
            }
            payment.listener.onPaymentFail(productId);
        }
    }
}
