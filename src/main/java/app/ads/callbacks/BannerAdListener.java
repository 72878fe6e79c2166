/*
 * Banner ad listener that logs clicks and load results and clears bannerLoading on both outcomes.
 * It schedules a banner retry after network errors and makes a GONE banner visible once an ad has
 * loaded.
 */
package app.ads.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import ru.quavilio.jalvevia.ads.AdmobAds;

public final class BannerAdListener extends AdListener {
    public final AdmobAds admobAds;

    public BannerAdListener(AdmobAds admobAds) {
        this.admobAds = admobAds;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        admobAds.logEvent("Banner clicked");
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        // Cleared on failure as well as success, so a later load request is not blocked by a stale
        // flag.
        admobAds.bannerLoading = false;
        AdmobAds.logEvent("Banner failed to load, error - " + loadAdError.getMessage());

        // Network error: try again later
        if (loadAdError.getCode() == 2) {
            // bannerRetry runs on mainHandler after 30000 ms; errors with any other code are not
            // retried.
            admobAds.mainHandler.postDelayed(admobAds.bannerRetry, 30000L);
        }
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();

        admobAds.bannerLoading = false;

        // bannerView may already be null, in which case the loaded ad is neither logged nor shown.
        if (admobAds.bannerView != null) {
            AdmobAds.logEvent("Banner loaded");
            // A hidden banner is shown only after an ad has
            // loaded.
            if (admobAds.bannerView.getVisibility() == View.GONE) {
                AdmobAds.logEvent("Banner visible");
                admobAds.bannerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
