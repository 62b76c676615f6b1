/*
 * Parses purchase JSON, keeping productId as sku and purchaseToken as token; malformed text or a
 * missing field throws JSONException.
 */
package com.selsatec.checkout.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final String sku;
    public final String token;

    Purchase(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.getString("productId");
        token = o.getString("purchaseToken");
    }
}
