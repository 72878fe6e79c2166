// Stand-in for uCrop's crop screen: crops the source to the requested aspect ratio (centred, as
// large as fits), writes it to the destination as PNG and returns RESULT_OK; a failure returns
// RESULT_ERROR with the Throwable under EXTRA_ERROR.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Unlike uCrop, which shows an interactive crop screen, this crops at once with no UI and
        // then finishes.
        try (InputStream src = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(src);
            if (bitmap == null) throw new IOException("Cannot decode " + source);
            float ratio = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (ratio > 0) {
                if (w > h * ratio) w = Math.round(h * ratio); else h = Math.round(w / ratio);
            }
            Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            try (OutputStream out = getContentResolver().openOutputStream(destination)) {
                // Always PNG at quality 100, where uCrop defaults to JPEG at 90.
                crop.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
