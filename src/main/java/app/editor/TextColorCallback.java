package app.editor;

import listeners.BorderColorListener;
import listeners.ColorCallback;
import listeners.PaintColorListener;
import listeners.TextColorListener;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.customviews.TextStickerView;

public final class TextColorCallback implements ColorCallback, PaintColorListener, BorderColorListener, TextColorListener {
    public final ImageEditor editor;

    public TextColorCallback(ImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void applyColor(int color, boolean isTextColor) {
        // true sets the text colour of the text sticker; false sets its background colour.
        if (isTextColor) {
            ((TextStickerView) editor.views.textStickerView).setTextColor(color);
        } else {
            ((TextStickerView) editor.views.textStickerView).setBackgroundColor(color);
        }
    }
}
