package billing;

import j2.a_2;
import j2.j_2;
import j2.r_2;
import j2.s_2;

import java.util.List;

public final class PurchaseCallback implements r_2, s_2 {
    public final BillingManager manager;
    public final int kind;

    public PurchaseCallback(BillingManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onPurchaseHistoryResponse(j_2 result, List purchases) {
       switch (kind) {
           case 0 :
               // One-time history done, continue with subscription history
               if (result.a == 0) {
                   a_2 params = new a_2();
                   params.a = "subs";
                   manager.billingClient.d(params.a(), new PurchaseCallback(manager, 1));
               }
               return;
           default:
               if (result.a == 0) {
                   manager.runWhenConnected(new BillingStep(manager, 3));
               }
               return;
       }
    }

    @Override
    public final void onQueryPurchasesResponse(j_2 result, List purchases) {
        switch (kind) {
            case 2 :
                // One-time purchases loaded, continue with subscriptions if supported
                if (result.a == 0) {
                    manager.processPurchases(purchases);
                }
                if (manager.isSubscriptionSupported()) {
                    a_2 params = new a_2();
                    params.a = "subs";
                    manager.billingClient.e(params.b(), new PurchaseCallback(manager, 3));
                } else {
                    manager.refreshPremiumState();
                }
                return;
            default:
                if (result.a == 0) {
                    manager.processPurchases(purchases);
                }
                manager.refreshPremiumState();
                return;
        }
    }
}
