/*
 * Robolectric tests drive the image editor through MainActivity's own views, then check the output
 * bitmap's pixels, the tool mode, the saved file and gallery list, and the dialogs and toasts the
 * editor raises. Before each test the Screens rule starts the activity, and the editor and its
 * view bindings are read from it. Most tests then open the generated picture through Screens, tap
 * tool buttons and apply. The picture's colours sit in known regions, so a single getPixel shows
 * where a crop, turn or mirror moved them. Waits go through Screens.await with a condition, and
 * the assertions that follow a wait run only once that condition holds.
 */
package ru.quavilio.jalvevia.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.TargetTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.editor.ImageExportTask;
import app.theme.EditorConfig;
import app.torrario.FontItemBinding;
import binding.EditorViews;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.Screens;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.model.GalleryItem;

/** The photo editor as MainActivity shows it: open, crop, rotate and mirror, zoom, save, back. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {
    /**
     * All three are set again in start() before every test.
     */
    private MainActivity activity;
    private ImageEditor editor;
    private EditorViews views;

    @Rule
    public final Screens screens = new Screens(Duration.ofMillis(16));

    /**
     * Reads editor and views from the activity that screens.start() returns; the cast throws
     * ClassCastException if binding.imageEditor is not an ImageEditor.
     */
    @Before
    public void start() {
        activity = screens.start().get();
        editor = (ImageEditor) activity.binding.imageEditor;
        views = editor.views;
    }

    /** 200 x 100: red left half with a green top-left 20 x 20 corner, blue right half. */
    private static Bitmap picture() {
        // Each clipRect narrows the area the next drawColor fills, so the order matters: blue
        // covers all 200 x 100, red then only x 0 to 99, and green only the 20 x 20 at the origin,
        // so none is painted over.
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        c.clipRect(0, 0, 100, 100);
        c.drawColor(Color.RED);
        c.clipRect(0, 0, 20, 20);
        c.drawColor(Color.GREEN);
        return b;
    }


    @Test
    public void theMakersEditorButtonOpensTheAvatarInTheEditor() throws InterruptedException {
        // Taps the first pack, then waits until the maker layout is current and no render task is
        // pending before the editor button is tapped.
        screens.tap(screens.list(R.id.rvPacks, 1080).findViewHolderForAdapterPosition(0).itemView);
        screens.await(() -> activity.presenter.currentView == EditorConfig.jalveViaLayout && activity.presenter.renderTask == null);
        screens.tap(R.id.ivMenuEditor);
        screens.await(() -> editor.getVisibility() == View.VISIBLE && views.mainImage.getDrawable() != null);

        Bitmap shown = ((BitmapDrawable) views.mainImage.getDrawable()).getBitmap();
        // The editor shows the avatar as a non-empty square.
        assertTrue(shown.getWidth() > 0 && shown.getWidth() == shown.getHeight());
        Bitmap maker = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivMakerWorkspace)).getDrawable()).getBitmap();
        // Alpha is forced to 0xFF on both sides, so only the RGB of the two centre pixels is
        // compared.
        assertEquals(maker.getPixel(maker.getWidth() / 2, maker.getHeight() / 2) | 0xFF000000,
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) | 0xFF000000);
    }

    @Test
    public void cropWithARatioButtonGivesThatAspect() throws InterruptedException {
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuCrop);
        screens.tap(views.imageEditorCrop.findViewById(R.id.tvCropRatio1x1));
        screens.applyEditor();
        Bitmap out = editor.workingBitmap;
        // The centred square is half the picture's height and straddles the red and blue halves.
        assertEquals(50, out.getWidth(), 1);
        // Both size checks allow 1 px of rounding either way.
        assertEquals(out.getWidth(), out.getHeight(), 1);
        // A 50 px square centred on the 200 x 100 picture spans x 75 to 125, so output x 2 comes
        // from about x 77 (red) and x 47 from about x 122 (blue).
        assertEquals(Color.RED, out.getPixel(2, out.getHeight() / 2));
        assertEquals(Color.BLUE, out.getPixel(out.getWidth() - 3, out.getHeight() / 2));
        assertTrue(editor.hasChanges);
    }

    @Test
    public void rotateRightAndMirrorTurnsAndFlipsThePicture() throws InterruptedException {
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuRotate);
        ImageEditorRotate rotate = views.imageEditorRotate;
        screens.tap(rotate.binding.ivEditorRotateRight);
        screens.tap(rotate.binding.ivEditorRotateMirror);
        // After one right turn the angle reads 90; the mirror tap leaves it there.
        assertEquals(90, views.rotateView.getRotateAngle());
        screens.applyEditor();
        Bitmap out = editor.workingBitmap;
        // A quarter turn swaps the sides, so 200 x 100 becomes 100 x 200.
        assertEquals(100, out.getWidth());
        assertEquals(200, out.getHeight());
        // Mirrored, the green corner is top right; turned a quarter clockwise, it is bottom right.
        assertEquals(Color.GREEN, out.getPixel(95, 195));
        // Mirroring puts blue on the left half, and the clockwise turn sends the old left half to
        // the top, so (50, 20) is blue and (50, 180) is red.
        assertEquals(Color.BLUE, out.getPixel(50, 20));
        assertEquals(Color.RED, out.getPixel(50, 180));

        screens.tap(views.ivEditorMenuRotate);
        // A left turn on the already turned bitmap undoes the quarter turn but keeps the mirror:
        // the width is 200 again, with green at the top right.
        screens.tap(rotate.binding.ivEditorRotateLeft);
        screens.applyEditor();
        assertEquals(200, editor.workingBitmap.getWidth());
        assertEquals(Color.GREEN, editor.workingBitmap.getPixel(195, 5));
    }

    @Test
    public void pinchZoomsTheMainImage() {
        screens.openEditor(picture());
        // Back first leaves the tool the editor opens in (mode 5, as the back test shows) before
        // the pinch.
        activity.getOnBackPressedDispatcher().onBackPressed();
        screens.idle();
        ImageViewTouch image = views.mainImage;
        assertTrue(image.getWidth() > 0);
        float cx = image.getWidth() / 2f, cy = image.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        // The pointer index 1, shifted into the action's index bits, marks the second finger as
        // the one going down.
        image.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 50));
        for (int i = 1; i <= 6; i++) {
            // The fingers start 100 px apart and end 2 * (50 + 240) = 580 px apart, a 5.8-fold
            // spread, while the test asks only for a scale above 1.5.
            image.dispatchTouchEvent(pinch(t + i * 20, MotionEvent.ACTION_MOVE, cx, cy, 50 + i * 40));
        }
        assertTrue(image.getScale() > 1.5f);
    }

    /**
     * Both fingers lie on y = cy, half px either side of cx. The trailing obtain arguments give
     * meta and button state 0, x and y precision 1, and device, edge flags, source and flags 0.
     */
    private static MotionEvent pinch(long t, int action, float cx, float cy, float half) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = cx - half;
        coords[0].y = cy;
        coords[1].x = cx + half;
        coords[1].y = cy;
        // ACTION_DOWN reports only the first pointer, because only one finger is down at that
        // point.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void doneWithNoToolSavesAPngAndAddsAnEditorItemToTheGallery() throws InterruptedException {
        screens.openEditor(picture());
        activity.getOnBackPressedDispatcher().onBackPressed();
        screens.idle();
        // Back first, so Done is tapped with no tool open.
        assertEquals(ImageEditor.NO_TOOL, editor.toolMode);
        // The count taken before saving makes the new item sit at index before, the end of the
        // list.
        int before = FontItemBinding.getInstance().galleryItems.size();
        screens.tap(views.ivEditorDone);
        screens.await(() -> FontItemBinding.getInstance().galleryItems.size() == before + 1);

        GalleryItem item = FontItemBinding.getInstance().galleryItems.get(before);
        assertEquals(1, item.getType());
        File file = new File(item.getEditorPath());
        // The file must sit directly in the app's files directory, under Avatar Gallery.
        assertEquals(new File(activity.getFilesDir(), "Avatar Gallery"), file.getParentFile());
        assertTrue(file.getName().endsWith(".png"));
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(file.getPath());
        // With no tool applied, the saved PNG keeps the 200 px width and the green corner at (5,
        // 5).
        assertEquals(200, saved.getWidth());
        assertEquals(Color.GREEN, saved.getPixel(5, 5));
    }

    @Test
    public void backClosesTheToolThenAsksToSaveChangesElseReturnsToTheMaker() throws InterruptedException {
        screens.openEditor(picture());
        // Opening lands in tool mode 5. The first back returns to NO_TOOL, and the second, with
        // nothing applied, returns to the maker layout.
        assertEquals(5, editor.toolMode);
        activity.getOnBackPressedDispatcher().onBackPressed();
        screens.idle();
        assertEquals(ImageEditor.NO_TOOL, editor.toolMode);
        activity.getOnBackPressedDispatcher().onBackPressed();
        screens.idle();
        assertEquals(EditorConfig.jalveViaLayout, activity.presenter.currentView);

        // Second round: after an applied turn, back must show a dialog holding an OK view, found
        // as Robolectric's latest dialog.
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuRotate);
        screens.tap(views.imageEditorRotate.binding.ivEditorRotateRight);
        screens.applyEditor();
        activity.getOnBackPressedDispatcher().onBackPressed();
        screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tvDialogOk));
    }

    @Test
    public void outOfMemoryInAnExportShowsErrOomAndLeavesTheTool() {
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuRotate);
        // Tapping rotate enters tool mode 4.
        assertEquals(4, editor.toolMode);
        // run() is called on the test thread, so no wait is needed. The assertions expect this
        // rotate export to hit an out-of-memory error, after which err_oom is toasted, the tool
        // mode returns to NO_TOOL and mainImage is shown again.
        new TargetTask(19, new ImageExportTask(editor, ImageExportTask.ROTATE_TASK)).run();
        assertEquals(activity.getString(R.string.err_oom), ShadowToast.getTextOfLatestToast());
        assertEquals(ImageEditor.NO_TOOL, editor.toolMode);
        assertEquals(View.VISIBLE, views.mainImage.getVisibility());
    }
}
