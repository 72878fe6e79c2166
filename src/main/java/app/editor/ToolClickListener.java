/*
 * Handles taps on the image editor's buttons, and mode chooses which button. Modes 0 to 5 open the
 * text, sticker, crop, rotate, paint and filter tools, 6 and 7 finish text entry, 8 applies the
 * open tool, and 9, 10 and the default manage the filter settings panel. Opening a tool keeps one
 * order: closeActiveTool gets the new tool code, the bubble picker is hidden (shown for text), the
 * main image is fit to screen with scaling off, the tool's view is shown, and setToolMode records
 * the code and layout. editor.toolMode is the shared state: each opening branch is skipped when
 * its tool is already open, and mode 8 dispatches on it. Tool codes differ from button modes: crop
 * is 5, rotate 4, paint 2 and filter 3.
 */
package app.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

import binding.EditorViews;
import app.theme.EditorConfig;
import app.base.FilterEffect;
import app.chain.EffectChain;
import org.opencv.core.CvType;
import app.filter2.BaseFilter;
import app.filter2.FilterParam;
import app.jalvevia.ui.AppPrefs;
import app.filters.FilterRegistry;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.customviews.RotateImageView;
import ru.quavilio.jalvevia.nativelib.FiltersNative;

// The mode picks which editor button this listener serves.
public final class ToolClickListener implements android.view.View.OnClickListener {
    /**
     * Fixed at construction; it picks the branch of onClick.
     */
    public final int mode;
    public final ImageEditor editor;

    public ToolClickListener(ImageEditor editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        FilterEffect effect;

        switch (mode) {
            // Text tool (code 0): unlike the other tools it shows the bubble picker, and the text
            // panels stay hidden until a bubble is chosen.
            case 0:
                if (editor.toolMode != 0) {
                    editor.closeActiveTool(0);
                    editor.views.imageEditorBubbles.getRoot().setVisibility(View.VISIBLE);
                    editor.views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
                    editor.views.mainImage.setScaleEnabled(false);
                    editor.hideAddTextPanel();
                    editor.views.textStickerView.setVisibility(View.VISIBLE);
                    // A fresh CropCallback becomes the text sticker's callback; its
                    // onBubbleSelected sets the bubble and shows the text panels.
                    editor.views.textStickerView.callback = new CropCallback(editor);
                    editor.setToolMode(0, EditorConfig.textLayout);
                    editor.views.imageEditorText.clearColorLists();
                    editor.views.imageEditorText.setVisibility(View.INVISIBLE);
                }
                return;
            case 1:
                // Sticker tool (code 1): only the sticker view is shown, and nothing is added to
                // it here.
                if (editor.toolMode != 1) {
                    editor.closeActiveTool(1);
                    editor.views.imageEditorBubbles.getRoot().setVisibility(View.GONE);
                    editor.views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
                    editor.views.mainImage.setScaleEnabled(false);
                    editor.views.stickerView.setVisibility(View.VISIBLE);
                    editor.setToolMode(1, EditorConfig.stickersLayout);
                }
                return;
            case 2:
                // The crop button opens tool code 5, and the working bitmap is shown again so the
                // crop overlay lines up with it.
                if (editor.toolMode != 5) {
                    editor.closeActiveTool(5);
                    editor.views.imageEditorBubbles.getRoot().setVisibility(View.GONE);
                    editor.views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
                    editor.views.mainImage.setScaleEnabled(false);
                    editor.views.cropView.setVisibility(View.VISIBLE);
                    editor.views.mainImage.setImageBitmap(editor.workingBitmap);
                    // Posted rather than run now, so the crop rect is read from the image's bitmap
                    // rect after the view has handled the new bitmap.
                    editor.views.mainImage.post(
                        new EditorUiTask(editor, 0));
                    editor.setToolMode(5, EditorConfig.cropLayout);
                }
                return;
            case 3:
                // The rotate button opens tool code 4; workingBitmap must be non-null here,
                // because its width and height are read without a check.
                if (editor.toolMode != 4) {
                    editor.closeActiveTool(4);
                    editor.views.imageEditorBubbles.getRoot().setVisibility(View.GONE);
                    editor.views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
                    editor.views.mainImage.setScaleEnabled(false);
                    EditorViews views = editor.views;
                    RotateImageView rotateView = views.rotateView;
                    Bitmap bitmap = editor.workingBitmap;
                    RectF rect = views.mainImage.getBitmapRect();
                    rotateView.bitmap = bitmap;
                    rotateView.srcRect.set(0, 0, bitmap.getWidth(), rotateView.bitmap.getHeight());
                    // dstRect takes the RectF from getBitmapRect, the image's area on screen,
                    // while srcRect and imageBounds span the whole bitmap; a 1200 by 800 bitmap
                    // gives 0,0 to 1200,800 for both.
                    rotateView.dstRect = rect;
                    rotateView.imageBounds.set(0.0F, 0.0F, (float)bitmap.getWidth(), (float)bitmap.getHeight());
                    rotateView.invalidate();
                    // Angle and scale go back to 0 and 1 each time the tool opens, and the view
                    // then redraws with them.
                    rotateView.angle = 0;
                    rotateView.scale = 1.0F;
                    rotateView.invalidate();
                    // The rotate view takes the main image's place on screen.
                    editor.views.mainImage.setVisibility(View.GONE);
                    editor.views.rotateView.setVisibility(View.VISIBLE);
                    editor.setToolMode(4, EditorConfig.rotateLayout);
                }
                return;
            case 4:
                // The paint button opens tool code 2: the drawing view is cleared, and its
                // background is set by a posted EditorUiTask mode 4, which skips a recycled or
                // empty working bitmap.
                if (editor.toolMode != 2) {
                    editor.closeActiveTool(2);
                    editor.views.imageEditorBubbles.getRoot().setVisibility(View.GONE);
                    editor.views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
                    editor.views.mainImage.setScaleEnabled(false);
                    editor.views.mainImage.setVisibility(View.GONE);
                    editor.views.drawingViewer.setVisibility(View.VISIBLE);
                    editor.views.drawingViewer.clear();
                    editor.views.drawingViewer.post(
                        new EditorUiTask(editor, 4));
                    editor.setToolMode(2, EditorConfig.paintLayout);
                    editor.views.imageEditorPaint.clearContainers();
                }
                return;
            case 5:
                // The filter button opens tool code 3 and does nothing while there is no working
                // bitmap.
                if (editor.toolMode != 3 && editor.workingBitmap != null) {
                    editor.closeActiveTool(3);
                    editor.views.imageEditorBubbles.getRoot().setVisibility(View.GONE);
                    editor.views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
                    editor.views.mainImage.setScaleEnabled(false);
                    editor.views.mainImage.setVisibility(View.GONE);
                    editor.views.pictureView.setVisibility(View.VISIBLE);
                    editor.views.pictureView.reset();
                    // A selected BaseFilter starts from its default parameters, and sketch flip is
                    // turned off in both the registry flag and the native library, so the two
                    // agree.
                    FilterRegistry filterRegistry = FilterRegistry.getInstance();
                    Object filterItem = filterRegistry.selectedFilter;
                    if (filterItem != null && filterItem instanceof BaseFilter) {
                        ((BaseFilter) filterItem).resetDefaults();
                    }
                    if (filterRegistry.sketchFlip) {
                        filterRegistry.sketchFlip = false;
                        FiltersNative.setSketchFlip(false);
                    }

                    // The picture view edits a mutable ARGB_8888 copy that also becomes
                    // sourceBitmap, so workingBitmap is left unchanged; on out-of-memory a toast
                    // is posted (mode 6) and setup goes on.
                    try {
                        Bitmap bitmap = editor.workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        editor.sourceBitmap = bitmap;
                        editor.views.pictureView.setImageBitmap(bitmap);
                    } catch (OutOfMemoryError e) {
                        if (editor.getContext() != null
                            && !((Activity)editor.getContext()).isFinishing()) {
                            ((Activity)editor.getContext()).runOnUiThread(
                                new EditorUiTask(editor, 6));
                        }
                    }
                    // Any earlier mat is released before its field is replaced.
                    if (editor.inputMat != null)
                        editor.inputMat.release();

                    // Both mats are rows by columns of 4-channel bytes to match ARGB_8888, so a
                    // bitmap 1200 wide and 800 high gives 800 by 1200.
                    int imgType = CvType.CV_8UC4;
                    editor.inputMat = new Mat(editor.workingBitmap.getHeight(),
                        editor.workingBitmap.getWidth(), imgType);
                    if (editor.outputMat != null)
                        editor.outputMat.release();

                    editor.outputMat = new Mat(editor.workingBitmap.getHeight(),
                        editor.workingBitmap.getWidth(), imgType);
                    // The input mat is filled from the bitmap and the output starts as a copy of
                    // it, so both are sized and filled before the first renderFilter.
                    Utils.bitmapToMat(editor.workingBitmap, editor.inputMat);
                    editor.inputMat.copyTo(editor.outputMat);
                    editor.renderFilter();
                    editor.setToolMode(3, EditorConfig.filterLayout);
                }
                return;
            case 6:
                // The "without bubble" choice sets bubble -1, then makes the same panel switch as
                // CropCallback.onBubbleSelected.
                editor.views.textStickerView.setBubble(-1);
                editor.showAddTextPanel();
                editor.views.imageEditorBubbles.getRoot().setVisibility(View.GONE);
                editor.views.imageEditorText.setVisibility(View.VISIBLE);
                return;
            case 7:
                // Text confirm: empty or whitespace-only input does nothing, and otherwise the
                // untrimmed text is used.
                String sticker = ((EditText)editor.views.addTextPanel.third).getText().toString();
                if (!TextUtils.isEmpty(sticker.trim())) {
                    sticker = ((EditText)editor.views.addTextPanel.third).getText().toString();
                    editor.hideAddTextPanel();
                    // The text is placed 100 ms later by DeferredEditorTask mode 0, which centres
                    // it from the sticker's measured size.
                    editor.views.textStickerView.postDelayed(
                        new DeferredEditorTask(editor, sticker, 0), 100);
                }
                return;
            // Apply button, chosen by the open tool code: -1 starts the save thread, 0 applies the
            // text, and codes 1, 2, 4 and 5 start ImageExportTask with modes 3, 1, 2 and 0. Any
            // other code does nothing.
            case 8:
                switch (editor.toolMode) {
                    case -1:
                        editor.startSaveThread();
                        break;
                    case 0:
                        editor.applyText(false);
                        break;
                    case 1:
                        new ImageExportTask(editor, 3).start();
                        break;
                    case 2:
                        new ImageExportTask(editor, 1).start();
                        break;
                    // Filter tool: a selected filter is applied unless it needs pro, and with no
                    // filter selected the tool just closes.
                    case 3:
                        Object filterItem = FilterRegistry.getInstance().selectedFilter;
                        if (filterItem != null) {
                            boolean premiumLocked = false;
                            // The pro flag comes from a different member for each filter class
                            // (enabled, premium or isAdjustable()), and any other class counts as
                            // free.
                            if (filterItem instanceof BaseFilter)
                                premiumLocked = ((BaseFilter)filterItem).enabled;
                            else if (filterItem instanceof EffectChain)
                                premiumLocked = ((EffectChain)filterItem).premium;
                            else if (filterItem instanceof FilterEffect)
                                premiumLocked = ((FilterEffect)filterItem).isAdjustable();

                            // A locked filter without PREF_PRO_ACTIVE posts the pro screen
                            // (EditorUiTask mode 3) and nothing is applied.
                            if (premiumLocked
                                && !AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) {
                                if (editor.getContext() != null
                                    && !((Activity)editor.getContext()).isFinishing()) {
                                    ((Activity)editor.getContext()).runOnUiThread(
                                        new EditorUiTask(editor, 3));
                                }
                                return;
                            }

                            // The filtered bitmap shown in the picture view goes to onBitmapReady;
                            // a null or recycled one is skipped, and the tool stays open.
                            Bitmap currentBitmap = editor.views.pictureView.getmBitmap();
                            if (currentBitmap != null && !currentBitmap.isRecycled())
                                editor.onBitmapReady(currentBitmap);
                            return;
                        }
                        editor.closeFilter();
                        break;
                    case 4:
                        new ImageExportTask(editor, 2).start();
                        break;
                    case 5:
                        new ImageExportTask(editor, 0).start();
                        break;
                }
                return;
            // Filter settings: the panel is shown and its rows are rebuilt from empty, so repeated
            // taps don't stack rows.
            case 9:
                ((View)editor.views.filterSettings.root).setVisibility(View.VISIBLE);
                ((LinearLayout)editor.views.filterSettings.content).removeAllViews();
                Object filterItem = FilterRegistry.getInstance().selectedFilter;
                if (filterItem instanceof BaseFilter) {
                    BaseFilter baseFilter = (BaseFilter) filterItem;
                    if (baseFilter.params != null) {
                        int[] drawableIds = new int[2];
                        // Icons are chosen by type ordinal; an ordinal outside 0 to 5 leaves
                        // both ids at 0.
                        switch (baseFilter.type.ordinal()) {
                            case 0:
                            case 1:
                                drawableIds[0] = R.drawable.filter_param_thickness;
                                drawableIds[1] = R.drawable.filter_param_threshold;
                                break;
                            case 2:
                            case 3:
                                drawableIds[0] = R.drawable.filter_param_blend;
                                drawableIds[1] = R.drawable.filter_param_scale;
                                break;
                            case 4:
                                drawableIds[0] = R.drawable.filter_param_size;
                                drawableIds[1] = R.drawable.filter_param_colors;
                                break;
                            case 5:
                                drawableIds[0] = R.drawable.filter_param_radius;
                                drawableIds[1] = R.drawable.filter_param_levels;
                                break;
                        }
                        // params must hold at least two entries; the first two get one row each,
                        // with the icons picked above.
                        ArrayList<FilterParam> filterParams = baseFilter.params;
                        editor.addFilterParam(filterParams.get(0), drawableIds[0]);
                        editor.addFilterParam(filterParams.get(1), drawableIds[1]);
                    }
                } else if (filterItem instanceof EffectChain) {
                    // An effect chain gets brightness, contrast and saturation rows at indices 0,
                    // 1 and 3, the same indices addEffectParam uses for those names below.
                    editor.addAdjustParam(0, R.drawable.filter_param_brightness, editor.getContext().getString(R.string.filter_param_brightness));
                    editor.addAdjustParam(1, R.drawable.filter_param_contrast, editor.getContext().getString(R.string.filter_param_contrast));
                    editor.addAdjustParam(3, R.drawable.filter_param_saturation, editor.getContext().getString(R.string.filter_param_saturation));
                } else {
                    if (filterItem instanceof FilterEffect) {
                        effect = (FilterEffect)filterItem;
                        // Rows follow the order of parameterNames; names are matched exactly, and
                        // unknown names get no row.
                        for (String paramName : effect.parameterNames) {
                            if (paramName.equals("FUZINESS")) {
                                editor.addEffectParam(2, effect, editor.getContext().getString(R.string.filter_param_fuzzy), R.drawable.filter_param_fuzzy);
                            }
                            if (paramName.equals("BRIGHTNESS")) {
                                editor.addEffectParam(0, effect, editor.getContext().getString(R.string.filter_param_brightness), R.drawable.filter_param_brightness);
                            }
                            if (paramName.equals("CONTRAST")) {
                                editor.addEffectParam(1, effect, editor.getContext().getString(R.string.filter_param_contrast), R.drawable.filter_param_contrast);
                            }
                            if (paramName.equals("SATURATION")) {
                                editor.addEffectParam(3, effect, editor.getContext().getString(R.string.filter_param_saturation), R.drawable.filter_param_saturation);
                            }
                        }
                    }
                }
                break;
            // Reset: an effect chain loses its three custom adjustment effects, or a BaseFilter
            // returns to its defaults, and either one is rendered again; handleBack then runs for
            // any filter, or for none.
            case 10:
                Object filterItem1 = FilterRegistry.getInstance().selectedFilter;
                if (filterItem1 instanceof EffectChain) {
                    EffectChain chain = (EffectChain) filterItem1;
                    chain.removeEffect("custom_saturation");
                    chain.removeEffect("custom_contrast");
                    chain.removeEffect("custom_brightness");
                    editor.renderFilter();
                } else if (filterItem1 instanceof BaseFilter) {
                    ((BaseFilter) filterItem1).resetDefaults();
                    editor.renderFilter();
                }
                editor.handleBack();
                break;
            // Any other mode closes the settings panel: parameter selection is cleared, the panel
            // is hidden and its rows are removed.
            default:
                editor.views.imageEditorFilter.clearParamSelection();
                ((View)editor.views.filterSettings.root).setVisibility(View.GONE);
                ((LinearLayout)editor.views.filterSettings.content).removeAllViews();
                break;
        }
    }
}
