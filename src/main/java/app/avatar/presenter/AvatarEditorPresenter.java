/*
 * Drives MainActivity's screens from state that outlives it. Navigation moves currentView between
 * LayoutInfo screens, and proFrom records where to return after pro or profile. The avatar's parts
 * are built from the pack's asset listing and rendered on a background executor. Interstitial ads
 * gate a deferred action held in pendingAction, and pack downloads go through the asset pack
 * manager. The class also saves and shares renders and binds the screen recorder service. Most
 * methods return early when no activity is attached, and callbacks from adapters, ads, billing and
 * renders come back through the shared ScreenController.
 */
package app.avatar.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.activity.TargetTask;
import androidx.activity.TypedExtras;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import adapters.GalleryAdapter;
import adapters.PackAdapter;
import adapters.PartAdapter;
import app.editor.EditorGestureListener;
import app.imaging.ImageUtils;
import app.jalvevia.ui.AppPrefs;
import app.theme.EditorConfig;
import app.torrario.FontItemBinding;
import cache.BitmapLruCache;
import host.ActivityHost;
import loaders.AvatarRenderTask;
import loading.ToolbarHolder;
import loaders.PackLoadHandler;
import ru.quavilio.jalvevia.App;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.ads.AdmobAds;
import ru.quavilio.jalvevia.model.Avatar;
import ru.quavilio.jalvevia.model.AvatarGroup;
import ru.quavilio.jalvevia.model.AvatarPart;
import ru.quavilio.jalvevia.model.GalleryItem;
import ru.quavilio.jalvevia.model.LayoutInfo;
import ru.quavilio.jalvevia.model.PackInfo;
import ru.quavilio.jalvevia.videorecord.ScreenRecorderService;
import billing.BillingManager;
import screenrecord.RecorderBinder;
import screenrecord.ScreenRecorder;
import util.ViewUtils;

/**
 * The app's state and flows, kept across activity instances: the pack catalogue, the avatar being
 * made and its render, the gallery, the screen shown, ads, pro and recording. It is built with the
 * application context; activity is the MainActivity attached between onCreate and onDestroy.
 */
public final class AvatarEditorPresenter {
    /**
     * Used instead of activity for resources, assets, the cache directory and renders, so these
     * still work while no activity is attached.
     */
    private final Context context;
    public ActivityHost activity;
    public AdmobAds ads;
    public BillingManager proPriceSource;
    public final AssetPackManager assetPackManager;
    public final PackDownloadListener assetPackListener;
    /**
     * Names asked for by downloadPack, each stored at most once because of the contains check.
     */
    public final ArrayList<String> pendingPacks = new ArrayList<>();
    public boolean packDownloadEnded;
    public boolean cellularConfirmationShown;

    // Ads, billing, renders, dialogs, the editor and the recorder all report to one controller.
    public final ScreenController controller = new ScreenController(this);
    /**
     * The same object as controller, under the name the ad code is handed.
     */
    public final ScreenController adClosedCallback = controller;

    public final PackLoadHandler packLoader = new PackLoadHandler();
    public final BitmapLruCache bitmapCache = new BitmapLruCache();
    public final PackAdapter packsAdapter;
    public final GalleryAdapter galleryAdapter;
    /**
     * The latest preview render; startPreviewRender and releaseResources cancel it and drop its
     * listener.
     */
    public AvatarRenderTask renderTask;

    /**
     * Carries work back to the main thread: PreviewUpdater results and the delayed ad timeouts.
     * releaseResources clears everything queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Runnable scrollTask = new ScrollTask(this, 2);
    /**
     * Posted 10 seconds after showInterstitial starts a load, to end the wait if no ad arrives.
     */
    public final Runnable interstitialTimeout = new ScrollTask(this, 0);
    public final Runnable rewardedTimeout = new ScrollTask(this, 1);
    public final GestureDetector gestureDetector;
    public long lastUpdate;
    /**
     * Id of the last touched maker arrow, read by getArrowDirection.
     */
    public int viewId;

    /**
     * The screen shown; each change here is followed by applyLayoutInfo so the activity matches
     * it.
     */
    public LayoutInfo currentView = EditorConfig.mainLayout;
    /**
     * Where pro and profile return to; showProScreen sets it to the screen being left.
     */
    public LayoutInfo proFrom = EditorConfig.mainLayout;
    /**
     * When true, closing a side screen goes to mainLayout even if an avatar exists.
     */
    public boolean fromCatalog;
    public boolean interstitialEditorShown;
    public boolean interstitialCatalogShown;
    /**
     * The action waiting on the interstitial: 0 opens the editor, 1 returns to the main screen,
     * and -1 means none.
     */
    public int pendingAction = -1;

    public Avatar avatar;
    /**
     * loadAvatarItems swaps in a new list from the background thread rather than editing this one.
     */
    public ArrayList<AvatarGroup> avatarGroups = new ArrayList<>();
    /**
     * An index into avatarGroups, not into the parts; partIndex maps one to the other.
     */
    public int groupIndex;
    public int selectedPartIndex = -1;
    public GalleryItem lastGalleryItem;
    /**
     * Consumed by saveImage, which clears it before saving.
     */
    public GalleryItem pendingSaveItem;
    /**
     * Downloaded by restorePendingPack after a rewarded ad or once pro is active.
     */
    public PackInfo pendingPack;
    public String proSku = "sub_unlimited_yearly";

    public MediaPlayer mediaPlayer;
    public boolean openedExternally;
    public int pageIndex;

    public boolean recording;
    public ScreenRecorderService recorderService;
    public boolean serviceBound;
    public ScreenRecorder screenCapture;
    public AlphaAnimation fadeAnimation;
    /**
     * Consumed by saveVideo, which clears it before copying.
     */
    public String videoPath;

    public final ServiceConnection recorderConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder must be a RecorderBinder; its service field is the running service.
            recorderService = ((RecorderBinder) binder).service;
            recorderService.presenter = AvatarEditorPresenter.this;
            serviceBound = true;
            // serviceRunning guards the foreground notification, so a rebind starts recording
            // without repeating it.
            if (!recorderService.serviceRunning) {
                recorderService.serviceRunning = true;
                recorderService.startForegroundNotification();
            }
            recorderService.startRecording();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Setting serviceBound to false keeps releaseResources from unbinding a connection
            // that is already gone.
            recorderService = null;
            serviceBound = false;
        }
    };

    /**
     * The download listener is registered before the adapters are built, so pack state changes
     * reach the presenter from the start. The adapters and the gesture detector share the same
     * asset pack manager and controller.
     */
    public AvatarEditorPresenter(Context context) {
        this.context = context;
        assetPackManager = AssetPackManagerFactory.getInstance(context);
        assetPackListener = new PackDownloadListener(this);
        assetPackManager.registerListener(assetPackListener);
        packsAdapter = new PackAdapter(packLoader, assetPackManager, controller);
        galleryAdapter = new GalleryAdapter(assetPackManager, controller);
        gestureDetector = new GestureDetector(context, new EditorGestureListener(2, this));
    }

    /**
     * Casts the attached host without a null check, so callers test activity first.
     */
    private MainActivity act() {
        return (MainActivity) activity;
    }

    /**
     * Taken from the application context; it is passed to every render and also picks the arrow
     * directions.
     */
    private int orientation() {
        return context.getResources().getConfiguration().orientation;
    }

    // ---- lifecycle

    /** Puts back what MainActivity.onSaveInstanceState wrote; savedState is null on a fresh start. */
    public void restoreState(Bundle savedState) {
        // Returns before reading savedState when no activity is attached, because every branch
        // below ends in act().
        if (activity == null) return;
        if (savedState != null) {
            interstitialEditorShown = savedState.getBoolean("EXTRA_IS_INTER_EDITOR");
            interstitialCatalogShown = savedState.getBoolean("EXTRA_IS_INTER_CATALOG");
            fromCatalog = savedState.getBoolean("EXTRA_IS_FROM_CATALOG");
            // From API 33 the typed getters are used; below that the untyped ones are used and the
            // cast does the type check.
            boolean typed = Build.VERSION.SDK_INT >= 33;
            LayoutInfo view = (LayoutInfo) (typed ? TypedExtras.getCurrentView(savedState) : savedState.getSerializable("EXTRA_CURRENT_VIEW"));
            // A missing key keeps the current value, which starts as mainLayout.
            if (view != null) currentView = view;
            LayoutInfo from = (LayoutInfo) (typed ? TypedExtras.getProFrom(savedState) : savedState.getSerializable("EXTRA_PRO_FROM"));
            if (from != null) proFrom = from;
            // Unlike the two views, avatar is overwritten even with null, so a bundle without a
            // saved avatar clears the one held.
            avatar = (Avatar) (typed ? TypedExtras.getSavedAvatar(savedState) : savedState.getParcelable("EXTRA_SAVED_AVATAR"));
            String[] prices = savedState.getStringArray("EXTRA_PRO_PRICES");
            if (prices != null) showPrices(prices);
        }
        // With an avatar, loadAvatarItems(false, true) relists the groups and re-renders without
        // rebuilding the parts, so the restored choices stay.
        if (avatar != null) {
            loadAvatarItems(false, true);
        } else {
            // Without an avatar only an editor image (from the gallery) is put back.
            act().applyLayoutInfo(currentView);
            FontItemBinding data = FontItemBinding.getInstance();
            if (currentView.equals(EditorConfig.editorLayout) && data.hasPendingImage()) act().setEditorBitmap(data.pendingImage);
            // The pending image is cleared whether or not it was used, so it is applied at most
            // once.
            data.clearPendingImage();
        }
    }

    /** Prices in BillingManager.loadPrices order: weekly, yearly, one-time. */
    private void showPrices(List<String> prices) {
        showPrices(prices.toArray(new String[0]));
    }

    private void showPrices(String[] prices) {
        int[] ids = {R.id.tvProWeekPrice, R.id.tvProYearPrice, R.id.tvProOneTimePrice};
        // Fills at most three views: with two prices only week and year are set, the one-time view
        // keeps its text, and extra entries are ignored.
        for (int i = 0; i < ids.length && i < prices.length; i++) {
            ((TextView) act().findViewById(ids[i])).setText(prices[i]);
        }
    }

    public void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void releaseResources() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A null token removes every queued callback and message, including the ad timeouts and
        // PreviewUpdater posts.
        mainHandler.removeCallbacksAndMessages(null);
        // Cancelling the render and dropping its listener stops a late result from reaching the
        // controller.
        if (renderTask != null) {
            renderTask.cancelled = true;
            renderTask.listener = null;
        }
        // Unbinding needs the activity, so with none attached serviceBound stays true.
        if (serviceBound && activity != null) {
            act().unbindService(recorderConnection);
            serviceBound = false;
        }
    }

    /** A purchase was found or granted (PREF_BOUGHT_SKU is stored): pro is on from here. */
    public void onResume() {
        AppPrefs.getInstance().putBoolean2("PREF_PRO_ACTIVE", true);
        // With ads null, showInterstitial later runs the pending action at once.
        if (ads != null) {
            ads.releaseAds();
            ads = null;
        }
        // The preference and the ads change even without an activity; only the UI updates need
        // one.
        if (activity == null) return;
        MainActivity act = act();
        act.binding.adContainer.removeAllViews();
        act.updateProfileTitle(true);
        act.updateProfileVisibility(AppPrefs.getInstance().prefs.getString("PREF_BOUGHT_SKU", ""));
        // Leaving the pro screen returns to the screen it was opened from.
        if (currentView.equals(EditorConfig.proLayout)) {
            currentView = proFrom;
            act.applyLayoutInfo(currentView);
        }
        // A pack that was waiting on pro is downloaded now.
        restorePendingPack();
        if (proPriceSource != null) act.runOnUiThread(new TargetTask(21, proPriceSource));
    }

    // ---- navigation

    /** Closes info, gallery, settings, profile or pro. */
    public void applyCurrentView() {
        if (activity == null) return;
        // Pro and profile go back to proFrom. The others go to mainLayout when opened from the
        // catalogue or with no avatar, else to jalveViaLayout; for example, settings with an
        // avatar and fromCatalog false returns to jalveViaLayout.
        if (currentView.equals(EditorConfig.proLayout) || currentView.equals(EditorConfig.profileLayout)) {
            currentView = proFrom;
        } else {
            currentView = fromCatalog || avatar == null ? EditorConfig.mainLayout : EditorConfig.jalveViaLayout;
        }
        act().applyLayoutInfo(currentView);
    }

    public void resetToMain() {
        if (activity == null) return;
        currentView = EditorConfig.mainLayout;
        act().applyLayoutInfo(currentView);
    }

    public void showProScreen() {
        if (activity == null) return;
        // Recorded before switching, so applyCurrentView and onResume can return here.
        proFrom = currentView;
        currentView = EditorConfig.proLayout;
        act().applyLayoutInfo(currentView);
        act().updateSubscriptionSelection(proSku);
        // Without a billing manager the price views keep whatever text they had.
        if (proPriceSource != null) showPrices(proPriceSource.loadPrices());
    }

    public void onConfirm() {
        showProScreen();
    }

    /** Every caller is a "rate" control: the store page of the app. */
    public void rateApp() {
        if (activity == null) return;
        ViewUtils.openStorePage(act());
    }

    public void shareAvatar() {
        if (activity == null) return;
        MainActivity act = act();
        if (avatar == null) {
            act.showSnackbar(act.getString(R.string.err_select_pack));
            return;
        }
        // The render is done on the calling thread at screen size in the current orientation; a
        // null bitmap ends the share silently.
        Bitmap bitmap = ImageUtils.renderAvatar(context, avatar.getParts(), avatar.getPackInfo(), ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), orientation(), assetPackManager);
        if (bitmap == null) return;
        // The file goes under cache/images, which the FileProvider with authority package name
        // plus .fileprovider must expose, or getUriForFile throws.
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        // The name is fixed, so each share overwrites the previous image.
        File file = new File(dir, "shared_image.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            act.showSnackbar(act.getString(R.string.err_save_file));
            return;
        }
        Uri uri = FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivity(Intent.createChooser(share, act.getString(R.string.share_via)));
    }

    // ---- ads

    /** Shows the interstitial before pendingAction runs; ScreenController and ScrollTask 0 finish it. */
    public void showInterstitial() {
        // Pro users, a missing ads object or no activity skip the ad, and pendingAction runs at
        // once.
        if (activity == null || ads == null || AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) {
            continueAfterInterstitial();
        } else if (ads.interstitialAd != null) {
            ads.showInterstitial(act());
        } else {
            ((ToolbarHolder) act().binding.adsLoading).root.setVisibility(View.VISIBLE);
            act().showPleaseWait(act().getString(R.string.please_wait));
            ads.loadInterstitial(act());
            mainHandler.postDelayed(interstitialTimeout, 10000L);
        }
    }

    public void continueAfterInterstitial() {
        // Any value other than 0 or 1 does nothing but is still reset. Resetting to -1 keeps a
        // later call, such as an ad closing after the timeout, from repeating the action.
        if (pendingAction == 0) {
            interstitialEditorShown = true;
            renderAndShow();
        } else if (pendingAction == 1) {
            interstitialCatalogShown = true;
            resetToMain();
        }
        pendingAction = -1;
    }

    /** The rewarded ad is done, failed or timed out: the pack is unlocked as if it had been watched. */
    public void onRewardedDone() {
        restorePendingPack();
    }

    public void restorePendingPack() {
        if (pendingPack != null) {
            // The pack is cleared after its fetch starts, so each pending pack is fetched once.
            downloadPack(pendingPack.getPackName());
            pendingPack = null;
        }
    }

    // ---- packs and the avatar

    public void downloadPack(String packName) {
        if (packName == null) return;
        // Duplicates are not stored again, but fetch is still issued for a name already known.
        if (!pendingPacks.contains(packName)) pendingPacks.add(packName);
        assetPackManager.fetch(Collections.singletonList(packName));
        // The fetch is started even without an activity; only the progress UI needs one.
        if (activity == null) return;
        act().resetPackDownloading();
        act().setPackDownloadingVisible(true);
    }

    public void startPurchase(String packName) {
        downloadPack(packName);
    }

    /** Lists the pack's groups, builds the parts if asked, renders, then PreviewUpdater shows it. */
    public void loadAvatarItems(boolean newParts, boolean restore) {
        if (activity == null || avatar == null) return;
        act().pleaseWaitBinding.root.setVisibility(View.VISIBLE);
        // The avatar and orientation are captured on the calling thread, so the background job
        // keeps working on this call's avatar and layout.
        final Avatar target = avatar;
        final int orientation = orientation();
        App.backgroundExecutor.execute(() -> {
            ArrayList<AvatarGroup> groups = listGroups(target.getPackInfo());
            // Assigned before the parts are built, because buildPartList reads avatarGroups.
            avatarGroups = groups;
            // newParts starts again at the first group and rebuilds every part; restore calls pass
            // false to keep the restored parts.
            if (newParts) {
                groupIndex = 0;
                buildPartList();
            }
            Bitmap bitmap = ImageUtils.renderAvatar(context, target.getParts(), target.getPackInfo(), ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), orientation, assetPackManager);
            // The bitmap, possibly null, goes to PreviewUpdater on the main thread together with
            // the restore flag.
            mainHandler.post(new PreviewUpdater(this, bitmap, restore));
        });
    }

    /** One group per layer that the pack's table names, holding the files "<layer>.<n>...png". */
    private ArrayList<AvatarGroup> listGroups(PackInfo pack) {
        String[] names = null;
        String dir = "items/" + pack.getFolder();
        try {
            // Packs without a pack name are listed from the APK assets, downloaded packs from the
            // pack's assetsPath on disk. A missing location or an IOException leaves names null
            // and yields an empty list.
            if (pack.getPackName() == null) {
                names = context.getAssets().list(dir);
            } else {
                AssetPackLocation location = assetPackManager.getPackLocation(pack.getPackName());
                if (location != null) names = new File(location.assetsPath(), dir).list();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        TreeMap<Integer, AvatarGroup> groups = new TreeMap<>();
        if (names != null) {
            // Sorting puts each group's items in name order, and the TreeMap keeps the groups in
            // layer order.
            Arrays.sort(names);
            for (String name : names) {
                int layer;
                try {
                    // The layer is the number before the first dot, so "3.12.png" gives 3. Names
                    // with no dot or a non-numeric prefix throw and are skipped.
                    layer = Integer.parseInt(name.substring(0, name.indexOf('.')));
                } catch (RuntimeException e) {
                    continue;
                }
                String preview = pack.getLayers().get(layer);
                // A layer with no preview name in the pack's layers is skipped; the name becomes
                // the group's preview under groups/.
                if (preview == null) continue;
                if (!groups.containsKey(layer)) groups.put(layer, new AvatarGroup(layer, "groups/" + preview));
                groups.get(layer).addItem(name);
            }
        }
        return new ArrayList<>(groups.values());
    }

    /** One part per layer, part i for layer i+1: each group's first item and what it links to. */
    public void buildPartList() {
        // Needs avatar set. Every part starts as "image clear", then each group puts its first
        // item on its own layer: with 4 layers and groups for layers 1 and 3, parts 0 and 2 get
        // images and parts 1 and 3 stay clear unless a linked name fills them.
        List<AvatarPart> parts = avatar.getParts();
        parts.clear();
        for (int i = 0; i < avatar.getPackInfo().getLayers().size(); i++) {
            parts.add(new AvatarPart("image clear"));
        }
        for (AvatarGroup group : avatarGroups) {
            String name = group.getItems().get(0);
            // Layers count from 1, so layer L uses part L-1, and every layer must be within the
            // part count.
            parts.get(group.getLayer() - 1).setImageName(name);
            AvatarPart linked = linkedPart(name);
            // The linked part gets the text after the underscore as its image name.
            if (linked != null) linked.setImageName(name.substring(name.indexOf('_') + 1));
        }
    }

    /** The part a "<layer>.<n>_<layer2>.<m>.png" name draws with: part layer2-1. */
    private AvatarPart linkedPart(String name) {
        // Names without an underscore, and names containing savedbackground, link to nothing. For
        // example "2.5_4.1.png" gives "4.1.png", then layer 4 and part 3.
        if (name == null || !name.contains("_") || name.contains("savedbackground")) return null;
        String linked = name.substring(name.indexOf('_') + 1);
        try {
            return avatar.getParts().get(Integer.parseInt(linked.substring(0, linked.indexOf('.'))) - 1);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Group index to part index: layers without a group (emptyLayers) are skipped. */
    private int partIndex(int group) {
        // Each empty layer at or below the running index shifts it up by one, in array order. With
        // emptyLayers {1, 3} and group 2, the check 2>=1 gives 3, then 3>=3 gives 4, so part 4 is
        // used.
        int index = group;
        int[] empty = avatar.getPackInfo().getEmptyLayers();
        if (empty != null) {
            for (int layer : empty) {
                if (index >= layer) index++;
            }
        }
        return index;
    }

    public void showPartAdapter() {
        // A groupIndex past the list, such as before loadAvatarItems has finished, shows nothing.
        if (activity == null || avatar == null || groupIndex >= avatarGroups.size()) return;
        PartAdapter adapter = new PartAdapter(avatarGroups.get(groupIndex).getItems(), avatar.getPackInfo(), bitmapCache, assetPackManager, new PartsController(this));
        ((RecyclerView) act().makerBinding.o).setAdapter(adapter);
    }

    public void setPartImage(int group, String imageName) {
        if (avatar == null) return;
        AvatarPart part;
        try {
            // An index that partIndex maps past the parts is logged and the change is dropped.
            part = avatar.getParts().get(partIndex(group));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        // The old image's linked part loses its name and colour before the new name is set, so
        // switching away from a two-part item leaves no stale second half.
        AvatarPart oldLinked = linkedPart(part.getImageName());
        if (oldLinked != null) {
            oldLinked.setImageName(null);
            oldLinked.clearColor();
        }
        part.setImageName(imageName);
        AvatarPart linked = linkedPart(imageName);
        if (linked != null) linked.setImageName(imageName.substring(imageName.indexOf('_') + 1));
        // Every change re-renders the preview, cancelling any render still running.
        startPreviewRender();
    }

    public void startPreviewRender() {
        if (activity == null || avatar == null) return;
        MainActivity act = act();
        act.makerBinding.m.setVisibility(View.VISIBLE);
        // The previous render is cancelled and loses its listener, so a late result cannot replace
        // a newer preview.
        if (renderTask != null) {
            renderTask.cancelled = true;
            renderTask.listener = null;
        }
        // The context, the preview view and the asset pack manager go in as weak references, so
        // the task does not keep them alive.
        renderTask = new AvatarRenderTask(new WeakReference(context), new WeakReference(act.makerBinding.i), new WeakReference<>(assetPackManager),
                avatar.getPackInfo(), avatar.copy().getParts(), ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), orientation(), App.mainThreadPoster);
        // The finished render reports to controller on the thread given by App.mainThreadPoster.
        renderTask.listener = controller;
        App.backgroundExecutor.execute(new TargetTask(24, renderTask));
    }

    /** Opens the editor with the avatar drawn full size. */
    public void renderAndShow() {
        if (activity == null || avatar == null) return;
        // Renders on the calling thread; a failed render leaves the screen unchanged.
        Bitmap bitmap = ImageUtils.renderAvatar(context, avatar.getParts(), avatar.getPackInfo(), ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), orientation(), assetPackManager);
        if (bitmap == null) return;
        currentView = EditorConfig.editorLayout;
        act().applyLayoutInfo(currentView);
        act().setEditorBitmap(bitmap);
    }

    public void leaveEditor() {
        controller.resetToBase();
    }

    /** The arrow last touched, as a focus direction: left/up back, right/down forward. */
    public int getArrowDirection() {
        // In landscape the arrows map to up and down, otherwise to left and right, and any viewId
        // other than the left arrow counts as forward. For example, the left arrow in landscape
        // gives FOCUS_UP.
        boolean landscape = orientation() == Configuration.ORIENTATION_LANDSCAPE;
        if (viewId == R.id.ivMakerMenuLeft) return landscape ? View.FOCUS_UP : View.FOCUS_LEFT;
        return landscape ? View.FOCUS_DOWN : View.FOCUS_RIGHT;
    }

    // ---- media, permissions, files

    public void playBackgroundMusic() {
        // A player that is already playing is left alone; a paused or stopped one is released and
        // a new looping one is created.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) return;
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(context, R.raw.music);
        // MediaPlayer.create returns null when it fails, and then there is no music.
        if (mediaPlayer == null) return;
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    public void openCamera() {
        if (activity == null) return;
        // The photo comes back to MainActivity's onActivityResult as request 104.
        act().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 104);
    }

    /** A square crop of src into cache/croppedimage; the answer comes back as request 69. */
    public void startCrop(Uri src) {
        if (activity == null) return;
        // The file name is fixed, so each crop overwrites the last one.
        Uri destination = Uri.fromFile(new File(context.getCacheDir(), "croppedimage"));
        UCrop.of(src, destination).withAspectRatio(1f, 1f).start(act());
    }

    /** Below API 29: pendingSaveItem to Pictures/Avatar Maker. */
    public void saveImage() {
        if (activity == null || pendingSaveItem == null) return;
        MainActivity act = act();
        GalleryItem item = pendingSaveItem;
        // The item is taken and cleared first, so it is tried once even when saving fails.
        pendingSaveItem = null;
        // Type 0 items are rendered from their avatar; other types load the editor image file at
        // screen size.
        Bitmap bitmap = item.getType() == 0
                ? ImageUtils.renderAvatar(context, item.getAvatar().getParts(), item.getAvatar().getPackInfo(), ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), orientation(), assetPackManager)
                : ImageUtils.loadFileBitmap(ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), item.getEditorPath());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Avatar Maker");
        File file = new File(dir, "jalvevia_" + ViewUtils.generateFileName() + ".png");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A null bitmap or a failed compress shows the same error snackbar as an I/O error.
            if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException();
        } catch (IOException e) {
            act.showSnackbar(act.getString(R.string.err_save_file));
            return;
        }
        // Scanning adds the new file to the media store, so it appears in other apps.
        MediaScannerConnection.scanFile(act, new String[]{file.getAbsolutePath()}, null, null);
        act.showSnackbar(act.getString(R.string.file_saved_to, file.getAbsolutePath()));
    }

    /** Below API 29: the recording at videoPath to Movies/Avatar Maker. */
    public void saveVideo() {
        if (activity == null || videoPath == null) return;
        MainActivity act = act();
        File source = new File(videoPath);
        // Cleared before copying, so a failed copy is not retried with the same path.
        videoPath = null;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Avatar Maker");
        File file = new File(dir, source.getName());
        dir.mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            act.showSnackbar(act.getString(R.string.err_save_file));
            return;
        }
        MediaScannerConnection.scanFile(act, new String[]{file.getAbsolutePath()}, null, null);
        act.showSnackbar(act.getString(R.string.file_saved_to, file.getAbsolutePath()));
    }
}
