/*
 * Bridges a FontLoadCallback result to a k0_2 callback. Both outcomes set fontLoaded, so a later
 * getFont returns the cached font instead of retrying. On success the typeface is stored with
 * textStyle applied and forwarded with the synchronous flag false.
 */
package app.text;

import android.graphics.Typeface;

import com.google.android.gms.internal.play_billing.k0_2;

import fontcompat.FontLoadCallback;

public final class FontRetrievalCallback extends FontLoadCallback {
    public final k0_2 callback;
    public final TextAppearance layout;

    public FontRetrievalCallback(TextAppearance appearance, k0_2 handler) {
        this.layout = appearance;
        this.callback = handler;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        layout.fontLoaded = true;
        callback.M(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        TextAppearance layout = this.layout;
        layout.font = Typeface.create(typeface, layout.textStyle);
        layout.fontLoaded = true;
        Typeface fontToApply = layout.font;
        callback.N(fontToApply, false);
    }
}
