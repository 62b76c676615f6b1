// Stand-in for Google Play's billing service; Stub owns nothing until a test adds to owned.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import java.util.ArrayList;

public interface IInAppBillingService {
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);
    int consumePurchase(int apiVersion, String packageName, String purchaseToken);

    class Stub extends Binder implements IInAppBillingService {
        final Context context;
        public final ArrayList<String> owned = new ArrayList<>();

        public Stub(Context context) {
            this.context = context;
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            // A plain cast; AIDL-generated asInterface instead wraps a cross-process binder in a
            // proxy.
            return (IInAppBillingService) binder;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle b = new Bundle();
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            for (String p : owned) if (p.contains('"' + sku + '"')) b.putInt("RESPONSE_CODE", 7);
            return b;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle b = new Bundle();
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return owned.removeIf(p -> p.contains('"' + purchaseToken + '"')) ? 0 : 8;
        }
    }
}
