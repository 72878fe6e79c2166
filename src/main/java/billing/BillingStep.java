package billing;

import androidx.fragment.app.u_2;

import com.google.android.gms.internal.ads.w80;

import j2.a_2;
import j2.v_2;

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
                    if (manager.billingClient != null && manager.billingClient.b()) {
                        a_2 params = new a_2();
                        params.a = "inapp";
                        manager.billingClient.d(params.a(), new PurchaseCallback(manager, 0));
                    }
                    return;
                }
            case 1:
                {
                    // Load subscription details, then one-time details (step 2)
                    manager.skuDetails = new HashMap<>();
                    ArrayList productList = new ArrayList<>();
                    for (String sku : Skus.subscriptionSkus) {
                        w80 product = new w80();
                        product.a = sku;
                        product.b = "subs";
                        productList.add(product.a());
                    }
                    u_2 subscriptionParams = new u_2(0);
                    subscriptionParams.t(productList);
                    v_2 params = new v_2(subscriptionParams);
                    BillingStep next = new BillingStep(manager, 2);
                    manager.runWhenConnected(new ProductQueryTask(manager, params, "subs", next, 1));
                    manager.runWhenConnected(new BillingStep(manager, 0));
                    return;
                }
            case 2:
                {
                    ArrayList productList = new ArrayList<>();
                    for (String sku : Skus.oneTimeSkus) {
                        w80 product = new w80();
                        product.a = sku;
                        product.b = "inapp";
                        productList.add(product.a());
                    }
                    u_2 subscriptionParams = new u_2(0);
                    subscriptionParams.t(productList);
                    v_2 params = new v_2(subscriptionParams);
                    manager.runWhenConnected(new ProductQueryTask(manager, params, "inapp", null, 1));
                    return;
                }
            default:
                {
                    // Owned one-time purchases
                    if (manager.billingClient != null && manager.billingClient.b()) {
                        a_2 params = new a_2();
                        params.a = "inapp";
                        manager.billingClient.e(params.b(), new PurchaseCallback(manager, 2));
                    }
                    return;
                }
        }
    }
}
