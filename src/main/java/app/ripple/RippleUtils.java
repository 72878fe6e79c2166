/*
 * Builds a circular RippleDrawable for touch feedback. The ripple colour comes from the theme's
 * colorControlHighlight, and an inset oval mask limits where the ripple draws. If the attribute
 * cannot be resolved, the ripple is transparent.
 */
package app.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;

import app.res.ColorResolver;

import app.theme.AttributeResolver;

import ru.quavilio.jalvevia.R;

public abstract class RippleUtils {

    public static Drawable create(Context context, int minCircleSize) {
        return buildRipple(context, minCircleSize);
    }

    // Circular ripple tinted with the theme's colorControlHighlight, transparent if it can't be resolved.
    private static Drawable buildRipple(Context context,
                                        int minCircleSize) {
        GradientDrawable maskDrawable = new GradientDrawable();
        // -1 is opaque white. The mask only matters by its alpha, so any opaque colour would give
        // the same shape.
        maskDrawable.setColor(-1);
        // 1 is GradientDrawable.OVAL.
        maskDrawable.setShape(1);
        // Shrinks the oval by minCircleSize on every side, so the ripple circle sits inside the
        // view bounds.
        InsetDrawable  maskDrawableForRipple = new InsetDrawable(maskDrawable, minCircleSize, minCircleSize, minCircleSize, minCircleSize);

        ColorStateList transparent = ColorStateList.valueOf(Color.TRANSPARENT);
        TypedValue value = AttributeResolver.resolve(context, R.attr.colorControlHighlight);
        ColorStateList highlightColor;
        if (value != null) {
            // A non-zero resourceId means the attribute points at a colour resource, possibly a
            // state list. Otherwise data holds the colour int directly.
            if (value.resourceId != 0) {
                highlightColor = ColorResolver.getColorStateList(context, value.resourceId);
            } else {
                highlightColor = ColorStateList.valueOf(value.data);
            }
        } else {
            highlightColor = null;
        }
        ColorStateList rippleColor = highlightColor != null ? highlightColor : transparent;
        // With null content, only the ripple itself is drawn, with no background beneath it.
        return new RippleDrawable(rippleColor, null, maskDrawableForRipple);
    }
}
