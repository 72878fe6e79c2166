/*
 * A single click handler is reused for many MainActivity buttons, and the kind given at
 * construction selects one action on the activity's presenter. Kinds 6 to 8 store a product id in
 * presenter.proSku and refresh the selection UI, and kind 9 later buys whichever id is stored
 * there. Kind 2 upgrades a weekly subscription to the yearly one, kind 3 opens a
 * cancel-subscription dialog, kind 4 opens the store's subscription page, and any unlisted kind
 * cancels pending asset-pack downloads. Most branches do nothing when the presenter has no
 * activity attached.
 */
package app.mainactivity.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import base.BaseActivity;
import host.ActivityHost;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.avatar.presenter.AvatarEditorPresenter;
import app.jalvevia.ui.AppPrefs;
import app.jalvevia.ui.DialogActionListener;
import app.jalvevia.ui.DialogHolder;

import billing.BillingManager;
import billing.PurchaseLaunchTask;


import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;


public final class SubscriptionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Chosen per button at construction; 0 through 9 have their own branches, and any other value
     * falls to the default pack-download cancel.
     */
    public final int kind;

    public SubscriptionClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            // Kind 0 and kind 5 below make the same call, and neither checks whether the presenter
            // has an activity attached.
            case 0:
                activity.presenter.applyCurrentView();
                break;
            case 1:
                activity.presenter.rateApp();
                break;
            case 2:
                // Upgrades an active weekly subscription to the yearly one.
                AvatarEditorPresenter presenter = activity.presenter;
                if (presenter.activity != null) {
                    // With debugPro set, no billing happens: the yearly id is saved as
                    // PREF_BOUGHT_SKU and presenter.onResume is called directly.
                    if (AppPrefs.getInstance().debugPro) {
                        AppPrefs.getInstance().putString2("PREF_BOUGHT_SKU", "sub_unlimited_yearly");
                        presenter.onResume();
                    } else {
                        BillingManager billingManager = presenter.proPriceSource;
                        // Every failed precondition from here on ends the click with a break and
                        // no message to the user: no billing manager, subscriptions unsupported,
                        // no yearly details, no weekly purchase, or no offers.
                        if (billingManager != null) {
                            MainActivity mainActivity = (MainActivity) presenter.activity;
                            if (billingManager.isSubscriptionSupported()) {
                                // Linear scan of the skuDetails keys for the yearly id;
                                // productInfo stays null when the id is absent, and the check
                                // below turns that into an early exit.
                                Iterator productIds = billingManager.skuDetails.keySet().iterator();
                                ProductDetails productInfo;
                                while (true) {
                                    if (!productIds.hasNext()) {
                                        productInfo = null;
                                        break;
                                    }
                                    String productId = (String) productIds.next();
                                    if (productId.equals("sub_unlimited_yearly")) {
                                        productInfo = billingManager.skuDetails.get(productId);
                                        break;
                                    }
                                }
                                if (productInfo == null) {
                                    break;
                                }
                                // The first purchase whose products include the weekly id supplies
                                // the token of the subscription being replaced.
                                Iterator purchaseIterator = billingManager.purchases.iterator();
                                String purchaseToken;
                                while (true) {
                                    if (!purchaseIterator.hasNext()) {
                                        purchaseToken = null;
                                        break;
                                    }
                                    Purchase purchase = (Purchase) purchaseIterator.next();
                                    if (purchase.getProducts().contains("sub_unlimited_weekly")) {
                                        // The null check below only fires when no weekly purchase
                                        // matched.
                                        purchaseToken = purchase.getPurchaseToken();
                                        break;
                                    }
                                }
                                if (purchaseToken == null) {
                                    break;
                                }
                                // Offer details are null for products that are not subscriptions.
                                List<ProductDetails.SubscriptionOfferDetails> offers = productInfo.getSubscriptionOfferDetails();
                                if (offers == null) {
                                    break;
                                }
                                // Only the first offer is used; an empty, non-null list would
                                // throw IndexOutOfBoundsException here.
                                String offerToken = offers.get(0).getOfferToken();
                                ArrayList<BillingFlowParams.ProductDetailsParams> productParams = new ArrayList<>();
                                productParams.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productInfo).setOfferToken(offerToken).build());
                                // Replacement mode 5 charges the full yearly price at once.
                                BillingFlowParams.SubscriptionUpdateParams update = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                        .setOldPurchaseToken(purchaseToken)
                                        .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                                        .build();
                                // The update params tie the new yearly purchase to the weekly
                                // token, so the billing flow replaces that subscription instead of
                                // adding a second one.
                                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productParams).setSubscriptionUpdateParams(update).build();
                                // The flow is not launched here; it is handed to runWhenConnected
                                // as a PurchaseLaunchTask bound to this activity and these params.
                                billingManager.runWhenConnected(new PurchaseLaunchTask(billingManager, mainActivity, purchaseParams, 1));
                            }
                        }
                    }
                }
                break;
            case 3:
                AvatarEditorPresenter presenter2 = activity.presenter;
                if (presenter2.activity != null) {
                    DialogHolder dialogHolder = DialogHolder.getInstance();
                    BaseActivity hostActivity = (MainActivity) presenter2.activity;
                    // Any dialog already held is disposed before the new one is stored in
                    // dialogHolder.dialog.
                    dialogHolder.dismiss();
                    // Inflated with a null parent and attachToRoot false, so the returned view is
                    // the layout root itself.
                    View root = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_cancel_sub, null, false);
                    // missingId tracks which lookup failed. It names the cancel view first and is
                    // switched to the continue view once cancel is found, so if cancel exists but
                    // continue does not, the exception below reports tv_dialog_sub_continue.
                    int missingId = R.id.tv_dialog_sub_cancel;
                    View cancelView = (TextView) ViewUtils.findChildViewById(R.id.tv_dialog_sub_cancel, root);
                    if (cancelView != null) {
                        missingId = R.id.tv_dialog_sub_continue;
                        View continueView = (TextView) ViewUtils.findChildViewById(R.id.tv_dialog_sub_continue, root);
                        if (continueView != null) {
                            // The layout root is expected to be a LinearLayout; another root type
                            // would throw ClassCastException.
                            LinearLayout linearLayout = (LinearLayout) root;
                            Dialog dialog = new Dialog(hostActivity, R.style.Theme_Dialog);
                            dialogHolder.dialog = dialog;
                            dialog.setContentView(linearLayout);
                            // Cancel and continue share the same holder and differ only in the
                            // kind passed, 8 or 9.
                            cancelView.setOnClickListener(new DialogActionListener(dialogHolder, 8));
                            continueView.setOnClickListener(new DialogActionListener(dialogHolder, 9));
                            dialogHolder.show();
                            // Width is a fraction of ViewUtils.getScreenWidth(), 0.7 in portrait
                            // and 0.6 otherwise, truncated to int. A width of 1080 gives 756 in
                            // portrait, and 2340 gives 1404 in landscape; the height wraps the
                            // content.
                            int orientation = hostActivity.getResources().getConfiguration().orientation;
                            Window window = dialogHolder.dialog.getWindow();
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                window.setLayout((int) (ViewUtils.getScreenWidth() * 0.7d), ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else {
                                window.setLayout((int) (ViewUtils.getScreenWidth() * 0.6d), ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            break;
                        }
                    }
                    // Reached only when one of the two views was not found, because success leaves
                    // the switch through the break above.
                    String resourceName = root.getResources().getResourceName(missingId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                break;
            case 4:
                ActivityHost activityHost = activity.presenter.activity;
                if (activityHost != null) {
                    // ACTION_VIEW on the store's subscription page; if no installed app can handle
                    // it, the ActivityNotFoundException is printed and the click has no visible
                    // effect.
                    try {
                        ((MainActivity) activityHost).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions")));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5:
                activity.presenter.applyCurrentView();
                break;
            // Kinds 6, 7 and 8 differ only in the id stored: weekly, yearly or one-time. Each
            // writes it to proSku, which kind 9 reads, and passes the same id to
            // updateSubscriptionSelection.
            case 6:
                AvatarEditorPresenter presenter3 = activity.presenter;
                ActivityHost activityHost2 = presenter3.activity;
                if (activityHost2 != null) {
                    presenter3.proSku = "sub_unlimited_weekly";
                    ((MainActivity) activityHost2).updateSubscriptionSelection("sub_unlimited_weekly");
                }
                break;
            case 7:
                AvatarEditorPresenter presenter4 = activity.presenter;
                ActivityHost activityHost3 = presenter4.activity;
                if (activityHost3 != null) {
                    presenter4.proSku = "sub_unlimited_yearly";
                    ((MainActivity) activityHost3).updateSubscriptionSelection("sub_unlimited_yearly");
                }
                break;
            case 8:
                AvatarEditorPresenter presenter5 = activity.presenter;
                ActivityHost activityHost4 = presenter5.activity;
                if (activityHost4 != null) {
                    presenter5.proSku = "unlimited_one_time";
                    ((MainActivity) activityHost4).updateSubscriptionSelection("unlimited_one_time");
                }
                break;
            case 9:
                AvatarEditorPresenter presenter6 = activity.presenter;
                if (presenter6.activity != null) {
                    // An active pro flag short-circuits the rest: the user only gets a snackbar,
                    // and neither a purchase nor a debug write happens.
                    if (AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) {
                        MainActivity mainActivity3 = (MainActivity) presenter6.activity;
                        mainActivity3.showSnackbar(mainActivity3.getString(R.string.pro_version_already_active));
                    } else if (AppPrefs.getInstance().debugPro) {
                        AppPrefs.getInstance().putString2("PREF_BOUGHT_SKU", presenter6.proSku);
                        presenter6.onResume();
                    } else {
                        BillingManager billingManager2 = presenter6.proPriceSource;
                        if (billingManager2 != null) {
                            MainActivity mainActivity4 = (MainActivity) presenter6.activity;
                            // The purchase is for presenter.proSku; nothing happens when
                            // proPriceSource is null.
                            billingManager2.launchPurchase(mainActivity4, presenter6.proSku);
                        }
                    }
                }
                break;
            default:
                AvatarEditorPresenter presenter7 = activity.presenter;
                // The same list object is handed to cancel and then cleared below, so it is
                // emptied whether or not an activity is attached.
                ArrayList pendingPacks = presenter7.pendingPacks;
                presenter7.assetPackManager.cancel(pendingPacks);
                ActivityHost activityHost5 = presenter7.activity;
                // With an activity attached, the downloading UI is hidden and reset, and a
                // snackbar reports the cancellation.
                if (activityHost5 != null) {
                    ((MainActivity) activityHost5).setPackDownloadingVisible(false);
                    ((MainActivity) presenter7.activity).resetPackDownloading();
                    MainActivity mainActivity5 = (MainActivity) presenter7.activity;
                    mainActivity5.showSnackbar(mainActivity5.getString(R.string.err_pack_download_canceled));
                } else {
                    // Without an attached activity, only the packDownloadEnded flag is set.
                    presenter7.packDownloadEnded = true;
                }
                pendingPacks.clear();
                break;
        }
    }
}
