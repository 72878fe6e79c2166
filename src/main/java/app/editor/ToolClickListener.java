package app.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

import adjust.EffectChain;
import binding.EditorViews;
import app.theme.EditorConfig;
import cvutil.MatConstants;
import debug.DebugDialogViews;
import effects.FilterEffect;
import app.filter2.BaseFilter;
import app.filter2.FilterParam;
import holders.ToolbarHolder;
import app.jalvevia.ui.AppPrefs;
import app.filters.FilterRegistry;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.customviews.CropImageView;
import ru.quavilio.jalvevia.customviews.CustomDrawingView;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.customviews.ImageEditorFilter;
import ru.quavilio.jalvevia.customviews.ImageEditorPaint;
import ru.quavilio.jalvevia.customviews.ImageEditorText;
import ru.quavilio.jalvevia.customviews.ImageViewTouch;
import ru.quavilio.jalvevia.customviews.PictureSurfaceView;
import ru.quavilio.jalvevia.customviews.RotateImageView;
import ru.quavilio.jalvevia.customviews.StickerView;
import ru.quavilio.jalvevia.customviews.TextStickerView;
import ru.quavilio.jalvevia.nativelib.FiltersNative;

// The mode picks which editor button this listener serves.
public final class ToolClickListener implements android.view.View.OnClickListener {
    /**
     * Selects the button: 0 to 10 map to the cases below, and any other value closes the parameter
     * dialog.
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

        ImageEditor editor = this.editor;
        int i = mode;
        switch (i) {
            case 0:
                // Each tool case does nothing if that tool is already active, so a repeated tap
                // keeps its state. Buttons 0 to 5 map to tool modes 0, 1, 5, 4, 2 and 3.
                if (editor.toolMode != 0) {
                    editor.selectTool(0);
                    ((ToolbarHolder)editor.views.toolbar).getRoot().setVisibility(0);
                    ((ImageViewTouch)editor.views.imageView).setDisplayType(DisplayType.FIT_TO_SCREEN);
                    ((ImageViewTouch)editor.views.imageView).setScaleEnabled(false);
                    editor.hideKeyboard();
                    ((TextStickerView)editor.views.textStickerView).setVisibility(0);
                    ((TextStickerView)editor.views.textStickerView).callback = new CropCallback(editor);
                    // The text panel is made INVISIBLE rather than GONE, so it keeps its layout
                    // space until case 6 shows it.
                    editor.showToolPanel(0, EditorConfig.textLayout);
                    ((ImageEditorText)editor.views.textPanel).clearColorLists();
                    ((ImageEditorText)editor.views.textPanel).setVisibility(4);
                }
                return;
            case 1:
                if (editor.toolMode != 1) {
                    editor.selectTool(1);
                    ((ToolbarHolder)editor.views.toolbar).getRoot().setVisibility(8);
                    ((ImageViewTouch)editor.views.imageView).setDisplayType(DisplayType.FIT_TO_SCREEN);
                    ((ImageViewTouch)editor.views.imageView).setScaleEnabled(false);
                    ((StickerView)editor.views.stickerView).setVisibility(0);
                    editor.showToolPanel(1, EditorConfig.stickersLayout);
                }
                return;
            case 2:
                if (editor.toolMode != 5) {
                    editor.selectTool(5);
                    ((ToolbarHolder)editor.views.toolbar).getRoot().setVisibility(8);
                    ((ImageViewTouch)editor.views.imageView).setDisplayType(DisplayType.FIT_TO_SCREEN);
                    ((ImageViewTouch)editor.views.imageView).setScaleEnabled(false);
                    ((CropImageView)editor.views.cropView).setVisibility(0);
                    ((ImageViewTouch)editor.views.imageView).setImageBitmap(editor.workingBitmap);
                    ((ImageViewTouch)editor.views.imageView).post(
                        new EditorUiTask(editor, 0));
                    editor.showToolPanel(5, EditorConfig.cropLayout);
                }
                return;
            case 3:
                if (editor.toolMode != 4) {
                    editor.selectTool(4);
                    ((ToolbarHolder)editor.views.toolbar).getRoot().setVisibility(8);
                    ((ImageViewTouch)editor.views.imageView).setDisplayType(DisplayType.FIT_TO_SCREEN);
                    ((ImageViewTouch)editor.views.imageView).setScaleEnabled(false);
                    // The source rect is the whole working bitmap, and the destination is where
                    // the image view currently shows it.
                    EditorViews views = editor.views;
                    RotateImageView rotateView = (RotateImageView) views.rotateView;
                    Bitmap bitmap = editor.workingBitmap;
                    RectF rect = ((ImageViewTouch)views.imageView).getBitmapRect();
                    rotateView.bitmap = bitmap;
                    rotateView.srcRect.set(0, 0, bitmap.getWidth(), rotateView.bitmap.getHeight());
                    rotateView.dstRect = rect;
                    rotateView.imageBounds.set(0.0F, 0.0F, (float)bitmap.getWidth(), (float)bitmap.getHeight());
                    rotateView.invalidate();
                    rotateView = (RotateImageView)editor.views.rotateView;
                    // The angle and scale are reset so every rotate session starts unrotated at
                    // 1x.
                    rotateView.angle = 0;
                    rotateView.scale = 1.0F;
                    rotateView.invalidate();
                    ((ImageViewTouch)editor.views.imageView).setVisibility(8);
                    ((RotateImageView)editor.views.rotateView).setVisibility(0);
                    editor.showToolPanel(4, EditorConfig.rotateLayout);
                }
                return;
            case 4:
                if (editor.toolMode != 2) {
                    editor.selectTool(2);
                    ((ToolbarHolder)editor.views.toolbar).getRoot().setVisibility(8);
                    ((ImageViewTouch)editor.views.imageView).setDisplayType(DisplayType.FIT_TO_SCREEN);
                    ((ImageViewTouch)editor.views.imageView).setScaleEnabled(false);
                    ((ImageViewTouch)editor.views.imageView).setVisibility(8);
                    ((CustomDrawingView)editor.views.drawingView).setVisibility(0);
                    ((CustomDrawingView)editor.views.drawingView).clearDrawing();
                    ((CustomDrawingView)editor.views.drawingView).post(
                        new EditorUiTask(editor, 4));
                    editor.showToolPanel(2, EditorConfig.paintLayout);
                    ((ImageEditorPaint)editor.views.paintPanel).clearContainers();
                }
                return;
            case 5:
                // Needs a working bitmap, because the surface copy and both mats are sized from
                // it.
                if (editor.toolMode != 3 && editor.workingBitmap != null) {
                    editor.selectTool(3);
                    ((ToolbarHolder)editor.views.toolbar).getRoot().setVisibility(8);
                    ((ImageViewTouch)editor.views.imageView).setDisplayType(DisplayType.FIT_TO_SCREEN);
                    ((ImageViewTouch)editor.views.imageView).setScaleEnabled(false);
                    ((ImageViewTouch)editor.views.imageView).setVisibility(8);
                    ((PictureSurfaceView)editor.views.filterSurface).setVisibility(0);
                    ((PictureSurfaceView)editor.views.filterSurface).resetSurface();
                    // The selected filter goes back to its defaults and the sketch flip is
                    // switched off, so each filter session starts fresh.
                    FilterRegistry filterRegistry = FilterRegistry.getInstance();
                    Object filterItem = filterRegistry.selectedFilter;
                    if (filterItem != null && filterItem instanceof BaseFilter) {
                        ((BaseFilter) filterItem).resetDefaults();
                    }
                    if (filterRegistry.enabled) {
                        filterRegistry.enabled = false;
                        FiltersNative.setSketchFlip(false);
                    }

                    try {
                        // The surface gets its own mutable copy in sourceBitmap; workingBitmap
                        // stays untouched until a filter is applied.
                        Bitmap bitmap = editor.workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        editor.sourceBitmap = bitmap;
                        ((PictureSurfaceView)editor.views.filterSurface).setImageBitmap(bitmap);
                    } catch (OutOfMemoryError e) {
                        if (editor.getContext() != null
                            && !((Activity)editor.getContext()).isFinishing()) {
                            ((Activity)editor.getContext()).runOnUiThread(
                                new EditorUiTask(editor, 6));
                        }
                    }
                    // Any earlier mat is passed to b() before its field is replaced.
                    if (editor.sourceMat != null)
                        editor.sourceMat.b();

                    int imgType = MatConstants.matType;
                    // Mat takes rows then columns, so height comes before width.
                    editor.sourceMat = new Mat(editor.workingBitmap.getHeight(),
                        editor.workingBitmap.getWidth(), imgType);
                    if (editor.resultMat != null)
                        editor.resultMat.b();

                    editor.resultMat = new Mat(editor.workingBitmap.getHeight(),
                        editor.workingBitmap.getWidth(), imgType);
                    Utils.bitmapToMat(editor.workingBitmap, editor.sourceMat);
                    editor.sourceMat.a(editor.resultMat);
                    editor.renderFilter();
                    editor.showToolPanel(3, EditorConfig.filterLayout);
                }
                return;
            case 6:
                ((TextStickerView) editor.views.textStickerView).setBubble(-1);
                editor.showKeyboard();
                ((ToolbarHolder)editor.views.toolbar).getRoot().setVisibility(8);
                ((ImageEditorText)editor.views.textPanel).setVisibility(0);
                return;
            case 7:
                // The blank check uses trimmed text, but the sticker is created from the untrimmed
                // text.
                String sticker = ((EditText)((ToolbarHolder)editor.views.textInput).input).getText().toString();
                if (!TextUtils.isEmpty(sticker.trim())) {
                    sticker = ((EditText)((ToolbarHolder)editor.views.textInput).input).getText().toString();
                    // The sticker is placed 100 ms after the keyboard is hidden, and its centre is
                    // measured when the task runs.
                    editor.hideKeyboard();
                    ((TextStickerView)editor.views.textStickerView).postDelayed(
                        new DeferredEditorTask(editor, sticker, 0), 100);
                }
                return;
            case 8:
                // Applies the active tool. -1 means no tool is open, so the whole result is saved.
                switch (editor.toolMode) {
                    case -1:
                        editor.saveResult();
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
                    case 3:
                        // For BaseFilter the enabled field serves as the premium flag. Locked
                        // filters show the pro screen unless PREF_PRO_ACTIVE is true, and nothing
                        // is applied.
                        Object filterItem = FilterRegistry.getInstance().selectedFilter;
                        if (filterItem != null) {
                            boolean premiumLocked = false;
                            if (filterItem instanceof BaseFilter)
                                premiumLocked = ((BaseFilter)filterItem).enabled;
                            else if (filterItem instanceof EffectChain)
                                premiumLocked = ((EffectChain)filterItem).premium;
                            else if (filterItem instanceof FilterEffect)
                                premiumLocked = ((FilterEffect)filterItem).isPremium();

                            if (premiumLocked
                                && !AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) {
                                if (editor.getContext() != null
                                    && !((Activity)editor.getContext()).isFinishing()) {
                                    ((Activity)editor.getContext()).runOnUiThread(
                                        new EditorUiTask(editor, 3));
                                }
                                return;
                            }

                            // Only a present, unrecycled surface bitmap is applied.
                            Bitmap currentBitmap = ((PictureSurfaceView)editor.views.filterSurface).getmBitmap();
                            if (currentBitmap != null && !currentBitmap.isRecycled())
                                editor.applyBitmap(currentBitmap);
                            return;
                        }
                        // No filter is selected, so the filter tool just closes.
                        editor.closeFilters();
                        break;
                    case 4:
                        new ImageExportTask(editor, 2).start();
                        break;
                    case 5:
                        new ImageExportTask(editor, 0).start();
                        break;
                }
                return;
            case 9:
                ((View)((DebugDialogViews)editor.views.paramsDialog).root).setVisibility(0);
                ((LinearLayout)((DebugDialogViews)editor.views.paramsDialog).paramsContainer).removeAllViews();
                Object filterItem = FilterRegistry.getInstance().selectedFilter;
                if (filterItem instanceof BaseFilter) {
                    BaseFilter baseFilter = (BaseFilter) filterItem;
                    if (baseFilter.params != null) {
                        int[] drawableIds = new int[2];
                        // Icons are chosen by settings ordinal; an ordinal outside 0 to 5 leaves
                        // both ids at 0.
                        switch (baseFilter.settings.ordinal()) {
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
                        ArrayList<FilterParam> filterParams = baseFilter.params;
                        // params must hold at least two entries.
                        editor.addFilterParam((FilterParam)filterParams.get(0), drawableIds[0]);
                        editor.addFilterParam((FilterParam)filterParams.get(1), drawableIds[1]);
                    }
                } else if (filterItem instanceof EffectChain) {
                    // Adjust indices 0, 1 and 3 are brightness, contrast and saturation; 2 is used
                    // for fuzziness in the FilterEffect branch.
                    editor.addAdjustParam(0, R.drawable.filter_param_brightness, editor.getContext().getString(R.string.filter_param_brightness));
                    editor.addAdjustParam(1, R.drawable.filter_param_contrast, editor.getContext().getString(R.string.filter_param_contrast));
                    editor.addAdjustParam(3, R.drawable.filter_param_saturation, editor.getContext().getString(R.string.filter_param_saturation));
                } else {
                    if (filterItem instanceof FilterEffect) {
                        effect = (FilterEffect)filterItem;
                        // Rows follow the order of getParamNames; names are matched exactly, and
                        // unknown names get no row.
                        for (String paramName : (List<String>) effect.getParamNames()) {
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
            case 10:
                i = ImageEditor.NO_TOOL;
                // Reset drops the three custom adjustments of a chain, or restores BaseFilter
                // defaults. Controls are refreshed even when neither applies.
                Object filterItem1 = FilterRegistry.getInstance().selectedFilter;
                if (filterItem1 instanceof EffectChain) {
                    EffectChain chain = (EffectChain) filterItem1;
                    chain.removeParam("custom_saturation");
                    chain.removeParam("custom_contrast");
                    chain.removeParam("custom_brightness");
                    editor.renderFilter();
                } else if (filterItem1 instanceof BaseFilter) {
                    ((BaseFilter) filterItem1).resetDefaults();
                    editor.renderFilter();
                }
                editor.updateControls();
                break;
            default:
                ((ImageEditorFilter)editor.views.filterPanel).clearParamSelection();
                ((View)((DebugDialogViews)editor.views.paramsDialog).root).setVisibility(8);
                ((LinearLayout)((DebugDialogViews)editor.views.paramsDialog).paramsContainer).removeAllViews();
                break;
        }
    }
}
