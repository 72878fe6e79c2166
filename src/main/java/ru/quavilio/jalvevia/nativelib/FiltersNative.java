/*
 * Runs image filters on OpenCV Mats that the caller owns and passes by native address. Static
 * state set beforehand (the sketch texture, its flip and the scale factor) applies to every later
 * call, so the setters must run before the filters that use them. Each filter builds an RGB or
 * grey result in temporaries, hands it to finish to write dst with the source alpha, then releases
 * the temporaries.
 */
package ru.quavilio.jalvevia.nativelib;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.core.TermCriteria;
import org.opencv.imgproc.Imgproc;

import nu.pattern.OpenCV;

/**
 * The app's filter library on OpenCV. Each filter takes the addresses of an RGBA source Mat and
 * a destination Mat, which gets an RGBA result of the source's size with the source's alpha. The
 * two parameters are 0..100; sizes in pixels are multiplied by the scale factor.
 */
public final class FiltersNative {
    /**
     * An owned copy of the caller's grey texture; while it is null, sketch draws with no texture
     * at all.
     */
    private static Mat texture;
    private static boolean sketchFlip;
    private static double scaleFactor = 1.0;

    static {
        OpenCV.loadLocally();
    }

    /** A view of a Mat that its owner frees: it never frees the native object itself. */
    private static final class MatRef extends Mat {
        MatRef(long address) {
            super(address);
        }

        @Override
        protected void finalize() {
        }
    }

    public static void setSketchTexture(long grayMat) {
        if (texture != null) {
            texture.release();
        }
        // Cloning gives this class its own pixels, so the caller may free its Mat afterwards; the
        // old copy is released first so that replacing it does not leak.
        texture = new MatRef(grayMat).clone();
    }

    public static void setSketchFlip(boolean flip) {
        sketchFlip = flip;
    }

    public static void setScaleFactor(double factor) {
        scaleFactor = factor;
    }

    private static int pixels(double size) {
        // Rounds and never returns less than 1: size 2.5 at factor 2 gives 5, and 0.2 at factor 1
        // rounds to 0 and is lifted to 1, so kernel sizes and sigmas stay positive.
        return (int) Math.max(1, Math.round(size * scaleFactor));
    }

    public static void colorCartoonFilter(long src, long dst, int thickness, int threshold) {
        cartoon(new MatRef(src), new MatRef(dst), thickness, threshold, true);
    }

    public static void grayCartoonFilter(long src, long dst, int thickness, int threshold) {
        cartoon(new MatRef(src), new MatRef(dst), thickness, threshold, false);
    }

    /** Flat, smoothed tones with dark lines: thickness is the line width, threshold the edge contrast a line needs. */
    private static void cartoon(Mat src, Mat dst, int thickness, int threshold, boolean colour) {
        Mat grey = new Mat(), edges = new Mat(), tones = new Mat(), flat = new Mat(), lut = new Mat(1, 256, CvType.CV_8UC1);
        Imgproc.cvtColor(src, grey, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.medianBlur(grey, edges, 5);
        // The Canny thresholds rise with threshold: 50 gives 60 and 180, so fewer weak edges
        // become lines.
        Imgproc.Canny(edges, edges, 10 + threshold, 30 + threshold * 3);
        // thickness 100 gives 1 + 5 = 6 pixels at factor 1, the diameter of the elliptical
        // dilation that widens each edge.
        int width = pixels(1 + thickness / 20.0);
        Imgproc.dilate(edges, edges, Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, new Size(width, width)));
        if (colour) {
            Imgproc.cvtColor(src, tones, Imgproc.COLOR_RGBA2RGB);
        } else {
            Imgproc.cvtColor(grey, tones, Imgproc.COLOR_GRAY2RGB);
        }
        Imgproc.bilateralFilter(tones, flat, 9, 75, 75);
        byte[] levels = new byte[256];
        // Quantises each channel to eight levels at the middle of 32-wide bands: 0..31 becomes 16,
        // 32..63 becomes 48, and so on up to 240 for 224..255.
        for (int i = 0; i < 256; i++) {
            levels[i] = (byte) (i / 32 * 32 + 16);
        }
        lut.put(0, 0, levels);
        Core.LUT(flat, lut, flat);
        // Lines are painted after quantising, so they stay pure black instead of being lifted to
        // level 16.
        flat.setTo(Scalar.all(0), edges);
        finish(flat, src, dst);
        release(grey, edges, tones, flat, lut);
    }

    public static void colorSketchFilter(long src, long dst, int blend, int scale) {
        sketch(new MatRef(src), new MatRef(dst), blend, scale, true);
    }

    public static void pencilSketchFilter(long src, long dst, int blend, int scale) {
        sketch(new MatRef(src), new MatRef(dst), blend, scale, false);
    }

    /**
     * A dodge sketch drawn through the sketch texture. scale sets the stroke softness and the
     * texture's size; blend mixes the plain sketch with the textured one (pencil), or is the
     * strength of the blurred colour wash under the textured sketch (colour).
     */
    private static void sketch(Mat src, Mat dst, int blend, int scale, boolean colour) {
        Mat grey = new Mat(), blur = new Mat(), plain = new Mat(), drawn = new Mat(), out = new Mat();
        Imgproc.cvtColor(src, grey, Imgproc.COLOR_RGBA2GRAY);
        // The sigma grows with scale: scale 50 gives 6 pixels at factor 1, which softens the
        // strokes.
        Imgproc.GaussianBlur(grey, blur, new Size(0, 0), pixels(1 + scale / 10.0));
        // Colour dodge: grey / blur × 256 saturates to white wherever a pixel is as light as its
        // surroundings and darkens it where it is darker; grey 100 on blur 200 gives 128.
        Core.divide(grey, blur, plain, 256);
        plain.copyTo(drawn);
        if (texture != null) {
            // scale 50 at factor 1 gives zoom 1.5; the lower bound keeps the texture's shorter
            // side at least one pixel after resizing.
            double zoom = Math.max(1.0 / Math.min(texture.rows(), texture.cols()), scaleFactor * (0.5 + scale / 50.0));
            Mat scaled = new Mat(), tiled = new Mat();
            Imgproc.resize(texture, scaled, new Size(), zoom, zoom, Imgproc.INTER_LINEAR);
            if (sketchFlip) {
                Core.flip(scaled, scaled, 1);
            }
            Core.repeat(scaled, src.rows() / scaled.rows() + 1, src.cols() / scaled.cols() + 1, tiled);
            // Multiplying by texture / 255 leaves the sketch unchanged under white texture and
            // darkens it where the texture is dark.
            Core.multiply(plain, tiled.submat(0, src.rows(), 0, src.cols()), drawn, 1 / 255.0);
            release(scaled, tiled);
        }
        double weight = blend / 100.0;
        if (colour) {
            Mat rgb = new Mat();
            Imgproc.cvtColor(src, rgb, Imgproc.COLOR_RGBA2RGB);
            Imgproc.GaussianBlur(rgb, rgb, new Size(0, 0), pixels(2 + scale / 5.0));
            // Lifts the wash toward white: weight 0.6 maps a channel c to 0.6c + 102, weight 0
            // gives plain white so only the sketch shows, and weight 1 gives the full blurred
            // colour.
            rgb.convertTo(rgb, -1, weight, 255 * (1 - weight));
            Imgproc.cvtColor(drawn, drawn, Imgproc.COLOR_GRAY2RGB);
            Core.multiply(rgb, drawn, out, 1 / 255.0);
            rgb.release();
        } else {
            Core.addWeighted(plain, 1 - weight, drawn, weight, 0, out);
        }
        finish(out, src, dst);
        release(grey, blur, plain, drawn, out);
    }

    /** Each pixel takes the mean colour of the most frequent of levels brightness bins within radius. */
    public static void oilPaintFilter(long srcAddr, long dstAddr, int radius, int levels) {
        Mat src = new MatRef(srcAddr), dst = new MatRef(dstAddr);
        // levels 100 gives 22 bins and 0 gives 2; radius 30 gives side 2 × 4 + 1 = 9 at factor 1,
        // always odd so the box has a centre.
        int bins = 2 + levels / 5, side = 2 * pixels(1 + radius / 10.0) + 1;
        Size box = new Size(side, side);
        Mat rgb = new Mat(), grey = new Mat(), bin = new Mat(), mask = new Mat(), count = new Mat(), best = Mat.zeros(src.size(), CvType.CV_32F);
        Mat picked = new Mat(), sum = new Mat(), count3 = new Mat(), mean = new Mat(), better = new Mat(), out = Mat.zeros(src.size(), CvType.CV_32FC3);
        Imgproc.cvtColor(src, rgb, Imgproc.COLOR_RGBA2RGB);
        rgb.convertTo(rgb, CvType.CV_32FC3);
        Imgproc.cvtColor(src, grey, Imgproc.COLOR_RGBA2GRAY);
        // Scaling by bins / 256 and subtracting 0.5 before rounding floors the bin index: with 22
        // bins, grey 255 gives 21.41, so 21, and grey 0 saturates to 0.
        grey.convertTo(bin, CvType.CV_8U, bins / 256.0, -0.5);
        for (int i = 0; i < bins; i++) {
            Core.compare(bin, Scalar.all(i), mask, Core.CMP_EQ);
            mask.convertTo(count, CvType.CV_32F, 1 / 255.0);
            Imgproc.boxFilter(count, count, -1, box, new Point(-1, -1), false);
            picked.create(rgb.size(), rgb.type());
            picked.setTo(Scalar.all(0));
            rgb.copyTo(picked, mask);
            Imgproc.boxFilter(picked, sum, -1, box, new Point(-1, -1), false);
            // Strict greater-than keeps the earlier, darker bin on ties, and since best starts at
            // 0 an absent bin never wins; a pixel's own bin always counts at least 1, so every
            // pixel gets a mean.
            Core.compare(count, best, better, Core.CMP_GT);
            count.copyTo(best, better);
            Imgproc.cvtColor(count, count3, Imgproc.COLOR_GRAY2RGB);
            Core.divide(sum, count3, mean);
            mean.copyTo(out, better);
        }
        out.convertTo(out, CvType.CV_8UC3);
        finish(out, src, dst);
        release(rgb, grey, bin, mask, count, best, picked, sum, count3, mean, better, out);
    }

    /** Blocks of size pixels, in at most colors (2..32) colours. */
    public static void pixelArtFilter(long srcAddr, long dstAddr, int size, int colors) {
        Mat src = new MatRef(srcAddr), dst = new MatRef(dstAddr);
        int block = pixels(size), w = src.cols(), h = src.rows();
        // Rounds up: width 100 with block 8 gives 13 columns, and copyMakeBorder pads 4 replicated
        // pixels so that INTER_AREA averages only whole blocks.
        int cols = (w + block - 1) / block, rows = (h + block - 1) / block;
        Mat rgb = new Mat(), padded = new Mat(), small = new Mat(), samples = new Mat(), labels = new Mat(), centers = new Mat(), big = new Mat();
        Imgproc.cvtColor(src, rgb, Imgproc.COLOR_RGBA2RGB);
        Core.copyMakeBorder(rgb, padded, 0, rows * block - h, 0, cols * block - w, Core.BORDER_REPLICATE);
        Imgproc.resize(padded, small, new Size(cols, rows), 0, 0, Imgproc.INTER_AREA);
        // colors 100 gives 32 clusters and 0 gives 2; the min with n keeps k no larger than the
        // number of samples kmeans gets.
        int n = rows * cols, k = Math.min(n, 2 + colors * 30 / 100);
        small.reshape(1, n).convertTo(samples, CvType.CV_32F);
        Core.kmeans(samples, k, labels, new TermCriteria(TermCriteria.EPS + TermCriteria.MAX_ITER, 10, 1.0), 1, Core.KMEANS_PP_CENTERS, centers);
        int[] label = new int[n];
        float[] centre = new float[k * 3];
        byte[] px = new byte[n * 3];
        labels.get(0, 0, label);
        centers.get(0, 0, centre);
        for (int i = 0; i < n * 3; i++) {
            // i / 3 is the block and i % 3 its channel, so each block takes the colour of its
            // cluster centre.
            px[i] = (byte) Math.round(centre[label[i / 3] * 3 + i % 3]);
        }
        small.put(0, 0, px);
        // Nearest-neighbour upscaling by a whole factor keeps the block edges sharp; the submat
        // then drops the padding.
        Imgproc.resize(small, big, new Size(cols * block, rows * block), 0, 0, Imgproc.INTER_NEAREST_EXACT);
        finish(big.submat(0, h, 0, w), src, dst);
        release(rgb, padded, small, samples, labels, centers, big);
    }

    /** Writes an RGB or grey result into dst as RGBA with the alpha of src. */
    private static void finish(Mat result, Mat src, Mat dst) {
        Mat alpha = new Mat();
        // Alpha is taken from src and inserted last, so the filters never change transparency,
        // whatever cvtColor puts into dst's fourth channel.
        Core.extractChannel(src, alpha, 3);
        Imgproc.cvtColor(result, dst, result.channels() == 1 ? Imgproc.COLOR_GRAY2RGBA : Imgproc.COLOR_RGB2RGBA);
        Core.insertChannel(alpha, dst, 3);
        alpha.release();
    }

    private static void release(Mat... mats) {
        for (Mat mat : mats) {
            mat.release();
        }
    }
}
