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
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.jalvevia.ui.AppPrefs;
import app.theme.EditorConfig;
import app.torrario.FontItemBinding;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.customviews.ImageEditor;

/**
 * The in-app gallery with two avatars of the bundled pack "anime_boys" (backgrounds BG1 and BG2)
 * and one editor image (all GREEN), through MainActivity's views.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final int BG1 = Color.rgb(150, 200, 255);
    private static final int BG2 = Color.rgb(170, 240, 170);
    private static final int GREEN = Color.rgb(20, 160, 40);

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        forget();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Static fields outlive each test's App; FileProvider caches the first test's cache folder. */
    @After
    public void forget() {
        AppPrefs.instance = null;
        FontItemBinding.instance = null;
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void tap(View v) throws InterruptedException {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> activity.presenter.renderTask == null && activity.findViewById(R.id.pleaseWait).getVisibility() != View.VISIBLE);
    }

    private RecyclerView list(int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private View row(int position) {
        return list(R.id.rvGallery).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Two avatars (the second with the next background) and a saved editor image. */
    private void saveThree() throws InterruptedException {
        tap(list(R.id.rvPacks).findViewHolderForAdapterPosition(0).itemView);
        await(() -> activity.findViewById(R.id.includeJalveVia).getVisibility() == View.VISIBLE);
        tap(activity.findViewById(R.id.ivMenuSave));
        tap(list(R.id.rvMakerParts).findViewHolderForAdapterPosition(1).itemView);
        tap(activity.findViewById(R.id.ivMenuSave));

        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GREEN);
        activity.presenter.currentView = EditorConfig.editorLayout;
        activity.applyLayoutInfo(EditorConfig.editorLayout);
        activity.setEditorBitmap(picture);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageEditor) activity.binding.imageEditor).views.ivEditorDone.performClick();
        await(() -> FontItemBinding.getInstance().galleryItems.size() == 3);
        tap(activity.findViewById(R.id.ivMenuGallery));
    }

    private Bitmap thumbnail(int position) throws InterruptedException {
        ImageView image = row(position).findViewById(R.id.ivGalleryImage);
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static void assertColor(int expected, int actual) {
        assertTrue(String.format("expected #%08X, got #%08X", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 3 && Math.abs(Color.green(expected) - Color.green(actual)) <= 3
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3);
    }

    private int typeIcon(int position) {
        return shadowOf(((ImageView) row(position).findViewById(R.id.ivGalleryType)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theGalleryShowsEachItemAndADeleteOutlivesARestart() throws InterruptedException {
        saveThree();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.includeGallery).getVisibility());
        assertEquals(3, list(R.id.rvGallery).getAdapter().getItemCount());
        int[] colors = {BG1, BG2, GREEN};
        for (int i = 0; i < 3; i++) {
            assertColor(colors[i], thumbnail(i).getPixel(2, 2));
            assertEquals(i < 2 ? R.drawable.gallery_avatar : R.drawable.gallery_editor, typeIcon(i));
        }

        tap(row(1).findViewById(R.id.ivGalleryRemove));
        assertEquals(2, list(R.id.rvGallery).getAdapter().getItemCount());
        assertColor(GREEN, thumbnail(1).getPixel(2, 2));

        controller.pause().stop().destroy();
        AppPrefs.instance = null;
        FontItemBinding.instance = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertEquals(2, activity.presenter.galleryAdapter.getItemCount());
        assertEquals(1, FontItemBinding.getInstance().galleryItems.get(1).getType());
    }

    @Test
    public void saveShareAndEditWorkOnTheTappedItem() throws Exception {
        saveThree();
        RecordingTest.MediaStoreProvider.rows.clear();
        Robolectric.setupContentProvider(RecordingTest.MediaStoreProvider.class, "media");
        tap(row(2).findViewById(R.id.ivGallerySave));
        Uri saved = RecordingTest.MediaStoreProvider.rows.keySet().iterator().next();
        ContentValues values = RecordingTest.MediaStoreProvider.rows.get(saved);
        assertTrue(saved.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals("Pictures/Avatar Maker/", values.getAsString("relative_path"));
        assertTrue(values.getAsString("_display_name").matches("jalvevia_.+\\.png"));
        assertColor(GREEN, BitmapFactory.decodeFile(RecordingTest.MediaStoreProvider.files.get(saved).getPath()).getPixel(1, 1));

        tap(row(1).findViewById(R.id.ivGalleryShare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("ru.quavilio.jalvevia.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertColor(BG2, BitmapFactory.decodeFile(new File(activity.getCacheDir(), "images/shared_image.png").getPath()).getPixel(1, 1));

        tap(row(2).findViewById(R.id.ivGalleryType));
        ImageEditor editor = (ImageEditor) activity.binding.imageEditor;
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertColor(GREEN, ((BitmapDrawable) editor.views.mainImage.getDrawable()).getBitmap().getPixel(1, 1));

        tap(row(1).findViewById(R.id.ivGalleryType));
        await(() -> activity.findViewById(R.id.includeJalveVia).getVisibility() == View.VISIBLE);
        assertEquals("1.2.png", activity.presenter.avatar.getParts().get(0).getImageName());
    }
}
