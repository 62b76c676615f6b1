/*
 * Checked exception carrying only a message, thrown when consuming fails.
 */
package com.selsatec.checkout.billing;

public class BillingException extends Exception {
    public BillingException(String message) {
        super(message);
    }
}
