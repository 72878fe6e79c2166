/*
 * Exercises the image editor inside MainActivity: paint strokes, undo and redo, the eraser, zoom
 * mode, picked colours, remembered pen settings, filters and their settings panel, stickers and
 * text. Each test opens the editor on a small synthetic bitmap through screens.openEditor and acts
 * through real taps and touch events. It then calls screens.applyEditor and reads pixels of
 * editor.workingBitmap. Picture coordinates are turned into view pixels with viewScale(), because
 * the paint view fits the 200 x 100 picture into its own size. The restart test reads editor and
 * views again through startActivity().
 */
package ru.quavilio.jalvevia.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import adapters.FilterAdapter;
import adapters.ParamAdapter;
import app.chain.EffectChain;
import app.filters.FilterRegistry;
import app.jalvevia.ui.AppPrefs;
import app.model.FilterType;
import app.theme.EditorConfig;
import binding.EditorViews;
import effect.Effect;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.Screens;
import ru.quavilio.jalvevia.activity.MainActivity;

/** The editor's paint, filter, sticker and text tools as MainActivity shows them. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * The colour of swatch 2 in the paint and text colour lists, which openPaintWithOrange and the
     * plain-text test tap.
     */
    private static final int ORANGE = Color.parseColor("#FFA500");
    private MainActivity activity;
    private ImageEditor editor;
    private EditorViews views;

    @Rule
    public final Screens screens = new Screens(Duration.ofMillis(200));

    @Before
    public void start() {
        startActivity();
    }

    /**
     * editor and views belong to one activity instance. After a restart they must be read again
     * from the new one, which is why this is kept apart from start().
     */
    private void startActivity() {
        activity = screens.start().get();
        editor = (ImageEditor) activity.binding.imageEditor;
        views = editor.views;
    }

    /** 200 x 100: red left half, blue right half. */
    private static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The whole bitmap is filled blue first; the clip then limits the red fill to x 0 to 99,
        // so x 100 to 199 stay blue.
        c.drawColor(Color.BLUE);
        c.clipRect(0, 0, 100, 100);
        c.drawColor(Color.RED);
        return b;
    }

    /** 200 x 100 in a mid tone, which the colour filters change. */
    private static Bitmap midTone() {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // A flat colour away from black and white, so a colour filter changes it and sameAs can
        // tell the result from the input.
        b.eraseColor(Color.rgb(100, 140, 180));
        return b;
    }

    /** One finger dragged across the view, in its own pixels. */
    private void swipe(View v, float x1, float y1, float x2, float y2) {
        // Sends eleven events: a down, ten moves at 10 ms steps, each a tenth further along, and
        // an up at 110 ms. From x 100 to 200, for example, the moves land at 110, 120 and so on up
        // to 200.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x2, y2, 0));
        screens.idle();
    }

    /** A horizontal stroke through the picture's middle, from x 40 to 160 of the picture. */
    private void strokeAcrossTheMiddle() {
        View v = views.drawingViewer;
        float scale = viewScale();
        // Centred on the view, where the fitted picture's centre lies, and reaching 60 picture
        // pixels either side. At scale 5 it runs 600 view pixels, covering picture x 40 to 160 at
        // y 50.
        swipe(v, v.getWidth() / 2f - 60 * scale, v.getHeight() / 2f, v.getWidth() / 2f + 60 * scale, v.getHeight() / 2f);
    }

    /** How many view pixels one picture pixel takes in the paint tool. */
    private float viewScale() {
        View v = views.drawingViewer;
        // The smaller ratio is the one that fits the picture. A 1080 x 900 view, for example,
        // gives min(5.4, 9) = 5.4 view pixels per picture pixel.
        return Math.min(v.getWidth() / 200f, v.getHeight() / 100f);
    }

    /**
     * Counts only exact ARGB matches in column x, so blended edge pixels count as not matching.
     */
    private static int runDown(Bitmap b, int x, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            if (b.getPixel(x, y) == color) {
                n++;
            }
        }
        return n;
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            n += runDown(b, x, color);
        }
        return n;
    }

    /**
     * onStopTrackingTouch is called by hand after setProgress, as a finger lift would; the
     * pen-size test reads the saved size right after this.
     */
    private void setPenSize(int progress) {
        SeekBar seek = views.imageEditorPaint.binding.seekPaintStrokeWidth;
        seek.setProgress(progress);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
    }

    private void openPaintWithOrange() {
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuPaint);
        screens.tap(views.imageEditorPaint.binding.editorPaintColorList.getChildAt(2));
    }

    @Test
    public void paintDrawsAStrokeInTheChosenColourAndSize() throws InterruptedException {
        openPaintWithOrange();
        setPenSize(10);
        strokeAcrossTheMiddle();
        float scale = viewScale();
        screens.applyEditor();
        assertEquals(ORANGE, editor.workingBitmap.getPixel(60, 50));
        assertEquals(Color.RED, editor.workingBitmap.getPixel(20, 50));
        // The stroke's thickness in picture pixels is the number of non-red pixels down column 60.
        // At progress 10 the test expects 4 + 0.1 × 76 = 11.6 view pixels, which at scale 5.4 is
        // about 2.1 picture pixels, allowed to be off by 2.
        assertEquals((4 + 0.1f * 76) / scale, 100 - runDown(editor.workingBitmap, 60, Color.RED), 2);
    }

    @Test
    public void undoRemovesTheStrokeAndRedoBringsItBack() throws InterruptedException {
        openPaintWithOrange();
        strokeAcrossTheMiddle();
        screens.tap(views.imageEditorPaint.binding.ivEditorPaintUndo);
        // Undo is checked on the drawing layer's export before anything is applied. Redo must then
        // bring the orange back into the applied image.
        assertEquals(Color.RED, views.drawingViewer.exportDrawing().getPixel(60, 50));
        screens.tap(views.imageEditorPaint.binding.ivEditorPaintRedo);
        screens.applyEditor();
        assertEquals(ORANGE, editor.workingBitmap.getPixel(60, 50));
    }

    @Test
    public void theEraserTakesTheStrokeAway() throws InterruptedException {
        openPaintWithOrange();
        strokeAcrossTheMiddle();
        screens.tap(views.imageEditorPaint.binding.ivEditorPaintEraser);
        assertTrue(views.imageEditorPaint.binding.ivEditorPaintEraser.isSelected());
        // At full pen size the eraser stroke along the same path is wider than the first stroke,
        // so it clears that stroke completely. Red and blue then show where orange was.
        setPenSize(100);
        strokeAcrossTheMiddle();
        screens.tap(views.imageEditorPaint.binding.ivEditorPaintEraser);
        screens.applyEditor();
        assertEquals(Color.RED, editor.workingBitmap.getPixel(60, 50));
        assertEquals(Color.BLUE, editor.workingBitmap.getPixel(140, 50));
    }

    @Test
    public void inZoomModeADragDrawsNothingAndBackLeavesIt() throws InterruptedException {
        openPaintWithOrange();
        screens.tap(views.imageEditorPaint.binding.ivEditorPaintZoom);
        assertTrue(views.imageEditorPaint.binding.ivEditorPaintZoom.isSelected());
        strokeAcrossTheMiddle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        screens.idle();
        // Back leaves zoom mode but not the tool: toolMode is still 2, and the next drag paints.
        assertTrue(!views.drawingViewer.isInZoomMode());
        assertEquals(2, editor.toolMode);
        strokeAcrossTheMiddle();
        screens.applyEditor();
        assertEquals(ORANGE, editor.workingBitmap.getPixel(60, 50));
        // Picture y 10 lies outside the one painted stroke, so it must still be red.
        assertEquals(Color.RED, editor.workingBitmap.getPixel(60, 10));
    }

    @Test
    public void aPickedColourComesFirstInTheSwatchesAndPaints() throws Exception {
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuPaint);
        screens.tap(views.imageEditorPaint.binding.ivEditorPaintAddColor);
        assertEquals(View.VISIBLE, activity.colorPickerBinding.root.getVisibility());
        ColorPickerView picker = (ColorPickerView) activity.colorPickerBinding.g;
        // The colour actually chosen is read back from the picker rather than assumed to be
        // magenta. Checking it against white makes a pick that did not move the selector fail
        // here.
        picker.selectByHsvColor(Color.MAGENTA);
        int picked = picker.getColor();
        assertNotEquals(Color.WHITE, picked);
        screens.tap(activity.colorPickerBinding.j);
        // The saved list must start with the pick, which makes it swatch 0, the one tapped next.
        assertEquals(Integer.valueOf(picked), AppPrefs.getInstance().loadIntList("PREF_EDITOR_PAINT_COLORS").get(0));
        screens.tap(views.imageEditorPaint.binding.editorPaintColorList.getChildAt(0));
        strokeAcrossTheMiddle();
        screens.applyEditor();
        assertEquals(picked, editor.workingBitmap.getPixel(60, 50));
    }

    @Test
    public void penSizeAndColourComeBackWhenTheEditorOpensAgain() throws InterruptedException {
        openPaintWithOrange();
        setPenSize(100);
        // Progress 100 is stored as 1f.
        assertEquals(1f, AppPrefs.getInstance().prefs.getFloat("PREF_PAINT_PEN_SIZE", 0f), 0f);
        screens.forget();
        startActivity();
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuPaint);
        assertEquals(100, views.imageEditorPaint.binding.seekPaintStrokeWidth.getProgress());
        strokeAcrossTheMiddle();
        float scale = viewScale();
        screens.applyEditor();
        assertEquals(ORANGE, editor.workingBitmap.getPixel(60, 50));
        // At full size the expected stroke is 80 view pixels, so 80 / scale picture pixels thick,
        // capped at the picture's 100-pixel height. At scale 5.4 that is about 14.8.
        assertEquals(Math.min(100, 80 / scale), 100 - runDown(editor.workingBitmap, 60, Color.RED), 2);
    }

    /** Taps the filter list's row at that position, scrolled into view. */
    private void chooseFilter(FilterType type) {
        RecyclerView list = views.imageEditorFilter.binding.rvFilters;
        // The row position is the type's index in the adapter's filters list. The list is scrolled
        // first because a row off screen has no view holder to tap.
        int position = views.imageEditorFilter.adapter.filters.indexOf(type);
        list.scrollToPosition(position);
        screens.idle();
        screens.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Feeds the bitmap through the chain's effects in order, each result into the next. The output
     * is the result the preview and the applied image must both equal.
     */
    private static Bitmap through(EffectChain chain, Bitmap b) {
        for (Effect effect : chain.effects) {
            b = effect.apply(b);
        }
        return b;
    }

    @Test
    public void aChosenFilterIsPreviewedAndApplyReplacesTheImage() throws InterruptedException {
        screens.openEditor(midTone());
        screens.tap(views.ivEditorMenuFilter);
        FilterAdapter adapter = views.imageEditorFilter.adapter;
        // 33 rows, with null at position 0.
        assertEquals(33, adapter.getItemCount());
        assertEquals(null, adapter.filters.get(0));
        chooseFilter(FilterType.AMAZON);
        EffectChain chain = (EffectChain) FilterRegistry.getInstance().filtersByType.get(FilterType.AMAZON);
        assertSame(chain, FilterRegistry.getInstance().selectedFilter);
        Bitmap expected = through(chain, midTone());
        assertTrue(!expected.sameAs(midTone()));
        // The preview arrives asynchronously, so the test waits until the picture view holds
        // exactly the expected bitmap. The next line then checks that it is also drawn on screen.
        screens.await(() -> views.pictureView.getmBitmap() != null && views.pictureView.getmBitmap().sameAs(expected));
        assertEquals(expected.getPixel(100, 50), shownAtTheCentreOf(views.pictureView));
        screens.applyEditor();
        assertTrue(editor.workingBitmap.sameAs(expected));
    }

    /** The window's pixel at the view's centre, as the screen shows it. */
    private int shownAtTheCentreOf(View v) {
        View root = activity.getWindow().getDecorView();
        // Draws the whole decor view into an offscreen bitmap. It reads the pixel at the view's
        // window position plus half its width and height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return shot.getPixel(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
    }

    @Test
    public void aGlFilterChosenAfterACpuFilterAppliesItsOwnResult() throws InterruptedException {
        screens.openEditor(midTone());
        screens.tap(views.ivEditorMenuFilter);
        chooseFilter(FilterType.MARS);
        // Waits until the CPU filter's preview has changed the picture, so the GL filter is chosen
        // only after a CPU result is shown.
        screens.await(() -> views.pictureView.getmBitmap() != null && !views.pictureView.getmBitmap().sameAs(midTone()));
        chooseFilter(FilterType.CARTOON);
        screens.applyEditor();
        // The renderer stand-in draws nothing, so the GL filter's result is the picture unchanged.
        assertTrue(editor.workingBitmap.sameAs(midTone()));
    }

    @Test
    public void aPremiumFilterWithoutProOpensTheProScreenAndStaysUnapplied() {
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuFilter);
        chooseFilter(FilterType.GRAY_CARTOON);
        Bitmap before = editor.workingBitmap;
        // Done on a premium filter without Pro must switch currentView to the pro layout. It must
        // keep the same workingBitmap object and stay at toolMode 3.
        screens.tap(views.ivEditorDone);
        assertEquals(EditorConfig.proLayout, activity.presenter.currentView);
        assertSame(before, editor.workingBitmap);
        assertEquals(3, editor.toolMode);
    }

    @Test
    public void theSettingsPanelHasTheRowsOfEachEngine() {
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuFilter);
        ViewGroup rows = (ViewGroup) views.filterSettings.content;
        chooseFilter(FilterType.AMAZON);
        screens.tap(views.ivEditorFilterSettings);
        // AMAZON shows 3 rows and COLOR_SKETCH 2, while CARTOON shows one row per entry in its
        // parameterNames. The panel is closed with secondaryButton between choices, so each count
        // comes from a fresh opening.
        assertEquals(3, rows.getChildCount());
        screens.tap((View) views.filterSettings.secondaryButton);
        assertEquals(View.GONE, views.filterSettings.getRoot().getVisibility());
        chooseFilter(FilterType.COLOR_SKETCH);
        screens.tap(views.ivEditorFilterSettings);
        assertEquals(2, rows.getChildCount());
        screens.tap((View) views.filterSettings.secondaryButton);
        chooseFilter(FilterType.CARTOON);
        screens.tap(views.ivEditorFilterSettings);
        assertEquals(((app.base.FilterEffect) FilterRegistry.getInstance().selectedFilter).parameterNames.size(), rows.getChildCount());
    }

    @Test
    public void theStickerListShowsTheStickersInOrder() {
        // Checked straight after start, with no tool opened: ten asset paths, stickers/1.png to
        // stickers/10.png, in order.
        ArrayList items = ((ParamAdapter) views.imageEditorStickers.binding.rvStickers.getAdapter()).items;
        assertEquals(10, items.size());
        for (int i = 0; i < 10; i++) {
            assertEquals("stickers/" + (i + 1) + ".png", items.get(i));
        }
    }

    @Test
    public void aTappedStickerIsAddedAndApplyDrawsItIntoTheImage() throws InterruptedException {
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuStickers);
        RecyclerView list = views.imageEditorStickers.binding.rvStickers;
        screens.tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(1, views.stickerView.stickers.size());
        screens.applyEditor();
        // The first sticker is a red-orange disc, centred on the picture.
        assertEquals(Color.rgb(230, 40, 40), editor.workingBitmap.getPixel(100, 50));
        // The corner at (2, 2) stays red, so the sticker does not cover the whole picture.
        assertEquals(Color.RED, editor.workingBitmap.getPixel(2, 2));
    }

    @Test
    public void theArrowsPageTheStickerList() {
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuStickers);
        LinearLayoutManager lm = (LinearLayoutManager) views.imageEditorStickers.binding.rvStickers.getLayoutManager();
        int last = lm.findLastVisibleItemPosition();
        View right = views.imageEditorStickers.binding.ivStickersRight;
        long t = SystemClock.uptimeMillis();
        // A short press and release on each arrow must page the list: the last visible position
        // grows after right and the first visible position shrinks after left.
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        screens.idle();
        assertTrue(lm.findLastVisibleItemPosition() > last);
        View left = views.imageEditorStickers.binding.ivStickersLeft;
        int first = lm.findFirstVisibleItemPosition();
        left.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 5, 5, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 5, 5, 0));
        screens.idle();
        assertTrue(lm.findFirstVisibleItemPosition() < first);

        // Held, the list scrolls once a frame until released.
        int offset = views.imageEditorStickers.binding.rvStickers.computeHorizontalScrollOffset();
        t = SystemClock.uptimeMillis();
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Runs one main-looper task for each 16 ms in twice the long-press timeout. With a 500 ms
        // timeout, for example, that is 2 × 500 / 16 = 62 tasks, enough for a held arrow to keep
        // scrolling.
        for (int i = 0; i < 2 * ViewConfiguration.getLongPressTimeout() / 16; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        right.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        screens.idle();
        assertTrue(views.imageEditorStickers.binding.rvStickers.computeHorizontalScrollOffset() > offset);
    }

    private void writeText(String text) throws InterruptedException {
        ((EditText) views.addTextPanel.third).setText(text);
        // After the text is set, the panel's fourth view is tapped. The test then waits until the
        // text sticker shows the same string.
        screens.tap((View) views.addTextPanel.fourth);
        screens.await(() -> text.equals(views.textStickerView.getText()));
    }

    @Test
    public void aTextWithoutBubbleIsDrawnInItsColour() throws InterruptedException {
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuText);
        screens.tap((View) views.imageEditorBubbles.second);
        int toolbar = activity.binding.appToolbar.getVisibility();
        writeText("HH");
        // Writing the text must leave the toolbar's visibility as it was and the ad container
        // shown.
        assertEquals(toolbar, activity.binding.appToolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.adContainer.getVisibility());
        screens.tap(views.imageEditorText.binding.editorTextColorList.getChildAt(2));
        screens.applyEditor();
        // More than 20 orange pixels shows the text was drawn in swatch 2's colour. The test asks
        // for no exact count.
        assertTrue(count(editor.workingBitmap, ORANGE) > 20);
    }

    @Test
    public void aTextInABubbleTakesItsFrameColourFontAndSize() throws InterruptedException {
        screens.openEditor(picture());
        screens.tap(views.ivEditorMenuText);
        screens.tap(((RecyclerView) views.imageEditorBubbles.fourth).findViewHolderForAdapterPosition(0).itemView);
        writeText("HH");
        ImageEditorText panel = views.imageEditorText;
        screens.tap(panel.binding.ivImageEditorTextFrameColor);
        screens.tap(panel.binding.editorTextColorList.getChildAt(4));
        screens.tap(panel.binding.btnEditorTextWithFrame);

        screens.tap(panel.binding.ivImageEditorTextSize);
        Dialog size = ShadowDialog.getLatestDialog();
        ((EditText) size.findViewById(R.id.etDialogValue)).setText("8");
        screens.tap(size.findViewById(R.id.tvDialogOk));
        assertTrue(!size.isShowing());
        screens.tap(panel.binding.ivImageEditorTextFont);
        Dialog fonts = ShadowDialog.getLatestDialog();
        screens.tap(((ViewGroup) fonts.findViewById(R.id.llFontList)).getChildAt(1));
        assertTrue(!fonts.isShowing());

        screens.applyEditor();
        int green = Color.parseColor("#008000");
        // The frame is counted as pixels of the colour chosen from swatch 4. Between 20 and 600
        // shows the frame was drawn, at the size set above.
        int frame = count(editor.workingBitmap, green);
        // At 8 sp the frame takes some hundred pixels; at the first 30 sp it took over a thousand.
        assertTrue(frame > 20);
        assertTrue(frame < 600);
    }
}
