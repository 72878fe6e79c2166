// Stand-in for OpenCV's Android Utils (its AAR's natives are Android-only): copies pixels between
// a Bitmap and an RGBA Mat of org.openpnp:opencv.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {

    /** mat becomes a CV_8UC4 copy of the bitmap's pixels in RGBA order. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        byte[] rgba = new byte[w * h * 4];
        // getPixels unpremultiplies; OpenCV's bitmapToMat copies the stored premultiplied bytes,
        // so results differ where alpha is below 255.
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            rgba[i * 4] = (byte) (px[i] >> 16);
            rgba[i * 4 + 1] = (byte) (px[i] >> 8);
            rgba[i * 4 + 2] = (byte) px[i];
            rgba[i * 4 + 3] = (byte) (px[i] >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /** Writes a CV_8UC1, CV_8UC3 or CV_8UC4 Mat of the bitmap's size into the bitmap. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        // OpenCV rejects a Mat of another size; nothing here checks it.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Mat rgba = new Mat();
        if (mat.channels() == 4) {
            mat.copyTo(rgba);
        } else {
            Imgproc.cvtColor(mat, rgba, mat.channels() == 1 ? Imgproc.COLOR_GRAY2RGBA : Imgproc.COLOR_RGB2RGBA);
        }
        byte[] bytes = new byte[w * h * 4];
        int[] px = new int[w * h];
        rgba.get(0, 0, bytes);
        rgba.release();
        for (int i = 0; i < px.length; i++) {
            px[i] = (bytes[i * 4 + 3] & 0xff) << 24 | (bytes[i * 4] & 0xff) << 16 | (bytes[i * 4 + 1] & 0xff) << 8 | bytes[i * 4 + 2] & 0xff;
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }
}
