// Stand-in for the host framework's (risecore) product entry.
package com.risecore;

public class PaymentItem {
    public String sku;
    public boolean inApp;
}
