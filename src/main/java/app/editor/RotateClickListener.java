/*
 * Handles the rotate editor's three buttons by mode. Modes 0 and 1 change only the rotate seek
 * bar's progress, by 90 down or up, wrapping within 0 to 360, and do not touch the rotate view
 * themselves. Any other mode mirrors the rotate view's bitmap directly and needs the owner's
 * listener, which it casts to TextColorCallback.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;


import listeners.RotateListener;
import ru.quavilio.jalvevia.customviews.ImageEditorRotate;
import ru.quavilio.jalvevia.customviews.RotateImageView;

/**
 * Click handler for the buttons of {@link ImageEditorRotate}
 * (rotate left / rotate right / mirror horizontally).
 */
public final class RotateClickListener implements View.OnClickListener {
    
    public final int mode;
    public final ImageEditorRotate owner;
    
    public RotateClickListener(final ImageEditorRotate owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0: {
                // left-rotate button
                final int progress = owner.binding.seekRotate.getProgress();
                // Going below zero wraps round: progress 30 gives -60, so the bar is set to 30 +
                // 270 = 300. A result of exactly 0 or 360 resets the bar to 0; for example, 90
                // goes to 0.
                int sub = progress - 90;
                if (sub == 360 || sub == 0) {
                    owner.binding.seekRotate.setProgress(0);
                    return;
                }
                if (sub < 0) {
                    owner.binding.seekRotate.setProgress(progress + 270);
                    return;
                }
                owner.binding.seekRotate.setProgress(sub);
            }
            break;
            case 1: {
                // right-rotate button
                final int progress = owner.binding.seekRotate.getProgress();
                // Going past 360 wraps round: progress 300 gives 390, so the bar is set to 300 -
                // 270 = 30. Progress 270 gives exactly 360, which resets the bar to 0.
                int add = progress + 90;
                if (add == 360 || add == 0) {
                    owner.binding.seekRotate.setProgress(0);
                    return;
                }
                if (add > 360) {
                    owner.binding.seekRotate.setProgress(progress - 270);
                    return;
                }
                owner.binding.seekRotate.setProgress(add);
            }
            break;
            default: {
                // mirror-horizontal button
                final RotateListener listener = owner.listener;
                if (listener == null) {
                    return;
                }
                final RotateImageView rotateView = ((TextColorCallback) listener).editor.views.rotateView;
                // The flag toggles on each press, so two presses restore both the flag and the
                // image.
                rotateView.flipped ^= true;
                final Matrix matrix = new Matrix();
                // Scaling x by -1 about the bitmap's centre mirrors the image left to right within
                // its own bounds.
                matrix.postScale(-1.0f, 1.0f, (float) rotateView.bitmap.getWidth() / 2.0f, (float) rotateView.bitmap.getHeight() / 2.0f);
                final Bitmap source = rotateView.bitmap;
                // The flipped bitmap replaces the old one at the same size and the same place on
                // screen, so srcRect still covers the whole image.
                rotateView.bitmap = Bitmap.createBitmap(
                        source, 0, 0, source.getWidth(), rotateView.bitmap.getHeight(), matrix, true);
                rotateView.srcRect.set(0, 0, rotateView.bitmap.getWidth(), rotateView.bitmap.getHeight());
                rotateView.invalidate();
            }
        }
    }
}
