/*
 * Implements the payment system on top of a Play billing helper. setup creates the helper, binds
 * the billing service, and passes a SetupCallback that later sets off the inventory query;
 * InventoryListener writes its result into the inventory field. launchPurchase starts a flow whose
 * PurchaseListener reports back through the shared listener. The helper, config and listener are
 * set only in setup, so setup must run before every other method. verifyPurchase also needs the
 * inventory to have arrived.
 */
package com.selsatec.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.risecore.PaymentConfig;
import com.risecore.PaymentItem;
import com.risecore.PaymentListener;
import com.risecore.pay.PaymentSystem;
import com.selsatec.checkout.billing.BillingException;
import com.selsatec.checkout.billing.BillingHelper;
import com.selsatec.checkout.billing.BillingResult;
import com.selsatec.checkout.billing.BillingServiceConnection;
import com.selsatec.checkout.billing.Inventory;
import com.selsatec.checkout.billing.OnSetupFinishedListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class Payment implements PaymentSystem {
    public static final int REQUEST_CODE = 942215732;

    /**
     * 支付帮助
     */
    BillingHelper billingHelper;

    /**
     * 库存对象
     */
    Inventory inventory;

    /**
     * 上下文引用
     */
    WeakReference<Activity> activityRef;

    /**
     * 支付回调
     */
    PaymentListener listener;

    /**
     * 支付配置
     */
    PaymentConfig config;

    @Override
    public void setup(Activity activity, PaymentConfig config, PaymentListener listener) {
        if(listener == null){
            throw new RuntimeException("pay listener is empty");
        }
        // Held weakly so this object does not keep the activity alive; launchPurchase checks
        // whether the reference has been cleared.
        activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.config = config;
        //设置支付参数
        billingHelper = new BillingHelper(activity.getApplicationContext(),config.publicKey);
        billingHelper.checkNotDisposed();
        billingHelper.debugLog = false;
        //设置支付监听事件
        OnSetupFinishedListener setupListener = new SetupCallback(this,listener);
        //准备支付工作
        billingHelper.checkNotDisposed();
        if(billingHelper.setupDone){
            throw new IllegalStateException("IAB helper is already set up.");
        }
        billingHelper.logDebug("Starting in-app billing setup.");
        // When the service connects, the connection reports the setup result through
        // SetupCallback.
        billingHelper.serviceConnection = new BillingServiceConnection(billingHelper, setupListener);
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package means the intent can only resolve to the Play Store's billing
        // service.
        serviceIntent.setPackage("com.android.vending");
        List<ResolveInfo> services = billingHelper.context.getPackageManager().queryIntentServices(serviceIntent, 0);
        // Binds only when a matching service exists. Otherwise setup fails at once, through the
        // same listener, before setup returns.
        if(services != null && !services.isEmpty()){
            billingHelper.context.bindService(serviceIntent, billingHelper.serviceConnection, Context.BIND_AUTO_CREATE);
        }else{
            setupListener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void dispose() {
        try{
            //异步操作进行中时，等其结束后再释放
            synchronized (billingHelper.asyncLock){
                if(billingHelper.asyncInProgress){
                    billingHelper.logDebug("Will dispose after async operation finishes.");
                    billingHelper.disposeAfterAsync = true;
                }else{
                    try{
                        billingHelper.dispose();
                    }catch (BillingException ignored){

                    }
                }
            }
        }catch (Exception e){

        }

    }

    @Override
    public void launchPurchase(int product) {
        //获取支付渠道的itemId
        PaymentItem item = config.items.get(String.valueOf(product));
        try{
            Activity activity = activityRef.get();
            // A cleared activity reference is turned into an exception so the catch reports
            // onPaymentFail.
            if(activity == null){
                throw new RuntimeException("activity is null");
            }
            PurchaseListener purchaseListener = new PurchaseListener(this, item, product);
            String payload = "";
            // The item's inApp flag picks the billing item type, "inapp" or "subs".
            if(item.inApp){
                billingHelper.launchPurchaseFlow(activity,item.sku,"inapp",purchaseListener,payload);
            }else{
                billingHelper.launchPurchaseFlow(activity,item.sku,"subs",purchaseListener,payload);
            }
        }catch (Exception e){
            e.printStackTrace();
            if(listener != null){
                listener.onPaymentFail(product);
            }
        }
    }

    @Override
    public void verifyPurchase(int product) {
        try{
            PaymentItem item = config.items.get(String.valueOf(product));
            // Depends on the inventory stored by InventoryListener. A missing inventory or unknown
            // product throws, and that is reported as a failure.
            if(inventory.hasPurchase(item.sku)){
                listener.onPaymentSuccess(product);
            }else{
                listener.onPaymentFail(product);
            }
        }catch (Exception e){
            listener.onPaymentFail(product);
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        // Replaces the activity that later purchase launches will use.
        activityRef = new WeakReference<>(activity);
    }
}
