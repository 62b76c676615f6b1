// Stand-in for the host framework's (risecore) payment callbacks.
package com.risecore;

public interface PaymentListener {
    void onPaymentSystemValid();
    void onPaymentSystemError(int code, String message);
    void onPaymentSuccess(int product);
    void onPaymentFail(int product);
}
