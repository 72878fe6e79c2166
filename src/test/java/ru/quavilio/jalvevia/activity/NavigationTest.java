/*
 * Drives MainActivity under Robolectric the way a user moves between screens. After every step it
 * checks that exactly one of the container views in SCREENS is visible. Each test gets a fresh
 * activity from the Screens rule in start(). Back presses and taps are the only inputs, and
 * assertScreen() is the single check, so a screen added to SCREENS is covered by every assertion.
 * The maker tests rely on openMaker() waiting for the pack to load before they assert anything.
 */
package ru.quavilio.jalvevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.Screens;

/** The screens, reached through the toolbar icons, the close buttons and back, as a person would. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Every screen container the activity can show. assertScreen fails if any id here other than
     * the expected one is visible, so a top-level screen missing from this list would go
     * unchecked.
     */
    private static final int[] SCREENS = {R.id.includeMain, R.id.includeJalveVia, R.id.imageEditor, R.id.includeGallery,
            R.id.includeInfo, R.id.includeSettings, R.id.includePro, R.id.includeProfile};
    /**
     * Kept so that aRotationKeepsTheScreen can recreate the activity through it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Rule
    public final Screens screens = new Screens();

    @Before
    public void start() {
        controller = screens.start();
        activity = controller.get();
    }

    /**
     * Presses back through the dispatcher, as the system would. It then idles the Screens rule so
     * that queued work finishes before the next assertion reads visibility.
     */
    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        screens.idle();
    }

    /** Exactly one screen shows, and it is this one. */
    private void assertScreen(int screen) {
        for (int id : SCREENS) {
            // The resource entry name is the failure message, so a failure names the screen that
            // was wrongly shown or hidden.
            assertEquals(activity.getResources().getResourceEntryName(id), id == screen,
                    activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    /** Taps the first pack of the catalogue and waits for its parts to load. */
    private void openMaker() throws InterruptedException {
        screens.list(R.id.rvPacks, 1080).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The maker appears only after the pack's parts load, so the test waits for it to become
        // visible rather than asserting straight after the click.
        screens.await(() -> activity.findViewById(R.id.includeJalveVia).getVisibility() == View.VISIBLE);
        assertScreen(R.id.includeJalveVia);
    }

    @Test
    public void startsOnTheCatalogueAndBackThereFinishes() {
        assertScreen(R.id.includeMain);
        back();
        // Back on the catalogue opens no other screen; it finishes the activity instead.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarIconsOpenTheirScreensAndCloseOrBackReturns() {
        screens.tap(R.id.ivMenuSettings);
        assertScreen(R.id.includeSettings);
        back();
        assertScreen(R.id.includeMain);

        screens.tap(R.id.ivMenuInfo);
        assertScreen(R.id.includeInfo);
        screens.tap(R.id.ivInfoClose);
        assertScreen(R.id.includeMain);

        screens.tap(R.id.ivMenuGallery);
        assertScreen(R.id.includeGallery);
        screens.tap(R.id.ivGalleryClose);
        assertScreen(R.id.includeMain);
    }

    @Test
    public void proOpensFromSettingsAndClosesBackToIt() {
        screens.tap(R.id.ivMenuSettings);
        screens.tap(R.id.tvSettingsProfile);
        assertScreen(R.id.includePro);
        screens.tap(R.id.ivProClose);
        // Pro returns to Settings, not to the catalogue, whether it is left through its close
        // button or through back.
        assertScreen(R.id.includeSettings);
        screens.tap(R.id.tvSettingsProfile);
        back();
        assertScreen(R.id.includeSettings);
    }

    @Test
    public void infoRateOpensTheStorePage() {
        screens.tap(R.id.ivMenuInfo);
        screens.tap(R.id.btnInfoRate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The rate button must start an ACTION_VIEW intent for the app's store page, given as a
        // market: URI built from the package id.
        assertEquals("market://details?id=ru.quavilio.jalvevia", intent.getDataString());
    }

    @Test
    public void aPackOpensTheMakerAndItsIconsReachEditorAndCatalogue() throws InterruptedException {
        openMaker();
        screens.tap(R.id.ivMenuEditor);
        assertScreen(R.id.imageEditor);
        back(); // closes the crop tool the editor opens with
        assertScreen(R.id.imageEditor);
        back();
        assertScreen(R.id.includeJalveVia);
        screens.tap(R.id.ivMenuCatalog);
        assertScreen(R.id.includeMain);
        openMaker();
        back();
        assertScreen(R.id.includeMain);
    }

    @Test
    public void aRotationKeepsTheScreen() {
        screens.tap(R.id.ivMenuSettings);
        // recreate() destroys the activity and builds a new one, so the field is read again.
        // Without that, later lookups would go to the old instance's views.
        controller.recreate();
        activity = controller.get();
        screens.idle();
        assertScreen(R.id.includeSettings);
    }
}
