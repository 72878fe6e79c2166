package billing;

import android.content.Context;
import android.text.TextUtils;

import app.avatar.presenter.ProUnlockTask;
import app.avatar.presenter.ScreenController;
import app.jalvevia.ui.AppPrefs;
import ui.ProductParamsBuilder;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.d3_2;
import com.google.android.gms.internal.play_billing.m0_2;
import com.google.android.gms.internal.play_billing.m2_2;
import com.google.android.gms.internal.play_billing.p2_2;
import com.google.android.gms.internal.play_billing.s2_2;
import com.google.android.gms.internal.play_billing.s_2;

import f.e0_2;

import j2.b0_2;
import j2.d0_2;
import j2.d_2;
import j2.f_2;
import j2.h_2;
import j2.i_2;
import j2.j_2;
import j2.k_2;
import j2.m_2;
import j2.n_2;
import j2.o_2;
import j2.p_2;
import j2.t_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import host.ActivityHost;

import binding.ItemBinding;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;

public final class BillingManager implements t_2 {
    public HashMap<String, p_2> skuDetails = new HashMap<>();
    public final ArrayList<Purchase> purchases = new ArrayList<>();
    public ScreenController view;
    public d_2 billingClient;
    public boolean pendingUiUpdate = false;
    public boolean ready;

    public BillingManager(Context context) {
        k_2 b = new k_2();
        b.a = true;
        b.b = false;
        boolean ok = false;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (b.a) {
            ok = true;
        }
        if (!ok) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        this.billingClient = new d_2(b, context, this);
        connect();
    }

    public final boolean isSubscriptionSupported() {
        d_2 client = this.billingClient;
        boolean supported = false;
        if (client == null) {
            return false;
        }
        j_2 result;
        if (!client.b()) {
            result = d0_2.j;
            if (result.a != 0) {
                client.m(b0_2.a(2, 5, result));
            } else {
                client.n(b0_2.b(5));
            }
        } else {
            j_2 okResult = d0_2.a;
            if (client.i) {
                result = d0_2.i;
            } else {
                result = d0_2.l;
            }
            int code = result.a;
            m2_2 failureLog = null;
            p2_2 successLog = null;
            if (code != 0) {
                int loggerState = b0_2.a;
                try {
                    m0_2 logBuilder = m2_2.s();
                    m0_2 resultBuilder = s2_2.s();
                    int resultCode = result.a;
                    resultBuilder.c();
                    s2_2.o((s2_2) resultBuilder.b, resultCode);
                    String message = result.b;
                    resultBuilder.c();
                    s2_2.p((s2_2) resultBuilder.b, message);
                    resultBuilder.c();
                    s2_2.r((s2_2) resultBuilder.b, 9);
                    logBuilder.c();
                    m2_2.p((m2_2) logBuilder.b, (s2_2) resultBuilder.a());
                    logBuilder.c();
                    m2_2.r((m2_2) logBuilder.b, 5);
                    m0_2 detailsBuilder = d3_2.p();
                    detailsBuilder.c();
                    d3_2.o((d3_2) detailsBuilder.b, 2);
                    d3_2 details = (d3_2) detailsBuilder.a();
                    logBuilder.c();
                    m2_2.q((m2_2) logBuilder.b, details);
                    failureLog = (m2_2) logBuilder.a();
                } catch (Exception e) {
                    s_2.g("BillingLogger", "Unable to create logging payload", e);
                }
                client.m(failureLog);
            } else {
                int loggerState = b0_2.a;
                try {
                    m0_2 logBuilder = p2_2.q();
                    logBuilder.c();
                    p2_2.p((p2_2) logBuilder.b, 5);
                    m0_2 detailsBuilder = d3_2.p();
                    detailsBuilder.c();
                    d3_2.o((d3_2) detailsBuilder.b, 2);
                    d3_2 details = (d3_2) detailsBuilder.a();
                    logBuilder.c();
                    p2_2.o((p2_2) logBuilder.b, details);
                    successLog = (p2_2) logBuilder.a();
                } catch (Exception e) {
                    s_2.g("BillingLogger", "Unable to create logging payload", e);
                }
                client.n(successLog);
            }
        }
        if (result.a == 0) {
            supported = true;
        }
        if (!supported) {
            ScreenController view = this.view;
            if (view != null) {
                view.postOnMain(R.string.err_subscription_not_supported);
            }
        }
        return supported;
    }

    public final void refreshPremiumState() {
        boolean premium = false;
        for (int i = 0; i < purchases.size(); i++) {
            Purchase p = purchases.get(i);
            boolean purchased = p.c.optInt("purchaseState", 1) != 4;
            boolean isSub = p.a().contains(Skus.subscriptionSkus[0]) || p.a().contains(Skus.subscriptionSkus[1]);
            boolean isOneTime = p.a().contains(Skus.oneTimeSkus[0]);
            if (purchased && (isSub || isOneTime)) {
                premium = true;
            }
        }
        if (premium) {
            ScreenController view = this.view;
            if (view != null) {
                ActivityHost host = view.holder.host;
                if (host != null) {
                    ((MainActivity) host).runOnUiThread(new ProUnlockTask(view, 1));
                }
            } else {
                pendingUiUpdate = true;
            }
        } else {
            ScreenController view = this.view;
            if (view != null) {
                view.clearProStatus();
            }
        }
    }

    public final void connect() {
        if (!billingClient.b()) {
            startConnection(new BillingStep(this, 1));
        }
    }

    public final void runWhenConnected(Runnable task) {
        if (ready) {
            task.run();
        } else {
            startConnection(task);
        }
    }

    public final ArrayList<String> loadPrices() {
        String buySubLong = "1.99$";
        String buySubShort = "19.99$";
        String buyOneTime = "29.99$";
        for (String skuDetailsKey : skuDetails.keySet()) {
            if (skuDetailsKey.equals(Skus.subscriptionSkus[0])) {
                p_2 skuDetail = skuDetails.get(skuDetailsKey);
                if (skuDetail != null) {
                    List<o_2> offerDetails = skuDetail.h;
                    if (offerDetails != null) {
                        n_2 o = (n_2) offerDetails.get(0).b.a.get(0);
                        buySubLong = o.a;
                    }
                }
            }
            if (skuDetailsKey.equals(Skus.subscriptionSkus[1])) {
                p_2 skuDetail = skuDetails.get(skuDetailsKey);
                if (skuDetail != null) {
                    List<o_2> offerDetails = skuDetail.h;
                    if (offerDetails != null) {
                        n_2 o = (n_2) offerDetails.get(0).b.a.get(0);
                        buySubShort = o.a;
                    }
                }
            }
            if (skuDetailsKey.equals(Skus.oneTimeSkus[0])) {
                p_2 skuDetail = skuDetails.get(skuDetailsKey);
                if (skuDetail != null) {
                    m_2 o = skuDetail.a();
                    if (o != null) {
                        buyOneTime = o.a;
                    }
                }
            }
        }
        ArrayList<String> strings = new ArrayList<>();
        strings.add(buySubLong);
        strings.add(buySubShort);
        strings.add(buyOneTime);
        return strings;
    }

    public final void launchPurchase(MainActivity context, String productId) {
        p_2 skuDetails = null;
        for (String skuDetailsKey : this.skuDetails.keySet()) {
            if (skuDetailsKey.equals(productId)) {
                skuDetails = this.skuDetails.get(skuDetailsKey);
                break;
            }
        }
        if (skuDetails == null) {
            return;
        }
        i_2 initialParams = null;
        if (skuDetails.d.equals("subs")) {
            if (!isSubscriptionSupported()) {
                return;
            }
            List<o_2> offerDetails = skuDetails.h;
            if (offerDetails == null) {
                return;
            }
            String offerToken = offerDetails.get(0).a;
            ArrayList skuList = new ArrayList<>();
            ProductParamsBuilder build = new ProductParamsBuilder((e0_2) null);
            build.setDetails(skuDetails);
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            build.offerToken = offerToken;
            skuList.add(build.build());
            f_2 a = new f_2();
            h_2 h = new h_2();
            h.b = true;
            a.f = h;
            a.d = new ArrayList<>(skuList);
            initialParams = a.b();
        } else {
            if (skuDetails.a() == null) {
                return;
            }
            ArrayList skuList = new ArrayList<>();
            ProductParamsBuilder build = new ProductParamsBuilder((e0_2) null);
            build.setDetails(skuDetails);
            skuList.add(build.build());
            f_2 a = new f_2();
            h_2 h = new h_2();
            h.b = true;
            a.f = h;
            a.d = new ArrayList<>(skuList);
            initialParams = a.b();
        }
        this.runWhenConnected(new PurchaseLaunchTask(this, context, initialParams, 0));
    }


    public final void handleBillingError(j_2 billingResult) {
        switch (billingResult.a) {
            case -1:
                ScreenController view = this.view;
                if (view != null) {
                    view.postOnMain(R.string.err_service_disconnected);
                }
                connect();
                return;
            case 2:
                ScreenController view1 = this.view;
                if (view1 != null) {
                    view1.postOnMain(R.string.err_no_internet);
                }
                return;
            case 7:
                runWhenConnected(new BillingStep(this, 0));
                return;
        }
    }

    public final void processPurchases(final List<Purchase> purchases) {
        purchases.size();
        for (Purchase purchase : purchases) {
            boolean isPurchased = (purchase.c.optInt("purchaseState", 1) == 4) ? false : true;
            if (isPurchased) {
                if (!this.purchases.contains(purchase)) {
                    this.purchases.add(purchase);
                }
                String key = null;
                for (String sku : (ArrayList<String>) purchase.a()) {
                    if (sku.equals(Skus.subscriptionSkus[0])) {
                        key = Skus.subscriptionSkus[0];
                    }
                    if (sku.equals(Skus.subscriptionSkus[1])) {
                        key = Skus.subscriptionSkus[1];
                    }
                    if (sku.equals(Skus.oneTimeSkus[0])) {
                        key = Skus.oneTimeSkus[0];
                    }
                }
                if (key != null) {
                    AppPrefs.getInstance().putString2("PREF_BOUGHT_SKU", key);
                }
                if (purchase.c.optBoolean("acknowledged", true)) {
                    runWhenConnected(new androidx.activity.p_2(this, 9, purchase));
                }
            } else if (purchase.c.optInt("purchaseState", 1) == 4) {
                ArrayList products = purchase.a();
                int index = 0;
                while (index < products.size()) {
                    String sku = (String) products.get(index);
                    index++;
                    products.size();
                }
            }
        }
    }

    public final void startConnection(Runnable runnable) {
        ItemBinding listener = new ItemBinding();
        listener.manager = this;
        listener.task = runnable;
        this.billingClient.g(listener);
    }

    @Override
    public final void onPurchasesUpdated(j_2 billingResult, List purchases) {
        if (billingResult.a == 0 && purchases != null) {
            processPurchases(purchases);
            refreshPremiumState();
        } else {
            handleBillingError(billingResult);
        }
    }
}
