/*
 * Receives the Mobile Ads SDK initialization result, marks the shared AdmobAds as initialized and
 * logs it. It then asks the attached ScreenController to load pending ads, or sets pendingAdsShow
 * when none is attached.
 */
package app.ads.callbacks;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.ads.AdmobAds;

public final class AdInitListener implements OnInitializationCompleteListener {
    public final AdmobAds admobAds;

    public AdInitListener(AdmobAds admobAds) {
        this.admobAds = admobAds;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // Set first, so a later AdActionTask with the default action no longer initializes again.
        admobAds.sdkInitialized = true;
        admobAds.logEvent("MobileAds initialized");

        ScreenController controller = admobAds.activityController;
        if (controller != null) {
            controller.loadPendingAds();
        } else {
            // No controller attached yet; remember the event for later
            admobAds.pendingAdsShow = true;
        }
    }
}
