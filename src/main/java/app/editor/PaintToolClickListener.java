package app.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import io.github.japskiddin.drawingview.DrawingView;

import app.avatar.presenter.AvatarEditorPresenter;
import app.avatar.presenter.ScreenController;
import bindings.EditorViews;
import listeners.PaintColorListener;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.customviews.CustomDrawingView;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.customviews.ImageEditorPaint;

/**
 * Click handler for the buttons of {@link ImageEditorPaint}; {@link #mode}
 * selects which button it serves.
 */
public final class PaintToolClickListener implements View.OnClickListener {
    
    public final int mode;
    public final ImageEditorPaint owner;
    
    public PaintToolClickListener(final ImageEditorPaint owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View it) {
        // Mode 0 is redo, 1 undo, 2 the eraser, 3 zoom and 4 the colour picker; all other modes
        // toggle the panel. Every mode except the last does nothing while owner.listener is null,
        // and it always casts the listener to EditorToolListener.
        switch (mode) {
            case 0: {
                // redo: restore the last redo snapshot and keep the current pixels for undo
                final PaintColorListener l = owner.listener;
                if (l == null) {
                    return;
                }
                final CustomDrawingView drawingView = (CustomDrawingView) ((EditorToolListener) l).editor.binding.drawingView;
                final v5.a_2 actionStack = drawingView.k;
                // A null stack means undo and redo were never enabled on the drawing view, so the
                // click throws instead of being ignored.
                if (actionStack == null) {
                    throw new IllegalStateException("Redo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
                }
                // Nothing happens when the redo stack is empty or while drawingView.l.j is set.
                if (actionStack.c.size() != 0 && !drawingView.l.j) {
                    final v5.a_2 stack = drawingView.k;
                    final v5.b_2 action = stack.c(stack.c);
                    final Rect rect = action.b;
                    final Bitmap current = drawingView.b;
                    final int left = rect.left;
                    final int top = rect.top;
                    // The pixels under the action's rect are copied before being painted over. For
                    // example, rect (10,20,60,80) gives a 50x60 copy taken at (10,20). The rect
                    // must lie inside drawingView.b, or createBitmap throws.
                    final Bitmap bitmap = Bitmap.createBitmap(current, left, top, rect.right - left, rect.bottom - top);
                    final v5.b_2 snapshot = new v5.b_2(bitmap, rect);
                    final v5.a_2 target = drawingView.k;
                    Log.d("ActionStack", "Add getAction to undo stack: " + snapshot);
                    // The snapshot must reach the opposite stack before the canvas is overwritten;
                    // done in the other order, the step could not be reversed.
                    target.b(target.b, snapshot);
                    drawingView.n = false;
                    final Canvas canvas = drawingView.a;
                    final Rect area = action.b;
                    // Only the rect's area is repainted, at its own left/top offset; the rest of
                    // the canvas is untouched.
                    canvas.drawBitmap(action.a, area.left, area.top, drawingView.o);
                    drawingView.invalidate();
                }
                return;
            }
            case 1: {
                // undo: restore the last undo snapshot and keep the current pixels for redo
                final PaintColorListener l = owner.listener;
                if (l == null) {
                    return;
                }
                final CustomDrawingView drawingView = (CustomDrawingView) ((EditorToolListener) l).editor.binding.drawingView;
                final v5.a_2 actionStack = drawingView.k;
                if (actionStack == null) {
                    throw new IllegalStateException("Undo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
                }
                // These are the same steps as redo with stacks b and c swapped.
                if (actionStack.b.size() != 0 && !drawingView.l.j) {
                    final v5.a_2 stack = drawingView.k;
                    final v5.b_2 action = stack.c(stack.b);
                    final Rect rect = action.b;
                    final Bitmap current = drawingView.b;
                    final int left = rect.left;
                    final int top = rect.top;
                    final Bitmap bitmap = Bitmap.createBitmap(current, left, top, rect.right - left, rect.bottom - top);
                    final v5.b_2 snapshot = new v5.b_2(bitmap, rect);
                    final v5.a_2 target = drawingView.k;
                    Log.d("ActionStack", "Add getAction to redo stack: " + snapshot);
                    target.b(target.c, snapshot);
                    drawingView.n = false;
                    final Canvas canvas = drawingView.a;
                    final Rect area = action.b;
                    canvas.drawBitmap(action.a, area.left, area.top, drawingView.o);
                    drawingView.invalidate();
                }
                return;
            }
            case 2: {
                // eraser toggle
                final PaintColorListener l = owner.listener;
                if (l == null) {
                    return;
                }
                final ImageEditor editor = ((EditorToolListener) l).editor;
                final w5.c_2 brushSettings = ((CustomDrawingView) editor.binding.drawingView).getBrushSettings();
                // Values 0 and 4 alternate; any other value of b goes to 0. The selected flag is
                // read from b after d runs, so the button shows whatever d left there.
                brushSettings.d(brushSettings.b == 0 ? 4 : 0);
                final boolean selected = brushSettings.b == 4;
                ((ImageEditorPaint) editor.binding.paintView).setEraserSelected(selected);
                return;
            }
            case 3: {
                // zoom toggle
                final PaintColorListener l = owner.listener;
                if (l == null) {
                    return;
                }
                final EditorViews views = ((EditorToolListener) l).editor.binding;
                final DrawingView drawingView = (CustomDrawingView) views.drawingView;
                // Zoom can always be turned off. Turning it on is skipped while drawingView.l.j is
                // set, but the button still shows as selected.
                if (drawingView.e) {
                    drawingView.e = false;
                    ((ImageEditorPaint) views.paintView).setZoomSelected(false);
                } else {
                    if (!drawingView.l.j) {
                        drawingView.e = true;
                    }
                    ((ImageEditorPaint) views.paintView).setZoomSelected(true);
                }
                return;
            }
            case 4: {
                final PaintColorListener l = owner.listener;
                if (l == null) {
                    return;
                }
                final ScreenController sc = ((EditorToolListener) l).editor.controller;
                // Without a controller there is no presenter to reach, so the click is ignored.
                if (sc == null) {
                    return;
                }
                final AvatarEditorPresenter presenter = sc.presenter;
                // The index is set before the picker is shown, so it is already in place when the
                // picker becomes visible.
                presenter.selectedPartIndex = 1;
                ((MainActivity) presenter.activity).setColorPickerVisible(true);
                return;
            }
            default: {
                // toggles between the main panel and the secondary view
                if (owner.binding.panel.getVisibility() == View.GONE) {
                    owner.binding.panel.setVisibility(View.VISIBLE);
                    final View secondaryView = owner.binding.secondaryView;
                    if (secondaryView != null) {
                        secondaryView.setVisibility(View.GONE);
                    }
                    final View overlay = owner.binding.overlay;
                    if (overlay != null) {
                        overlay.setVisibility(View.INVISIBLE);
                    }
                    owner.binding.toggleButton.setSelected(true);
                } else {
                    owner.binding.panel.setVisibility(View.GONE);
                    final View secondaryView = owner.binding.secondaryView;
                    if (secondaryView != null) {
                        secondaryView.setVisibility(View.VISIBLE);
                    }
                    final View overlay = owner.binding.overlay;
                    if (overlay != null) {
                        overlay.setVisibility(View.VISIBLE);
                    }
                    owner.binding.toggleButton.setSelected(false);
                }
            }
        }
    }
}
