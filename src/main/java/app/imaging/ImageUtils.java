/*
 * Static helpers for decoding, resizing, rotating, cropping and compositing Android bitmaps,
 * building 256-entry tone-curve lookup tables, reading bounded numeric system properties, and
 * throwing trimmed null-check exceptions. The file, asset and resource loaders use the same
 * two-pass decode: a bounds-only pass sets outWidth/outHeight, calculateInSampleSize picks a
 * power-of-two sample, and a second pass decodes the pixels. The asset and file loaders then
 * rotate by the EXIF orientation through rotateBitmap. renderAvatar layers avatar parts, loading
 * each one through loadAssetItemBitmap or loadPackItemBitmap depending on whether the pack has a
 * name. buildCurveLookup gets quadratic control points from solveTridiagonal and samples them with
 * a PathInterpolator. The throw helpers pass this class's name to trimStackTrace so that reported
 * traces start at the calling code.
 */
package app.imaging;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.exifinterface.media.ExifInterface;

import util.ViewUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import colors.ColorPickerUtils;

import kotlin.Result.Failure;
import kotlin.UninitializedPropertyAccessException;
import kotlin.ranges.IntRange;

import ru.quavilio.jalvevia.model.AvatarPart;
import ru.quavilio.jalvevia.model.PackInfo;

import app.curve.CurvePoint;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;

public final class ImageUtils {
    /**
     * When true, setViewGroupSuppressLayout still tries ViewGroup.suppressLayout below API 29. The
     * first NoSuchMethodError sets it to false, and later calls then do nothing on those devices.
     */
    public static boolean useSuppressLayoutApi;

    static {
        useSuppressLayoutApi = true;
    }

    /**
     * Creates a temporary EGL display, pbuffer surface and OpenGL ES 2 context only so that
     * glGetIntegerv has a current context. It reads GL_MAX_TEXTURE_SIZE and then unbinds and
     * destroys the EGL objects. Returns 0 when no config matches the requested attributes.
     */
    public static int queryMaxTextureSize() {
        EGLDisplay display = EGL14.eglGetDisplay(0);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        // Requests an RGB color buffer at level 0 that can render ES 2 and back a pbuffer surface.
        // Pairs of key and value end with EGL_NONE.
        int[] configAttribs = new int[]{EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER, EGL14.EGL_LEVEL, 0, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        // Asks for at most one config; configCount receives how many were actually returned.
        EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, configCount, 0);
        if (configCount[0] == 0) {
            return 0;
        }
        int[] contextAttribs = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Builds a small offscreen surface whose pixels are never read; it exists so that the
        // context can be made current.
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], new int[]{EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 64, EGL14.EGL_NONE}, 0);
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        // GL queries need a context that is current on the calling thread, or they return nothing
        // useful.
        EGL14.eglMakeCurrent(display, surface, surface, context);
        int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // The surface and context are unbound first, so they are no longer current when they are
        // destroyed.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
        return maxSize[0];
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 0, 90, 180 or 270. A null stream gives
     * 0. The stream is only read here and never closed, so the caller keeps ownership of it;
     * loadAssetBitmap opens it in try-with-resources.
     */
    public static int readExifRotation(InputStream inputStream) {
        if (inputStream == null) {
            return 0;
        }
        int orientation = 1;
        int degrees = 0;
        try {
            orientation = new ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            // degrees is still 0 here, so a read error means no rotation.
            orientation = degrees;
        }
        // The mirrored and transposed orientations (2, 4, 5, 7) match none of these branches and
        // give 0, so those images are never flipped.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degrees = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degrees = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degrees = 270;
        }
        System.out.println("degree = " + degrees);
        return degrees;
    }

    /**
     * Fits the bitmap inside maxWidth x maxHeight while keeping its aspect ratio; one side equals its bound and
     * the other is truncated. Example: 400x200 into 300x300 gives 300x150. Smaller bitmaps are
     * scaled up. Non-positive bounds return the input untouched.
     */
    public static Bitmap scaleToBounds(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (maxHeight <= 0 || maxWidth <= 0) {
            return bitmap;
        }
        float aspect = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
        // A box wider than the image makes height the limiting side. Example: 200x400 into 300x300
        // gives aspect 0.5 and box ratio 1.0, so the width becomes 300*0.5 = 150 and the result is
        // 150x300.
        if (((float) maxWidth) / ((float) maxHeight) > aspect) {
            maxWidth = (int) (maxHeight * aspect);
        } else {
            maxHeight = (int) (maxWidth / aspect);
        }
        // The last argument enables bilinear filtering. The input bitmap is not recycled here.
        return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
    }

    /**
     * Rotates by degrees through a Matrix; createBitmap moves the rotated result so that it fits
     * its new bounds. On OutOfMemoryError or a null result, the original is returned unchanged.
     * When a new bitmap is produced, the input is recycled, so callers must not use the input
     * afterwards.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated;
        try {
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            rotated = null;
        }
        if (rotated == null) {
            rotated = bitmap;
        }
        // The input is recycled only when it differs from the result, so the returned bitmap is
        // never recycled.
        if (bitmap != rotated) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Drops every frame up to and including the last one from class className, so the trace starts at
     * the caller of these helpers. If no frame matches, last stays -1 and the full trace is kept.
     */
    public static void trimStackTrace(String className, RuntimeException exception) {
        StackTraceElement[] stackTrace = exception.getStackTrace();
        int length = stackTrace.length;
        int last = -1;
        for (int index = 0; index < length; index++) {
            if (className.equals(stackTrace[index].getClassName())) {
                last = index;
            }
        }
        // Example: frames [ImageUtils.trim..., ImageUtils.checkNotNull, Caller.run] give last = 1,
        // so the trace starts at Caller.run.
        exception.setStackTrace(Arrays.copyOfRange(stackTrace, last + 1, length));
    }

    /**
     * On API 29 and later, suppressLayout is called directly. Below that, it is tried once per
     * process until a NoSuchMethodError switches the call off.
     */
    public static void setViewGroupSuppressLayout(ViewGroup viewGroup, boolean suppress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewGroup.suppressLayout(suppress);
        } else if (useSuppressLayoutApi) {
            try {
                viewGroup.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                useSuppressLayoutApi = false;
            }
        }
    }

    /**
     * Returns value unchanged when the property is absent or reading it throws SecurityException.
     * Otherwise the text must parse as a base-10 long within min..max inclusive, or an
     * IllegalStateException names the property. The fallback value itself is never range-checked.
     */
    public static final long getLongProperty(String name, long value, long min, long max) {
        String property = null;
        try {
            property = System.getProperty(name);
        } catch (SecurityException e) {
        }
        if (property != null) {
            if (!new IntRange(2, 36).contains(10)) {
                throw new IllegalArgumentException("radix 10 was not in valid range " + new IntRange(2, 36));
            }
            int length = property.length();
            Long parsed = null;
            // Parses the value as a base-10 long; stays null when it is not a valid number.
            parse:
            if (length != 0) {
                // An empty string skips this block, so parsed stays null and the
                // unrecognized-value exception follows.
                int index = 0;
                boolean negative = false;
                char first = property.charAt(0);
                // Digits are accumulated as a negative number so that Long.MIN_VALUE, which has no
                // positive counterpart, parses without overflow. limit is the lowest allowed
                // accumulator: -Long.MAX_VALUE for an unsigned or '+' value, Long.MIN_VALUE after
                // a leading '-'.
                long limit = -Long.MAX_VALUE;
                // A character below '0' is treated as a possible sign. A lone "+" or "-" is
                // rejected, and so is any other such character, for example a leading space.
                if (first < '0') {
                    if (length == 1) {
                        break parse;
                    }
                    index = 1;
                    if (first == '-') {
                        negative = true;
                        limit = Long.MIN_VALUE;
                    } else if (first != '+') {
                        break parse;
                    }
                }
                // The starting limit is only a loose first threshold. When the accumulator falls
                // below it, the exact bound limit / 10 is computed. Falling below that one means the
                // next multiply by 10 would overflow.
                long limitBeforeMul = -256204778801521550L;
                long result = 0;
                while (index < length) {
                    // Character.digit also accepts non-ASCII Unicode decimal digits. Any other
                    // character, including a sign after the first position, aborts the parse.
                    int digit = Character.digit(property.charAt(index), 10);
                    if (digit < 0) {
                        break parse;
                    }
                    if (result < limitBeforeMul) {
                        // Once limitBeforeMul holds the exact bound, falling below it again aborts
                        // at once.
                        if (limitBeforeMul != -256204778801521550L) {
                            break parse;
                        }
                        // Both limits give -922337203685477580 here, because Long.MIN_VALUE / 10
                        // truncates toward zero.
                        limitBeforeMul = limit / 10;
                        if (result < limitBeforeMul) {
                            break parse;
                        }
                    }
                    result *= 10;
                    // After scaling, subtracting the digit must not pass limit. This catches overflow
                    // on the last digit: "9223372036854775808" is rejected, while
                    // "-9223372036854775808" is accepted.
                    if (result < limit + digit) {
                        break parse;
                    }
                    result -= digit;
                    index++;
                }
                // The accumulator is never positive. Example: "-42" keeps -42, while "42"
                // accumulates -42 and is negated to 42.
                parsed = negative ? Long.valueOf(result) : Long.valueOf(-result);
            }
            if (parsed == null) {
                throw new IllegalStateException(("System property '" + name + "' has unrecognized value '" + property + '\'').toString());
            }
            // The property overwrites the default before the range check, so only a parsed value
            // can fail the range.
            value = parsed;
            if (min > value || value > max) {
                throw new IllegalStateException(("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + value + '\'').toString());
            }
        }
        return value;
    }

    /**
     * Flag bit 4 raises the minimum to 1, and flag bit 8 lifts the maximum to Integer.MAX_VALUE.
     * For example, flags 12 allow 1..Integer.MAX_VALUE. Both bounds are ints, so any value that
     * passes fits back into an int.
     */
    public static int getIntProperty(String name, int value, int min, int max, int flags) {
        int lower = (flags & 4) != 0 ? 1 : min;
        if ((flags & 8) != 0) {
            max = Integer.MAX_VALUE;
        }
        return (int) getLongProperty(name, value, lower, max);
    }

    /**
     * result is a boxed Kotlin Result value. A Failure has its stored exception rethrown
     * unchanged, checked exceptions included; any other object returns normally.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof Failure) {
            // sneakyThrow always throws, so this throw is never reached; it only satisfies the
            // compiler.
            throw sneakyThrow(((Failure) result).exception);
        }
    }

    /**
     * Builds the Kotlin exception for reading an unset lateinit property and drops this class's
     * frames before throwing it.
     */
    public static void throwNotInitialized(String propertyName) {
        String message = "lateinit property " + propertyName + " has not been initialized";
        UninitializedPropertyAccessException exception = new UninitializedPropertyAccessException(message);
        trimStackTrace(ImageUtils.class.getName(), exception);
        throw exception;
    }

    /**
     * Crops to the bounding box of pixels whose ARGB value is not 0. A transparent pixel with
     * nonzero color bits therefore counts as content. If no pixel qualifies, left falls back to 0,
     * top stays 0, and right and bottom stay at the last column and row, so the whole area is
     * kept. Running out of memory returns null.
     */
    public static Bitmap trimTransparentBorders(Bitmap bitmap) {
        try {
            // The last content column and row; the whole bitmap when nothing is found.
            int right = bitmap.getWidth() - 1;
            int bottom = bitmap.getHeight() - 1;
            // Holds one int per pixel; a 1000x1000 bitmap needs about 4 MB.
            int[] pixels = new int[(bitmap.getWidth() * bitmap.getHeight())];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            int top = 0;
            int left = 0;
            findLeft:
            while (true) {
                if (left >= bitmap.getWidth()) {
                    left = 0;
                    break;
                }
                for (int row = 0; row < bitmap.getHeight(); row++) {
                    // Pixels are stored row by row, so (column, row) sits at width * row + column.
                    if (pixels[(bitmap.getWidth() * row) + left] != 0) {
                        break findLeft;
                    }
                }
                left++;
            }
            findTop:
            for (int row = 0; row < bitmap.getHeight(); row++) {
                // The search starts at left because every column before left has already been
                // found empty.
                for (int column = left; column < bitmap.getWidth(); column++) {
                    if (pixels[(bitmap.getWidth() * row) + column] != 0) {
                        top = row;
                        break findTop;
                    }
                }
            }
            findRight:
            for (int column = bitmap.getWidth() - 1; column >= left; column--) {
                // Rows above top are already known to be empty, so the scan stops at top.
                for (int row = bitmap.getHeight() - 1; row >= top; row--) {
                    if (pixels[(bitmap.getWidth() * row) + column] != 0) {
                        right = column;
                        break findRight;
                    }
                }
            }
            findBottom:
            for (int row = bitmap.getHeight() - 1; row >= top; row--) {
                for (int column = bitmap.getWidth() - 1; column >= left; column--) {
                    if (pixels[(bitmap.getWidth() * row) + column] != 0) {
                        bottom = row;
                        break findBottom;
                    }
                }
            }
            return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Null-safe equality: two nulls are equal, and a null compared with a non-null value is not.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Doubles the sample while both halved dimensions divided by it still exceed the request.
     * Example: 4000x3000 for 1000x1000 halves to 2000x1500. Sample 1 passes, giving 2; then 1000 >
     * 1000 fails, so the result is 2 and the decode is 2000x1500. Neither decoded side ever drops
     * below the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / sample) > reqHeight && (halfWidth / sample) > reqWidth) {
                sample *= 2;
            }
        }
        return sample;
    }

    /**
     * Throws a bare NullPointerException for null, with the frames of this class removed from its
     * trace.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            NullPointerException exception = new NullPointerException();
            trimStackTrace(ImageUtils.class.getName(), exception);
            throw exception;
        }
    }

    /**
     * Same as checkNotNull but with the given message.
     */
    public static void checkNotNullMessage(Object value, String message) {
        if (value == null) {
            NullPointerException exception = new NullPointerException(message);
            trimStackTrace(ImageUtils.class.getName(), exception);
            throw exception;
        }
    }

    public static void checkNotNullMessageSuffix(Object value, String expression) {
        if (value == null) {
            // The message reads "<expression> must not be null".
            NullPointerException exception = new NullPointerException(expression.concat(" must not be null"));
            trimStackTrace(ImageUtils.class.getName(), exception);
            throw exception;
        }
    }

    /**
     * Builds a message that names the first method outside this class on the current thread's
     * stack. When createFailure calls this check, both frames belong to ImageUtils, so the method
     * reported is createFailure's caller.
     */
    public static void checkParameterNotNull(Object value, String paramName) {
        if (value == null) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String name = ImageUtils.class.getName();
            int index = 0;
            // The frames before the first ImageUtils frame belong to Thread.getStackTrace and the
            // VM, so they are skipped.
            while (!stackTrace[index].getClassName().equals(name)) {
                index++;
            }
            while (stackTrace[index].getClassName().equals(name)) {
                index++;
            }
            StackTraceElement caller = stackTrace[index];
            NullPointerException exception = new NullPointerException("Parameter specified as non-null is null: method " + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + paramName);
            trimStackTrace(ImageUtils.class.getName(), exception);
            throw exception;
        }
    }

    /**
     * With no pending throwable, a close failure propagates. With one, a close failure is added to
     * it as suppressed and this method returns normally, so the caller still has to throw cause
     * itself.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeException) {
            // The close failure stays visible in cause's stack trace instead of replacing the
            // original error.
            cause.addSuppressed(closeException);
        }
    }

    /**
     * Wraps a non-null throwable in a Kotlin Result.Failure; a null throwable throws
     * NullPointerException first.
     */
    public static final Failure createFailure(Throwable exception) {
        checkParameterNotNull(exception, "exception");
        return new Failure(exception);
    }

    /**
     * Draws the parts in list order onto a square canvas, later parts over earlier ones. The side
     * is width in portrait and height otherwise. Parts with a null image name or an image that fails to
     * load are skipped. Returns null when memory runs out.
     */
    public static Bitmap renderAvatar(Context context, List<AvatarPart> parts, PackInfo packInfo, int width, int height, int orientation, AssetPackManager packStore) {
        // A pack with no name is read from the app's bundled assets; otherwise it is read from the
        // pack's location reported by packStore.
        boolean fromAssets = packInfo.getPackName() == null;
        try {
            Bitmap partBitmap;
            int side = orientation == Configuration.ORIENTATION_PORTRAIT ? width : height;
            // The canvas starts fully transparent, and ARGB_8888 keeps the alpha of each layered
            // part.
            Bitmap avatar = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(avatar);
            for (AvatarPart avatarPart : parts) {
                if (avatarPart.getImageName() != null) {
                    File croppedFile;
                    // The cropped image is read from the cache directory. When the file is
                    // missing, the pack's "1.1.png" is drawn in its place.
                    if (avatarPart.getImageName().equals("croppedimage")) {
                        croppedFile = new File(context.getCacheDir(), "croppedimage");
                        if (croppedFile.exists()) {
                            partBitmap = BitmapFactory.decodeFile(croppedFile.getAbsolutePath());
                        } else {
                            partBitmap = fromAssets ? loadAssetItemBitmap(context, "1.1.png", packInfo, width, height, orientation, false, false) : loadPackItemBitmap(packInfo, "1.1.png", width, height, orientation, packStore);
                        }
                    } else if (avatarPart.getImageName().contains("savedbackground")) {
                        // Saved backgrounds come from the "Saved backgrounds" folder in the files
                        // directory. A missing folder or file falls back to "1.1.png".
                        File savedDir = new File(context.getFilesDir(), "Saved backgrounds");
                        if (savedDir.exists()) {
                            File savedFile = new File(savedDir, avatarPart.getImageName());
                            if (savedFile.exists()) {
                                partBitmap = BitmapFactory.decodeFile(savedFile.getAbsolutePath());
                            } else {
                                partBitmap = fromAssets ? loadAssetItemBitmap(context, "1.1.png", packInfo, width, height, orientation, false, false) : loadPackItemBitmap(packInfo, "1.1.png", width, height, orientation, packStore);
                            }
                        } else {
                            partBitmap = fromAssets ? loadAssetItemBitmap(context, "1.1.png", packInfo, width, height, orientation, false, false) : loadPackItemBitmap(packInfo, "1.1.png", width, height, orientation, packStore);
                        }
                    } else if (fromAssets) {
                        partBitmap = loadAssetItemBitmap(context, avatarPart.getImageName(), packInfo, width, height, orientation, false, false);
                    } else {
                        partBitmap = loadPackItemBitmap(packInfo, avatarPart.getImageName(), width, height, orientation, packStore);
                    }
                    if (partBitmap != null) {
                        // Each part is stretched to side x side whatever its own aspect ratio, so
                        // every layer lines up with the canvas origin.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(partBitmap, side, side, true);
                        Paint paint = new Paint();
                        // A color of -1 (opaque white) skips tinting entirely.
                        if (avatarPart.getColor() != -1) {
                            // Eye layers are tinted directly; every other layer gets a lighting filter.
                            boolean tinted = false;
                            if (!avatarPart.getImageName().contains("savedbackground")) {
                                for (int eyeLayer : packInfo.getEyeLayers()) {
                                    try {
                                        // The eye-layer id is the number before the first '.' of
                                        // the image name. A name without '.', or whose prefix is
                                        // not a number, is simply not treated as an eye layer.
                                        if (eyeLayer != Integer.parseInt(avatarPart.getImageName().substring(0, avatarPart.getImageName().indexOf(".")))) {
                                            continue;
                                        }
                                    } catch (StringIndexOutOfBoundsException | NumberFormatException e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                    scaledBitmap = ColorPickerUtils.tintBitmap(avatarPart.getColor(), scaledBitmap);
                                    tinted = true;
                                    break;
                                }
                            }
                            if (!tinted) {
                                // LightingColorFilter multiplies the RGB channels by the part's
                                // color and leaves alpha as it is.
                                paint.setColorFilter(new LightingColorFilter(avatarPart.getColor(), 1));
                            }
                        }
                        canvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, paint);
                        // The canvas has already copied these pixels into avatar, so the scaled
                        // copy can be released.
                        scaledBitmap.recycle();
                    }
                }
            }
            return avatar;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The result has base's size and config. overlay is drawn unscaled at the origin, so any part
     * beyond base's bounds is clipped. OutOfMemoryError returns null.
     */
    public static Bitmap overlayBitmaps(Bitmap base, Bitmap overlay) {
        try {
            Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(base, 0.0f, 0.0f, null);
            canvas.drawBitmap(overlay, 0.0f, 0.0f, null);
            return result;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a 256-entry lookup for a tone curve through knots given in 0..255 coordinates. It
     * derives one quadratic control point per segment, normalizes the path into the unit square
     * from (0,0) to (1,1), and samples it with PathInterpolator. The samples are then pinned at
     * both ends, clamped and rounded.
     */
    public static int[] buildCurveLookup(CurvePoint[] knots) {
        if (knots == null) {
            throw new NullPointerException("Knots cannot be null");
        } else if (knots.length - 1 < 1) {
            throw new IllegalArgumentException("Atleast two points are required");
        } else {
            CurvePoint[] controls = new CurvePoint[(knots.length - 1)];
            if (controls.length == 1) {
                // With a single segment, the control point lies one third of the way from knots[0]
                // toward knots[1]. Example: (0,0) and (255,255) give (85,85).
                controls[0] = new CurvePoint(((knots[0].x * 2.0f) + knots[1].x) / 3.0f, ((knots[0].y * 2.0f) + knots[1].y) / 3.0f);
            } else {
                float[] rhs = new float[controls.length];
                // The interior rows use 4*P[i] + 2*P[i+1], the first row uses P0 + 2*P1, and the
                // last row uses (8*P[n-1] + P[n]) / 2. These match the diagonals 1, 4 and 3.5 in
                // solveTridiagonal.
                for (int i = 1; i < knots.length - 2; i++) {
                    rhs[i] = (knots[i].x * 4.0f) + (knots[i + 1].x * 2.0f);
                }
                rhs[0] = knots[0].x + (2.0f * knots[1].x);
                rhs[rhs.length - 1] = ((knots[knots.length - 2].x * 8.0f) + knots[knots.length - 1].x) / 2.0f;
                // rhs can be refilled for y because solveTridiagonal returns a new array and
                // leaves its input unchanged.
                float[] controlX = solveTridiagonal(rhs);
                for (int i = 1; i < knots.length - 2; i++) {
                    rhs[i] = (knots[i].y * 4.0f) + (knots[i + 1].y * 2.0f);
                }
                rhs[0] = knots[0].y + (2.0f * knots[1].y);
                rhs[rhs.length - 1] = ((knots[knots.length - 2].y * 8.0f) + knots[knots.length - 1].y) / 2.0f;
                float[] controlY = solveTridiagonal(rhs);
                for (int i = 0; i < controls.length; i++) {
                    controls[i] = new CurvePoint(controlX[i], controlY[i]);
                }
            }
            // PathInterpolator rejects a path that does not start at (0,0) and end at (1,1), or
            // that doubles back in x. The knots and their control points must therefore increase
            // in x.
            Path path = new Path();
            path.moveTo(0.0f, 0.0f);
            // Dividing by 255 maps into the unit square. The line from the origin covers inputs
            // below the first knot's x.
            path.lineTo(knots[0].x / 255.0f, knots[0].y / 255.0f);
            path.moveTo(knots[0].x / 255.0f, knots[0].y / 255.0f);
            for (int i = 1; i < knots.length; i++) {
                path.quadTo(controls[i - 1].x / 255.0f, controls[i - 1].y / 255.0f, knots[i].x / 255.0f, knots[i].y / 255.0f);
                path.moveTo(knots[i].x / 255.0f, knots[i].y / 255.0f);
            }
            path.lineTo(1.0f, 1.0f);
            path.moveTo(1.0f, 1.0f);
            float[] samples = new float[256];
            PathInterpolator interpolator = new PathInterpolator(path);
            for (int i = 0; i < 256; i++) {
                // Input i/255 is a fraction of the x range. For example, i = 128 gives x ≈ 0.502,
                // and the returned y is scaled back to 0..255.
                samples[i] = interpolator.getInterpolation(i / 255.0f) * 255.0f;
            }
            // The ends are pinned to the first and last knot heights, overriding the lines to
            // (0,0) and (1,1). For example, a first knot at (0,30) makes entry 0 equal 30.
            samples[0] = knots[0].y;
            samples[255] = knots[knots.length - 1].y;
            int[] lut = new int[256];
            for (int i = 0; i < 256; i++) {
                // Values are clamped to 0..255, then rounded half up; 127.5 becomes 128.
                if (samples[i] > 255.0f) {
                    lut[i] = 255;
                } else if (samples[i] < 0.0f) {
                    lut[i] = 0;
                } else {
                    lut[i] = Math.round(samples[i]);
                }
            }
            return lut;
        }
    }

    /**
     * Decodes in two passes: bounds first to choose a sample size for reqWidth x reqHeight, then the pixels,
     * then rotates by the EXIF orientation. The asset is opened separately for each step. A
     * missing asset or running out of memory gives null.
     */
    public static Bitmap loadAssetBitmap(int reqWidth, int reqHeight, Context context, String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // This first pass only fills outWidth and outHeight; no pixels are allocated.
            try (InputStream in = context.getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = context.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            int rotation;
            // The decode has already consumed the earlier stream, and EXIF must be read from the
            // start, so the asset is opened again.
            try (InputStream in = context.getAssets().open(path)) {
                rotation = readExifRotation(in);
            }
            // When rotateBitmap returns a new bitmap, it recycles the unrotated one.
            if (rotation > 0) {
                bitmap = rotateBitmap(rotation, bitmap);
            }
            return bitmap;
        } catch (OutOfMemoryError | IOException e) {
            return null;
        }
    }

    /**
     * Loads "items/<folder>/<name>" from assets. "image clear" yields an empty square of side width
     * (portrait) or height, in RGB_565 when rgb565 is set and ARGB_8888 otherwise. With withOverlay set, a name
     * containing '_' also loads the file named by the text after the first '_' and draws it on
     * top: "3_5.png" overlays "5.png". On any exception, whatever was loaded so far is returned,
     * possibly null.
     */
    public static Bitmap loadAssetItemBitmap(Context context, String name, PackInfo packInfo, int width, int height, int orientation, boolean withOverlay, boolean rgb565) {
        int side;
        Bitmap bitmap = null;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            side = width;
        } else {
            side = height;
        }
        try {
            if (name.equals("image clear")) {
                bitmap = Bitmap.createBitmap(side, side, rgb565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
            } else {
                // The asset stream is handed to ViewUtils.decodeSampledBitmap together with the
                // requested width and height.
                bitmap = ViewUtils.decodeSampledBitmap(context.getAssets().open("items/" + packInfo.getFolder() + "/" + name), width, height);
                if (bitmap != null && withOverlay && name.contains("_")) {
                    Bitmap overlay = ViewUtils.decodeSampledBitmap(context.getAssets().open("items/" + packInfo.getFolder() + "/" + name.substring(name.indexOf("_") + 1)), width, height);
                    if (overlay != null) {
                        // overlayBitmaps returns null when it runs out of memory, and that null
                        // then replaces the base bitmap.
                        bitmap = overlayBitmaps(bitmap, overlay);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads "items/<folder>/<name>" under the pack path reported by packStore. Returns null when
     * the store has no location for the pack or decoding fails.
     */
    public static Bitmap loadPackItemBitmap(PackInfo packInfo, String name, int width, int height, int orientation, AssetPackManager packStore) {
        int side;
        Bitmap bitmap = null;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            side = width;
        } else {
            side = height;
        }
        String packName = packInfo.getPackName();
        AssetPackLocation location = packStore.getPackLocation(packName);
        if (location == null) {
            return null;
        }
        try {
            if (name.equals("image clear")) {
                // Unlike the asset variant, this clear square is always ARGB_8888.
                bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            } else {
                // The file path is <assetsPath>/items/<folder>/<name>.
                File file = new File(location.assetsPath() + File.separator + "items" + File.separator + packInfo.getFolder() + File.separator + name);
                // java.nio.file.Files exists only from API 26, so older devices use
                // FileInputStream.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    bitmap = ViewUtils.decodeSampledBitmap(Files.newInputStream(Paths.get(file.getAbsolutePath())), width, height);
                } else {
                    bitmap = ViewUtils.decodeSampledBitmap(new FileInputStream(file.getAbsolutePath()), width, height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A BitmapDrawable that holds a bitmap gives back that same bitmap, not a copy. A drawable
     * with no positive intrinsic size is rendered into a 1x1 bitmap. Otherwise the drawable is
     * drawn at its scaled intrinsic size. A null drawable gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int size) {
        Bitmap bitmap;
        float scale = 1.0f;
        if (drawable == null) {
            return null;
        }
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            if (size != ViewUtils.dpToPx(48)) {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                if (!(intrinsicWidth == 0 && intrinsicHeight == 0)) {
                    // Scales so the shorter side becomes size: a 100x50 drawable with size = 200 gives
                    // 400x200. When size equals 48 dp, the intrinsic size is used.
                    scale = intrinsicWidth > intrinsicHeight ? ((float) size) / ((float) intrinsicHeight) : ((float) size) / ((float) intrinsicWidth);
                }
            }
            bitmap = Bitmap.createBitmap((int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // This changes the drawable's own bounds, so it fills the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes a file in two passes, like loadAssetBitmap, and reads the EXIF orientation from the
     * path. A read error or a mirrored orientation leaves degrees at 0. Only OutOfMemoryError
     * returns null; EXIF read errors are handled inside.
     */
    public static Bitmap loadFileBitmap(int reqWidth, int reqHeight, String path) {
        int degrees = 0;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // With a null path, EXIF is not read and no rotation is applied.
            if (path != null) {
                int orientation;
                try {
                    orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                } catch (IOException e) {
                    e.printStackTrace();
                    orientation = degrees;
                }
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degrees = 270;
                }
                System.out.println("degree = " + degrees);
            }
            // rotateBitmap recycles the decoded bitmap when it returns a rotated copy.
            if (degrees > 0) {
                return rotateBitmap(degrees, bitmap);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes a resource in two passes, bounds first and then pixels, to get close to reqWidth x
     * reqHeight. No EXIF rotation is applied. OutOfMemoryError returns null.
     */
    public static Bitmap loadResourceBitmap(Context context, int resId, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeResource(context.getResources(), resId, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Solves a tridiagonal system. All off-diagonals are 1; the diagonal is 1 in the first row, 4
     * in interior rows and 3.5 in the last. rhs is the right-hand side and is not modified. factors
     * holds the elimination factors and solution the unknowns. A one-element input returns a copy of
     * itself.
     */
    public static float[] solveTridiagonal(float[] rhs) {
        int length = rhs.length;
        float[] solution = new float[length];
        float[] factors = new float[length];
        // The first row's diagonal is 1, so the forward pass starts from rhs[0].
        solution[0] = rhs[0] / 1.0f;
        float pivot = 1.0f;
        // Forward elimination.
        for (int i = 1; i < length; i++) {
            // The elimination factor is the off-diagonal of 1 divided by the previous pivot.
            factors[i] = 1.0f / pivot;
            // Example with length 2: the pivot goes from 1 to 3.5 - 1 = 2.5, so x1 = (r1 - r0) /
            // 2.5. Back substitution then gives x0 = r0 - x1, which satisfies x0 + x1 = r0 and x0
            // + 3.5*x1 = r1.
            pivot = (i < length - 1 ? 4.0f : 3.5f) - factors[i];
            solution[i] = (rhs[i] - solution[i - 1]) / pivot;
        }
        // Back substitution.
        for (int i = 1; i < length; i++) {
            int row = length - i;
            // Each unknown is corrected from the one after it, working from the last row back to
            // the first.
            solution[row - 1] -= factors[row] * solution[row];
        }
        return solution;
    }

    /**
     * Generic erasure turns the cast into no check at all, so any Throwable, checked ones
     * included, is thrown without being declared. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
