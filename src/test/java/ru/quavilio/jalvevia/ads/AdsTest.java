/*
 * Checks that the app's ad paths carry on when no ad loads. The banner slot stays hidden, the
 * editor and catalogue open without the ad loading overlay showing, and the watch-video unlock
 * still installs the pack. start() idles once more after the activity starts, before any test
 * reads the ad container. waitFor() waits for a screen through the Screens rule and then asserts
 * with the screen's entry name, so a timeout names the missing screen.
 */
package ru.quavilio.jalvevia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;


import com.google.android.play.core.assetpacks.AssetPackManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.Screens;
import ru.quavilio.jalvevia.activity.MainActivity;

/** The ad flows over the ads stand-in, where every load answers no fill. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity activity;

    @Rule
    public final Screens screens = new Screens();

    @Before
    public void start() {
        activity = screens.start().get();
        screens.idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void waitFor(int id) throws InterruptedException {
        screens.await(() -> visibility(id) == View.VISIBLE);
        assertEquals(activity.getResources().getResourceEntryName(id), View.VISIBLE, visibility(id));
    }

    @Test
    public void theBannerSlotStaysEmpty() {
        ViewGroup container = activity.findViewById(R.id.ad_container);
        assertNotNull(activity.presenter.ads);
        // The container holds exactly one child, and with no fill it stays GONE.
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
    }

    /** Taps the catalogue's row at this position. */
    private void tapPack(int position) {
        screens.tap(screens.list(R.id.rvPacks, 1080).findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void withNoAdTheEditorOpensAndTheCatalogueIsReached() throws InterruptedException {
        tapPack(0);
        waitFor(R.id.includeJalveVia);

        screens.tap(R.id.ivMenuEditor);
        waitFor(R.id.imageEditor);
        // The overlay is checked after the editor opens and again after the catalogue is reached,
        // so it must not be left showing on either path.
        assertEquals(View.GONE, visibility(R.id.view_ads_loading));

        activity.getOnBackPressedDispatcher().onBackPressed();
        screens.idle();
        screens.tap(R.id.ivMenuCatalog);
        assertEquals(View.VISIBLE, visibility(R.id.includeMain));
        assertEquals(View.GONE, visibility(R.id.view_ads_loading));
    }

    @Test
    public void watchVideoWithNoAdLeadsOnToThePackDownload() throws InterruptedException {
        AssetPackManager packs = activity.presenter.assetPackManager;
        tapPack(2);
        // Before the tap the pack has no location, so a location found afterwards comes from this
        // unlock.
        assertNull(packs.getPackLocation("pack_dogs"));
        screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnLockedPackWatchVideo));
        assertEquals(View.GONE, visibility(R.id.view_ads_loading));
        // The pack installs in the background after the ad fails, so the test waits for its
        // location to appear.
        screens.await(() -> packs.getPackLocation("pack_dogs") != null);
        assertNotNull(packs.getPackLocation("pack_dogs"));
    }
}
