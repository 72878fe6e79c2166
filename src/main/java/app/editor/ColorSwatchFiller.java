/*
 * Builds colour swatch views for the paint editor and adds them to one of its two swatch rows,
 * chosen by mode. Mode 0 fills the landscape row with a fixed eight swatches. Any other mode fills
 * the regular row with as many swatches as its measured width allows. Each swatch is an inflated
 * image view showing a bitmap drawn here, and it gets a ColorSwatchClickListener holding this
 * filler, the swatch colour and mode 0 or 1; through that listener a click reaches owner.listener.
 * Colours are read from owner.colors by index, starting at 0, and each run appends to whatever the
 * row already holds without removing anything.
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
import ru.quavilio.jalvevia.customviews.ImageEditorPaint;
import util.ViewUtils;

/**
 * Fills the colour swatches of {@link ImageEditorPaint}. Each swatch is a
 * colour circle with an accent-coloured ring whose click is handled by
 * {@link ColorSwatchClickListener}.
 */
public final class ColorSwatchFiller implements Runnable {
    
    /**
     * Picks the target row and the swatch layout; it is fixed at construction and read only by
     * run.
     */
    public final int mode;
    public final ImageEditorPaint owner;
    
    public ColorSwatchFiller(final ImageEditorPaint owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        int i;
                switch (mode) {
            // ── Eight swatches, 48dp wide, 4dp margins around
            case 0: {
                // Adds exactly eight swatches, taking owner.colors entries 0 to 7 in order.
                for (i = 0; i < 8; i++) {
                    final int color = (Integer) owner.colors.get(i);
                    final ShapeableImageView imageView = (ShapeableImageView) LayoutInflater.from(owner.getContext())
                            .inflate(R.layout.rounded_color_image, null, false);
                    final Bitmap bitmap = Bitmap.createBitmap(ViewUtils.dpToPx(44), ViewUtils.dpToPx(44), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap);
                    final Paint paint = new Paint();
                    paint.setColor(ContextCompat.getColor(owner.getContext(), R.color.colorAccent));
                    // The accent disc fills the whole 44dp bitmap, with radius 22dp about its
                    // centre. The colour disc drawn over it has radius 20dp, so only a 2dp accent
                    // ring stays visible around the colour.
                    canvas.drawCircle(ViewUtils.dpToPx(22), ViewUtils.dpToPx(22), ViewUtils.dpToPx(22), paint);
                    paint.setColor(color);
                    canvas.drawCircle(ViewUtils.dpToPx(22), ViewUtils.dpToPx(22), ViewUtils.dpToPx(20), paint);
                    imageView.setImageBitmap(bitmap);
                    // Mode 0 marks a landscape swatch; the click listener handles modes 0 and 1
                    // alike, storing the colour as the paint colour and setting the brush colour.
                    imageView.setOnClickListener(new ColorSwatchClickListener(this, color, 0));
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewUtils.dpToPx(48), ViewUtils.dpToPx(48));
                    // With margins on all four sides, each swatch in this row takes 56dp in both
                    // directions: a 48dp view plus 4dp on each side.
                    params.leftMargin = ViewUtils.dpToPx(4);
                    params.rightMargin = ViewUtils.dpToPx(4);
                    params.topMargin = ViewUtils.dpToPx(4);
                    params.bottomMargin = ViewUtils.dpToPx(4);
                    imageView.setLayoutParams(params);
                    owner.binding.editorPaintColorListLand.addView(imageView);
                }
                return;
            }
            // ── As many 44dp swatches as fit into the row, one per 54dp
            default: {
                // The count is floored, so the swatches fit: a 300dp row gives 300/54 = 5.56,
                // so 5 swatches.
                final int numberOfItems = (int) Math.floor(
                        owner.binding.editorPaintColorList.getWidth() / (double) ViewUtils.dpToPx(54));
                // The count is zero before layout, when the width is 0, or on a row narrower than
                // 54dp; nothing is added then.
                if (numberOfItems <= 0) {
                    return;
                }
                for (i = 0; i < numberOfItems; i++) {
                    final int color = (Integer) owner.colors.get(i);
                    final ShapeableImageView imageView = (ShapeableImageView) LayoutInflater.from(owner.getContext())
                            .inflate(R.layout.rounded_color_image, null, false);
                    final Bitmap bitmap = Bitmap.createBitmap(ViewUtils.dpToPx(44), ViewUtils.dpToPx(44), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap);
                    final Paint paint = new Paint();
                    paint.setColor(ContextCompat.getColor(owner.getContext(), R.color.colorAccent));
                    canvas.drawCircle(ViewUtils.dpToPx(22), ViewUtils.dpToPx(22), ViewUtils.dpToPx(22), paint);
                    paint.setColor(color);
                    canvas.drawCircle(ViewUtils.dpToPx(22), ViewUtils.dpToPx(22), ViewUtils.dpToPx(20), paint);
                    imageView.setImageBitmap(bitmap);
                    // Mode 1 marks a swatch of the regular row.
                    imageView.setOnClickListener(new ColorSwatchClickListener(this, color, 1));
                    // Here the view matches the 44dp bitmap. With 4dp left and right margins a
                    // swatch takes 52dp, which fits within the 54dp per swatch used for the count.
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewUtils.dpToPx(44), ViewUtils.dpToPx(44));
                    params.leftMargin = ViewUtils.dpToPx(4);
                    params.rightMargin = ViewUtils.dpToPx(4);
                    imageView.setLayoutParams(params);
                    owner.binding.editorPaintColorList.addView(imageView);
                }
            }
        }
    }
}
