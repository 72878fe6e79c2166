/*
 * Runnable that performs one deferred ad operation on a shared AdmobAds, chosen by action: 0
 * reloads the banner, 1 loads an interstitial, and any other value initializes the ads SDK.
 * Actions 0 and 1 do nothing while the PREF_PRO_ACTIVE preference is true. The default action does
 * nothing once sdkInitialized is set. When no ScreenController is attached, action 1 and the
 * default action set a pending flag on AdmobAds instead of acting.
 */
package app.ads.callbacks;

import host.ActivityHost;
import app.avatar.presenter.AvatarEditorPresenter;
import app.avatar.presenter.ScreenController;
import app.jalvevia.ui.AppPrefs;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.ads.AdmobAds;

public final class AdActionTask implements Runnable {
    public final int action;
    public final AdmobAds admobAds;


    public AdActionTask(AdmobAds admobAds, int action) {
        this.action = action;
        this.admobAds = admobAds;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // The banner is reloaded only if a bannerView already exists; a missing preference
                // reads as false, so ads still load.
                if (admobAds.bannerView != null && !AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false))
                    admobAds.loadBanner();
                break;
            case 1:
                if (!AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) {
                    ScreenController controller = admobAds.activityController;
                    if (controller != null) {
                        AvatarEditorPresenter presenter = controller.state;
                        // The load goes through the presenter's own ads reference, not admobAds,
                        // and is silently skipped if that reference or the presenter's activity is
                        // null.
                        AdmobAds ads = presenter.ads;
                        if (ads != null) {
                            ActivityHost host = presenter.activity;
                            if (host != null) {
                                // The host is cast to MainActivity, so any other ActivityHost here
                                // throws ClassCastException.
                                ads.loadInterstitial((MainActivity) host);
                            }
                        }
                    } else {
                        // With no controller to route through, the request is recorded instead of
                        // dropped.
                        admobAds.pendingInterstitialLoad = true;
                    }
                }
                break;
            default:
                // Reached for every action other than 0 and 1, and skipped once the SDK reports
                // completion.
                if (!admobAds.sdkInitialized) {
                    ScreenController controller = admobAds.activityController;
                    if (controller != null) {
                        AvatarEditorPresenter presenter = controller.state;
                        AdmobAds ads = presenter.ads;
                        if (ads != null) {
                            ActivityHost host = presenter.activity;
                            if (host != null) {
                                ads.initAds((MainActivity) host);
                            }
                        }
                    } else {
                        admobAds.pendingInit = true;
                    }
                }
                break;
        }
    }
}
