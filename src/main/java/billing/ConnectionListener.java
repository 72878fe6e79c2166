/*
 * Connects the billing client's set-up callbacks to BillingManager, and keeps manager.ready true
 * only between a successful set-up and the next disconnect.
 */
package billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Marks the manager ready once billing is set up and then runs the task that waited for the
 * connection; a failed set-up goes to the manager's error handling.
 */
public final class ConnectionListener implements BillingClientStateListener {
    public final BillingManager manager;
    public final Runnable task;

    public ConnectionListener(BillingManager manager, Runnable task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        // 0 is the billing library's OK response code, and only that code marks the manager ready
        // and runs the task.
        if (result.getResponseCode() == 0) {
            manager.ready = true;
            task.run();
        } else {
            manager.handleBillingError(result);
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        manager.ready = false;
    }
}
