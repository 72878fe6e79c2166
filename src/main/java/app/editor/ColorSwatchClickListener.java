package app.editor;

import android.view.View;

import app.jalvevia.ui.AppPrefs;
import listeners.PaintColorListener;
import listeners.TextColorListener;
import ru.quavilio.jalvevia.customviews.ImageEditorText;

/**
 * Click handler for a single colour swatch.
 *
 * Modes 0 and 1 come from {@link ColorSwatchFiller}: the colour is stored as the
 * current paint colour and handed to the brush. Other modes come from
 * {@link TextColorSwatchFiller}: the colour goes to the text editor's listener
 * together with the state of its toggle image.
 */
public final class ColorSwatchClickListener implements View.OnClickListener {
    
    public final int mode;
    public final Runnable source;
    public final int color;
    
    public ColorSwatchClickListener(final Runnable source, final int color, final int mode) {
        this.mode = mode;
        this.source = source;
        this.color = color;
    }
    
    @Override
    public final void onClick(final View view) {
        // Modes 0 and 1 cast source to ColorSwatchFiller and every other mode to
        // TextColorSwatchFiller; a mismatch throws ClassCastException.
        switch (mode) {
            case 0:
            case 1: {
                final AppPrefs prefs = AppPrefs.getInstance();
                // The colour is stored even when no listener is attached, so it is kept for the
                // next time the brush is set up.
                prefs.putInt2(color, "PREF_PAINT_CURRENT_COLOR");
                final ColorSwatchFiller filler = (ColorSwatchFiller) source;
                final PaintColorListener listener = filler.owner.listener;
                if (listener != null) {
                    ((TextColorCallback) listener).editor.views.drawingViewer.getBrushSettings().setColor(color);
                }
                return;
            }
            case 2:
            default: {
                final TextColorSwatchFiller filler = (TextColorSwatchFiller) source;
                final ImageEditorText owner = filler.owner;
                final TextColorListener listener = owner.listener;
                if (listener != null) {
                    // The toggle's selected state is read at click time, not when the swatch was
                    // built.
                    final boolean selected = owner.binding.ivImageEditorTextColor.isSelected();
                    listener.applyColor(color, selected);
                }
            }
        }
    }
}
