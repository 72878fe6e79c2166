package app.editor;

import android.view.View;

import app.base.FilterEffect;
import app.filters.FilterRegistry;
import app.model.FilterType;

import listeners.ColorCallback;
import listeners.PaintColorListener;
import listeners.RotateListener;
import listeners.TextColorListener;
import ru.quavilio.jalvevia.customviews.ImageEditor;

public final class TextColorCallback implements ColorCallback, PaintColorListener, RotateListener, TextColorListener {
    public final ImageEditor editor;

    public TextColorCallback(ImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void applyColor(int color, boolean isTextColor) {
        // true sets the text colour of the text sticker; false sets its background colour.
        if (isTextColor) {
            editor.views.textStickerView.setTextColor(color);
        } else {
            editor.views.textStickerView.setBackgroundColor(color);
        }
    }

    /**
     * A row of the filter list was chosen: the previous filter is released, the chosen one
     * (none for null) becomes the registry's selected filter and the preview is rendered again.
     */
    @Override
    public void onFilterSelected(FilterType type) {
        editor.releaseSelectedFilter();
        FilterRegistry.getInstance().selectedFilter = type == null ? null : FilterRegistry.getInstance().filtersByType.get(type);
        if (FilterRegistry.getInstance().selectedFilter instanceof FilterEffect) {
            ((FilterEffect) FilterRegistry.getInstance().selectedFilter).applyDefaults();
        }
        editor.views.ivEditorFilterSettings.setVisibility(type == null ? View.GONE : View.VISIBLE);
        editor.renderFilter();
    }
}
