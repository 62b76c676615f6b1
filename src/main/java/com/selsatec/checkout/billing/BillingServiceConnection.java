/*
 * Links the Android service binding to a BillingHelper. On connect it stores the service interface
 * in the helper, marks setup done and reports code 0 to the setup listener. On disconnect it
 * clears the service but leaves setupDone set, so a later dispose still unbinds.
 */
package com.selsatec.checkout.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

public class BillingServiceConnection implements ServiceConnection {
    final BillingHelper helper;
    final OnSetupFinishedListener listener;

    public BillingServiceConnection(BillingHelper helper, OnSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        helper.service = IInAppBillingService.Stub.asInterface(binder);
        helper.setupDone = true;
        listener.onSetupFinished(new BillingResult(0, "Setup"));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.service = null;
    }
}
