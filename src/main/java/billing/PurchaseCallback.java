/*
 * Continuation for asynchronous purchase queries, with kind choosing the next action. History
 * chain: kind 0 (one-time history) queries subscription history with kind 1, which on success runs
 * BillingStep 3. Owned chain: kind 2 (one-time purchases) queries owned subscriptions with kind 3,
 * which ends in refreshPremiumState. The history records themselves are not read.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

public final class PurchaseCallback implements PurchaseHistoryResponseListener, PurchasesResponseListener {
    public final BillingManager manager;
    public final int kind;

    public PurchaseCallback(BillingManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> purchases) {
       switch (kind) {
           case 0 :
               // One-time history done, continue with subscription history
               if (result.getResponseCode() == 0) {
                   QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder().setProductType("subs").build();
                   manager.billingClient.queryPurchaseHistoryAsync(params, new PurchaseCallback(manager, 1));
               }
               return;
           // Handles kind 1, the subscription history.
           default:
               if (result.getResponseCode() == 0) {
                   manager.runWhenConnected(new BillingStep(manager, 3));
               }
               return;
       }
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        switch (kind) {
            case 2 :
                // One-time purchases loaded, continue with subscriptions if supported
                if (result.getResponseCode() == 0) {
                    manager.processPurchases(purchases);
                }
                // Runs whatever result the one-time query had. When subscriptions are unsupported,
                // premium state is still worked out from the one-time purchases.
                if (manager.isSubscriptionSupported()) {
                    QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();
                    manager.billingClient.queryPurchasesAsync(params, new PurchaseCallback(manager, 3));
                } else {
                    manager.refreshPremiumState();
                }
                return;
            // Handles kind 3. The refresh runs even on failure, using the purchases already
            // collected.
            default:
                if (result.getResponseCode() == 0) {
                    manager.processPurchases(purchases);
                }
                manager.refreshPremiumState();
                return;
        }
    }
}
