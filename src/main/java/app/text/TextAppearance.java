/*
 * Reads a text appearance style into fields, resolves a Typeface and applies size, colour, shadow,
 * style and letter spacing to a TextPaint. A typeface comes from the font resource first, then the
 * family name, then a generic family code. font caches the result and fontLoaded marks it final.
 * getFont loads synchronously, and fetchFont loads asynchronously and reports to a callback.
 * applyFont gives a paint a fallback at once and the loaded typeface later.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.gms.internal.play_billing.k0_2;

import fontcompat.FontLoadCallback;
import fontcompat.FontResources;

import resources.ResourceHelper;

import styles.Styleables;

public final class TextAppearance {
    public final ColorStateList linkColor;
    public final float letterSpacing;
    public final int fontResId;
    public final String fontFamilyName;
    public ColorStateList textColor;
    public float textSize;
    public final int textStyle;
    public final int fontFamily;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final boolean hasLetterSpacing;
    public Typeface font;
    public boolean fontLoaded = false;

    /**
     * Both attribute arrays are recycled after their last read, so every value needed later must
     * be copied into a field first.
     */
    public TextAppearance(Context context, int resId) {
        TypedArray attributes = context.obtainStyledAttributes(resId, Styleables.textAppearance);
        this.textSize = attributes.getDimension(0, 0.0f);
        this.textColor = ResourceHelper.getColorStateList(context, attributes, 3);
        ResourceHelper.getColorStateList(context, attributes, 4);
        ResourceHelper.getColorStateList(context, attributes, 5);
        this.textStyle = attributes.getInt(2, 0);
        this.fontFamily = attributes.getInt(1, 1);
        // Index 12 takes precedence over 10, and one index supplies both the resource id and the
        // name string.
        int fontIndex = attributes.hasValue(12) ? 12 : 10;
        this.fontResId = attributes.getResourceId(fontIndex, 0);
        this.fontFamilyName = attributes.getString(fontIndex);
        attributes.getBoolean(14, false);
        this.linkColor = ResourceHelper.getColorStateList(context, attributes, 6);
        this.shadowDx = attributes.getFloat(7, 0.0f);
        this.shadowDy = attributes.getFloat(8, 0.0f);
        this.shadowRadius = attributes.getFloat(9, 0.0f);
        attributes.recycle();
        TypedArray spacingAttributes = context.obtainStyledAttributes(resId, Styleables.letterSpacingAppearance);
        this.hasLetterSpacing = spacingAttributes.hasValue(0);
        this.letterSpacing = spacingAttributes.getFloat(0, 0.0f);
        spacingAttributes.recycle();
    }

    /**
     * Fills font only while it is null. The family name is tried first. Failing that, fontFamily
     * 1, 2 and 3 map to sans serif, serif and monospace, and any other value, such as 0, maps to
     * DEFAULT. textStyle is then applied.
     */
    public final void ensureTypeface() {
        Typeface current = this.font;
        int style = this.textStyle;
        if (current == null) {
            String familyName = this.fontFamilyName;
            if (familyName != null) {
                this.font = Typeface.create(familyName, style);
            }
        }
        if (this.font == null) {
            int family = this.fontFamily;
            if (family == 1) {
                this.font = Typeface.SANS_SERIF;
            } else if (family == 2) {
                this.font = Typeface.SERIF;
            } else if (family != 3) {
                this.font = Typeface.DEFAULT;
            } else {
                this.font = Typeface.MONOSPACE;
            }
            this.font = Typeface.create(this.font, style);
        }
    }

    /**
     * A restricted context skips loading. Missing or unsupported resources are ignored, and other
     * errors are logged. fontLoaded is set even after a failure, so the load is never retried.
     */
    public final Typeface getFont(Context context) {
        if (this.fontLoaded) {
            return this.font;
        }
        if (!context.isRestricted()) {
            try {
                Typeface loaded = FontResources.getFont(context, this.fontResId);
                this.font = loaded;
                if (loaded != null) {
                    this.font = Typeface.create(loaded, this.textStyle);
                }
            } catch (Resources.NotFoundException | UnsupportedOperationException ignored) {
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            }
        }
        ensureTypeface();
        this.fontLoaded = true;
        return this.font;
    }

    /**
     * Calls callback.N with true when the typeface is already settled, either after a synchronous
     * load or when fontResId is 0. Otherwise it starts an asynchronous load through
     * FontRetrievalCallback. A missing resource gives M(1) and other exceptions give M(-3), each
     * after fontLoaded is set.
     */
    public final void fetchFont(Context context, k0_2 callback) {
        if (hasFontResource(context)) {
            getFont(context);
        } else {
            ensureTypeface();
        }
        int resId = this.fontResId;
        if (resId == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            callback.N(this.font, true);
            return;
        }
        try {
            FontLoadCallback fontCallback = new FontRetrievalCallback(this, callback);
            // A restricted context never reaches FontResources.loadFont, and -4 is handed to
            // fontCallback instead.
            if (context.isRestricted()) {
                fontCallback.callbackFailAsync(-4, null);
            } else {
                FontResources.loadFont(context, resId, new TypedValue(), 0, fontCallback, false, false);
            }
        } catch (Resources.NotFoundException e) {
            this.fontLoaded = true;
            callback.M(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            this.fontLoaded = true;
            callback.M(-3);
        }
    }

    // True when the font resource yields a typeface right away, without a callback.
    public final boolean hasFontResource(Context context) {
        int resId = this.fontResId;
        Typeface typeface = null;
        if (resId != 0) {
            if (!context.isRestricted()) {
                typeface = FontResources.loadFont(context, resId, new TypedValue(), 0, null, false, true);
            }
        }
        return typeface != null;
    }

    public final void applyToPaint(Context context, TextPaint textPaint, k0_2 callback) {
        applyFont(context, textPaint, callback);
        ColorStateList colorStateList = this.textColor;
        // With no textColor the paint gets opaque black, since -16777216 is 0xFF000000 as an ARGB
        // int.
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        float radius = this.shadowRadius;
        float dx = this.shadowDx;
        float dy = this.shadowDy;
        ColorStateList colorStateList2 = this.linkColor;
        // The shadow colour comes from linkColor and is 0, fully transparent, when that field is
        // null.
        textPaint.setShadowLayer(radius, dx, dy, colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0);
    }

    /**
     * If the font resolves synchronously, only that typeface is applied. Otherwise the fallback is
     * applied now, and FontPaintCallback reapplies the delivered typeface to this same paint.
     */
    public final void applyFont(Context context, TextPaint textPaint, k0_2 callback) {
        if (hasFontResource(context)) {
            applyTypeface(context, textPaint, getFont(context));
            return;
        }
        ensureTypeface();
        applyTypeface(context, textPaint, this.font);
        fetchFont(context, new FontPaintCallback(this, context, textPaint, callback));
    }

    public final void applyTypeface(Context context, TextPaint textPaint, Typeface typeface) {
        Typeface adjusted = ResourceHelper.adjustTypeface(context.getResources().getConfiguration(), typeface);
        if (adjusted != null) {
            typeface = adjusted;
        }
        textPaint.setTypeface(typeface);
        // Fake the requested style bits that the typeface itself lacks.
        int style = (~typeface.getStyle()) & this.textStyle;
        // Example: textStyle 3 with a bold typeface (style 1) gives ~1 & 3 = 2, so there is no
        // fake bold, only a -0.25 skew.
        textPaint.setFakeBoldText((style & 1) != 0);
        textPaint.setTextSkewX((style & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
