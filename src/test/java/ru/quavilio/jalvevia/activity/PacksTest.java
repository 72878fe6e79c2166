/*
 * Takes the locked pack at catalogue row 2 through purchase, download, cancellation and a failed
 * download. It checks the download panel, the row's lock icon and the messages the activity shows.
 * Pro is granted the way the store would grant it: BillingClient.ownedPurchases is seeded, then a
 * pause and resume lets the activity's restore find it. stepUntil runs the main looper one task at
 * a time, which lets the test catch the download part way, at a percent strictly between 0 and
 * 100. The pack source folder is switched through the "assetpacks.source" system property.
 */
package ru.quavilio.jalvevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.jalvevia.ui.AppPrefs;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.Screens;

/** The catalogue's asset pack "pack_dogs" (row 2), downloaded over the asset-pack stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PacksTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Rule
    public final Screens screens = new Screens();

    @Before
    public void start() {
        controller = screens.start();
        activity = controller.get();
    }

    @After
    public void forget() {
        // Both the system property and the static purchase map outlive the test. Without this, a
        // later test would start with Pro already owned or with the empty pack source.
        System.clearProperty("assetpacks.source");
        BillingClient.ownedPurchases.clear();
    }

    /** Runs the main looper one task at a time, so that each pack state can be seen. */
    private void stepUntil(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds. A round runs one pending task if there is one; otherwise it
        // sleeps 10 ms so background work can post its result. That gives at most 1000 × 10 ms =
        // 10 s of waiting before the final assert reports the timeout as a failure.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
        }
        assertTrue(done.getAsBoolean());
    }

    private View row() {
        // Looked up anew on each call rather than kept in a field, so each check reads the view
        // holder the list has bound at that moment.
        return screens.list(R.id.rvPacks, 1080).findViewHolderForAdapterPosition(2).itemView;
    }

    private void choosePack() {
        screens.tap(row());
    }

    private void tapInDialog(int id) {
        screens.tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shows(int stringId) {
        // Searches the whole view tree under the decor view for the string, so a message is found
        // wherever the activity places it.
        return Screens.showsText(activity.getWindow().getDecorView(), activity.getString(stringId));
    }

    /** Pro the way a buyer gets it: the store holds a purchase, which the restore on resume finds. */
    private void becomePro() throws JSONException {
        List<Purchase> subs = new ArrayList<>();
        // A single owned subscription for the product sub_unlimited_yearly, filed under the SUBS
        // product type.
        subs.add(new Purchase("{\"productIds\":[\"sub_unlimited_yearly\"],\"purchaseToken\":\"t\",\"purchaseState\":1,\"acknowledged\":true}", ""));
        BillingClient.ownedPurchases.put(BillingClient.ProductType.SUBS, subs);
        // The restore runs on resume, so a pause followed by a resume makes the app find the
        // purchase. The assert then checks the Pro flag the restore saved.
        controller.pause().resume();
        screens.idle();
        assertTrue(AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false));
    }

    @Test
    public void aLockedPackIsBoughtIntoThenDownloadedAndOpensWithItsImages() throws Exception {
        // Before Pro, the row shows its lock, and choosing it opens the locked-pack dialog instead
        // of starting a download.
        assertEquals(View.VISIBLE, row().findViewById(R.id.ivPackInfoLock).getVisibility());
        choosePack();
        tapInDialog(R.id.btnLockedPackBuyPro);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.includePro).getVisibility());

        becomePro();
        choosePack();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.packDownloading).getVisibility());
        // The panel starts at "0%", so waiting for that text to change stops the loop at the first
        // progress update, before the download ends.
        stepUntil(() -> !text(R.id.tvPackDownloadProgress).equals("0%"));
        assertEquals("pack_dogs", text(R.id.tvPackDownloadName));
        int percent = Integer.parseInt(text(R.id.tvPackDownloadProgress).replace("%", ""));
        assertTrue(percent > 0 && percent < 100);

        // Completion shows as the pack_downloaded message, after which the panel must be gone and
        // the row's lock hidden.
        stepUntil(() -> shows(R.string.pack_downloaded));
        assertEquals(View.GONE, activity.findViewById(R.id.packDownloading).getVisibility());
        assertEquals(View.GONE, row().findViewById(R.id.ivPackInfoLock).getVisibility());

        choosePack();
        // Opening the pack waits for three conditions: the maker is visible, no render task is
        // pending, and the wait overlay is not shown. Only then does the workspace hold the
        // finished preview.
        stepUntil(() -> activity.findViewById(R.id.includeJalveVia).getVisibility() == View.VISIBLE
                && activity.presenter.renderTask == null && activity.findViewById(R.id.pleaseWait).getVisibility() != View.VISIBLE);
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivMakerWorkspace)).getDrawable()).getBitmap();
        Bitmap background;
        try (InputStream in = activity.getAssets().open("assetpacks/pack_dogs/items/dogs/1.1.png")) {
            background = BitmapFactory.decodeStream(in);
        }
        // Compares one point near the top-left corner, at 1/64 of each side of both bitmaps, where
        // the pack's first image must show in the preview. Each colour channel may differ by up to
        // 3; the failure message is the actual pixel in hex.
        int expected = background.getPixel(background.getWidth() / 64, background.getHeight() / 64);
        int actual = preview.getPixel(preview.getWidth() / 64, preview.getHeight() / 64);
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) <= 3
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 3 && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3);
    }

    @Test
    public void thePanelsCancelStopsTheDownload() throws Exception {
        becomePro();
        choosePack();
        stepUntil(() -> !text(R.id.tvPackDownloadProgress).equals("0%"));
        // Cancel is pressed as soon as progress appears, so the download is stopped part way.
        activity.findViewById(R.id.btnPackDownloadCancel).performClick();
        stepUntil(() -> shows(R.string.err_pack_download_canceled));
        // Ten rounds of a 50 ms sleep followed by an idle give late background callbacks time to
        // arrive. The checks below then see the final state, not one a late callback could still
        // change.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            screens.idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.packDownloading).getVisibility());
        // A canceled pack must have no install location.
        assertNull(activity.presenter.assetPackManager.getPackLocation("pack_dogs"));
    }

    /**
     * Rate-to-unlock (its button shows once two asset packs are installed; this catalogue has one):
     * the store opens, and the return downloads the pack, here from a source folder that lacks it.
     */
    @Test
    public void aRatedPackDownloadsOnReturnAndAMissingPackFails() throws InterruptedException {
        // An existing but empty folder as the pack source: the download starts and then cannot
        // find the pack.
        File empty = new File(activity.getCacheDir(), "no-packs");
        empty.mkdirs();
        System.setProperty("assetpacks.source", empty.getPath());
        choosePack();
        tapInDialog(R.id.btnLockedPackRate);
        // The rate button is checked only by the scheme of the URI in the started intent.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        // Pause and resume stand for coming back from the store, and that return is what starts
        // the download.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.packDownloading).getVisibility());
        stepUntil(() -> shows(R.string.err_pack_download_failed));
        assertEquals(View.GONE, activity.findViewById(R.id.packDownloading).getVisibility());
        // A failed download leaves the pack locked.
        assertEquals(View.VISIBLE, row().findViewById(R.id.ivPackInfoLock).getVisibility());
    }
}
