/*
 * Full-screen content callback shared by rewarded and interstitial ads. Each event casts the
 * stored load callback according to kind to reach its AdmobAds, logs the event and updates that
 * object's state. The rewarded or interstitial reference is cleared when the ad shows and when it
 * fails to show, so a loaded ad cannot be shown twice. Only interstitial dismissal informs the
 * ScreenController, or sets pendingRefreshUi when none is attached.
 */
package app.ads.callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.ads.AdmobAds;

/**
 * kind 0 means callback is a RewardedLoadCallback and any other value an
 * InterstitialLoadCallback. A mismatched pair throws ClassCastException on the first event.
 */
public final class FullScreenCallback extends FullScreenContentCallback {
    public final int kind;
    public final AdLoadCallback callback;

    public FullScreenCallback(AdLoadCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }


    @Override
    public final void onAdClicked() {
        // Every handler calls the superclass first, then branches on kind: 0 for rewarded,
        // anything else for interstitial.
        switch (kind) {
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
        switch (kind) {
            case 0:
                super.onAdDismissedFullScreenContent();
                // Rewarded dismissal only logs; rewardedAd was already cleared when the content
                // showed.
                AdmobAds admobAds = ((RewardedLoadCallback) callback).admobAds;
                admobAds.logEvent("Rewarded ad closed");
                break;
            default:
                super.onAdDismissedFullScreenContent();
                AdmobAds ads = ((InterstitialLoadCallback) callback).admobAds;
                // The interstitial reference is also dropped on dismissal, before the controller
                // is told the ad closed.
                ads.interstitialAd = null;
                ads.logEvent("Interstitial ad closed");
                ScreenController controller = ads.activityController;
                if (controller != null) {
                    controller.onInterstitialClosed();
                } else {
                    // Without an attached controller the close is remembered through a pending
                    // flag rather than lost.
                    ads.pendingRefreshUi = true;
                }
                break;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (kind) {
            case 0:
                super.onAdFailedToShowFullScreenContent(adError);
                AdmobAds admobAds = ((RewardedLoadCallback) callback).admobAds;
                admobAds.logEvent("Rewarded ad failed to show content");
                // A rewarded ad that fails to show is discarded, so a fresh one has to be loaded.
                admobAds.rewardedAd = null;
                break;
            default:
                super.onAdFailedToShowFullScreenContent(adError);
                AdmobAds ads = ((InterstitialLoadCallback) callback).admobAds;
                ads.logEvent("Interstitial ad failed to show content");
                ads.interstitialAd = null;
                break;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (kind) {
            case 0:
                super.onAdShowedFullScreenContent();

                AdmobAds admobAds = ((RewardedLoadCallback) callback).admobAds;
                admobAds.logEvent("Rewarded ad showed content");
                // The reference is cleared as soon as the ad shows, not when it is dismissed.
                admobAds.rewardedAd = null;
                break;
            default:
                super.onAdShowedFullScreenContent();
                AdmobAds ads = ((InterstitialLoadCallback) callback).admobAds;
                ads.logEvent("Interstitial ad showed content");
                ads.interstitialAd = null;
                break;
        }
    }
}
