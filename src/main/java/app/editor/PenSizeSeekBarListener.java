/*
 * Handles the seek bars of the paint and rotate editors; the mode set at construction decides how
 * the owner is cast and which callbacks act. Mode 0 ignores progress changes and acts only on
 * release, writing the pen size to shared preferences and then to the drawing view's brushes. Any
 * other mode ignores touch start and stop and applies every progress change to the rotate view at
 * once. Both paths reach their view through the owner's listener cast to TextColorCallback, and
 * they skip the view when that listener is null.
 */
package app.editor;

import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.jalvevia.ui.AppPrefs;
import listeners.PaintColorListener;
import listeners.RotateListener;
import io.github.japskiddin.drawingview.brushes.BrushSettings;
import ru.quavilio.jalvevia.customviews.ImageEditorPaint;
import ru.quavilio.jalvevia.customviews.ImageEditorRotate;
import ru.quavilio.jalvevia.customviews.RotateImageView;

/**
 * Seek bar listener shared by {@link ImageEditorPaint} and {@link ImageEditorRotate}.
 * Mode 0 stores the pen size when the paint editor's seek bar is released;
 * any other mode passes the rotate editor's progress on as the rotation angle.
 */
public final class PenSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    public final int mode;
    public final LinearLayout owner;
    
    public PenSizeSeekBarListener(final LinearLayout owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        switch (mode) {
            // Pen size is not applied while dragging; only the value at release counts.
            case 0:
                return;
            default: {
                // ImageEditorRotate rotation seek bar
                final RotateListener listener = ((ImageEditorRotate) owner).listener;
                if (listener != null) {
                    final RotateImageView rotateView = ((TextColorCallback) listener).editor.views.rotateView;
                    // Progress becomes the angle unchanged, so a progress of 90 gives an angle of
                    // 90, and invalidate redraws the view with it.
                    rotateView.angle = progress;
                    rotateView.invalidate();
                }
            }
        }
    }
    
    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }
    
    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        switch (mode) {
            case 0: {
                // ImageEditorPaint pen size
                final float value = (float) seekBar.getProgress() / 100.0f;
                // The preference is written before the listener check, so the size is saved even
                // when no editor is attached.
                AppPrefs.getInstance().prefs.edit().putFloat("PREF_PAINT_PEN_SIZE", value).apply();
                final PaintColorListener listener = ((ImageEditorPaint) owner).listener;
                if (listener != null) {
                    final BrushSettings brushSettings = ((TextColorCallback) listener).editor.views.drawingViewer.getBrushSettings();
                    // Brushes 4 and 0, the two that the eraser button alternates between, get the
                    // same size, so switching between them keeps the stroke width.
                    brushSettings.setBrushSize(4, value);
                    brushSettings.setBrushSize(0, value);
                }
                return;
            }
            default:
        }
    }
}
