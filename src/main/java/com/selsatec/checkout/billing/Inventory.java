/*
 * Owned purchases keyed by SKU; a SKU counts as owned exactly when it is a key.
 */
package com.selsatec.checkout.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public final Map<String, Purchase> purchases = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
