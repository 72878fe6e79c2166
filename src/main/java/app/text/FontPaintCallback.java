package app.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.gms.internal.play_billing.k0_2;

/**
 * Wrapping callback for one TextPaint. On success it applies the typeface to the paint through
 * TextAppearance.applyTypeface and then forwards the typeface. Failures are forwarded unchanged.
 * Because the paint is updated before forwarding, the wrapped callback already sees the new
 * typeface on the paint.
 */
public final class FontPaintCallback extends k0_2 {
    public final Context context;
    public final k0_2 callback;
    public final TextPaint paint;
    public final TextAppearance textAppearance;

    public FontPaintCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, k0_2 callback) {
        this.textAppearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = callback;
    }

    @Override
    public final void M(int reason) {
        callback.M(reason);
    }

    @Override
    public final void N(Typeface typeface, boolean synchronous) {
        textAppearance.applyTypeface(context, paint, typeface);
        callback.N(typeface, synchronous);
    }
}
