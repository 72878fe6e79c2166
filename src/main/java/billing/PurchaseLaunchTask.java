/*
 * Holds a prepared purchase flow until runWhenConnected runs it, then opens the purchase screen on
 * the stored activity. Both kinds make the same call, and the returned BillingResult is ignored.
 * The outcome arrives through BillingManager.onPurchasesUpdated, the listener set when the client
 * was built.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;

import ru.quavilio.jalvevia.activity.MainActivity;

public final class PurchaseLaunchTask implements Runnable {
    public final BillingManager manager;
    public final Activity activity;
    public final BillingFlowParams flowParams;
    public final int kind;

    public PurchaseLaunchTask(BillingManager manager, MainActivity activity, BillingFlowParams flowParams, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.activity = activity;
        this.flowParams = flowParams;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                manager.billingClient.launchBillingFlow(activity, flowParams);
                return;
            default:
                manager.billingClient.launchBillingFlow(activity, flowParams);
        }

    }
}
