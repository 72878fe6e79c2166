package billing;

import android.app.Activity;

import j2.i_2;

import ru.quavilio.jalvevia.activity.MainActivity;

public final class PurchaseLaunchTask implements Runnable {
    public final BillingManager manager;
    public final Activity activity;
    public final i_2 flowParams;
    public final int kind;

    public PurchaseLaunchTask(BillingManager manager, MainActivity activity, i_2 flowParams, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.activity = activity;
        this.flowParams = flowParams;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                manager.billingClient.f(activity, flowParams);
                return;
            default:
                manager.billingClient.f(activity, flowParams);
        }

    }
}
