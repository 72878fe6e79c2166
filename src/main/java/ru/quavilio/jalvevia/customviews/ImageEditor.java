/*
 * Runs an image editor screen. The constructor inflates the editor layout, looks up every required
 * child view, gathers them in an EditorViews holder and attaches click, seek-bar and tool
 * listeners. setToolMode switches between six tools (text, stickers, paint, filter, rotate, crop)
 * by recording toolMode and toggling panel visibility and menu selection. The close methods step
 * back through a tool's state and return to NO_TOOL once nothing is left open. A FilterEffect
 * renders on the GL FastImageProcessingView through FilterRenderer and ImagePipeline, while other
 * filters go to a RenderThread, with processingPending folding repeated requests into one.
 * workingBitmap and FilterRegistry's selectedFilter are state shared with the render, save and
 * export threads.
 */
package ru.quavilio.jalvevia.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.github.japskiddin.drawingview.DrawingView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import filtercore.FilterRenderer;

import app.avatar.presenter.ScreenController;

import host.ActivityHost;
import listeners.PaintColorListener;
import listeners.TextColorListener;

import app.jalvevia.ui.AppPrefs;
import app.jalvevia.ui.DialogActionListener;
import app.jalvevia.ui.DialogHolder;

import app.editor.AdjustSeekListener;
import app.editor.CropCallback;
import app.editor.FitMode;
import app.editor.EditorSeekListener;
import app.editor.EditorUiTask;
import app.editor.ProcessorSeekListener;
import app.editor.RenderThread;
import app.editor.SaveBitmapThread;
import app.editor.TextColorCallback;
import app.editor.TextStickerExportThread;
import app.editor.ToolClickListener;

import binding.EditorViews;

import bindings.ViewGroupBinding;

import panels.PanelBinding;

import app.chain.EffectChain;

import app.filter2.BaseFilter;
import app.filter2.FilterParam;

import filtercontext.FilterContext;
import app.base.FilterEffect;

import app.filters.FilterRegistry;

import app.mainactivity.listeners.IndexClickListener;


import io.github.japskiddin.drawingview.brushes.BrushSettings;

import pipeline.ImagePipeline;
import pipeline.ToneEffect;

import app.theme.EditorConfig;

import util.ViewUtils;

import adapters.ParamAdapter;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import nu.pattern.OpenCV;

import project.android.imageprocessing.FastImageProcessingView;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.model.LayoutInfo;
import ru.quavilio.jalvevia.nativelib.FiltersNative;

/**
 * Built from XML through the (Context, AttributeSet) constructor, which inflates
 * R.layout.image_editor and adds it as this layout's child.
 */
public class ImageEditor extends RelativeLayout {

    /**
     * Assigned 0 in the static initializer rather than at its declaration.
     */
    public static final int DEFAULT_STATE;

    /**
     * handleBack reads this flag. When it is true and no tool is open, back shows the save-changes
     * dialog. When it is false, back asks the host to reset to its base screen.
     */
    public boolean hasChanges = false;

    public static final int NO_TOOL = -1;
    /**
     * Holds the current tool, either NO_TOOL or one of the TOOL_EDITOR_* values. setToolMode
     * writes it and skips all work when the value would not change.
     */
    public int toolMode = NO_TOOL;

    /**
     * These are the values compared against toolMode. They differ from the indices passed to
     * ToolClickListener for the menu buttons: crop mode is 5 while the crop button's listener gets
     * 2, and filter mode is 3 while the filter button gets 5.
     */
    private static final int TOOL_EDITOR_TEXT = 0;
    private static final int TOOL_EDITOR_STICKERS = 1;
    private static final int TOOL_EDITOR_PAINT = 2;
    private static final int TOOL_EDITOR_ROTATE = 4;
    private static final int TOOL_EDITOR_CROP = 5;
    private static final int TOOL_EDITOR_FILTER = 3;

    /**
     * renderFilter starts a new RenderThread only when this field is null or its thread is no
     * longer alive. Otherwise it only sets processingPending.
     */
    public RenderThread processingThread;
    /**
     * Fades from fully opaque to transparent over 1000 ms. With REVERSE and INFINITE repeat it
     * fades back again, so one full blink takes 2000 ms and the animation never ends on its own.
     */
    public final AlphaAnimation blinkAnimation;

    public Mat inputMat;
    public Mat outputMat;

    /**
     * Bitmap для рендера эффектов через FilterEffect.
     * Хранится отдельно от workingBitmap.
     */
    public Bitmap sourceBitmap = null;

    /**
     * Рабочий Bitmap.
     */
    public Bitmap workingBitmap = null;

    /**
     * Флаг: нужен повторный рендер после завершения текущей обработки.
     */
    public final AtomicBoolean processingPending = new AtomicBoolean(false);

    /**
     * startSaveThread interrupts this thread when it is still alive and then replaces it with a
     * new one.
     */
    public SaveBitmapThread saveThread;

    /**
     * May be null. Each use in this class checks it, and also checks host.state.activity, before
     * touching the activity.
     */
    public ScreenController host;
    /**
     * Holds every child view found in the constructor. It is assigned before any listener is
     * attached, and all other methods reach the views through it.
     */
    public EditorViews views;

    // ─── Pipeline + рендер ───────────────────────────────────────────────────
    public final ImagePipeline imagePipeline;
    /**
     * Non-null from the moment renderFilter takes its FilterEffect path until
     * releaseSelectedFilter detaches it from the effect and from imagePipeline and sets it back to
     * null.
     */
    public FilterRenderer filterRenderer;

    // ─── FilterEffect цепочка ────────────────────────────────────────────────
    public final FilterContext filterContext;

    static {
        // Loads OpenCV's native code once, when the class is initialised, so the constructor can
        // create the Mat objects for the sketch texture.
        DEFAULT_STATE = 0;
        OpenCV.loadLocally();
    }

    /**
     * The order of steps matters. Views must exist before listeners are attached, and the sketch
     * texture is handed to native code before any render. imagePipeline and filterContext are
     * final, so they are assigned here exactly once.
     */
    public ImageEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot set to false and then added explicitly. This way the returned
        // view is the layout root itself, which is cast to ConstraintLayout below, rather than
        // this editor.
        View rootView = LayoutInflater.from(context).inflate(R.layout.image_editor, this, false);
        addView(rootView);

        // Every required child is looked up and null-checked the same way. A missing id throws
        // NullPointerException whose message ends with the resource name, so a layout mismatch
        // fails while the editor is built rather than on first use.
        View addTextPanelView = ViewUtils.findChildViewById(R.id.addTextPanel, rootView);
        if (addTextPanelView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.addTextPanel)));
        }
        LinearLayout addTextLayout = (LinearLayout) addTextPanelView;
        EditText etAddText = (EditText) ViewUtils.findChildViewById(R.id.etAddText, addTextPanelView);
        if (etAddText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(addTextPanelView.getResources().getResourceName(R.id.etAddText)));
        }
        AppCompatImageView ivAddText = (AppCompatImageView) ViewUtils.findChildViewById(R.id.ivAddText, addTextPanelView);
        if (ivAddText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(addTextPanelView.getResources().getResourceName(R.id.ivAddText)));
        }
        // The binding is positional. etAddText is passed third and ivAddText fourth, and later
        // code reads them back as addTextPanel.third (the text field) and addTextPanel.fourth (the
        // button that gets ToolClickListener 7).
        ViewGroupBinding addTextBinding = new ViewGroupBinding(addTextLayout, addTextLayout, etAddText, ivAddText, 10);

        CropImageView cropView = (CropImageView) ViewUtils.findChildViewById(R.id.cropView, rootView);
        if (cropView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.cropView)));
        }
        CustomDrawingView drawingViewer = (CustomDrawingView) ViewUtils.findChildViewById(R.id.drawingViewer, rootView);
        if (drawingViewer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.drawingViewer)));
        }
        FastImageProcessingView fastProcessingView = (FastImageProcessingView) ViewUtils.findChildViewById(R.id.fastProcessingView, rootView);
        if (fastProcessingView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.fastProcessingView)));
        }

        View filterSettingsView = ViewUtils.findChildViewById(R.id.filterSettings, rootView);
        if (filterSettingsView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.filterSettings)));
        }
        LinearLayout filterSettingsParams = (LinearLayout) ViewUtils.findChildViewById(R.id.filterSettingsParams, filterSettingsView);
        if (filterSettingsParams == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(filterSettingsView.getResources().getResourceName(R.id.filterSettingsParams)));
        }
        ImageView ivFilterSettingsCancel = (ImageView) ViewUtils.findChildViewById(R.id.ivFilterSettingsCancel, filterSettingsView);
        if (ivFilterSettingsCancel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(filterSettingsView.getResources().getResourceName(R.id.ivFilterSettingsCancel)));
        }
        ImageView ivFilterSettingsDone = (ImageView) ViewUtils.findChildViewById(R.id.ivFilterSettingsDone, filterSettingsView);
        if (ivFilterSettingsDone == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(filterSettingsView.getResources().getResourceName(R.id.ivFilterSettingsDone)));
        }
        // Later code reads root, content, primaryButton and secondaryButton from this binding. The
        // add*Param methods append their seek-bar rows into content.
        PanelBinding filterSettingsBinding = new PanelBinding(filterSettingsView, filterSettingsView, filterSettingsParams,
                ivFilterSettingsCancel, ivFilterSettingsDone, 7);

        View bubblesView = ViewUtils.findChildViewById(R.id.imageEditorBubbles, rootView);
        if (bubblesView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.imageEditorBubbles)));
        }
        LinearLayout btnWithoutStickers = (LinearLayout) ViewUtils.findChildViewById(R.id.btnWithoutStickers, bubblesView);
        if (btnWithoutStickers == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(bubblesView.getResources().getResourceName(R.id.btnWithoutStickers)));
        }
        LinearLayout bubblesLayout = (LinearLayout) bubblesView;
        RecyclerView rvBubbles = (RecyclerView) ViewUtils.findChildViewById(R.id.rvBubbles, bubblesView);
        if (rvBubbles == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(bubblesView.getResources().getResourceName(R.id.rvBubbles)));
        }
        // btnWithoutStickers goes in second place and rvBubbles in fourth. The constructor later
        // reads them back as imageEditorBubbles.second and imageEditorBubbles.fourth.
        ViewGroupBinding bubblesBinding = new ViewGroupBinding(bubblesLayout, btnWithoutStickers, bubblesLayout, rvBubbles, 12);

        ImageEditorCrop imageEditorCrop = (ImageEditorCrop) ViewUtils.findChildViewById(R.id.imageEditorCrop, rootView);
        if (imageEditorCrop == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.imageEditorCrop)));
        }
        ImageEditorFilter imageEditorFilter = (ImageEditorFilter) ViewUtils.findChildViewById(R.id.imageEditorFilter, rootView);
        if (imageEditorFilter == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.imageEditorFilter)));
        }
        // The inflated root is a ConstraintLayout, and it fills two slots of EditorViews.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        ImageEditorPaint imageEditorPaint = (ImageEditorPaint) ViewUtils.findChildViewById(R.id.imageEditorPaint, rootView);
        if (imageEditorPaint == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.imageEditorPaint)));
        }
        ImageEditorRotate imageEditorRotate = (ImageEditorRotate) ViewUtils.findChildViewById(R.id.imageEditorRotate, rootView);
        if (imageEditorRotate == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.imageEditorRotate)));
        }
        ImageEditorStickers imageEditorStickers = (ImageEditorStickers) ViewUtils.findChildViewById(R.id.imageEditorStickers, rootView);
        if (imageEditorStickers == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.imageEditorStickers)));
        }
        ImageEditorText imageEditorText = (ImageEditorText) ViewUtils.findChildViewById(R.id.imageEditorText, rootView);
        if (imageEditorText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.imageEditorText)));
        }
        LinearLayout imageEditorTools = (LinearLayout) ViewUtils.findChildViewById(R.id.imageEditorTools, rootView);
        if (imageEditorTools == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.imageEditorTools)));
        }
        FrameLayout imageEditorWorkspace = (FrameLayout) ViewUtils.findChildViewById(R.id.imageEditorWorkspace, rootView);
        if (imageEditorWorkspace == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.imageEditorWorkspace)));
        }
        ImageView ivEditorDone = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorDone, rootView);
        if (ivEditorDone == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.ivEditorDone)));
        }
        ImageView ivEditorFilterSettings = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorFilterSettings, rootView);
        if (ivEditorFilterSettings == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.ivEditorFilterSettings)));
        }
        ImageView ivEditorMenuCrop = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorMenuCrop, rootView);
        if (ivEditorMenuCrop == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.ivEditorMenuCrop)));
        }
        ImageView ivEditorMenuFilter = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorMenuFilter, rootView);
        if (ivEditorMenuFilter == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.ivEditorMenuFilter)));
        }
        ImageView ivEditorMenuPaint = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorMenuPaint, rootView);
        if (ivEditorMenuPaint == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.ivEditorMenuPaint)));
        }
        ImageView ivEditorMenuRotate = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorMenuRotate, rootView);
        if (ivEditorMenuRotate == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.ivEditorMenuRotate)));
        }
        ImageView ivEditorMenuStickers = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorMenuStickers, rootView);
        if (ivEditorMenuStickers == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.ivEditorMenuStickers)));
        }
        ImageView ivEditorMenuText = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorMenuText, rootView);
        if (ivEditorMenuText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.ivEditorMenuText)));
        }
        ImageView ivRecord = (ImageView) ViewUtils.findChildViewById(R.id.ivRecord, rootView);
        if (ivRecord == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.ivRecord)));
        }
        ImageViewTouch mainImage = (ImageViewTouch) ViewUtils.findChildViewById(R.id.mainImage, rootView);
        if (mainImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.mainImage)));
        }
        PictureSurfaceView pictureView = (PictureSurfaceView) ViewUtils.findChildViewById(R.id.pictureView, rootView);
        if (pictureView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.pictureView)));
        }
        RotateImageView rotateView = (RotateImageView) ViewUtils.findChildViewById(R.id.rotateView, rootView);
        if (rotateView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.rotateView)));
        }
        StickerView stickerView = (StickerView) ViewUtils.findChildViewById(R.id.stickerView, rootView);
        if (stickerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.stickerView)));
        }
        TextStickerView textStickerView = (TextStickerView) ViewUtils.findChildViewById(R.id.textStickerView, rootView);
        if (textStickerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.textStickerView)));
        }
        TextView tvPlaceholder = (TextView) ViewUtils.findChildViewById(R.id.tvImageEditorToolPlaceholder, rootView);
        if (tvPlaceholder == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.tvImageEditorToolPlaceholder)));
        }

        // Every lookup above has passed its null check, so each reference handed to EditorViews is
        // non-null.
        views = new EditorViews(rootLayout, addTextBinding, cropView, drawingViewer, fastProcessingView,
                filterSettingsBinding, bubblesBinding, imageEditorCrop, imageEditorFilter, rootLayout, imageEditorPaint,
                imageEditorRotate, imageEditorStickers, imageEditorText, imageEditorTools,
                imageEditorWorkspace, ivEditorDone, ivEditorFilterSettings, ivEditorMenuCrop, ivEditorMenuFilter,
                ivEditorMenuPaint, ivEditorMenuRotate, ivEditorMenuStickers, ivEditorMenuText, ivRecord,
                mainImage, pictureView, rotateView, stickerView, textStickerView,
                tvPlaceholder);

        blinkAnimation = new AlphaAnimation(1.0F, 0.0F);
        blinkAnimation.setDuration(1000L);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        // Pinch-scaling starts enabled. Each close method sets it back to true when it returns to
        // NO_TOOL.
        views.mainImage.setScaleEnabled(true);
        // The done button (index 8) and the filter-settings button (index 9) use the same
        // ToolClickListener type as the menu buttons. The integer tells the listener which action
        // to run.
        views.ivEditorDone.setOnClickListener(new ToolClickListener(this, 8));
        views.ivEditorFilterSettings.setOnClickListener(new ToolClickListener(this, 9));

        ((View) views.filterSettings.root).setOnClickListener(new IndexClickListener(1));
        ((ImageView) views.filterSettings.primaryButton).setOnClickListener(new ToolClickListener(this, 10));
        ((ImageView) views.filterSettings.secondaryButton).setOnClickListener(new ToolClickListener(this, 11));

        // The menu indices are 0 text, 1 stickers, 2 crop, 3 rotate, 4 paint and 5 filter. Index 6
        // goes to the no-sticker bubble button, 7 to the add-text button, and 10 and 11 to the
        // filter-settings panel buttons.
        views.ivEditorMenuText.setOnClickListener(new ToolClickListener(this, 0));
        views.ivEditorMenuStickers.setOnClickListener(new ToolClickListener(this, 1));
        views.ivEditorMenuCrop.setOnClickListener(new ToolClickListener(this, 2));
        views.ivEditorMenuRotate.setOnClickListener(new ToolClickListener(this, 3));
        views.ivEditorMenuPaint.setOnClickListener(new ToolClickListener(this, 4));
        views.ivEditorMenuFilter.setOnClickListener(new ToolClickListener(this, 5));

        // The text, paint, rotate and filter tools each get their own TextColorCallback bound to
        // this editor. setPaintColor and setTextColor cast the tools' listeners back to
        // TextColorCallback, so the listener type installed here must stay the same.
        views.imageEditorText.setListener(new TextColorCallback(this));
        ((LinearLayout) views.imageEditorBubbles.second).setOnClickListener(new ToolClickListener(this, 6));

        ((AppCompatImageView) views.addTextPanel.fourth).setOnClickListener(new ToolClickListener(this, 7));

        // The adapter is built with a CropCallback bound to this editor. Its item list gets twelve
        // integer entries in this fixed order before it is attached to the bubbles RecyclerView.
        ParamAdapter bubbleAdapter = new ParamAdapter(new CropCallback(this));
        ArrayList items = bubbleAdapter.items;
        items.add(2131165333);
        items.add(2131165337);
        items.add(2131165338);
        items.add(2131165339);
        items.add(2131165340);
        items.add(2131165341);
        items.add(2131165342);
        items.add(2131165343);
        items.add(2131165344);
        items.add(2131165334);
        items.add(2131165335);
        items.add(2131165336);

        ((RecyclerView) views.imageEditorBubbles.fourth).setAdapter(bubbleAdapter);

        views.drawingViewer.setUndoAndRedoEnable(true);
        views.imageEditorPaint.setListener(new TextColorCallback(this));
        views.imageEditorRotate.setListener(new TextColorCallback(this));
        views.imageEditorCrop.setListener(new CropCallback(this));

        views.imageEditorFilter.setListener(new TextColorCallback(this));

        // ── Инициализация текстуры скетча перед первым рендером ───────────
        Bitmap rawTex = BitmapFactory.decodeResource(getResources(), R.drawable.sketch_texture);
        // The Mat is sized with rows equal to the height and columns equal to the width, and has
        // four 8-bit channels, the RGBA layout that Utils.bitmapToMat writes. For example, a
        // 512x256 texture gives a Mat of 256 rows and 512 columns.
        Mat rgbaMat = new Mat(rawTex.getHeight(), rawTex.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(rawTex, rgbaMat);
        Mat grayMat = new Mat(rgbaMat.size(), CvType.CV_8UC1);
        // The texture is reduced to a single gray channel before it is handed over. Only the
        // address of the native Mat (nativeObj) crosses into FiltersNative.
        Imgproc.cvtColor(rgbaMat, grayMat, Imgproc.COLOR_RGBA2GRAY);
        FiltersNative.setSketchTexture(grayMat.nativeObj);

        views.pictureView.reset();

        // The surface uses RGBA with 8 bits per channel, a 16-bit depth buffer and no stencil. The
        // alpha channel, the TRANSLUCENT holder format and setZOrderOnTop together let the GL
        // surface sit above the window and stay see-through where it draws transparent pixels.
        views.fastProcessingView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // This is the one pipeline for the editor's lifetime. renderFilter and
        // releaseSelectedFilter synchronize on it while they change rootRenderers or the rendering
        // flag.
        imagePipeline = new ImagePipeline();
        views.fastProcessingView.setPipeline(imagePipeline);
        views.fastProcessingView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        views.fastProcessingView.setZOrderOnTop(true);

        // This is the shared target for FilterEffect objects. renderFilter passes it to apply, and
        // releaseSelectedFilter removes the effect from it.
        filterContext = new FilterContext(new CropCallback(this));

        views.imageEditorStickers.setListener(new CropCallback(this));

        // toolMode already starts as NO_TOOL, so this call returns at setToolMode's first check.
        // It changes neither the layout info nor any visibility, and the panels keep the
        // visibility the layout gives them.
        setToolMode(NO_TOOL, EditorConfig.editorLayout);
    }

    /**
     * Adds one seek-bar row for a named FilterEffect parameter. The current value is read through
     * getParameter and cast to int. The listener is attached after setProgress, so placing the
     * initial value does not call ProcessorSeekListener.
     */
    public final void addEffectParam(int kind, FilterEffect filter, String label, int iconRes) {
        View paramView = LayoutInflater.from(getContext()).inflate(R.layout.filter_settings_param, null, false);
        ImageView imageView = paramView.findViewById(R.id.ivParamIcon);
        AppCompatSeekBar seekBar = paramView.findViewById(R.id.seekParamValue);
        imageView.setContentDescription(label);
        imageView.setImageResource(iconRes);
        // kind selects the parameter: 0 BRIGHTNESS, 1 CONTRAST, 2 FUZINESS, 3 SATURATION, each with
        // range 0..20. For any other kind the seek bar keeps its default range and gets no listener.
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    if (kind == 3) {
                        seekBar.setMax(20);
                        seekBar.setProgress((int) filter.getParameter("SATURATION"));
                        seekBar.setOnSeekBarChangeListener(new ProcessorSeekListener(this, filter, "SATURATION"));
                    }
                } else {
                    seekBar.setMax(20);
                    seekBar.setProgress((int) filter.getParameter("FUZINESS"));
                    seekBar.setOnSeekBarChangeListener(new ProcessorSeekListener(this, filter, "FUZINESS"));
                }
            } else {
                seekBar.setMax(20);
                seekBar.setProgress((int) filter.getParameter("CONTRAST"));
                seekBar.setOnSeekBarChangeListener(new ProcessorSeekListener(this, filter, "CONTRAST"));
            }
        } else {
            seekBar.setMax(20);
            seekBar.setProgress((int) filter.getParameter("BRIGHTNESS"));
            seekBar.setOnSeekBarChangeListener(new ProcessorSeekListener(this, filter, "BRIGHTNESS"));
        }
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Each row spans the width of the content
        // column, is as tall as its own content, and gets 4 dp above and below, converted to
        // pixels by ViewUtils.dpToPx.
        ViewGroup.MarginLayoutParams margin = new LinearLayout.LayoutParams(-1, -2);
        margin.setMargins(0, ViewUtils.dpToPx(4), 0, ViewUtils.dpToPx(4));
        paramView.setLayoutParams(margin);
        ((LinearLayout) views.filterSettings.content).addView(paramView);
    }

    /**
     * Adds a seek-bar row whose range depends on kind. Its start position is a fixed constant and
     * is not read from any filter. For example, kind 0 starts at 100 out of 200, the midpoint, and
     * the listener is attached only after that position is set.
     */
    public final void addAdjustParam(int kind, int iconRes, String label) {
        View paramView = LayoutInflater.from(getContext()).inflate(R.layout.filter_settings_param, null, false);
        ImageView imageView = paramView.findViewById(R.id.ivParamIcon);
        AppCompatSeekBar seekBar = paramView.findViewById(R.id.seekParamValue);
        imageView.setContentDescription(label);
        imageView.setImageResource(iconRes);
        // kind selects the range and start value: 0 gives 0..200 from 100, 1 gives 0..20 from 0, 3
        // gives 0..30 from 10. Any other kind keeps the seek bar defaults.
        if (kind != 0) {
            if (kind != 1) {
                if (kind == 3) {
                    seekBar.setMax(30);
                    seekBar.setProgress(10);
                }
            } else {
                seekBar.setMax(20);
                seekBar.setProgress(0);
            }
        } else {
            seekBar.setMax(200);
            seekBar.setProgress(100);
        }
        // The listener is keyed by iconRes, not by kind, and is attached for every kind.
        seekBar.setOnSeekBarChangeListener(new AdjustSeekListener(this, iconRes));
        ViewGroup.MarginLayoutParams margin = new LinearLayout.LayoutParams(-1, -2);
        margin.setMargins(0, ViewUtils.dpToPx(4), 0, ViewUtils.dpToPx(4));
        paramView.setLayoutParams(margin);
        ((LinearLayout) views.filterSettings.content).addView(paramView);
    }

    /**
     * Adds a row for a FilterParam with a fixed 0..100 range, starting at effectParam.value; the
     * seek bar clamps any value outside that range. The label becomes the icon's content
     * description. As in the other add*Param methods, the listener is attached only after the
     * initial progress is set.
     */
    public final void addFilterParam(FilterParam effectParam, int iconRes) {
        View paramView = LayoutInflater.from(getContext()).inflate(R.layout.filter_settings_param, null, false);
        ImageView imageView = paramView.findViewById(R.id.ivParamIcon);
        AppCompatSeekBar seekBar = paramView.findViewById(R.id.seekParamValue);
        seekBar.setMax(100);
        imageView.setContentDescription(effectParam.label);
        seekBar.setProgress(effectParam.value);
        seekBar.setOnSeekBarChangeListener(new EditorSeekListener(this, effectParam));
        imageView.setImageResource(iconRes);
        ViewGroup.MarginLayoutParams margin = new LinearLayout.LayoutParams(-1, -2);
        margin.setMargins(0, ViewUtils.dpToPx(4), 0, ViewUtils.dpToPx(4));
        paramView.setLayoutParams(margin);
        ((LinearLayout) views.filterSettings.content).addView(paramView);
    }

    /**
     * Adopts a newly produced bitmap as workingBitmap. A different bitmap is turned into a mutable
     * ARGB_8888 copy and the original is recycled, so callers must not use it afterwards. Passing
     * the current workingBitmap again keeps it as it is. Both cases end by scheduling EditorUiTask
     * 8, even after an out-of-memory failure, and the context must be an Activity because it is
     * cast to one.
     */
    public final void onBitmapReady(Bitmap bitmap) {
        if (workingBitmap == null || workingBitmap != bitmap) {
            try {
                workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmap.recycle();
            } catch (OutOfMemoryError e) {
                // If the copy runs out of memory, workingBitmap keeps its old value and the
                // incoming bitmap is not recycled. EditorUiTask 7 is scheduled unless the activity
                // is finishing.
                if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                    ((Activity) getContext()).runOnUiThread(new EditorUiTask(this, 7));
                }
            }
        }
        // runOnUiThread runs the task at once on the UI thread and queues it from any other
        // thread, so this method can be called from a worker thread.
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            ((Activity) getContext()).runOnUiThread(new EditorUiTask(this, 8));
        }
    }

    /**
     * Закрывает текущий инструмент, если выбран другой
     */
    public final void closeActiveTool(int newTool) {
        // Runs the current tool's close step whenever newTool is any tool. It never compares
        // newTool with toolMode, so naming the open tool also closes it. With toolMode at NO_TOOL
        // no case matches. closeFilter and closePaint may step back only one level, so the old
        // tool can still be open after this call.
        if (newTool != NO_TOOL) {
            switch (toolMode) {
                case TOOL_EDITOR_TEXT:
                    closeText();
                    break;
                case TOOL_EDITOR_STICKERS:
                    closeStickers();
                    break;
                case TOOL_EDITOR_PAINT:
                    closePaint();
                    break;
                case TOOL_EDITOR_FILTER:
                    closeFilter();
                    break;
                case TOOL_EDITOR_ROTATE:
                    closeRotate();
                    break;
                case TOOL_EDITOR_CROP:
                    closeCrop();
                    break;
            }
        }
    }

    /**
     * Enables or disables the six tool menu buttons. The done and filter-settings buttons are not
     * affected.
     */
    public final void setToolsEnabled(boolean clickable) {
        views.ivEditorMenuText.setEnabled(clickable);
        views.ivEditorMenuFilter.setEnabled(clickable);
        views.ivEditorMenuPaint.setEnabled(clickable);
        views.ivEditorMenuRotate.setEnabled(clickable);
        views.ivEditorMenuCrop.setEnabled(clickable);
        views.ivEditorMenuStickers.setEnabled(clickable);
    }

    public final void hideAddTextPanel() {
        EditText editText = (EditText) views.addTextPanel.third;
        // Clears focus and text first, then hides the keyboard using the field's window token. If
        // no InputMethodManager is available, the keyboard step is skipped but the panel is still
        // hidden.
        editText.clearFocus();
        editText.setText("");
        Context context = getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.clearFocus();
        }
        views.addTextPanel.getRoot().setVisibility(View.GONE);
        // Undoes showAddTextPanel by showing the host activity's adContainer again. The cast
        // requires the host activity to be a MainActivity.
        if (host != null) {
            ActivityHost activityHost = host.state.activity;
            if (activityHost != null) {
                ((MainActivity) activityHost).binding.adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With a tool open, back runs that tool's close method, which for filter and paint may step
     * back only part of the way. With no tool open, unsaved changes bring up a confirmation
     * dialog. Otherwise the host, if there is one, resets to its base screen.
     */
    public final void handleBack() {
        switch (toolMode) {
            case TOOL_EDITOR_TEXT:
                closeText();
                break;
            case TOOL_EDITOR_STICKERS:
                closeStickers();
                break;
            case TOOL_EDITOR_PAINT:
                closePaint();
                break;
            case TOOL_EDITOR_FILTER:
                closeFilter();
                break;
            case TOOL_EDITOR_ROTATE:
                closeRotate();
                break;
            case TOOL_EDITOR_CROP:
                closeCrop();
                break;
            default:
                if (hasChanges) {
                    DialogHolder holder = DialogHolder.getInstance();
                    Context context = getContext();
                    // The dialog the holder currently tracks is dismissed before holder.dialog is
                    // replaced by the new one.
                    holder.dismiss();
                    View root = LayoutInflater.from(context).inflate(R.layout.dialog_save_changes, null, false);
                    LinearLayout linearLayout = (LinearLayout) root;
                    TextView cancel = (TextView) ViewUtils.findChildViewById(R.id.tvDialogCancel, root);
                    if (cancel != null) {
                        TextView ok = (TextView) ViewUtils.findChildViewById(R.id.tvDialogOk, root);
                        if (ok != null) {
                            Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
                            holder.dialog = dialog;
                            dialog.setContentView(linearLayout);
                            // The dialog buttons act through the holder, with action code 5 for
                            // cancel and 6 for ok.
                            cancel.setOnClickListener(new DialogActionListener(holder, 5));
                            ok.setOnClickListener(new DialogActionListener(holder, 6));
                            holder.show();
                            // The width is a share of the screen width: 70% in portrait and 60%
                            // otherwise, truncated to int. On a 1080 px wide screen that gives 756
                            // px in portrait and 648 px in landscape. A height of -2 means
                            // WRAP_CONTENT.
                            int orientation = context.getResources().getConfiguration().orientation;
                            Window window = holder.dialog.getWindow();

                            double width;
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                width = ViewUtils.getScreenWidth() * 0.7d;
                            } else {
                                width = ViewUtils.getScreenWidth() * 0.6d;
                            }

                            int dialogWidth = (int) width;
                            int dialogHeight = -2;
                            window.setLayout(dialogWidth, dialogHeight);
                        } else {
                            // A missing dialog view fails with the same NullPointerException
                            // convention as the constructor.
                            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.tvDialogOk)));
                        }
                    } else {
                        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.tvDialogCancel)));
                    }
                } else if (host != null) {
                    host.resetToBase();
                }
                break;
        }
    }

    /**
     * Закрывает инструмент «Обрезка»
     */
    public final void closeCrop() {
        // Hides the crop overlay and sets its ratio back to -1.0F. It also deselects the ratio
        // option the crop tool remembered, so the next crop starts with nothing selected, before
        // the mode returns to NO_TOOL.
        views.cropView.setVisibility(View.GONE);
        views.mainImage.setScaleEnabled(true);
        views.cropView.setRatio(-1.0F);

        ImageEditorCrop cropTool = views.imageEditorCrop;
        TextView selected = cropTool.selectedRatioView;
        if (selected != null) {
            selected.setSelected(false);
            cropTool.selectedRatioView = null;
        }
        views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
        views.mainImage.setScaleEnabled(true);
        setToolMode(NO_TOOL, EditorConfig.editorLayout);
    }

    /**
     * Закрывает настройки фильтра или сам инструмент «Фильтр»
     */
    public final void closeFilter() {
        // Closing the filter tool takes two levels. With the settings panel open, the filter is
        // released, its seek-bar rows are removed and the preview is rebuilt from workingBitmap,
        // but the tool stays open. Otherwise the whole tool closes: the main image returns, sketch
        // flip and pending renders are cleared, and the mode goes back to NO_TOOL.
        if (((View) views.filterSettings.root).getVisibility() == View.VISIBLE) {
            releaseSelectedFilter();
            ((View) views.filterSettings.root).setVisibility(View.GONE);
            ((LinearLayout) views.filterSettings.content).removeAllViews();
            ImageEditorFilter tool = views.imageEditorFilter;
            tool.clearSelection();
            try {
                // The preview gets its own mutable copy, so it never shares pixels with
                // workingBitmap, which must be non-null here. On out-of-memory only a toast is
                // shown, and the preview keeps its previous bitmap.
                Bitmap preview = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                views.pictureView.setImageBitmap(preview);
            } catch (OutOfMemoryError error) {
                Toast.makeText(getContext(), R.string.err_oom, Toast.LENGTH_LONG).show();
            }
        } else {
            views.mainImage.setVisibility(VISIBLE);
            views.pictureView.setVisibility(GONE);
            // Drops any re-render request that renderFilter queued while a RenderThread was
            // running.
            processingPending.set(false);

            FilterRegistry reg = FilterRegistry.getInstance();
            // A BaseFilter selection gets its defaults back first. releaseSelectedFilter then
            // clears the selection itself.
            if (reg.selectedFilter != null && reg.selectedFilter instanceof BaseFilter) {
                ((BaseFilter) reg.selectedFilter).resetDefaults();
            }

            boolean changed = false;
            // The native sketch flip is reset only when the registry's flag was on. This keeps
            // FiltersNative and the registry in step and avoids a native call when nothing
            // changed.
            if (reg.sketchFlip) {
                reg.sketchFlip = false;
                changed = true;
            }
            if (changed) FiltersNative.setSketchFlip(false);

            releaseSelectedFilter();

            // Blanks the preview and clears the filter list's selection, so reopening the tool
            // starts with no filter chosen.
            views.pictureView.reset();
            ImageEditorFilter filterTool = views.imageEditorFilter;
            filterTool.clearSelection();

            views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
            views.mainImage.setScaleEnabled(true);
            setToolMode(NO_TOOL, EditorConfig.editorLayout);
        }
    }

    /**
     * Сбрасывает рисовалку
     */
    public final void closePaint() {
        // Closing the paint tool takes up to four levels, checked in order, one per back press.
        // First it leaves zoom mode. Next it switches brush 4 back to brush 0 and deselects the
        // eraser button. Then it resets the tool's state while the stroke-width seek bar is
        // visible, and only after that does it close the tool.
        BrushSettings brushSettings = views.drawingViewer.getBrushSettings();
        DrawingView drawingView = views.drawingViewer;
        if (drawingView.isInZoomMode()) {
            drawingView.resetZoom();
            drawingView.exitZoomMode();
            views.imageEditorPaint.setZoomSelected(false);
        } else if (brushSettings.getSelectedBrush() == 4) {
            brushSettings.setSelectedBrush(0);
            views.imageEditorPaint.setEraserSelected(false);
        } else {
            ImageEditorPaint paintTool = views.imageEditorPaint;
            if (paintTool.binding.seekPaintStrokeWidth.getVisibility() == VISIBLE) {
                paintTool.resetState();
            } else {
                // EditorUiTask 5 is posted to the drawing view's queue, so it runs after this
                // method has hidden and cleared the view, not before.
                views.drawingViewer.post(new EditorUiTask(this, 5));
                views.drawingViewer.setVisibility(View.GONE);
                views.drawingViewer.clear();
                views.drawingViewer.resetZoom();
                drawingView.exitZoomMode();
                // Brush 0 is selected again so the next paint session starts from it.
                drawingView.getBrushSettings().setSelectedBrush(0);
                views.mainImage.setVisibility(VISIBLE);
                views.imageEditorPaint.resetState();
                views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
                views.mainImage.setScaleEnabled(true);
                setToolMode(NO_TOOL, EditorConfig.editorLayout);
            }
        }
    }

    /**
     * Закрывает инструмент «Поворот»
     */
    public final void closeRotate() {
        // The rotate preview drops its bitmap reference and redraws empty. A flip is undone only
        // if one is set, and the rotation seek bar returns to its start before the mode goes back
        // to NO_TOOL.
        views.rotateView.setVisibility(View.GONE);
        RotateImageView rotateImageView = views.rotateView;
        rotateImageView.bitmap = null;
        rotateImageView.invalidate();
        if (views.rotateView.flipped) {
            views.rotateView.setFlipped(false);
        }
        views.mainImage.setVisibility(VISIBLE);
        views.imageEditorRotate.resetSeekBar();
        views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
        views.mainImage.setScaleEnabled(true);
        setToolMode(NO_TOOL, EditorConfig.editorLayout);
    }

    /**
     * Запускает поток сохранения Bitmap
     */
    public final void startSaveThread() {
        // interrupt only requests a stop. The old thread keeps running until it notices, so for a
        // while it can run alongside the new one, both working on this editor.
        if (saveThread != null && saveThread.isAlive()) { // Прерывает предыдущий поток, если он ещё работает
            saveThread.interrupt();
            saveThread = null;
        }
        saveThread = new SaveBitmapThread(this);
        saveThread.start();
    }

    /**
     * Сбрасывает все наклеенные изображения
     */
    public final void closeStickers() {
        // Every placed sticker is removed from the sticker view's list and the view is redrawn, so
        // no sticker survives closing the tool.
        views.stickerView.setVisibility(View.GONE);
        StickerView stickerView = views.stickerView;
        stickerView.stickers.clear();
        stickerView.invalidate();
        views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
        views.mainImage.setScaleEnabled(true);
        setToolMode(NO_TOOL, EditorConfig.editorLayout);
    }

    /**
     * Сбрасывает текстовую наклейку
     */
    public final void closeText() {
        // Hides the bubbles, the add-text panel and the text sticker, then sets the sticker's text
        // to null, which applyText's TextUtils.isEmpty check treats as empty. hideAddTextPanel
        // also restores the host's container. The text colour button is clicked so its handler
        // runs before the frame selection is cleared.
        views.imageEditorBubbles.getRoot().setVisibility(View.GONE);
        views.addTextPanel.getRoot().setVisibility(View.GONE);
        views.textStickerView.setVisibility(View.GONE);
        TextStickerView textStickerView = views.textStickerView;
        textStickerView.text = null;
        textStickerView.refresh();
        views.mainImage.setScaleEnabled(true);
        hideAddTextPanel();

        ImageEditorText textTool = views.imageEditorText;
        textTool.binding.ivImageEditorTextColor.performClick();
        textTool.setFrameSelected(false);

        views.mainImage.setDisplayType(FitMode.FIT_TO_SCREEN);
        views.mainImage.setScaleEnabled(true);
        setToolMode(NO_TOOL, EditorConfig.editorLayout);
    }

    /**
     * Null or empty text just closes the text tool, and with closeAfterDone the text menu button
     * is then clicked as if tapped. Non-empty text is merged by a TextStickerExportThread, which
     * receives closeAfterDone, and this method returns without touching the UI itself.
     */
    public final void applyText(boolean closeAfterDone) {
        if (TextUtils.isEmpty(views.textStickerView.getText())) {
            closeText();
        } else {
            TextStickerExportThread mergerThread = new TextStickerExportThread(this, closeAfterDone);
            mergerThread.start();
            return;
        }

        if (closeAfterDone) {
            views.ivEditorMenuText.performClick();
        }
    }

    /**
     * Tears down FilterRegistry's selected filter according to its type. The checks run in order,
     * so an object matching more than one type is handled only by the first. An EffectChain loses
     * its three custom_* effects. A FilterEffect stops pipeline rendering, is detached from
     * filterContext and the renderer, and is destroyed. A BaseFilter is reset to its defaults. The
     * selection always ends as null, and nothing happens when nothing is selected.
     */
    public final void releaseSelectedFilter() {
        if (FilterRegistry.getInstance().selectedFilter != null) {
            Object selectedFilter = FilterRegistry.getInstance().selectedFilter;
            if (selectedFilter instanceof EffectChain) {
                EffectChain chain = (EffectChain) selectedFilter;
                chain.removeEffect("custom_saturation");
                chain.removeEffect("custom_contrast");
                chain.removeEffect("custom_brightness");
            } else if (selectedFilter instanceof FilterEffect) {
                // The rendering flag is changed under the same lock that renderFilter holds while
                // adding root renderers.
                synchronized (imagePipeline) {
                    imagePipeline.rendering = false;
                }
                FilterEffect effect = (FilterEffect) selectedFilter;
                effect.removeTarget(filterContext);
                if (filterRenderer != null) {
                    filterRenderer.removeTarget(effect);
                    this.imagePipeline.removeRootRenderer(this.filterRenderer);
                    filterRenderer = null;
                }
                // destroyFilter takes a ToneEffect, so a selected FilterEffect must also be a
                // ToneEffect or this cast throws ClassCastException.
                this.imagePipeline.destroyFilter((ToneEffect) selectedFilter);
                effect.destroy();
            } else if (selectedFilter instanceof BaseFilter) {
                ((BaseFilter) selectedFilter).resetDefaults();
            }

            FilterRegistry.getInstance().selectedFilter = null;
        }
    }

    /**
     * Returns the editor to an empty state. The paint canvas is cleared, every tool's selection is
     * reset and the mode goes to NO_TOOL. workingBitmap is dropped without being recycled, the
     * main image is blanked and all tool buttons are enabled again, while sourceBitmap and the
     * selected filter are left as they are.
     */
    public final void reset() {
        views.drawingViewer.clear();
        views.imageEditorPaint.resetState();
        views.imageEditorRotate.resetSeekBar();

        ImageEditorCrop cropTool = views.imageEditorCrop;
        TextView view = cropTool.selectedRatioView;
        if (view != null) {
            view.setSelected(false);
            cropTool.selectedRatioView = null;
        }
        views.imageEditorFilter.clearSelection();
        ImageEditorText textTool = views.imageEditorText;
        textTool.binding.ivImageEditorTextColor.performClick();
        textTool.setFrameSelected(false);
        setToolMode(NO_TOOL, EditorConfig.editorLayout);

        workingBitmap = null;
        views.mainImage.setImageBitmap(null);
        setToolsEnabled(true);
    }

    /**
     * Does the opposite of hideAddTextPanel. It hides the host's adContainer, shows the panel with
     * an empty, focused field, and asks for the keyboard with flag 1,
     * InputMethodManager.SHOW_IMPLICIT.
     */
    public final void showAddTextPanel() {
        if (host != null) {
            ActivityHost activityHost = host.state.activity;
            if (activityHost != null) {
                ((MainActivity) activityHost).binding.adContainer.setVisibility(View.GONE);
            }
        }
        views.addTextPanel.getRoot().setVisibility(View.VISIBLE);
        EditText editText = (EditText) views.addTextPanel.third;
        editText.setText("");
        editText.requestFocus();
        Context context = getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, 1);
        }
    }

    public void setFontSize(int size) {
        views.textStickerView.setFontSize(size);
    }

    /**
     * Saves the colour, applies it to the brush through the tool's listener, then updates the
     * recent-colour list. The newest colour goes in front and the last entry is dropped, so the
     * length never changes: [A, B, C] with D becomes [D, A, B]. Repeats are kept, so picking A
     * then gives [A, A, B]. An empty list stays empty, because the added colour is removed again.
     */
    public void setPaintColor(int color) {
        ImageEditorPaint paintTool = views.imageEditorPaint;
        AppPrefs.getInstance().putInt2(color, "PREF_PAINT_CURRENT_COLOR");
        PaintColorListener listener = paintTool.listener;
        if (listener != null) {
            // The listener is cast to TextColorCallback, the type the constructor installs, and
            // its editor field leads back to this editor's drawing view.
            CustomDrawingView drawingView = ((TextColorCallback) listener).editor.views.drawingViewer;
            drawingView.getBrushSettings().setColor(color);
        }

        ArrayList<Integer> colors = paintTool.colors;
        colors.add(0, color);
        colors.remove(colors.size() - 1);
        AppPrefs.getInstance().saveIntList("PREF_EDITOR_PAINT_COLORS", paintTool.colors);
        paintTool.clearContainers();
    }

    /**
     * Uses the same recent-colour rotation as setPaintColor, saved under the text key. The colour
     * is applied through the listener, together with whether the text colour button is currently
     * selected.
     */
    public void setTextColor(int color) {
        ImageEditorText textTool = views.imageEditorText;
        TextColorListener listener = textTool.listener;
        if (listener != null) {
            boolean selected = textTool.binding.ivImageEditorTextColor.isSelected();
            ((TextColorCallback) listener).applyColor(color, selected);
        }

        ArrayList<Integer> colors = textTool.colors;
        colors.add(0, color);
        colors.remove(colors.size() - 1);
        AppPrefs.getInstance().saveIntList("PREF_EDITOR_TEXT_COLORS", textTool.colors);
        textTool.clearColorLists();
    }

    public void setTypeface(Typeface font) {
        views.textStickerView.setTypeface(font);
    }

    /**
     * There are two render paths. A FilterEffect selection renders on the GL view: a new
     * FilterRenderer is sized, connected to the effect and added to imagePipeline, and a frame is
     * requested; nothing happens when sourceBitmap is null. Any other selection, including none,
     * goes to a RenderThread, with at most one alive at a time.
     */
    public final void renderFilter() {
        Object selectedFilter = FilterRegistry.getInstance().selectedFilter;

        if (selectedFilter instanceof FilterEffect) {
            if (sourceBitmap == null) return;

            // Создаём FilterRenderer
            filterRenderer = new FilterRenderer(views.fastProcessingView, sourceBitmap);
            int workW = filterRenderer.imageWidth;
            int workH = filterRenderer.imageHeight;
            // The render size keeps the aspect ratio with the short side at 1080, using integer
            // division. For example, 4000x3000 gives 1440x1080 and 3000x4000 gives 1080x1440.
            // 1920x1081 gives 1918x1080, because 2073600/1081 truncates to 1918.
            int shortSide = 1080;
            if (workW == workH) {
                filterRenderer.setRenderSize(shortSide, shortSide);
            } else if (workW > workH) {
                filterRenderer.setRenderSize(workW * shortSide / workH, shortSide);
            } else {
                filterRenderer.setRenderSize(shortSide, workH * shortSide / workW);
            }

            FilterEffect effect = (FilterEffect) selectedFilter;
            // The effect is applied to filterContext before the renderer connects to it. The
            // renderer then joins rootRenderers under the pipeline lock, the same lock
            // releaseSelectedFilter takes.
            effect.apply(filterContext);
            filterRenderer.connect(effect);
            synchronized (imagePipeline) {
                imagePipeline.rootRenderers.add(filterRenderer);
            }
            imagePipeline.startRendering();

            // Принудительно запускаем рендер
            views.fastProcessingView.requestRender();
            return;
        }

        // Предыдущий поток ещё работает — ставим pending
        if (processingThread != null && processingThread.isAlive()) {
            // While a RenderThread is alive, any further request only sets processingPending, so
            // repeated requests during one render become a single flag rather than extra threads.
            processingPending.set(true);
            return;
        }
        // The flag is cleared before the new thread starts, so it reflects only requests made
        // after this render began.
        processingPending.set(false);
        processingThread = new RenderThread(this);
        processingThread.start();
    }

    /**
     * Switches the visible tool. The same mode returns at once, without reapplying the layout
     * info. Otherwise it records the mode and passes info to the host MainActivity when host and
     * its activity exist. It shows only the panel for that mode (the placeholder for NO_TOOL) and
     * selects only the matching menu button. The done button shows the save icon for NO_TOOL and
     * the done icon otherwise.
     */
    public final void setToolMode(int newMode, LayoutInfo info) {
        if (toolMode == newMode) {
            return;
        }
        toolMode = newMode;
        if (host != null) {
            ActivityHost activityHost = host.state.activity;
            if (activityHost != null) {
                ((MainActivity) activityHost).applyLayoutInfo(info);
            }
        }
        views.tvImageEditorToolPlaceholder.setVisibility(toolMode == NO_TOOL ? VISIBLE : GONE);
        views.imageEditorPaint.setVisibility(toolMode == TOOL_EDITOR_PAINT ? VISIBLE : GONE);
        views.imageEditorRotate.setVisibility(toolMode == TOOL_EDITOR_ROTATE ? VISIBLE : GONE);
        views.imageEditorCrop.setVisibility(toolMode == TOOL_EDITOR_CROP ? VISIBLE : GONE);
        views.imageEditorStickers.setVisibility(toolMode == TOOL_EDITOR_STICKERS ? VISIBLE : GONE);
        views.imageEditorText.setVisibility(toolMode == TOOL_EDITOR_TEXT ? VISIBLE : GONE);
        views.imageEditorFilter.setVisibility(toolMode == TOOL_EDITOR_FILTER ? VISIBLE : GONE);

        views.ivEditorMenuPaint.setSelected(toolMode == TOOL_EDITOR_PAINT);
        views.ivEditorMenuRotate.setSelected(toolMode == TOOL_EDITOR_ROTATE);
        views.ivEditorMenuFilter.setSelected(toolMode == TOOL_EDITOR_FILTER);
        views.ivEditorMenuCrop.setSelected(toolMode == TOOL_EDITOR_CROP);
        views.ivEditorMenuText.setSelected(toolMode == TOOL_EDITOR_TEXT);
        views.ivEditorMenuStickers.setSelected(toolMode == TOOL_EDITOR_STICKERS);

        views.ivEditorDone.setImageResource(toolMode == NO_TOOL ? R.drawable.editor_save : R.drawable.editor_done);
    }
}
