/*
 * Font callback that pushes a typeface into the TextLayoutHelper stored in holder.a. Success uses
 * the delivered typeface, and failure uses the one given at construction. A layout is recalculated
 * only when updateTypeface reports a change. Setting cancelled turns both methods into no-ops.
 */
package app.text;

import android.graphics.Typeface;

import androidx.fragment.app.u_2;

import com.google.android.gms.internal.play_billing.k0_2;

import textlayout.TextLayoutHelper;

public final class DelayedFontCallback extends k0_2 {
    public final u_2 holder;
    public final Typeface typeface;
    /**
     * Never set here, so it stays false until outside code sets it.
     */
    public boolean cancelled;

    public DelayedFontCallback(u_2 target, Typeface typeface) {
        this.typeface = typeface;
        this.holder = target;
    }

    @Override
    public final void M(int reason) {
        if (!cancelled) {
            // Retrieval failed: fall back to the typeface given at construction.
            TextLayoutHelper target = (TextLayoutHelper) holder.a;
            if (target.updateTypeface(typeface)) {
                target.recalculate(false);
            }
        }
    }

    @Override
    public final void N(Typeface typeface, boolean synchronous) {
        if (!cancelled) {
            TextLayoutHelper target = (TextLayoutHelper) holder.a;
            if (target.updateTypeface(typeface)) {
                target.recalculate(false);
            }
        }
    }
}
