/*
 * Handles the result of an interstitial load. Both outcomes clear interstitialLoading and log.
 * Success stores the ad and attaches a FullScreenCallback; failure drops any stored ad and may
 * schedule a retry. Each result is passed to the attached ScreenController, or recorded in a
 * pending flag on AdmobAds when none is attached.
 */
package app.ads.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.ads.AdmobAds;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdmobAds admobAds;

    public InterstitialLoadCallback(AdmobAds admobAds) {
        this.admobAds = admobAds;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        admobAds.interstitialLoading = false;
        admobAds.logEvent("Interstitial failed to load, error - " + loadAdError.getMessage());
        // Any earlier ad is dropped, so code that checks interstitialAd sees that none is ready.
        admobAds.interstitialAd = null;

        ScreenController controller = admobAds.activityController;
        if (controller != null) {
            controller.onInterstitialFailed();
        } else {
            // Failure with no controller attached sets pendingPauseUi.
            admobAds.pendingPauseUi = true;
        }

        // Network error: try again later
        if (loadAdError.getCode() == 2) {
            // Only error code 2 schedules interstitialRetry, 30000 ms later on mainHandler.
            admobAds.mainHandler.postDelayed(admobAds.interstitialRetry, 30000L);
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        admobAds.interstitialLoading = false;
        admobAds.logEvent("Interstitial loaded");
        // The ad is stored before the controller is notified, so onInterstitialLoaded can already
        // use it.
        admobAds.interstitialAd = interstitialAd;

        // Kind 1 makes FullScreenCallback treat this as an interstitial.
        interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this, 1));

        ScreenController controller = admobAds.activityController;
        if (controller != null) {
            controller.onInterstitialLoaded();
        } else {
            // Success with no controller attached sets pendingResumeUi.
            admobAds.pendingResumeUi = true;
        }
    }
}
