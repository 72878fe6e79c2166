/*
 * Builds colour swatch views for the text editor and adds them to one of its two swatch layouts,
 * chosen by mode. Mode 0 fills the row with as many swatches as its measured width allows, and any
 * other mode fills the landscape grid with six. Each swatch is an inflated image view showing a
 * drawn bitmap and carries a ColorSwatchClickListener holding this filler, its colour and mode 2
 * or 3. On a click that listener reads the toggle image from the owner's binding and passes the
 * colour and toggle state to owner.listener. Colours come from owner.colors in index order from 0,
 * and each run appends without clearing.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.core.content.ContextCompat;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.customviews.ImageEditorText;
import util.ViewUtils;

/**
 * Fills the colour swatches of {@link ImageEditorText}. Mode 0 puts as many
 * swatches as fit (one per 48dp) into the swatch row; any other mode puts six
 * swatches into the swatch grid. Clicks are handled by
 * {@link ColorSwatchClickListener}.
 */
public final class TextColorSwatchFiller implements Runnable {
    
    public final int mode;
    public final ImageEditorText owner;
    
    public TextColorSwatchFiller(final ImageEditorText owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        int i;
        LinearLayout.LayoutParams params;
        ShapeableImageView imageView;
        Bitmap bitmap;
        Canvas canvas;
        Paint paint;
        switch (mode) {
            case 0: {
                // There is one swatch per 48dp, floored so they fit. A 250dp row gives 5.2, so 5
                // swatches, each 38dp plus 8dp of margins.
                final int count = (int) Math.floor((double) owner.binding.editorTextColorList.getWidth() / (double) ViewUtils.dpToPx(48));
                // Before layout the row's width is 0, so the count is 0 and nothing is added; to
                // fill the row, run has to come after the row is measured.
                if (count <= 0) {
                    return;
                }
                for (i = 0; i < count; i++) {
                    final int color = (Integer) owner.colors.get(i);
                    imageView = (ShapeableImageView) LayoutInflater.from(owner.getContext())
                            .inflate(R.layout.rounded_color_image, null, false);
                    final int size = ViewUtils.dpToPx(44);
                    bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                    paint = new Paint();
                    paint.setColor(ContextCompat.getColor(owner.getContext(), R.color.colorAccent));
                    // Both discs use the bitmap size: the accent disc has radius half of 44dp, and
                    // the colour disc is 2dp smaller, which leaves a 2dp accent ring.
                    final float radius = size / 2.0f;
                    canvas.drawCircle(radius, radius, radius, paint);
                    paint.setColor(color);
                    canvas.drawCircle(radius, radius, radius - ViewUtils.dpToPx(2), paint);
                    imageView.setImageBitmap(bitmap);
                    // Mode 2 marks row swatches and mode 3 grid swatches; the click listener
                    // handles both the same way.
                    imageView.setOnClickListener(new ColorSwatchClickListener(this, color, 2));
                    params = new LinearLayout.LayoutParams(ViewUtils.dpToPx(38), ViewUtils.dpToPx(38));
                    params.leftMargin = ViewUtils.dpToPx(4);
                    params.rightMargin = ViewUtils.dpToPx(4);
                    imageView.setLayoutParams(params);
                    owner.binding.editorTextColorList.addView(imageView);
                }
                return;
            }
            default: {
                // The grid gets six swatches, colours 0 to 5, whatever its width.
                for (i = 0; i < 6; i++) {
                    final int color = (Integer) owner.colors.get(i);
                    imageView = (ShapeableImageView) LayoutInflater.from(owner.getContext())
                            .inflate(R.layout.rounded_color_image, null, false);
                    final int size = ViewUtils.dpToPx(44);
                    bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                    paint = new Paint();
                    paint.setColor(ContextCompat.getColor(owner.getContext(), R.color.colorAccent));
                    final float radius = size / 2.0f;
                    canvas.drawCircle(radius, radius, radius, paint);
                    paint.setColor(color);
                    canvas.drawCircle(radius, radius, radius - ViewUtils.dpToPx(2), paint);
                    imageView.setImageBitmap(bitmap);
                    imageView.setOnClickListener(new ColorSwatchClickListener(this, color, 3));
                    params = new LinearLayout.LayoutParams(ViewUtils.dpToPx(38), ViewUtils.dpToPx(38));
                    params.leftMargin = ViewUtils.dpToPx(4);
                    params.rightMargin = ViewUtils.dpToPx(4);
                    // Grid swatches also get top and bottom margins, so each takes 46dp in both
                    // directions, while row swatches get side margins only.
                    params.topMargin = ViewUtils.dpToPx(4);
                    params.bottomMargin = ViewUtils.dpToPx(4);
                    imageView.setLayoutParams(params);
                    owner.binding.editorTextColorListLand.addView(imageView);
                }
            }
        }
    }
}
