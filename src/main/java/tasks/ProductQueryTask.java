/*
 * Runs one asynchronous product-details query through the manager's billing client. From its
 * callback it stores the results and chains the next billing step, so the steps run one after
 * another.
 */
package tasks;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

import billing.BillingManager;
import billing.BillingStep;

/**
 * Loads the details of one product type into the manager's skuDetails, keyed by product id, then
 * runs the next step, if any. The product type is already in params.
 */
public final class ProductQueryTask implements Runnable {
    public final BillingManager manager;
    public final QueryProductDetailsParams params;
    public final BillingStep next;

    public ProductQueryTask(BillingManager manager, QueryProductDetailsParams params, String productType, BillingStep next, int kind) {
        this.manager = manager;
        this.params = params;
        this.next = next;
    }

    @Override
    public final void run() {
        manager.billingClient.queryProductDetailsAsync(params, (result, details) -> {
            // 0 is the billing library's OK code; on any other code nothing is stored.
            if (result.getResponseCode() == 0) {
                for (ProductDetails product : details) {
                    // A repeated product id overwrites the earlier entry.
                    manager.skuDetails.put(product.getProductId(), product);
                }
            }
            // The next step runs even when the query failed.
            if (next != null) {
                manager.runWhenConnected(next);
            }
        });
    }
}
