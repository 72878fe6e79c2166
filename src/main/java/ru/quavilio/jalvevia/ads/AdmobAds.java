/*
 * Manages the AdMob banner, interstitial and rewarded ads for MainActivity as a lifecycle
 * observer. Each load method checks the PREF_PRO_ACTIVE preference, whether the SDK is initialized
 * and whether a request is already running, then issues one request whose result goes to a
 * callback object built with this instance. onResume resumes the banner and replays actions
 * deferred in the pending flags through activityController. onPause pauses the banner, and
 * onDestroy releases every ad and cancels the retry tasks posted on the main handler.
 */
package ru.quavilio.jalvevia.ads;

import android.os.Handler;
import android.os.Looper;

import app.ads.callbacks.AdActionTask;
import app.ads.callbacks.AdInitListener;
import app.ads.callbacks.BannerAdListener;
import app.ads.callbacks.InterstitialLoadCallback;
import app.ads.callbacks.RewardedLoadCallback;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.work.AppLog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;

import listeners.CompositeListener;

import app.avatar.presenter.ScreenController;

import ru.quavilio.jalvevia.activity.MainActivity;

import app.jalvevia.ui.AppPrefs;

@SuppressWarnings("all")
public class AdmobAds implements DefaultLifecycleObserver {

    /**
     * Checked for null before each use; releaseAds destroys the view and sets it back to null.
     */
    public AdView bannerView;
    /**
     * A non-null ad makes loadInterstitial or loadRewarded return without a new request;
     * releaseAds drops both.
     */
    public InterstitialAd interstitialAd;
    public RewardedAd rewardedAd;

    /**
     * Each pending flag records one deferred action. onResume runs it at most once and clears it.
     */
    public boolean bannerAttachPending = false;
    public boolean pendingRefreshUi = false;
    public boolean pendingPauseUi = false;
    public boolean pendingResumeUi = false;
    public boolean pendingPackRestore = false;
    public boolean pendingScrollStop = false;
    public boolean pendingInterstitialShow = false;
    public boolean pendingAdsShow = false;
    public boolean pendingInit = false;
    public boolean pendingInterstitialLoad = false;

    /**
     * In-flight flags: each load method sets its flag before requesting, so repeated calls return
     * early; releaseAds clears all three so loads can start again after teardown.
     */
    public boolean interstitialLoading = false;
    public boolean bannerLoading = false;
    public boolean rewardedLoading = false;
    /**
     * The load methods only request while this is true; initAds sets it false when initialization
     * throws.
     */
    public boolean sdkInitialized = false;
    /**
     * Set by a load call that arrived while sdkInitialized was false, recording that the load was
     * asked for before the SDK was ready.
     */
    public boolean bannerLoadPending = false;
    public boolean interstitialLoadPending = false;
    public boolean rewardedLoadPending = false;

    /**
     * onResume replays pending actions only while this is non-null; the ads object and activity
     * are looked up through its state each time.
     */
    public ScreenController activityController = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final RewardedLoadCallback rewardedLoadCallback = new RewardedLoadCallback(this);
    public final InterstitialLoadCallback interstitialLoadCallback = new InterstitialLoadCallback(this);
    public final BannerAdListener bannerListener = new BannerAdListener(this);
    /**
     * Runnable retry tasks for the main handler; releaseAds removes all three so none runs after
     * teardown.
     */
    public final AdActionTask bannerRetry =
        new AdActionTask(this, 0);
    public final AdActionTask interstitialRetry =
        new AdActionTask(this, 1);
    public final AdActionTask initRetry =
        new AdActionTask(this, 2);

    /**
     * Registers this observer on the activity's lifecycle at construction.
     */
    public AdmobAds(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        logEvent("onPause");
        // Pauses the banner view while the activity is not in front; onResume resumes it.
        if (bannerView != null) bannerView.pause();
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        logEvent("onResume");

        if (bannerView != null) {
            bannerView.resume();
            bannerView.setAdListener(bannerListener);
        }

        if (activityController != null) {
            if (pendingAdsShow) {
                activityController.loadPendingAds();
                pendingAdsShow = false;
            }
            if (pendingInit) {
                // Reaches the current ads object and activity through the controller's state; if
                // either is null the action is dropped, since the flag is cleared regardless.
                AdmobAds ads = activityController.state.ads;
                if (ads != null) {
                    MainActivity act = (MainActivity) activityController.state.activity;
                    if (act != null) ads.initAds(act);
                }
                pendingInit = false;
            }
            if (pendingInterstitialLoad) {
                AdmobAds ads = activityController.state.ads;
                if (ads != null) {
                    MainActivity act = (MainActivity) activityController.state.activity;
                    if (act != null) ads.loadInterstitial(act);
                }
                pendingInterstitialLoad = false;
            }
            // The banner container is emptied first so its old contents are gone before addBanner
            // runs.
            if (bannerView != null && bannerAttachPending) {
                MainActivity act = (MainActivity) activityController.state.activity;
                if (act != null) {
                    act.binding.adContainer.removeAllViews();
                    act.addBanner(bannerView);
                }
                bannerAttachPending = false;
            }
            // The remaining flags each forward to one controller callback in a fixed order and are
            // cleared only after that call returns.
            if (pendingRefreshUi) {
                activityController.onInterstitialClosed();
                pendingRefreshUi = false;
            }
            if (pendingPauseUi) {
                activityController.onInterstitialFailed();
                pendingPauseUi = false;
            }
            if (pendingResumeUi) {
                activityController.onInterstitialLoaded();
                pendingResumeUi = false;
            }
            if (pendingPackRestore) {
                activityController.state.restorePendingPack();
                pendingPackRestore = false;
            }
            if (pendingScrollStop) {
                activityController.onRewardedFailed();
                pendingScrollStop = false;
            }
            if (pendingInterstitialShow) {
                activityController.onRewardedLoaded();
                pendingInterstitialShow = false;
            }
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        releaseAds();
    }

    /**
     * Can run more than once: each step checks for null or is a no-op on an already cleared
     * handler.
     */
    public final void releaseAds() {
        logEvent("onDestroy");

        interstitialLoading = false;
        rewardedLoading = false;
        bannerLoading = false;

        // The view is paused and destroyed, then the reference is dropped so load and show calls
        // treat the banner as absent.
        if (bannerView != null) {
            bannerView.pause();
            bannerView.destroy();
            bannerView.removeAllViews();
            bannerView = null;
        }

        if (interstitialAd != null) {
            interstitialAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd = null;
        }

        mainHandler.removeCallbacks(bannerRetry);
        mainHandler.removeCallbacks(interstitialRetry);
        mainHandler.removeCallbacks(initRetry);
    }

    public final void initAds(MainActivity context) {
        // Both deferred flags are cleared first, so a later onResume does not call initAds or
        // loadPendingAds again.
        pendingAdsShow = false;
        pendingInit = false;

        try {
            // AdInitListener receives the initialization result; the test-device list passed to
            // the request configuration is empty.
            MobileAds.initialize(context, new AdInitListener(this));

            ArrayList<String> testDeviceIds = new ArrayList<>();
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        } catch (Exception e) {
            sdkInitialized = false;
            logEvent("MobileAds not initialized | error: " + e.getMessage());
            // On failure initialization is retried after 3000 ms through initRetry on the main
            // thread; releaseAds can cancel it.
            mainHandler.postDelayed(initRetry, 3000);
        }
    }

    public final void loadBanner() {
        // Returns without a request when no banner view exists or PREF_PRO_ACTIVE is true; the
        // other load and show methods use the same preference check.
        if (bannerView == null || AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false))
            return;
        if (!sdkInitialized) {
            bannerLoadPending = true;
            return;
        }
        if (bannerLoading) return;
        logEvent("Banner loading");
        // Set before loadAd() so a repeated call returns early while the request runs.
        bannerLoading = true;
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    public final void loadInterstitial(MainActivity context) {
        if (AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) return;
        if (!sdkInitialized) {
            interstitialLoadPending = true;
            return;
        }
        // At most one interstitial is requested or held at a time: a running request or a held ad
        // ends the call.
        if (interstitialLoading || interstitialAd != null) return;
        logEvent("Interstitial loading");
        interstitialLoading = true;
        // The outcome reaches interstitialLoadCallback, constructed with this object.
        InterstitialAd.load(
                context, "YOUR_ADMOB_INTERSTITIAL_ID",
                new AdRequest.Builder().build(), interstitialLoadCallback);
    }

    public final void loadRewarded(MainActivity context) {
        if (AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) return;
        if (!sdkInitialized) {
            rewardedLoadPending = true;
            return;
        }
        // Same guard as for interstitials: one rewarded request or held ad at a time.
        if (rewardedLoading || rewardedAd != null) return;
        logEvent("Rewarded loading");
        rewardedLoading = true;
        RewardedAd.load(
                context, "YOUR_ADMOB_REWARDED_ID",
                new AdRequest.Builder().build(), rewardedLoadCallback);
    }

    public final void showInterstitial(MainActivity context) {
        if (AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false) || interstitialAd == null)
            return;
        logEvent("Interstitial showed");
        interstitialAd.show(context);
    }

    public final void showRewarded(MainActivity context) {
        if (AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false) || rewardedAd == null)
            return;
        logEvent("Rewarded showed");
        // CompositeListener, built with 10 and this object, is passed to show as the reward
        // listener.
        rewardedAd.show(context, new CompositeListener(10, this));
    }

    /**
     * Passes 1 and the event text to AppLog.get().log.
     */
    public static void logEvent(String event) {
        AppLog.get().log(1, event);
    }
}
