package app.ads.callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.ads.AdmobAds;

/**
 * index 0 means callback is a RewardedLoadCallback and any other value an
 * InterstitialLoadCallback. A mismatched pair throws ClassCastException on the first event.
 */
public final class FullScreenCallback extends FullScreenContentCallback {
    public final int index;
    public final AdLoadCallback callback;

    public FullScreenCallback(AdLoadCallback callback, int index) {
        this.index = index;
        this.callback = callback;
    }


    @Override
    public final void onAdClicked() {
        switch (index) {
            case 0:
                super.onAdClicked();
                ((RewardedLoadCallback) callback).admobAds.logEvent("Rewarded clicked");
                break;
            default:
                super.onAdClicked();
                ((InterstitialLoadCallback) callback).admobAds.logEvent("Interstitial clicked");
                break;

        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (index) {
            case 0:
                super.onAdDismissedFullScreenContent();
                AdmobAds admobAds = ((RewardedLoadCallback) callback).admobAds;
                admobAds.logEvent("Rewarded ad closed");
                break;
            default:
                super.onAdDismissedFullScreenContent();
                AdmobAds admobAds2 = ((InterstitialLoadCallback) callback).admobAds;
                // Only the interstitial branch clears its ad here and reports the close to the
                // controller. Without a controller, a pending flag records the close.
                admobAds2.interstitialAd = null;
                admobAds2.logEvent("Interstitial ad closed");
                ScreenController controller = admobAds2.activityController;
                if (controller != null) {
                    controller.onInterstitialClosed();
                } else {
                    admobAds2.pendingRefreshUi = true;
                }
                break;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (index) {
            case 0:
                super.onAdFailedToShowFullScreenContent(adError);
                AdmobAds admobAds = ((RewardedLoadCallback) callback).admobAds;
                admobAds.logEvent("Rewarded ad failed to show content");
                // A failed ad is dropped, so no later show reuses it.
                admobAds.rewardedAd = null;
                break;
            default:
                super.onAdFailedToShowFullScreenContent(adError);
                AdmobAds admobAds2 = ((InterstitialLoadCallback) callback).admobAds;
                admobAds2.logEvent("Interstitial ad failed to show content");
                admobAds2.interstitialAd = null;
                break;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (index) {
            case 0:
                super.onAdShowedFullScreenContent();

                AdmobAds admobAds = ((RewardedLoadCallback) callback).admobAds;
                admobAds.logEvent("Rewarded ad showed content");
                // The reference is cleared as soon as the ad shows, so the same ad object is never
                // shown twice.
                admobAds.rewardedAd = null;
                break;
            default:
                super.onAdShowedFullScreenContent();
                AdmobAds admobAds2 = ((InterstitialLoadCallback) callback).admobAds;
                admobAds2.logEvent("Interstitial ad showed content");
                // Interstitials are cleared on show as well, so a later dismiss only repeats the
                // null.
                admobAds2.interstitialAd = null;
                break;
        }
    }
}
