package ru.quavilio.jalvevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.jalvevia.ui.AppPrefs;
import ru.quavilio.jalvevia.R;

/** The screens, reached through the toolbar icons, the close buttons and back, as a person would. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private static final int[] SCREENS = {R.id.includeMain, R.id.includeJalveVia, R.id.imageEditor, R.id.includeGallery,
            R.id.includeInfo, R.id.includeSettings, R.id.includePro, R.id.includeProfile};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void forgetPrefs() {
        AppPrefs.instance = null;
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Exactly one screen shows, and it is this one. */
    private void assertScreen(int screen) {
        for (int id : SCREENS) {
            assertEquals(activity.getResources().getResourceEntryName(id), id == screen,
                    activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    /** Taps the first pack of the catalogue and waits for its parts to load. */
    private void openMaker() throws InterruptedException {
        RecyclerView packs = activity.findViewById(R.id.rvPacks);
        packs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        packs.layout(0, 0, 1080, 1920);
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        for (int i = 0; i < 100 && activity.findViewById(R.id.includeJalveVia).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertScreen(R.id.includeJalveVia);
    }

    @Test
    public void startsOnTheCatalogueAndBackThereFinishes() {
        assertScreen(R.id.includeMain);
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarIconsOpenTheirScreensAndCloseOrBackReturns() {
        tap(R.id.ivMenuSettings);
        assertScreen(R.id.includeSettings);
        back();
        assertScreen(R.id.includeMain);

        tap(R.id.ivMenuInfo);
        assertScreen(R.id.includeInfo);
        tap(R.id.ivInfoClose);
        assertScreen(R.id.includeMain);

        tap(R.id.ivMenuGallery);
        assertScreen(R.id.includeGallery);
        tap(R.id.ivGalleryClose);
        assertScreen(R.id.includeMain);
    }

    @Test
    public void proOpensFromSettingsAndClosesBackToIt() {
        tap(R.id.ivMenuSettings);
        tap(R.id.tvSettingsProfile);
        assertScreen(R.id.includePro);
        tap(R.id.ivProClose);
        assertScreen(R.id.includeSettings);
        tap(R.id.tvSettingsProfile);
        back();
        assertScreen(R.id.includeSettings);
    }

    @Test
    public void infoRateOpensTheStorePage() {
        tap(R.id.ivMenuInfo);
        tap(R.id.btnInfoRate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=ru.quavilio.jalvevia", intent.getDataString());
    }

    @Test
    public void aPackOpensTheMakerAndItsIconsReachEditorAndCatalogue() throws InterruptedException {
        openMaker();
        tap(R.id.ivMenuEditor);
        assertScreen(R.id.imageEditor);
        back(); // closes the crop tool the editor opens with
        assertScreen(R.id.imageEditor);
        back();
        assertScreen(R.id.includeJalveVia);
        tap(R.id.ivMenuCatalog);
        assertScreen(R.id.includeMain);
        openMaker();
        back();
        assertScreen(R.id.includeMain);
    }

    @Test
    public void aRotationKeepsTheScreen() {
        tap(R.id.ivMenuSettings);
        controller.recreate();
        activity = controller.get();
        idle();
        assertScreen(R.id.includeSettings);
    }
}
