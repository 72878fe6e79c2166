/*
 * Handles the result of a rewarded ad load, clearing rewardedLoading and logging either way.
 * Success stores the ad and attaches a kind-0 FullScreenCallback; failure drops any stored ad.
 * Each result is passed to the attached ScreenController or recorded in a pending flag, and
 * failures are never retried.
 */
package app.ads.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.ads.AdmobAds;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final AdmobAds admobAds;

    public RewardedLoadCallback(AdmobAds admobAds) {
        this.admobAds = admobAds;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        admobAds.rewardedLoading = false;
        admobAds.logEvent("Rewarded failed to load, error - " + loadAdError.getMessage());
        // Unlike the interstitial path, a failed rewarded load schedules no retry.
        admobAds.rewardedAd = null;

        ScreenController controller = admobAds.activityController;
        if (controller != null) {
            controller.onRewardedFailed();
        } else {
            // Failure with no controller attached sets pendingScrollStop.
            admobAds.pendingScrollStop = true;
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        admobAds.rewardedLoading = false;
        admobAds.logEvent("Rewarded loaded");
        admobAds.rewardedAd = rewardedAd;

        // Kind 0 makes FullScreenCallback cast its callback back to this class.
        rewardedAd.setFullScreenContentCallback(new FullScreenCallback(this, 0));

        ScreenController controller = admobAds.activityController;
        if (controller != null) {
            controller.onRewardedLoaded();
        } else {
            // Success with no controller attached sets pendingInterstitialShow.
            admobAds.pendingInterstitialShow = true;
        }
    }
}
