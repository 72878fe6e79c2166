package ru.quavilio.jalvevia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.assetpacks.AssetPackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.jalvevia.ui.AppPrefs;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;

/** The ad flows over the ads stand-in, where every load answers no fill. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void forgetPrefs() {
        AppPrefs.instance = null;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void waitFor(int id) throws InterruptedException {
        for (int i = 0; i < 100 && visibility(id) != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(activity.getResources().getResourceEntryName(id), View.VISIBLE, visibility(id));
    }

    @Test
    public void theBannerSlotStaysEmpty() {
        ViewGroup container = activity.findViewById(R.id.ad_container);
        assertNotNull(activity.presenter.ads);
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
    }

    /** Taps the catalogue's row at this position. */
    private void tapPack(int position) {
        RecyclerView packs = activity.findViewById(R.id.rvPacks);
        packs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        packs.layout(0, 0, 1080, 1920);
        packs.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void withNoAdTheEditorOpensAndTheCatalogueIsReached() throws InterruptedException {
        tapPack(0);
        waitFor(R.id.includeJalveVia);

        activity.findViewById(R.id.ivMenuEditor).performClick();
        idle();
        waitFor(R.id.imageEditor);
        assertEquals(View.GONE, visibility(R.id.view_ads_loading));

        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        activity.findViewById(R.id.ivMenuCatalog).performClick();
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.includeMain));
        assertEquals(View.GONE, visibility(R.id.view_ads_loading));
    }

    @Test
    public void watchVideoWithNoAdLeadsOnToThePackDownload() throws InterruptedException {
        AssetPackManager packs = activity.presenter.assetPackManager;
        tapPack(2);
        assertNull(packs.getPackLocation("pack_dogs"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLockedPackWatchVideo).performClick();
        idle();
        assertEquals(View.GONE, visibility(R.id.view_ads_loading));
        for (int i = 0; i < 100 && packs.getPackLocation("pack_dogs") == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(packs.getPackLocation("pack_dogs"));
    }
}
