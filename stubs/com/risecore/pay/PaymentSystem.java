// Stand-in for the host framework's (risecore) payment plug-in interface.
package com.risecore.pay;

import android.app.Activity;
import android.content.Intent;
import com.risecore.PaymentConfig;
import com.risecore.PaymentListener;

public interface PaymentSystem {
    void setup(Activity activity, PaymentConfig config, PaymentListener listener);
    void handleActivityResult(int requestCode, int resultCode, Intent data);
    void dispose();
    void launchPurchase(int product);
    void verifyPurchase(int product);
    void attachActivity(Activity activity);
}
