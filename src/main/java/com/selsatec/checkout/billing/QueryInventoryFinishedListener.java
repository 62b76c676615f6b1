/*
 * Receives the inventory with the query's code; a non-zero code may come with a partial inventory.
 */
package com.selsatec.checkout.billing;

public interface QueryInventoryFinishedListener {
    void onInventoryReceived(BillingResult result, Inventory inventory);
}
