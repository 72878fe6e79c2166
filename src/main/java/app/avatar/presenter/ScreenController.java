/*
 * Callbacks that route the presenter's ad, pack picker, editor and recorder events back to the UI,
 * all acting on one shared AvatarEditorPresenter. The interstitial and rewarded callbacks cancel
 * the matching timeout on mainHandler and hide the please-wait view. They then either show the
 * loaded ad or go straight on with continueAfterInterstitial or onRewardedDone, which also happens
 * when pro is active or no ad object exists. selectPack either loads an available pack into a new
 * Avatar, opens a locked-pack dialog for non-pro users, or starts a purchase for pro users. Most
 * methods return early when no activity is attached.
 */
package app.avatar.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.TargetTask;

import java.util.List;

import app.theme.EditorConfig;

import app.torrario.FontItemBinding;

import util.ViewUtils;

import runnables.PostRunnable;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.ads.AdmobAds;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.model.Avatar;
import ru.quavilio.jalvevia.model.PackInfo;

import app.jalvevia.ui.AppPrefs;
import app.jalvevia.ui.DialogActionListener;
import app.jalvevia.ui.DialogHolder;

public final class ScreenController {
    public final AvatarEditorPresenter state;

    public ScreenController(AvatarEditorPresenter state) {
        this.state = state;
    }

    /**
     * Runs the ad loads that were deferred through pending flags on AdmobAds, clearing each flag
     * after its load call so a second call does not load again. With no ads or no activity
     * attached, the flags stay set for a later call.
     */
    public void loadPendingAds() {
        AvatarEditorPresenter st = state;
        AdmobAds ads = st.ads;
        if (ads == null || st.activity == null) return;
        MainActivity activity = (MainActivity) st.activity;
        if (ads.bannerLoadPending) {
            ads.loadBanner();
            ads.bannerLoadPending = false;
        }
        if (ads.interstitialLoadPending) {
            ads.loadInterstitial(activity);
            ads.interstitialLoadPending = false;
        }
        if (ads.rewardedLoadPending) {
            ads.loadRewarded(activity);
            ads.rewardedLoadPending = false;
        }
    }

    public void onInterstitialLoaded() {
        AvatarEditorPresenter st = state;
        if (st.activity == null || ((MainActivity) st.activity).isFinishing()) return;

        // Cancels the pending interstitialTimeout on mainHandler so it does not run after the ad
        // has loaded.
        st.mainHandler.removeCallbacks(st.interstitialTimeout);
        ((MainActivity) st.activity).hidePleaseWait();

        // With pendingAction -1 there is nothing to continue after an ad, so only the cleanup above
        // runs.
        if (st.pendingAction == -1) return;

        AdmobAds ads = st.ads;
        // Pro users, a missing AdmobAds and a null interstitialAd all skip the ad and continue the
        // pending action at once.
        if (ads == null || AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false) || ads.interstitialAd == null) {
            st.continueAfterInterstitial();
        } else {
            ads.showInterstitial((MainActivity) st.activity);
        }
    }

    public void onRewardedFailed() {
        AvatarEditorPresenter st = state;
        if (st.activity == null || ((MainActivity) st.activity).isFinishing()) return;

        st.mainHandler.removeCallbacks(st.rewardedTimeout);
        ((MainActivity) st.activity).hidePleaseWait();
        // A failed rewarded load is handled like a skipped ad: the flow goes on through
        // onRewardedDone.
        st.onRewardedDone();
    }

    public void onInterstitialFailed() {
        AvatarEditorPresenter st = state;
        if (st.activity == null || ((MainActivity) st.activity).isFinishing()) return;

        st.mainHandler.removeCallbacks(st.interstitialTimeout);
        ((MainActivity) st.activity).hidePleaseWait();
        // A failed interstitial load continues the pending action without showing an ad.
        st.continueAfterInterstitial();
    }

    public void onRewardedLoaded() {
        AvatarEditorPresenter st = state;
        if (st.activity == null || ((MainActivity) st.activity).isFinishing()) return;

        st.mainHandler.removeCallbacks(st.rewardedTimeout);
        ((MainActivity) st.activity).hidePleaseWait();

        AdmobAds ads = st.ads;
        // As with the interstitial, pro status, no ads or a null rewardedAd skip the ad and finish
        // the rewarded flow at once.
        if (ads == null || AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false) || ads.rewardedAd == null) {
            st.onRewardedDone();
        } else {
            ads.showRewarded((MainActivity) st.activity);
        }
    }

    public void onInterstitialClosed() {
        AvatarEditorPresenter st = state;
        if (st.activity == null || ((MainActivity) st.activity).isFinishing()) return;
        ((MainActivity) st.activity).runOnUiThread(new TargetTask(22, this));
    }

    public void postOnMain(int id) {
        if (state.activity == null) return;
        ((MainActivity) state.activity).runOnUiThread(new PostRunnable(id, 2, this));
    }

    /**
     * When available is true, the pack becomes a new Avatar, the last gallery item is forgotten
     * and items are reloaded. Otherwise, non-pro users get the locked-pack dialog while
     * pendingPack is kept for its actions, and pro users go straight to startPurchase with the
     * pack name.
     */
    public void selectPack(PackInfo pack, boolean available) {
        AvatarEditorPresenter st = state;
        if (st.activity == null) return;

        if (available) {
            st.avatar = new Avatar(pack);
            st.lastGalleryItem = null;
            st.loadAvatarItems(true, false);
        } else {
            if (!AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) {
                st.pendingPack = pack;

                DialogHolder dialog = DialogHolder.getInstance();
                Activity act = (MainActivity) st.activity;
                dialog.dismiss();

                View dialogView = LayoutInflater.from(act).inflate(R.layout.dialog_locked_pack, null, false);

                // missingId always holds the view being looked up, so if a required child is
                // absent the exception below names it. For example, if btnLockedPackRate is not
                // found, missingId is still R.id.btnLockedPackRate when the checks end.
                int missingId = R.id.btnLockedPackBuyPro;
                View btnBuyPro = (LinearLayout) ViewUtils.findChildViewById(R.id.btnLockedPackBuyPro, dialogView);
                if (btnBuyPro != null) {
                    missingId = R.id.btnLockedPackRate;
                    View btnRate = (LinearLayout) ViewUtils.findChildViewById(R.id.btnLockedPackRate, dialogView);
                    if (btnRate != null) {
                        missingId = R.id.btnLockedPackWatchVideo;
                        View btnWatchVideo = (LinearLayout) ViewUtils.findChildViewById(R.id.btnLockedPackWatchVideo, dialogView);
                        if (btnWatchVideo != null) {
                            RelativeLayout rootView = (RelativeLayout) dialogView;
                            View btnCancel = ViewUtils.findChildViewById(R.id.dialogLockedPackBg, dialogView);
                            if (btnCancel != null) {
                                if ((LinearLayout) ViewUtils.findChildViewById(R.id.dialogLockedPackLay, dialogView) != null) {
                                    View btnClose = (ImageView) ViewUtils.findChildViewById(R.id.ivLockedPackClose, dialogView);
                                    if (btnClose != null) {
                                        Dialog dialogObj = new Dialog(act, R.style.Theme_Dialog);
                                        dialog.dialog = dialogObj;
                                        dialogObj.setContentView(rootView);

                                        // Count the packs that are already available on the device
                                        int lockedCount = 0;
                                        for (PackInfo p : (List<PackInfo>) FontItemBinding.getInstance().packs) {
                                            if (p.getPackName() == null) continue;
                                            String name = p.getPackName();
                                            // A non-null pack location from the asset pack manager
                                            // counts the pack as present. Packs with no name are
                                            // skipped.
                                            if (st.assetPackManager.getPackLocation(name) != null) {
                                                lockedCount++;
                                            }
                                        }

                                        // Rating replaces buying and watching a video only when
                                        // more than one pack is present and
                                        // PREF_LOCKED_PACKS_RATING is true, which is its default
                                        // when unstored. For example, two present packs show only
                                        // the rate button, while one pack shows the buy and watch
                                        // buttons.
                                        if (lockedCount > 1 && AppPrefs.getInstance().prefs.getBoolean("PREF_LOCKED_PACKS_RATING", true)) {
                                            btnRate.setVisibility(View.VISIBLE);
                                            btnBuyPro.setVisibility(View.GONE);
                                            btnWatchVideo.setVisibility(View.GONE);
                                        } else {
                                            btnRate.setVisibility(View.GONE);
                                            btnBuyPro.setVisibility(View.VISIBLE);
                                            btnWatchVideo.setVisibility(View.VISIBLE);
                                        }
                                        // Each button gets a DialogActionListener on the shared
                                        // DialogHolder with its own action code, from 11 to 15.
                                        btnCancel.setOnClickListener(new DialogActionListener(dialog, 11));
                                        btnClose.setOnClickListener(new DialogActionListener(dialog, 12));
                                        btnBuyPro.setOnClickListener(new DialogActionListener(dialog, 13));
                                        btnWatchVideo.setOnClickListener(new DialogActionListener(dialog, 14));
                                        btnRate.setOnClickListener(new DialogActionListener(dialog, 15));
                                        dialog.show();

                                        int orientation = act.getResources().getConfiguration().orientation;
                                        Dialog d = (Dialog) dialog.dialog;
                                        boolean isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
                                        // The window fills the width in portrait (-1,
                                        // MATCH_PARENT) and wraps its content in landscape (-2,
                                        // WRAP_CONTENT). In both cases it takes the full height.
                                        int width = isPortrait ? -1 : -2;
                                        d.getWindow().setLayout(width, -1);
                                        return;
                                    }
                                    missingId = R.id.ivLockedPackClose;
                                } else {
                                    missingId = R.id.dialogLockedPackLay;
                                }
                            } else {
                                missingId = R.id.dialogLockedPackBg;
                            }
                        }
                    }
                }
                // Reached only when a required view is missing; the message names the resource
                // held in missingId.
                String resourceName = dialogView.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            st.startPurchase(pack.getPackName());
        }
    }

    /**
     * The prefs are removed even with no activity attached. Only the UI refresh through
     * ProUnlockTask action 0 is skipped then.
     */
    public void clearProStatus() {
        AvatarEditorPresenter st = state;
        AppPrefs.getInstance().removeKey("PREF_PRO_ACTIVE");
        AppPrefs.getInstance().removeKey("PREF_BOUGHT_SKU");
        if (st.activity == null) return;
        ((MainActivity) st.activity).runOnUiThread(new ProUnlockTask(this, 0));
    }

    /**
     * Needs an attached activity, since it reaches the editor and layout through it. It forgets
     * the last gallery item only when that item has type 1, then clears the pending image, resets
     * the editor and returns to the maker layout.
     */
    public void resetToBase() {
        AvatarEditorPresenter st = state;
        if (st.lastGalleryItem != null && st.lastGalleryItem.getType() == 1) {
            st.lastGalleryItem = null;
        }
        FontItemBinding.getInstance().clearPendingImage();
        ((ImageEditor) ((MainActivity) st.activity).binding.imageEditor).reset();
        st.currentView = EditorConfig.jalveViaLayout;
        ((MainActivity) st.activity).applyLayoutInfo(EditorConfig.jalveViaLayout);
    }

    public void closeEditor(boolean save) {
        if (state.activity == null) return;
        ImageEditor editor = (ImageEditor) ((MainActivity) state.activity).binding.imageEditor;
        // The changes count as handled before the save starts or the maker resumes.
        editor.hasChanges = false;
        // Saving starts the editor's save thread, while not saving leaves the editor at once
        // through leaveEditor.
        if (save) editor.startSaveThread();
        if (!save) state.leaveEditor();
    }

    /** The editor could not take its bitmap: back to the maker. */
    public void notifyFailure() {
        if (state.activity == null) return;
        // The activity check above guards resetToBase, which uses the activity without checking.
        resetToBase();
    }

    public void showMessage(String text) {
        if (state.activity == null) return;
        ((MainActivity) state.activity).showSnackbar(text);
    }

    public void onRecordingSaved(String videoPath) {
        AvatarEditorPresenter st = state;
        if (st.activity == null || ((MainActivity) st.activity).isFinishing()) return;

        ((MainActivity) st.activity).stopEditorAnimation();
        // A finished recording below Android 10: the path is the video's, as from Android 10 on.
        st.videoPath = videoPath;

        // The saved-video dialog gets the path that was just stored on the presenter.
        DialogHolder dialog = DialogHolder.getInstance();
        dialog.showSavedVideo((MainActivity) st.activity, st.videoPath);
    }
}
