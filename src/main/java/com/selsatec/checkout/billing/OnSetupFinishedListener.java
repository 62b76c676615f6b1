/*
 * Receives the setup outcome; BillingServiceConnection reports code 0.
 */
package com.selsatec.checkout.billing;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
