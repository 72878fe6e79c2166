/*
 * Fills the in-app gallery with three items through the real screens, then checks what its rows
 * show and what their buttons do. saveThree opens the first bundled pack, saves an avatar, picks
 * the second background and saves again. It then opens the editor with a green picture and applies
 * it, waiting until three gallery items exist. The local tap waits for rendering and the
 * please-wait view, and row lays out the gallery list so holders exist. Tests read thumbnails,
 * type icons, media store rows and share files, and restart the activity to check what was
 * persisted.
 */
package ru.quavilio.jalvevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;


import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.torrario.FontItemBinding;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.Screens;
import ru.quavilio.jalvevia.customviews.ImageEditor;

/**
 * The in-app gallery with two avatars of the bundled pack "anime_boys" (backgrounds BG1 and BG2)
 * and one editor image (all GREEN), through MainActivity's views.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Expected colours are compared with a tolerance of 3 per channel in assertColor.
     */
    private static final int BG1 = Color.rgb(150, 200, 255);
    private static final int BG2 = Color.rgb(170, 240, 170);
    private static final int GREEN = Color.rgb(20, 160, 40);

    /**
     * Replaced on restart, so later steps must use the new controller and activity.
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

    private void tap(View v) throws InterruptedException {
        screens.tap(v);
        // Waits until no render task is pending and the activity-wide please-wait view is not
        // visible, so the tap's results are in place before asserting.
        screens.await(() -> activity.presenter.renderTask == null && activity.findViewById(R.id.pleaseWait).getVisibility() != View.VISIBLE);
    }

    private View row(int position) {
        // Lays out the gallery at 1080 wide on every call, so the holders reflect the adapter's
        // current items, for example after a delete.
        return screens.list(R.id.rvGallery, 1080).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Two avatars (the second with the next background) and a saved editor image. */
    private void saveThree() throws InterruptedException {
        // Position 0 of the pack list is the first pack.
        tap(screens.list(R.id.rvPacks, 1080).findViewHolderForAdapterPosition(0).itemView);
        // Opening a pack switches screens, so this waits for the maker's include to show before
        // saving.
        screens.await(() -> activity.findViewById(R.id.includeJalveVia).getVisibility() == View.VISIBLE);
        tap(activity.findViewById(R.id.ivMenuSave));
        // Part 1 of the first group is the second background, so the second saved avatar's
        // thumbnail is BG2.
        tap(screens.list(R.id.rvMakerParts, 1080).findViewHolderForAdapterPosition(1).itemView);
        tap(activity.findViewById(R.id.ivMenuSave));

        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GREEN);
        screens.openEditor(picture);
        activity.getOnBackPressedDispatcher().onBackPressed();
        screens.idle();
        ((ImageEditor) activity.binding.imageEditor).views.ivEditorDone.performClick();
        screens.await(() -> FontItemBinding.getInstance().galleryItems.size() == 3);
        // Opens the gallery screen, which the tests read from.
        tap(activity.findViewById(R.id.ivMenuGallery));
    }

    private Bitmap thumbnail(int position) throws InterruptedException {
        ImageView image = row(position).findViewById(R.id.ivGalleryImage);
        // The wait lasts until the image view shows a BitmapDrawable, so a thumbnail that is still
        // loading, or any other drawable, is never read.
        screens.await(() -> image.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static void assertColor(int expected, int actual) {
        // Alpha is ignored, and each of red, green and blue may differ by at most 3. For example,
        // expected rgb(150,200,255) accepts rgb(152,198,255) but rejects rgb(154,200,255).
        assertTrue(String.format("expected #%08X, got #%08X", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 3 && Math.abs(Color.green(expected) - Color.green(actual)) <= 3
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3);
    }

    private int typeIcon(int position) {
        // getCreatedFromResId gives the drawable resource the icon was loaded from, so the item
        // type is checked without comparing pixels.
        return shadowOf(((ImageView) row(position).findViewById(R.id.ivGalleryType)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theGalleryShowsEachItemAndADeleteOutlivesARestart() throws InterruptedException {
        saveThree();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.includeGallery).getVisibility());
        assertEquals(3, screens.list(R.id.rvGallery, 1080).getAdapter().getItemCount());
        int[] colors = {BG1, BG2, GREEN};
        for (int i = 0; i < 3; i++) {
            // Pixel (2,2) sits near the corner, where each item shows its background or the
            // all-green picture.
            assertColor(colors[i], thumbnail(i).getPixel(2, 2));
            // Items keep save order: 0 and 1 are avatars, 2 is the editor image.
            assertEquals(i < 2 ? R.drawable.gallery_avatar : R.drawable.gallery_editor, typeIcon(i));
        }

        // Removing row 1, the BG2 avatar, shifts the editor image to position 1.
        tap(row(1).findViewById(R.id.ivGalleryRemove));
        assertEquals(2, screens.list(R.id.rvGallery, 1080).getAdapter().getItemCount());
        assertColor(GREEN, thumbnail(1).getPixel(2, 2));

        // The old activity is taken through pause, stop and destroy before restart clears the
        // statics, so the values below are read back from storage.
        controller.pause().stop().destroy();
        controller = screens.restart();
        activity = controller.get();
        assertEquals(2, activity.presenter.galleryAdapter.getItemCount());
        // The editor image, now at index 1, is read back with type 1, so the deleted avatar is not
        // the one that came back.
        assertEquals(1, FontItemBinding.getInstance().galleryItems.get(1).getType());
    }

    @Test
    public void saveShareAndEditWorkOnTheTappedItem() throws Exception {
        saveThree();
        // rows is static, so it is cleared before the provider is registered under the media
        // authority.
        RecordingTest.MediaStoreProvider.rows.clear();
        Robolectric.setupContentProvider(RecordingTest.MediaStoreProvider.class, "media");
        tap(row(2).findViewById(R.id.ivGallerySave));
        // The first inserted URI is taken; since rows was just cleared, this save is expected to
        // be its only entry.
        Uri saved = RecordingTest.MediaStoreProvider.rows.keySet().iterator().next();
        ContentValues values = RecordingTest.MediaStoreProvider.rows.get(saved);
        assertTrue(saved.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // relative_path and _display_name are MediaStore column names. The name must be a PNG with
        // the jalvevia_ prefix.
        assertEquals("Pictures/Avatar Maker/", values.getAsString("relative_path"));
        assertTrue(values.getAsString("_display_name").matches("jalvevia_.+\\.png"));
        // files maps each inserted URI to the file written for it, so the saved PNG is decoded
        // from disk.
        assertColor(GREEN, BitmapFactory.decodeFile(RecordingTest.MediaStoreProvider.files.get(saved).getPath()).getPixel(1, 1));

        tap(row(1).findViewById(R.id.ivGalleryShare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("ru.quavilio.jalvevia.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // Sharing writes the image to a fixed cache file and sends it through the FileProvider. A
        // BG2 pixel there shows that row 1, the second avatar, was shared.
        assertColor(BG2, BitmapFactory.decodeFile(new File(activity.getCacheDir(), "images/shared_image.png").getPath()).getPixel(1, 1));

        // On the editor item, the type icon opens the editor with that item's picture.
        tap(row(2).findViewById(R.id.ivGalleryType));
        ImageEditor editor = (ImageEditor) activity.binding.imageEditor;
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertColor(GREEN, ((BitmapDrawable) editor.views.mainImage.getDrawable()).getBitmap().getPixel(1, 1));

        // On an avatar row, the same icon reopens the maker with that avatar, so its first part is
        // the BG2 choice 1.2.png.
        tap(row(1).findViewById(R.id.ivGalleryType));
        screens.await(() -> activity.findViewById(R.id.includeJalveVia).getVisibility() == View.VISIBLE);
        assertEquals("1.2.png", activity.presenter.avatar.getParts().get(0).getImageName());
    }

    @Test
    public void anAvatarEditedFromTheGalleryChangesOnlyWhenSaved() throws InterruptedException {
        saveThree();
        // Changing the background below while editing avatar 0 leaves the gallery item and its
        // thumbnail at 1.1.png and BG1 when the gallery is reopened without saving.
        tap(row(0).findViewById(R.id.ivGalleryType));
        screens.await(() -> activity.findViewById(R.id.includeJalveVia).getVisibility() == View.VISIBLE);
        tap(screens.list(R.id.rvMakerParts, 1080).findViewHolderForAdapterPosition(1).itemView);
        assertEquals("1.2.png", activity.presenter.avatar.getParts().get(0).getImageName());
        tap(activity.findViewById(R.id.ivMenuGallery));
        assertEquals("1.1.png", FontItemBinding.getInstance().galleryItems.get(0).getAvatar().getParts().get(0).getImageName());
        assertColor(BG1, thumbnail(0).getPixel(2, 2));

        tap(row(0).findViewById(R.id.ivGalleryType));
        screens.await(() -> activity.findViewById(R.id.includeJalveVia).getVisibility() == View.VISIBLE);
        tap(screens.list(R.id.rvMakerParts, 1080).findViewHolderForAdapterPosition(1).itemView);
        // Saving from a gallery edit replaces item 0 instead of adding an item, so the count stays
        // 3 and item 0 gets 1.2.png.
        tap(activity.findViewById(R.id.ivMenuSave));
        assertEquals(3, FontItemBinding.getInstance().galleryItems.size());
        assertEquals("1.2.png", FontItemBinding.getInstance().galleryItems.get(0).getAvatar().getParts().get(0).getImageName());
    }
}
