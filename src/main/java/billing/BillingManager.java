/*
 * Wraps a Play Billing client for pro access. The constructor registers this object as the
 * purchase listener, enables pending one-time purchases and connects at once, which queues
 * BillingStep 1 to load product details and owned purchases. launchPurchase and loadPrices read
 * product details from skuDetails. Purchase results come in through onPurchasesUpdated or
 * PurchaseCallback, go to processPurchases, which fills the purchases list, and then to
 * refreshPremiumState, which unlocks or clears pro on the ScreenController view. Anything that
 * needs a live connection goes through runWhenConnected.
 */
package billing;

import android.content.Context;

import app.avatar.presenter.ProUnlockTask;
import app.avatar.presenter.ScreenController;
import app.jalvevia.ui.AppPrefs;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import host.ActivityHost;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;

public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Keyed by product id. BillingStep step 1 replaces it with a fresh empty map, so lookups find
     * nothing until details are stored again.
     */
    public HashMap<String, ProductDetails> skuDetails = new HashMap<>();
    /**
     * Collects only purchases in the PURCHASED state, each added once. Nothing in these classes
     * removes entries, so once a premium purchase is recorded it stays.
     */
    public final ArrayList<Purchase> purchases = new ArrayList<>();
    /**
     * May be null. Every UI call checks it first.
     */
    public ScreenController view;
    public BillingClient billingClient;
    /**
     * Set to true by refreshPremiumState when a premium purchase is found while no view is
     * attached, which records that the unlock was not shown.
     */
    public boolean pendingUiUpdate = false;
    /**
     * Checked by runWhenConnected. It starts false, so early tasks go through startConnection.
     */
    public boolean ready;

    public BillingManager(Context context) {
        this.billingClient = BillingClient.newBuilder(context).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        connect();
    }

    /**
     * Returns true only when a client exists and the feature query returns code 0 (OK). Any other
     * result also posts an error message to the view, so callers show the error just by calling
     * this.
     */
    public final boolean isSubscriptionSupported() {
        BillingClient client = this.billingClient;
        boolean supported = false;
        if (client == null) {
            return false;
        }
        BillingResult result = client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (result.getResponseCode() == 0) {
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

    /**
     * Premium means at least one PURCHASED entry holds one of the two subscription ids or the
     * one-time id. For example, a purchased "sub_unlimited_yearly" makes premium true and posts
     * ProUnlockTask(view, 1) on the activity's UI thread. No match calls clearProStatus.
     */
    public final void refreshPremiumState() {
        boolean premium = false;
        for (int i = 0; i < purchases.size(); i++) {
            Purchase p = purchases.get(i);
            boolean purchased = p.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            // The ids are read by fixed index, so adding an id to Skus means extending this check
            // too.
            boolean isSub = p.getProducts().contains(Skus.subscriptionSkus[0]) || p.getProducts().contains(Skus.subscriptionSkus[1]);
            boolean isOneTime = p.getProducts().contains(Skus.oneTimeSkus[0]);
            if (purchased && (isSub || isOneTime)) {
                premium = true;
            }
        }
        if (premium) {
            ScreenController view = this.view;
            if (view != null) {
                // The host is cast to MainActivity. When it is null nothing is posted and
                // pendingUiUpdate is not set.
                ActivityHost host = view.state.activity;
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

    /**
     * Does nothing while the client is already ready. Otherwise step 1, which loads everything, is
     * the task handed to the new connection.
     */
    public final void connect() {
        if (!billingClient.isReady()) {
            startConnection(new BillingStep(this, 1));
        }
    }

    /**
     * Tests the ready flag, not billingClient.isReady(). Every call made while ready is false
     * opens its own startConnection with its own listener.
     */
    public final void runWhenConnected(Runnable task) {
        if (ready) {
            task.run();
        } else {
            startConnection(task);
        }
    }

    /**
     * Always returns three strings in the order subscriptionSkus[0], subscriptionSkus[1],
     * oneTimeSkus[0]. Each one is the literal fallback unless details for that id are loaded. For
     * example, if only "sub_unlimited_yearly" loaded with "5,99 €", the result is ["1.99$", "5,99
     * €", "29.99$"].
     */
    public final ArrayList<String> loadPrices() {
        String buySubLong = "1.99$";
        String buySubShort = "19.99$";
        String buyOneTime = "29.99$";
        for (String skuDetailsKey : skuDetails.keySet()) {
            if (skuDetailsKey.equals(Skus.subscriptionSkus[0])) {
                ProductDetails skuDetail = skuDetails.get(skuDetailsKey);
                if (skuDetail != null) {
                    List<ProductDetails.SubscriptionOfferDetails> offerDetails = skuDetail.getSubscriptionOfferDetails();
                    if (offerDetails != null) {
                        // A subscription's price is the formatted price of the first pricing phase
                        // of its first offer.
                        ProductDetails.PricingPhase o = offerDetails.get(0).getPricingPhases().getPricingPhaseList().get(0);
                        buySubLong = o.getFormattedPrice();
                    }
                }
            }
            if (skuDetailsKey.equals(Skus.subscriptionSkus[1])) {
                ProductDetails skuDetail = skuDetails.get(skuDetailsKey);
                if (skuDetail != null) {
                    List<ProductDetails.SubscriptionOfferDetails> offerDetails = skuDetail.getSubscriptionOfferDetails();
                    if (offerDetails != null) {
                        ProductDetails.PricingPhase o = offerDetails.get(0).getPricingPhases().getPricingPhaseList().get(0);
                        buySubShort = o.getFormattedPrice();
                    }
                }
            }
            if (skuDetailsKey.equals(Skus.oneTimeSkus[0])) {
                ProductDetails skuDetail = skuDetails.get(skuDetailsKey);
                if (skuDetail != null) {
                    ProductDetails.OneTimePurchaseOfferDetails o = skuDetail.getOneTimePurchaseOfferDetails();
                    if (o != null) {
                        buyOneTime = o.getFormattedPrice();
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

    /**
     * Returns without any message when the id is not in skuDetails, when subscriptions are
     * unsupported, or when the offer details are missing. Otherwise it builds the flow parameters
     * now and defers only the launch until a connection exists.
     */
    public final void launchPurchase(MainActivity context, String productId) {
        ProductDetails skuDetails = null;
        for (String skuDetailsKey : this.skuDetails.keySet()) {
            if (skuDetailsKey.equals(productId)) {
                skuDetails = this.skuDetails.get(skuDetailsKey);
                break;
            }
        }
        if (skuDetails == null) {
            return;
        }
        BillingFlowParams initialParams = null;
        // "subs" is the value of BillingClient.ProductType.SUBS. Every other type is handled as a
        // one-time product.
        if (skuDetails.getProductType().equals("subs")) {
            if (!isSubscriptionSupported()) {
                return;
            }
            List<ProductDetails.SubscriptionOfferDetails> offerDetails = skuDetails.getSubscriptionOfferDetails();
            if (offerDetails == null) {
                return;
            }
            // Subscriptions need an offer token, and the first offer is always the one used.
            String offerToken = offerDetails.get(0).getOfferToken();
            ArrayList<BillingFlowParams.ProductDetailsParams> skuList = new ArrayList<>();
            skuList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).setOfferToken(offerToken).build());
            initialParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(skuList).build();
        } else {
            if (skuDetails.getOneTimePurchaseOfferDetails() == null) {
                return;
            }
            ArrayList<BillingFlowParams.ProductDetailsParams> skuList = new ArrayList<>();
            skuList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build());
            initialParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(skuList).build();
        }
        this.runWhenConnected(new PurchaseLaunchTask(this, context, initialParams, 0));
    }


    /**
     * The codes follow BillingClient.BillingResponseCode. -1 (SERVICE_DISCONNECTED) shows a
     * message and reconnects, 2 (SERVICE_UNAVAILABLE) shows a message only, and 7
     * (ITEM_ALREADY_OWNED) reruns step 0, whose chain ends in reloading owned purchases. All other
     * codes are ignored.
     */
    public final void handleBillingError(BillingResult billingResult) {
        switch (billingResult.getResponseCode()) {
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

    /**
     * Handles only PURCHASED entries. Each one is recorded in the purchases list, its product id
     * is saved to preferences, and if it is not yet acknowledged a PayloadTask with code 9 is
     * queued through runWhenConnected.
     */
    public final void processPurchases(final List<Purchase> purchases) {
        purchases.size();
        for (Purchase purchase : purchases) {
            boolean isPurchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            if (isPurchased) {
                if (!this.purchases.contains(purchase)) {
                    this.purchases.add(purchase);
                }
                // When several known ids appear, the last one in product order wins. For example,
                // ["sub_unlimited_weekly", "unlimited_one_time"] stores "unlimited_one_time".
                String key = null;
                for (String sku : purchase.getProducts()) {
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
                if (!purchase.isAcknowledged()) {
                    runWhenConnected(new androidx.activity.PayloadTask(this, 9, purchase));
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                List<String> products = purchase.getProducts();
                int index = 0;
                while (index < products.size()) {
                    String sku = (String) products.get(index);
                    index++;
                    products.size();
                }
            }
        }
    }

    /**
     * Each call wraps the runnable in a new ConnectionListener.
     */
    public final void startConnection(Runnable runnable) {
        this.billingClient.startConnection(new ConnectionListener(this, runnable));
    }

    /**
     * Purchases are processed before refreshPremiumState because it reads the list they fill. An
     * OK code with a null list goes to handleBillingError, which ignores code 0.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            processPurchases(purchases);
            refreshPremiumState();
        } else {
            handleBillingError(billingResult);
        }
    }
}
