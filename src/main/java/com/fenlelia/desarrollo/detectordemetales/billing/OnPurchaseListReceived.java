/*
 * Callback that receives the product IDs of owned purchases from BillingManager's check path.
 */
package com.fenlelia.desarrollo.detectordemetales.billing;

import java.util.List;

public interface OnPurchaseListReceived {
    void onReceived(List<String> list);
}
