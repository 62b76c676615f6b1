package com.selsatec.checkout;

import com.risecore.PaymentItem;
import com.selsatec.checkout.billing.BillingException;
import com.selsatec.checkout.billing.BillingResult;
import com.selsatec.checkout.billing.OnPurchaseFinishedListener;
import com.selsatec.checkout.billing.Purchase;

final class PurchaseListener implements OnPurchaseFinishedListener {

    final Payment payment;
    final PaymentItem product;
    final int productId;

    PurchaseListener(Payment payment,PaymentItem product,int productId){
        this.payment = payment;
        this.product = product;
        this.productId = productId;
    }

    @Override
    public final void onPurchaseResult(BillingResult result, Purchase info) {
        if (result.isSuccess()) {
            try {
                if(product.inApp){
                    payment.billingHelper.consume(info);
                }
            } catch (BillingException e) { //错误
                e.printStackTrace();
            }
            payment.listener.onPaymentSuccess(productId);
        }else{
            if(!product.inApp){
                //购买过了
                if(result.response == 7){
                    payment.listener.onPaymentSuccess(productId);
                    return;
                }
            }else{
                //购买过了
                if(result.response == 7){
                    try {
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
