/*
 * Runnable posted by ScreenController. Action 0 refreshes the profile title, the profile
 * visibility for the stored PREF_BOUGHT_SKU and the subscription selection on the attached
 * MainActivity. Every other action calls the presenter's onResume.
 */
package app.avatar.presenter;

import ru.quavilio.jalvevia.activity.MainActivity;

import app.jalvevia.ui.AppPrefs;

public final class ProUnlockTask implements Runnable {
    public final int action;
    public final ScreenController controller;

    public ProUnlockTask(ScreenController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                AvatarEditorPresenter st = controller.state;
                if (st.activity != null) {
                    ((MainActivity) st.activity).updateProfileTitle(false);
                    String sku = AppPrefs.getInstance().prefs.getString("PREF_BOUGHT_SKU", "");
                    ((MainActivity) st.activity).updateProfileVisibility(sku);
                    ((MainActivity) st.activity).updateSubscriptionSelection(st.proSku);
                }
                return;
            default:
                controller.state.onResume();
                return;
        }
    }
}
