/*
 * Inflates the image editor's paint tool panel and checks that its required views exist. It then
 * wires each tool icon and the stroke-width seek bar to listener objects that call back into this
 * view. Construction fails with a NullPointerException naming the first missing required view,
 * while the colour containers are optional and every method that touches them checks for null. The
 * saved pen size and colour list are read from AppPrefs at construction, and setListener later
 * pushes the saved size and colour into the brush of the editor reached through the listener.
 * clearContainers, resetState and the two selection setters act only on the views held in binding.
 */
package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

import util.ViewUtils;

import java.util.ArrayList;

import app.jalvevia.ui.AppPrefs;

import listeners.PaintColorListener;

import ru.quavilio.jalvevia.R;

import app.editor.ColorSwatchFiller;
import app.editor.PaintToolClickListener;
import app.editor.PenSizeSeekBarListener;
import app.editor.TextColorCallback;

import io.github.japskiddin.drawingview.brushes.BrushSettings;

import bindings.PaintBinding;

/**
 * Custom view for paint tools in image editor
 */

public class ImageEditorPaint extends LinearLayout {

    /**
     * Colour list loaded from the "PREF_EDITOR_PAINT_COLORS" preference once per construction;
     * nothing here writes it back.
     */
    public final ArrayList colors;
    public PaintBinding binding;

    /**
     * Stays null until setListener runs, which casts it to TextColorCallback to reach the editor's
     * drawing viewer.
     */
    public PaintColorListener listener;

    public ImageEditorPaint(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.image_editor_paint, this, false);
        addView(v);

        // The color containers exist only in some layout variants, so they may be null
        RelativeLayout colorLayLand = (RelativeLayout) ViewUtils.findChildViewById(R.id.editorPaintColorLayLand, v);
        LinearLayout colorList = (LinearLayout) ViewUtils.findChildViewById(R.id.editorPaintColorList, v);
        GridLayout colorListLand = (GridLayout) ViewUtils.findChildViewById(R.id.editorPaintColorListLand, v);
        LinearLayout colorsLay = (LinearLayout) ViewUtils.findChildViewById(R.id.editorPaintColorsLay, v);
        // missingId is advanced just before each required lookup, so a null result falls through
        // to the throw below carrying that view's id; for example, if the add-colour and eraser
        // icons are found but redo is not, the message names ivEditorPaintRedo.
        int missingId = R.id.ivEditorPaintAddColor;
        ImageView addColor = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorPaintAddColor, v);
        if (addColor != null) {
            missingId = R.id.ivEditorPaintEraser;
            ImageView eraser = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorPaintEraser, v);
            if (eraser != null) {
                missingId = R.id.ivEditorPaintRedo;
                ImageView redo = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorPaintRedo, v);
                if (redo != null) {
                    missingId = R.id.ivEditorPaintStroke;
                    ImageView stroke = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorPaintStroke, v);
                    if (stroke != null) {
                        missingId = R.id.ivEditorPaintUndo;
                        ImageView undo = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorPaintUndo, v);
                        if (undo != null) {
                            missingId = R.id.ivEditorPaintZoom;
                            ImageView zoom = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorPaintZoom, v);
                            if (zoom != null) {
                                missingId = R.id.seekPaintStrokeWidth;
                                AppCompatSeekBar strokeWidth = (AppCompatSeekBar) ViewUtils.findChildViewById(R.id.seekPaintStrokeWidth, v);
                                if (strokeWidth != null) {
                                    binding = new PaintBinding(colorLayLand, colorList, colorListLand, colorsLay,
                                            addColor, eraser, redo, stroke, undo, zoom, strokeWidth);

                                    // Each icon gets its own PaintToolClickListener holding this
                                    // view and a distinct index from 0 to 5, so one listener class
                                    // serves all six tools.
                                    redo.setOnClickListener(new PaintToolClickListener(this, 0));
                                    binding.ivEditorPaintUndo.setOnClickListener(new PaintToolClickListener(this, 1));
                                    binding.ivEditorPaintEraser.setOnClickListener(new PaintToolClickListener(this, 2));
                                    binding.ivEditorPaintZoom.setOnClickListener(new PaintToolClickListener(this, 3));
                                    binding.ivEditorPaintAddColor.setOnClickListener(new PaintToolClickListener(this, 4));
                                    binding.ivEditorPaintStroke.setOnClickListener(new PaintToolClickListener(this, 5));

                                    // The saved pen size is a float scaled by 100 and truncated
                                    // for the seek bar, so a stored 0.25 gives progress 25, and
                                    // with no saved value progress is 0. This runs before the
                                    // change listener is attached, so restoring it does not reach
                                    // PenSizeSeekBarListener.
                                    binding.seekPaintStrokeWidth.setProgress((int) (AppPrefs.getInstance().prefs.getFloat("PREF_PAINT_PEN_SIZE", 0.0F) * 100.0F));
                                    binding.seekPaintStrokeWidth.setOnSeekBarChangeListener(new PenSizeSeekBarListener(this, 0));

                                    colors = AppPrefs.getInstance().loadIntList("PREF_EDITOR_PAINT_COLORS");
                                    // Returning here skips the throw below, which every other path
                                    // through the chain reaches.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Also gives the brush the saved pen size and colour, so the tool opens as it was left.
     */
    public void setListener(PaintColorListener listener) {
        // Stored first so later callbacks see it even when neither preference is set.
        this.listener = listener;
        SharedPreferences prefs = AppPrefs.getInstance().prefs;
        // Throws ClassCastException unless the listener is a TextColorCallback.
        BrushSettings brush = ((TextColorCallback) listener).editor.views.drawingViewer.getBrushSettings();
        // Each setting is applied only when its preference key exists, so a first run leaves the
        // brush at its own defaults instead of forcing size 0 or colour 0.
        if (prefs.contains("PREF_PAINT_PEN_SIZE")) {
            float size = prefs.getFloat("PREF_PAINT_PEN_SIZE", 0.0F);
            // The same saved size goes to brush slots 4 and 0.
            brush.setBrushSize(4, size);
            brush.setBrushSize(0, size);
        }
        if (prefs.contains("PREF_PAINT_CURRENT_COLOR")) {
            brush.setColor(prefs.getInt("PREF_PAINT_CURRENT_COLOR", 0));
        }
    }

    /**
     * Empties each colour list this layout variant has and posts a ColorSwatchFiller to run on the
     * UI thread after the current pass; a variant without a list skips it.
     */
    public final void clearContainers() {
        if (binding.editorPaintColorList != null) {
            binding.editorPaintColorList.removeAllViews();
            binding.editorPaintColorList.post(new ColorSwatchFiller(this, 1));
        }

        if (binding.editorPaintColorListLand != null) {
            binding.editorPaintColorListLand.removeAllViews();
            binding.editorPaintColorListLand.post(new ColorSwatchFiller(this, 0));
        }
    }

    public final void resetState() {
        // Returns the panel to its colour-picking state: the stroke-width bar hides, existing
        // colour containers show, and the eraser, stroke and zoom icons are deselected, while
        // undo, redo and add-colour keep their state.
        binding.seekPaintStrokeWidth.setVisibility(View.GONE);
        if (binding.editorPaintColorsLay != null) {
            binding.editorPaintColorsLay.setVisibility(View.VISIBLE);
        }
        if (binding.editorPaintColorLayLand != null) {
            binding.editorPaintColorLayLand.setVisibility(View.VISIBLE);
        }
        binding.ivEditorPaintEraser.setSelected(false);
        binding.ivEditorPaintStroke.setSelected(false);
        binding.ivEditorPaintZoom.setSelected(false);
    }

    /**
     * Only the eraser icon's selected state changes; the brush is not touched here.
     */
    public void setEraserSelected(boolean selected) {
        binding.ivEditorPaintEraser.setSelected(selected);
    }

    public void setZoomSelected(boolean selected) {
        binding.ivEditorPaintZoom.setSelected(selected);
    }
}
