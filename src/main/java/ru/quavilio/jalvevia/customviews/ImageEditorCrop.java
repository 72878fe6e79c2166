/*
 * Inflates the crop layout and wires each of its nine ratio views to a CropRatioClickListener that
 * carries the view's index in RATIO_IDS. setAspectRatio keeps at most one ratio view selected and
 * passes the chosen ratio to the CropListener when one is set.
 */
package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ViewUtils;

import listeners.CropListener;

import ru.quavilio.jalvevia.R;

import app.editor.CropRatioClickListener;

/**
 * Custom view for cropping image: nine aspect ratio buttons
 */

public class ImageEditorCrop extends LinearLayout {

    /**
     * Order matters, because the index given to each click listener is the view's position in this
     * array.
     */
    private static final int[] RATIO_IDS = {R.id.tvCropRatio1x1, R.id.tvCropRatio1x2, R.id.tvCropRatio1x3,
            R.id.tvCropRatio2x3, R.id.tvCropRatio3x4, R.id.tvCropRatio2x1, R.id.tvCropRatio3x1,
            R.id.tvCropRatio3x2, R.id.tvCropRatio4x3};

    public CropListener listener;
    public TextView selectedRatioView;
    public LinearLayout binding;

    /**
     * Inflates the crop panel. The ratio views are all required; the first absent one is named.
     */
    public ImageEditorCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes
        // both this view's single child and binding.
        View v = LayoutInflater.from(context).inflate(R.layout.image_editor_crop, this, false);
        addView(v);
        binding = (LinearLayout) v;
        for (int i = 0; i < RATIO_IDS.length; i++) {
            TextView ratio = (TextView) ViewUtils.findChildViewById(RATIO_IDS[i], v);
            if (ratio == null) {
                // Construction stops at the first missing ID, before any later views get a
                // listener.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(v.getResources().getResourceName(RATIO_IDS[i])));
            }
            ratio.setOnClickListener(new CropRatioClickListener(this, i));
        }
    }

    public void setListener(CropListener listener) {
        this.listener = listener;
    }

    /** Selects v as the chosen ratio and hands the ratio (width / height) to the listener. */
    public final void setAspectRatio(TextView v, float ratio) {
        // The previous selection is cleared first, so choosing the same view again still leaves it
        // selected.
        if (selectedRatioView != null) {
            selectedRatioView.setSelected(false);
        }
        v.setSelected(true);
        selectedRatioView = v;
        // With no listener set, the selection still changes but no ratio is applied.
        if (listener != null) {
            listener.applyCropScale(ratio);
        }
    }
}
