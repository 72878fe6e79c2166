/*
 * Inflates the image editor's text-tool panel, requires its add button, two frame buttons and four
 * option icons, and wires each to a TextClickListener with its own index. The two colour lists are
 * optional layout parts, refilled through TextColorSwatchFiller when clearColorLists runs.
 * Construction ends by simulating a tap on the text-colour icon and selecting the frameless
 * button, so the panel opens in a set state before any listener is attached. setFrameSelected
 * keeps the two frame buttons exclusive and, once a listener is set, passes the frame choice to
 * the editor's text sticker view.
 */
package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import util.ViewUtils;

import java.util.ArrayList;

import app.jalvevia.ui.AppPrefs;

import views.TextBinding;

import listeners.TextColorListener;

import ru.quavilio.jalvevia.R;

import app.editor.TextColorCallback;
import app.editor.TextColorSwatchFiller;
import app.editor.TextClickListener;

/**
 * Custom view for adding and customizing text in image editor
 */

public class ImageEditorText extends LinearLayout {

    /**
     * Colour list loaded from "PREF_EDITOR_TEXT_COLORS" when the view is built.
     */
    public final ArrayList colors;

    /**
     * Null until setListener runs; setFrameSelected checks for null before using it.
     */
    public TextColorListener listener;

    public TextBinding binding;

    public ImageEditorText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.image_editor_text, this, false);
        addView(v);

        // missingId is set just before each required lookup, so a null result falls through to the
        // throw with that view's id; for example, a layout without the font icon yields a message
        // naming ivImageEditorTextFont.
        int missingId = R.id.btnEditorTextAdd;
        MenuButton btnAdd = (MenuButton) ViewUtils.findChildViewById(R.id.btnEditorTextAdd, v);
        if (btnAdd != null) {
            missingId = R.id.btnEditorTextWithFrame;
            MenuButton btnWithFrame = (MenuButton) ViewUtils.findChildViewById(R.id.btnEditorTextWithFrame, v);
            if (btnWithFrame != null) {
                missingId = R.id.btnEditorTextWithoutFrame;
                MenuButton btnWithoutFrame = (MenuButton) ViewUtils.findChildViewById(R.id.btnEditorTextWithoutFrame, v);
                if (btnWithoutFrame != null) {
                    // The color lists exist only in some layout variants, so they may be null
                    LinearLayout colorList = (LinearLayout) ViewUtils.findChildViewById(R.id.editorTextColorList, v);
                    GridLayout colorListLand = (GridLayout) ViewUtils.findChildViewById(R.id.editorTextColorListLand, v);
                    LinearLayout root = (LinearLayout) v;
                    missingId = R.id.ivImageEditorTextColor;
                    ImageView textColor = (ImageView) ViewUtils.findChildViewById(R.id.ivImageEditorTextColor, v);
                    if (textColor != null) {
                        missingId = R.id.ivImageEditorTextColorAdd;
                        ImageView textColorAdd = (ImageView) ViewUtils.findChildViewById(R.id.ivImageEditorTextColorAdd, v);
                        if (textColorAdd != null) {
                            missingId = R.id.ivImageEditorTextFont;
                            ImageView textFont = (ImageView) ViewUtils.findChildViewById(R.id.ivImageEditorTextFont, v);
                            if (textFont != null) {
                                missingId = R.id.ivImageEditorTextFrameColor;
                                ImageView frameColor = (ImageView) ViewUtils.findChildViewById(R.id.ivImageEditorTextFrameColor, v);
                                if (frameColor != null) {
                                    missingId = R.id.ivImageEditorTextSize;
                                    ImageView textSize = (ImageView) ViewUtils.findChildViewById(R.id.ivImageEditorTextSize, v);
                                    if (textSize != null) {
                                        // The binding is filled field by field, and the inflated
                                        // root serves as both root and mainLayout.
                                        TextBinding textBinding = new TextBinding();
                                        textBinding.root = root;
                                        textBinding.btnEditorTextAdd = btnAdd;
                                        textBinding.btnEditorTextWithFrame = btnWithFrame;
                                        textBinding.btnEditorTextWithoutFrame = btnWithoutFrame;
                                        textBinding.editorTextColorList = colorList;
                                        textBinding.editorTextColorListLand = colorListLand;
                                        textBinding.mainLayout = root;
                                        textBinding.ivImageEditorTextColor = textColor;
                                        textBinding.ivImageEditorTextColorAdd = textColorAdd;
                                        textBinding.ivImageEditorTextFont = textFont;
                                        textBinding.ivImageEditorTextFrameColor = frameColor;
                                        textBinding.ivImageEditorTextSize = textSize;
                                        binding = textBinding;

                                        // Indices 0 to 7 let one TextClickListener class tell the
                                        // eight controls apart.
                                        btnWithFrame.setOnClickListener(new TextClickListener(this, 0));
                                        binding.btnEditorTextWithoutFrame.setOnClickListener(new TextClickListener(this, 1));
                                        binding.ivImageEditorTextSize.setOnClickListener(new TextClickListener(this, 2));
                                        binding.ivImageEditorTextFont.setOnClickListener(new TextClickListener(this, 3));
                                        binding.btnEditorTextAdd.setOnClickListener(new TextClickListener(this, 4));
                                        binding.ivImageEditorTextColorAdd.setOnClickListener(new TextClickListener(this, 5));
                                        binding.ivImageEditorTextColor.setOnClickListener(new TextClickListener(this, 6));
                                        binding.ivImageEditorTextFrameColor.setOnClickListener(new TextClickListener(this, 7));

                                        // Colours are loaded before the simulated click below, so
                                        // they are already set when that click is handled.
                                        colors = AppPrefs.getInstance().loadIntList("PREF_EDITOR_TEXT_COLORS");

                                        // performClick runs the TextClickListener with index 6 at
                                        // once, as if tapped, and must follow the wiring above or
                                        // it would reach no handler.
                                        binding.ivImageEditorTextColor.performClick();
                                        // listener is still null here, so only the button states
                                        // change and the sticker view is not touched.
                                        setFrameSelected(false);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setListener(TextColorListener listener) {
        this.listener = listener;
    }

    /**
     * Empties each colour list present in this layout variant and posts a TextColorSwatchFiller to
     * run on the UI thread after the current pass; a variant without a list skips it.
     */
    public final void clearColorLists() {
        if (binding.editorTextColorList != null) {
            binding.editorTextColorList.removeAllViews();
            binding.editorTextColorList.post(new TextColorSwatchFiller(this, 0));
        }
        if (binding.editorTextColorListLand != null) {
            binding.editorTextColorListLand.removeAllViews();
            binding.editorTextColorListLand.post(new TextColorSwatchFiller(this, 1));
        }
    }

    /**
     * Keeps exactly one of the two frame buttons selected, and the text's frame as they show.
     */
    public final void setFrameSelected(boolean selected) {
        // Setting both buttons from one flag keeps them opposite: passing true selects the framed
        // button and deselects the frameless one.
        binding.btnEditorTextWithoutFrame.setSelected(!selected);
        binding.btnEditorTextWithFrame.setSelected(selected);
        // The cast below throws ClassCastException for any listener that is not a
        // TextColorCallback.
        if (listener != null) {
            ((TextColorCallback) listener).editor.views.textStickerView.setFrameEnabled(selected);
        }
    }
}
