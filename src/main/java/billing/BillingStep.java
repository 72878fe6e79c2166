/*
 * Drives the start-up load sequence, with one Runnable whose step picks the action. Step 1 resets
 * skuDetails, queues a subscription details query that is given a step 2 BillingStep, and queues
 * step 0. Step 2 queries one-time product details. Step 0 starts the purchase-history chain in
 * PurchaseCallback, whose end runs step 3, handled by default, which queries owned one-time
 * purchases and continues through PurchaseCallback kind 2.
 */
package billing;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;

import tasks.ProductQueryTask;

public final class BillingStep implements Runnable {
    public final BillingManager manager;
    public final int step;

    public BillingStep(BillingManager manager, int step) {
        this.step = step;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                {
                    // Purchase history of one-time products
                    if (manager.billingClient != null && manager.billingClient.isReady()) {
                        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder().setProductType("inapp").build();
                        manager.billingClient.queryPurchaseHistoryAsync(params, new PurchaseCallback(manager, 0));
                    }
                    return;
                }
            case 1:
                {
                    // Load subscription details, then one-time details (step 2)
                    manager.skuDetails = new HashMap<>();
                    ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    for (String sku : Skus.subscriptionSkus) {
                        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType("subs").build());
                    }
                    QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                    BillingStep next = new BillingStep(manager, 2);
                    // Both tasks are queued back to back. Their queries are asynchronous, so
                    // nothing here orders when their responses arrive.
                    manager.runWhenConnected(new ProductQueryTask(manager, params, "subs", next, 1));
                    manager.runWhenConnected(new BillingStep(manager, 0));
                    return;
                }
            case 2:
                {
                    ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    for (String sku : Skus.oneTimeSkus) {
                        // The type given to each id must match how the product is registered, or
                        // it returns no details.
                        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType("inapp").build());
                    }
                    QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                    manager.runWhenConnected(new ProductQueryTask(manager, params, "inapp", null, 1));
                    return;
                }
            // Every step other than 0, 1 and 2 lands here. PurchaseCallback uses 3.
            default:
                {
                    // Owned one-time purchases
                    if (manager.billingClient != null && manager.billingClient.isReady()) {
                        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
                        manager.billingClient.queryPurchasesAsync(params, new PurchaseCallback(manager, 2));
                    }
                    return;
                }
        }
    }
}
