/*
 * Exercises the avatar maker through MainActivity with the first bundled pack. It covers opening
 * the pack, choosing groups and parts, clearing, resetting and randomising, and colouring. It also
 * covers replacing the background with a cropped photo, saving, sharing, settings and store links.
 * Each step is a view tap followed by awaitRender, which polls until no render task is pending and
 * both please-wait views are hidden. Results are read from the rendered workspace bitmap through
 * pixel, which maps a layer number to the centre of that layer's block on a 64-unit grid, and from
 * the presenter's avatar and the part adapter's items.
 */
package ru.quavilio.jalvevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skydoves.colorpickerview.ColorPickerView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import adapters.PartAdapter;
import app.theme.EditorConfig;
import app.torrario.FontItemBinding;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.Screens;
import ru.quavilio.jalvevia.model.AvatarPart;

/**
 * The avatar maker from the catalogue, through MainActivity's views. The bundled pack "anime_boys"
 * (assets/items) draws its background over the whole square and each other layer as a block of its
 * own; item 1 is red, item 2 blue. Layer 2 has no group (emptyLayers {1}): the layer-3 items link it.
 */
@RunWith(RobolectricTestRunner.class)
public class MakerTest {
    /**
     * Pack colours as drawn; close allows a difference of 3 per channel.
     */
    private static final int BG1 = Color.rgb(150, 200, 255);
    private static final int BG2 = Color.rgb(170, 240, 170);
    private static final int RED = Color.rgb(240, 60, 60);
    private static final int BLUE = Color.rgb(60, 60, 240);

    /**
     * Reassigned after restart and recreate.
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

    private void item(int listId, int position) throws InterruptedException {
        // The list is laid out at 1080 wide first so the holder at that position exists; a
        // position without a holder gives a NullPointerException on itemView.
        screens.tap(screens.list(listId, 1080).findViewHolderForAdapterPosition(position).itemView);
        awaitRender();
    }

    private void tap(int id) throws InterruptedException {
        screens.tap(id);
        awaitRender();
    }

    /** The maker's "please wait" hides when a render has been shown. */
    private void awaitRender() throws InterruptedException {
        // All three conditions are checked together, because the maker has its own please-wait
        // view as well as the activity-wide one.
        screens.await(() -> activity.presenter.renderTask == null
                && activity.findViewById(R.id.makerPleaseWait).getVisibility() != View.VISIBLE
                && activity.findViewById(R.id.pleaseWait).getVisibility() != View.VISIBLE);
    }

    private void openPack(int position) throws InterruptedException {
        item(R.id.rvPacks, position);
        // Waiting for the maker screen first keeps awaitRender from passing on the catalogue's
        // state before the pack's render has started.
        screens.await(() -> activity.findViewById(R.id.includeJalveVia).getVisibility() == View.VISIBLE);
        awaitRender();
    }

    private Bitmap preview() {
        // The cast requires the workspace to hold a BitmapDrawable, the latest render.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivMakerWorkspace)).getDrawable()).getBitmap();
    }

    /** The colour at the centre of a layer's block (layers 2 and up), or of the background (layer 1). */
    private int pixel(int layer) {
        // Blocks for layers 2 and up sit in rows of five, 12 units apart, on a 64-unit square.
        // Layer 2 gives k 0 and point (7, 9); layer 4 gives k 2 and (31, 9); layer 11 gives k 9
        // and (55, 21). Layer 1 reads (1, 1), a corner of the background. Units are scaled to the
        // bitmap, so x 7 on a 512-wide render is pixel 56.
        Bitmap b = preview();
        int k = layer - 2;
        int x = layer == 1 ? 1 : (k % 5) * 12 + 7;
        int y = layer == 1 ? 1 : (k / 5) * 12 + 9;
        // OR-ing in 0xFF000000 forces full alpha, so the hex in a failure message shows an opaque
        // colour.
        return b.getPixel(x * b.getWidth() / 64, y * b.getHeight() / 64) | 0xFF000000;
    }

    private static boolean close(int expected, int actual) {
        // Alpha is ignored, and each channel may differ by up to 3, so rgb(240,60,60) matches
        // rgb(238,62,60).
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 3
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 3
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3;
    }

    private static void assertColor(int expected, int actual) {
        assertTrue(String.format("expected #%08X, got #%08X", expected, actual), close(expected, actual));
    }

    private List<String> parts() {
        // The part adapter's current list: the image names of the selected group's parts.
        return ((PartAdapter) ((RecyclerView) activity.findViewById(R.id.rvMakerParts)).getAdapter()).items;
    }

    @Test
    public void theCatalogueListsPacksWithNameBackgroundAndLock() throws InterruptedException {
        // Laid out at 1080 wide so all three pack rows have holders.
        RecyclerView packs = screens.list(R.id.rvPacks, 1080);
        assertEquals(3, packs.getAdapter().getItemCount());
        int[] names = {R.string.pack_anime_boys, R.string.pack_cats, R.string.pack_dogs};
        // Expected row backgrounds are read from EditorConfig, one per pack, in list order.
        int[] colors = {EditorConfig.packBackground1.getBgColor(), EditorConfig.packBackground2.getBgColor(), EditorConfig.packBackground3.getBgColor()};
        for (int i = 0; i < 3; i++) {
            View row = packs.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(activity.getString(names[i]), ((TextView) row.findViewById(R.id.tvPackInfoName)).getText().toString());
            assertEquals(colors[i], ((android.graphics.drawable.ColorDrawable) row.findViewById(R.id.packInfoBackground).getBackground()).getColor());
            // Bundled packs are open; the asset pack is locked until it is downloaded.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.ivPackInfoLock).getVisibility());
        }
        ImageView background = packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPackInfoBackground);
        // The pack's background image is set later, so the test waits for it; await fails the test
        // if it never appears.
        screens.await(() -> background.getDrawable() != null);
    }

    @Test
    public void anOpenPackShowsItsGroupsPartsAndPreview() throws InterruptedException {
        openPack(0);
        // There are 10 groups for 11 layers because layer 2 has no group of its own.
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.rvMakerGroups)).getAdapter().getItemCount());
        // The first group is the background layer, with its two items.
        assertEquals(List.of("1.1.png", "1.2.png"), parts());
        assertColor(BG1, pixel(1));
        // At the start, the first block (layer 2) and the last block (layer 11) both show item 1,
        // red.
        assertColor(RED, pixel(2));
        assertColor(RED, pixel(11));
    }

    @Test
    public void tappingAPartChangesThePreview() throws InterruptedException {
        openPack(0);
        item(R.id.rvMakerParts, 1);
        // Part 1 of the background group is BG2. Layer 4 staying red shows that only the
        // background changed.
        assertColor(BG2, pixel(1));
        assertColor(RED, pixel(4));
    }

    /** Group 1 is layer 3 (layer 2 is skipped); its items link layer 2, which follows them. */
    @Test
    public void tappingAGroupShowsItsPartsAndLinkedPartsFollow() throws InterruptedException {
        openPack(0);
        item(R.id.rvMakerGroups, 1);
        // Layer-3 names carry the linked layer-2 item after the underscore.
        assertEquals(List.of("3.1_2.1.png", "3.2_2.2.png"), parts());
        // The background button is hidden while a group other than the background is selected.
        assertEquals(View.GONE, activity.findViewById(R.id.ivMakerBg).getVisibility());
        item(R.id.rvMakerParts, 1);
        // Picking 3.2_2.2 turns layer 3 blue and pulls layer 2 to item 2 as well, while layer 4
        // stays red. The avatar's part at index 1 is layer 2.
        assertColor(BLUE, pixel(3));
        assertColor(BLUE, pixel(2));
        assertColor(RED, pixel(4));
        assertEquals("2.2.png", activity.presenter.avatar.getParts().get(1).getImageName());
    }

    @Test
    public void clearEmptiesTheSelectedPartAndItsLinkedPart() throws InterruptedException {
        openPack(0);
        item(R.id.rvMakerGroups, 1);
        // Clearing the group's part also clears the linked layer 2, so both blocks show the
        // background and layer 4 is untouched.
        tap(R.id.ivMakerClear);
        assertColor(BG1, pixel(3));
        assertColor(BG1, pixel(2));
        assertColor(RED, pixel(4));
    }

    @Test
    public void resetAndRandom() throws InterruptedException {
        openPack(0);
        item(R.id.rvMakerParts, 1);
        // The menu reset returns the background to BG1 after it was changed to BG2.
        tap(R.id.ivMenuClear);
        assertColor(BG1, pixel(1));

        tap(R.id.ivMenuRandom);
        List<AvatarPart> parts = activity.presenter.avatar.getParts();
        // Random fills all 11 layers, each with an image whose name starts with its own layer
        // number.
        assertEquals(11, parts.size());
        for (int layer = 1; layer <= 11; layer++) {
            assertTrue(parts.get(layer - 1).getImageName().startsWith(layer + "."));
            if (layer > 1) {
                int c = pixel(layer);
                // Layers 2 to 11 each show red or blue, the only two items each layer has.
                assertTrue(layer + ": " + Integer.toHexString(c), close(RED, c) || close(BLUE, c));
            }
        }
        // The random layer-3 part and layer 2 still agree through the link: the text after '_' in
        // layer 3's name equals layer 2's name.
        String linked = parts.get(2).getImageName();
        assertEquals(linked.substring(linked.indexOf('_') + 1), parts.get(1).getImageName());
    }

    @Test
    public void theLeftMenuToggles() throws InterruptedException {
        openPack(0);
        View menu = activity.findViewById(R.id.makerLeftMenu);
        tap(R.id.ivMakerMenuVisible);
        assertEquals(View.GONE, menu.getVisibility());
        tap(R.id.ivMakerMenuVisible);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    private void touch(View v, int action) {
        // A single event at the view's centre, with down time and event time both now; callers
        // send DOWN and UP as separate events.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void theArrowsStepOnTapAndScrollWhileHeld() throws InterruptedException {
        openPack(0);
        View right = activity.findViewById(R.id.ivMakerMenuRight);
        // At 200 wide only part of the group list fits, leaving room to scroll right.
        RecyclerView groups = screens.list(R.id.rvMakerGroups, 200);
        LinearLayoutManager manager = (LinearLayoutManager) groups.getLayoutManager();
        // The last visible position before the tap, used to check that one tap moves by exactly
        // one item.
        int last = manager.findLastVisibleItemPosition();

        touch(right, MotionEvent.ACTION_DOWN);
        // A quick down and up counts as a tap and steps the list by one item. The list is laid out
        // again before the new last visible position is read.
        touch(right, MotionEvent.ACTION_UP);
        screens.idle();
        screens.list(R.id.rvMakerGroups, 200);
        assertEquals(last + 1, manager.findLastVisibleItemPosition());

        int offset = groups.computeHorizontalScrollOffset();
        // While held, the scroll step runs once a frame and scrolls by the time since the last step.
        touch(right, MotionEvent.ACTION_DOWN);
        // Task by task, the clock moving to each: a step reposted with no delay would never scroll.
        for (int i = 0; i < 2 * ViewConfiguration.getLongPressTimeout() / 16; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        touch(right, MotionEvent.ACTION_UP);
        screens.idle();
        // While the arrow was held, the offset must have grown.
        assertTrue(groups.computeHorizontalScrollOffset() > offset);
        int held = groups.computeHorizontalScrollOffset();
        // After release, moving the clock by 100 ms and idling must leave the offset unchanged, so
        // the held scroll stopped on ACTION_UP.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        screens.idle();
        assertEquals(held, groups.computeHorizontalScrollOffset());
    }

    @Test
    public void backToTheCatalogue() throws InterruptedException {
        openPack(0);
        // Returning to the catalogue is awaited on includeMain rather than on a render.
        activity.findViewById(R.id.ivMenuCatalog).performClick();
        screens.await(() -> activity.findViewById(R.id.includeMain).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.includeJalveVia).getVisibility());
    }

    @Test
    public void aSavedAvatarStaysInTheGalleryAfterARestart() throws InterruptedException {
        openPack(0);
        item(R.id.rvMakerParts, 1);
        tap(R.id.ivMenuSave);
        // The saved avatar is in the gallery adapter immediately, before any restart.
        assertEquals(1, activity.presenter.galleryAdapter.getItemCount());
        // The activity is torn down fully before restart clears the singletons, so the item that
        // follows must come back from storage.
        controller.pause().stop().destroy();

        controller = screens.restart();
        activity = controller.get();
        assertEquals(1, activity.presenter.galleryAdapter.getItemCount());
        List<AvatarPart> parts = FontItemBinding.getInstance().galleryItems.get(0).getAvatar().getParts();
        // The restored avatar keeps the second background, 1.2.png, picked before saving.
        assertEquals("1.2.png", parts.get(0).getImageName());
    }

    /** Eye layers (layer 5 here) take the colour's hue; other parts are multiplied by it. */
    @Test
    public void aPickedColourTintsEyeLayersAndMultipliesOthers() throws InterruptedException {
        openPack(0);
        ColorPickerView picker = activity.findViewById(R.id.colorPickerView);
        // Group 3 is layer 5 and group 2 is layer 4, since layer 2 has no group. Each gets part 1,
        // the blue item, and the colour red through the picker panel.
        for (int group : new int[]{3, 2}) {
            item(R.id.rvMakerGroups, group);
            item(R.id.rvMakerParts, 1);
            tap(R.id.ivMakerColor);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.colorPicker).getVisibility());
            picker.setPureColor(Color.RED);
            // fireColorListener passes red to the app's listener as if the user had picked it,
            // after setPureColor has moved the picker.
            picker.fireColorListener(Color.RED, true);
            tap(R.id.tvColorPickerSelect);
            assertEquals(View.GONE, activity.findViewById(R.id.colorPicker).getVisibility());
        }
        // Expected values are derived from the colour read back from the picker, not from
        // Color.RED.
        int color = picker.getColor();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The tint keeps the colour's hue and saturation with value 240/255, the blue item's
        // brightest channel; for pure red this is rgb(240,0,0).
        hsv[2] = 240 / 255f;
        assertColor(Color.HSVToColor(hsv), pixel(5));
        // The blue item rgb(60,60,240) is multiplied channel by channel; for pure red this gives
        // rgb(60,0,0).
        assertColor(Color.rgb(60 * Color.red(color) / 255, 60 * Color.green(color) / 255, 240 * Color.blue(color) / 255), pixel(4));
        // For pure red, the two methods give rgb(240,0,0) against rgb(60,0,0).
        assertNotEquals(pixel(4), pixel(5));
    }

    /** The photo is cropped to its centre square; its left strip, red, is left out. */
    @Test
    public void aCroppedPhotoBecomesTheBackground() throws Exception {
        openPack(0);
        File photo = new File(activity.getCacheDir(), "photo.png");
        // The photo is 100 by 60, green, with a red strip 20 wide on the left. A centred 60 by 60
        // square spans x 20 to 80, so it holds no red.
        Bitmap source = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(20, 160, 40));
        new Canvas(source).drawRect(0, 0, 20, 60, paint(Color.RED));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(R.id.ivMakerBg);
        // The background button shows a popup, which is taken as the application's latest popup
        // window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnPopupChooseFile).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The file pick is expected with request code 101, and its result is returned with the
        // photo's file URI.
        assertEquals(101, pick.requestCode);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The pick result makes MainActivity start the cropper, which is expected with request
        // code 69.
        assertEquals(69, crop.requestCode);
        // The crop activity is actually run on the app's intent, and its result code and intent
        // are passed back to MainActivity as the crop result.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        awaitRender();
        // The background part is named croppedimage, and its corner shows the green centre, not
        // the red strip.
        assertEquals("croppedimage", activity.presenter.avatar.getParts().get(0).getImageName());
        assertColor(Color.rgb(20, 160, 40), pixel(1));
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    @Test
    public void musicFollowsTheSoundSwitch() throws InterruptedException {
        // Every media source reports a length of 1000 ms and no preparation delay, so the shadow
        // MediaPlayer can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(R.id.ivMenuSettings);
        TextView sounds = activity.findViewById(R.id.tvSettingsSounds);
        // The first tap turns sound off: the row then offers to turn it on and playback stops. The
        // second tap reverses both.
        tap(R.id.tvSettingsSounds);
        assertEquals(activity.getString(R.string.turn_on_sound), sounds.getText().toString());
        assertFalse(activity.presenter.mediaPlayer.isPlaying());
        tap(R.id.tvSettingsSounds);
        assertEquals(activity.getString(R.string.turn_off_sound), sounds.getText().toString());
        assertTrue(activity.presenter.mediaPlayer.isPlaying());
    }

    @Test
    public void shareSendsTheRenderedAvatar() throws Exception {
        openPack(0);
        // Share writes the current render to the fixed cache file and sends it through the
        // FileProvider, so its corner is BG1.
        tap(R.id.ivMenuShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("ru.quavilio.jalvevia.fileprovider", uri.getAuthority());
        Bitmap shared = BitmapFactory.decodeFile(new File(activity.getCacheDir(), "images/shared_image.png").getPath());
        assertColor(BG1, shared.getPixel(1, 1));
    }

    @Test
    public void rateAndMoreAppsOpenTheStore() throws InterruptedException {
        tap(R.id.ivMenuRate);
        // The shadow records the started intent even when nothing is registered to handle it.
        assertEquals(Uri.parse("market://details?id=ru.quavilio.jalvevia"), shadowOf(activity).getNextStartedActivity().getData());

        tap(R.id.ivMenuMoreApps);
        // With no handler for the search intent, more apps shows only the missing-market toast.
        assertEquals(activity.getString(R.string.error_missing_market), ShadowToast.getTextOfLatestToast());
        Intent search = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Studio"));
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market";
        market.activityInfo.name = "Store";
        // Registering a resolver for exactly this search intent makes the second tap start it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(search, market);
        tap(R.id.ivMenuMoreApps);
        assertEquals(search.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aRecreateKeepsTheScreenAndTheAvatar() throws InterruptedException {
        openPack(0);
        item(R.id.rvMakerParts, 1);
        // recreate runs a full configuration-change cycle. The new activity must show the maker
        // again and render BG2 from what the old one kept.
        controller.recreate();
        activity = controller.get();
        awaitRender();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.includeJalveVia).getVisibility());
        assertColor(BG2, pixel(1));
    }
}
