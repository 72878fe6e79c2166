/*
 * Routes each click on a paint editor button to an action picked by the mode fixed at
 * construction. The drawing actions reach the drawing view through owner.listener, cast to
 * TextColorCallback to get at its editor and views, and then mirror the new state back onto the
 * paint editor's buttons. The colour picker action goes further, through the editor's host
 * controller to the presenter and the main activity. The panel toggle touches only the owner's own
 * binding, swapping the stroke width seek bar with the colour swatch layouts.
 */
package app.editor;

import android.view.View;

import io.github.japskiddin.drawingview.DrawingView;
import io.github.japskiddin.drawingview.brushes.BrushSettings;

import app.avatar.presenter.AvatarEditorPresenter;
import app.avatar.presenter.ScreenController;
import binding.EditorViews;
import listeners.PaintColorListener;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.customviews.ImageEditorPaint;

/**
 * Click handler for the buttons of {@link ImageEditorPaint}; {@link #mode}
 * selects which button it serves.
 */
public final class PaintToolClickListener implements View.OnClickListener {
    
    /**
     * Fixed per button; the mapping of values to actions is given at the top of onClick.
     */
    public final int mode;
    public final ImageEditorPaint owner;
    
    public PaintToolClickListener(final ImageEditorPaint owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View view) {
        // Mode 0 is redo, 1 undo, 2 the eraser, 3 zoom and 4 the colour picker; all other modes
        // toggle the panel. Every mode except the last does nothing while owner.listener is null.
        switch (mode) {
            case 0: {
                // redo
                final PaintColorListener listener = owner.listener;
                if (listener == null) {
                    // Returning early leaves the drawing untouched when no editor listener is
                    // attached.
                    return;
                }
                ((TextColorCallback) listener).editor.views.drawingViewer.redo();
                return;
            }
            case 1: {
                // undo
                final PaintColorListener listener = owner.listener;
                if (listener == null) {
                    return;
                }
                ((TextColorCallback) listener).editor.views.drawingViewer.undo();
                return;
            }
            case 2: {
                // eraser toggle
                final PaintColorListener listener = owner.listener;
                if (listener == null) {
                    return;
                }
                final ImageEditor editor = ((TextColorCallback) listener).editor;
                final BrushSettings brushSettings = editor.views.drawingViewer.getBrushSettings();
                // Values 0 and 4 alternate; any other brush goes to 0.
                brushSettings.setSelectedBrush(brushSettings.getSelectedBrush() == 0 ? 4 : 0);
                // The selected state is read back from the brush settings after the switch, so the
                // eraser button shows the brush the settings actually hold.
                final boolean selected = brushSettings.getSelectedBrush() == 4;
                editor.views.imageEditorPaint.setEraserSelected(selected);
                return;
            }
            case 3: {
                // zoom toggle
                final PaintColorListener listener = owner.listener;
                if (listener == null) {
                    return;
                }
                final EditorViews views = ((TextColorCallback) listener).editor.views;
                final DrawingView drawingView = views.drawingViewer;
                // The drawing view's own zoom state decides the direction, and the zoom button's
                // selected state is set to match the state it was switched to.
                if (drawingView.isInZoomMode()) {
                    drawingView.exitZoomMode();
                    views.imageEditorPaint.setZoomSelected(false);
                } else {
                    drawingView.enterZoomMode();
                    views.imageEditorPaint.setZoomSelected(true);
                }
                return;
            }
            case 4: {
                final PaintColorListener listener = owner.listener;
                if (listener == null) {
                    return;
                }
                final ScreenController controller = ((TextColorCallback) listener).editor.host;
                // With no host controller the click does nothing and the picker stays hidden.
                if (controller == null) {
                    return;
                }
                final AvatarEditorPresenter presenter = controller.state;
                // Sets the presenter's selected part index to 1 before asking the main activity to
                // show the colour picker. The value is assigned, not toggled, so repeated clicks
                // leave the same state.
                presenter.selectedPartIndex = 1;
                ((MainActivity) presenter.activity).setColorPickerVisible(true);
                return;
            }
            default: {
                // toggles between the main panel and the secondary view
                if (owner.binding.seekPaintStrokeWidth.getVisibility() == View.GONE) {
                    owner.binding.seekPaintStrokeWidth.setVisibility(View.VISIBLE);
                    final View secondaryView = owner.binding.editorPaintColorsLay;
                    // Both colour layouts are null-checked and skipped when absent from the
                    // binding; the seek bar and stroke icon are used without a check.
                    if (secondaryView != null) {
                        secondaryView.setVisibility(View.GONE);
                    }
                    final View overlay = owner.binding.editorPaintColorLayLand;
                    if (overlay != null) {
                        // The landscape colour layout becomes INVISIBLE rather than GONE, so it
                        // keeps its space while hidden, whereas the other colour layout is dropped
                        // from the layout.
                        overlay.setVisibility(View.INVISIBLE);
                    }
                    // The stroke icon is selected exactly while the stroke width seek bar is
                    // shown.
                    owner.binding.ivEditorPaintStroke.setSelected(true);
                } else {
                    owner.binding.seekPaintStrokeWidth.setVisibility(View.GONE);
                    final View secondaryView = owner.binding.editorPaintColorsLay;
                    if (secondaryView != null) {
                        secondaryView.setVisibility(View.VISIBLE);
                    }
                    final View overlay = owner.binding.editorPaintColorLayLand;
                    if (overlay != null) {
                        overlay.setVisibility(View.VISIBLE);
                    }
                    owner.binding.ivEditorPaintStroke.setSelected(false);
                }
            }
        }
    }
}
