/*
 * Receives a purchase flow's result; the purchase is null unless its data parsed.
 */
package com.selsatec.checkout.billing;

public interface OnPurchaseFinishedListener {
    void onPurchaseResult(BillingResult result, Purchase info);
}
