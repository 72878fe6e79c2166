/*
 * A ConstraintLayout button that reads its styled attributes, inflates a fixed layout, and shows
 * either a text label or an image depending on whether a text attribute was given. Attributes are
 * read by index from the ResourceIds.ids array, and the TypedArray is recycled before any view
 * work. A missing required view aborts construction with a NullPointerException naming it. setText
 * can later switch an image button into text mode.
 */
package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewUtils;

import androidx.core.content.ContextCompat;

import panels.PanelBinding;

import app.theme.ResourceIds;

import ru.quavilio.jalvevia.R;

/**
 * Custom button view showing either a text or an image
 */

public class MenuButton extends ConstraintLayout {

    public final PanelBinding binding;

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indices below are positions in ResourceIds.ids, not attribute ids: 0 background
        // drawable, 1 source drawable, 2 text, 3 text colour, 4 text size, 5 tint.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.ids);

        String text = typedArray.getString(2);
        int textColor = typedArray.getColor(3, ContextCompat.getColor(context, R.color.appTextColor));
        int bgTint = typedArray.getColor(5, Color.parseColor("#FDD4CE"));
        int bgDrawableId = typedArray.getResourceId(0, 0);
        int srcDrawableId = typedArray.getResourceId(1, 0);
        // The default is 14sp converted to pixels and truncated, so at a scaled density of 2.0 it
        // is 28 pixels; getDimension likewise returns pixels.
        float textSize = typedArray.getDimension(4, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));

        // Recycling hands the array back to the framework, which is why every value is copied out
        // above first.
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.menu_button, this, false);
        addView(v);

        // Each required lookup first records its id, so the throw below names the first missing
        // view.
        int missingId = R.id.btnTintBg;
        ImageView btnTintBg = (ImageView) ViewUtils.findChildViewById(R.id.btnTintBg, v);
        if (btnTintBg != null) {
            missingId = R.id.ivBtnImage;
            ImageView ivBtnImage = (ImageView) ViewUtils.findChildViewById(R.id.ivBtnImage, v);
            if (ivBtnImage != null) {
                missingId = R.id.selectedBg;
                View selectedBg = ViewUtils.findChildViewById(R.id.selectedBg, v);
                if (selectedBg != null) {
                    missingId = R.id.tvBtnText;
                    TextView tvBtnText = (TextView) ViewUtils.findChildViewById(R.id.tvBtnText, v);
                    if (tvBtnText != null) {
                        binding = new PanelBinding((ConstraintLayout) v, btnTintBg, ivBtnImage, selectedBg, tvBtnText, 9);

                        // A background id of 0 means the attribute was absent, and the layout's
                        // own background is kept.
                        if (bgDrawableId != 0) {
                            binding.getRoot().setBackground(ContextCompat.getDrawable(context, bgDrawableId));
                        }
                        ((ImageView) binding.background).setColorFilter(bgTint);

                        // With no text attribute the text view is hidden and the image shows the
                        // source drawable; otherwise the image is hidden and the text view gets
                        // text, colour and size, the size applied in pixels because getDimension
                        // already converted it.
                        if (text == null) {
                            ((TextView) binding.secondaryButton).setVisibility(View.GONE);
                            ((ImageView) binding.content).setVisibility(View.VISIBLE);
                            ((ImageView) binding.content).setImageResource(srcDrawableId);
                        } else {
                            ((TextView) binding.secondaryButton).setVisibility(View.VISIBLE);
                            ((ImageView) binding.content).setVisibility(View.GONE);
                            ((TextView) binding.secondaryButton).setText(text);
                            ((TextView) binding.secondaryButton).setTextColor(textColor);
                            ((TextView) binding.secondaryButton).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        }
                        return;
                    }
                }
            }
        }
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Switches to text mode; text colour and size are set only in the constructor's text branch,
     * so a button first built in image mode shows this text with the layout's own styling.
     */
    public void setText(String text) {
        ((TextView) binding.secondaryButton).setVisibility(View.VISIBLE);
        ((ImageView) binding.content).setVisibility(View.GONE);
        ((TextView) binding.secondaryButton).setText(text);
    }
}
