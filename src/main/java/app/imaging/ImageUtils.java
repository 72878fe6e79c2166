package app.imaging;

import android.content.Context;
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
     * Cleared after the first NoSuchMethodError, so later calls below API 29 skip the attempt for
     * the rest of the process.
     */
    public static boolean useSuppressLayoutApi;

    static {
        useSuppressLayoutApi = true;
    }

    /**
     * Creates a temporary EGL display, pbuffer surface and context only to read one GL integer,
     * then tears them all down. Returns 0 when no config matches.
     */
    public static int queryMaxTextureSize() {
        EGLDisplay eGLDisplay = EGL14.eglGetDisplay(0);
        int[] iArr = new int[2];
        EGL14.eglInitialize(eGLDisplay, iArr, 0, iArr, 1);
        int[] iArr2 = new int[]{12351, 12430, 12329, 0, 12352, 4, 12339, 1, EGL14.EGL_NONE};
        EGLConfig[] eGLConfigArr = new EGLConfig[1];
        int[] iArr3 = new int[1];
        EGL14.eglChooseConfig(eGLDisplay, iArr2, 0, eGLConfigArr, 0, 1, iArr3, 0);
        if (iArr3[0] == 0) {
            return 0;
        }
        int[] iArr4 = new int[]{12440, 2, EGL14.EGL_NONE};
        EGLSurface eglCreatePbufferSurface = EGL14.eglCreatePbufferSurface(eGLDisplay, eGLConfigArr[0], new int[]{12375, 64, 12374, 64, EGL14.EGL_NONE}, 0);
        EGLContext eglCreateContext = EGL14.eglCreateContext(eGLDisplay, eGLConfigArr[0], EGL14.EGL_NO_CONTEXT, iArr4, 0);
        // GL queries need a current context, so the context is made current before glGetIntegerv.
        EGL14.eglMakeCurrent(eGLDisplay, eglCreatePbufferSurface, eglCreatePbufferSurface, eglCreateContext);
        iArr2 = new int[1];
        GLES20.glGetIntegerv(3379, iArr2, 0);
        // The context is released before the surface and context are destroyed, and the display is
        // terminated last.
        EGL14.eglMakeCurrent(eGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eGLDisplay, eglCreatePbufferSurface);
        EGL14.eglDestroyContext(eGLDisplay, eglCreateContext);
        EGL14.eglTerminate(eGLDisplay);
        return iArr2[0];
    }

    /**
     * Maps the EXIF Orientation tag to degrees: 3 gives 180, 6 gives 90 and 8 gives 270. A null
     * stream, a missing or unparsable tag, a read error and every other value, including mirrored
     * orientations, give 0.
     */
    public static int readExifRotation(InputStream inputStream) {
        if (inputStream == null) {
            return 0;
        }
        int i = 1;
        int i2 = 0;
        try {
            i = new ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e2) {
            e2.printStackTrace();
            // i2 is still 0 here, so a read error means no rotation.
            i = i2;
        }
        if (i == 3) {
            i2 = 180;
        } else if (i == 6) {
            i2 = 90;
        } else if (i == 8) {
            i2 = 270;
        }
        System.out.println("degree = " + i2);
        return i2;
    }

    /**
     * Fits the bitmap inside i x i2 while keeping its aspect ratio; one side equals its bound and
     * the other is truncated. Example: 400x200 into 300x300 gives 300x150. Smaller bitmaps are
     * scaled up. Non-positive bounds return the input untouched.
     */
    public static Bitmap scaleToBounds(Bitmap bitmap, int i, int i2) {
        if (i2 <= 0 || i <= 0) {
            return bitmap;
        }
        float width = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
        if (((float) i) / ((float) i2) > width) {
            i = (int) (((float) i2) * width);
        } else {
            i2 = (int) (((float) i) / width);
        }
        return Bitmap.createScaledBitmap(bitmap, i, i2, true);
    }

    /**
     * Returns a rotated bitmap and recycles the input, so the caller must not use the passed
     * bitmap afterwards. If memory runs out, the input is returned unrotated and not recycled.
     */
    public static Bitmap rotateBitmap(int i, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) i);
        Bitmap createBitmap;
        try {
            createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            createBitmap = null;
        }
        if (createBitmap == null) {
            createBitmap = bitmap;
        }
        // Recycling happens only when a different object came back, so a returned input stays
        // usable.
        if (bitmap != createBitmap) {
            bitmap.recycle();
        }
        return createBitmap;
    }

    /**
     * Drops every frame up to and including the last one from class str, so the trace starts at
     * the caller of these helpers. If no frame matches, i stays -1 and the full trace is kept.
     */
    public static void trimStackTrace(String str, RuntimeException runtimeException) {
        StackTraceElement[] stackTrace = runtimeException.getStackTrace();
        int length = stackTrace.length;
        int i = -1;
        for (int i2 = 0; i2 < length; i2++) {
            if (str.equals(stackTrace[i2].getClassName())) {
                i = i2;
            }
        }
        runtimeException.setStackTrace((StackTraceElement[]) Arrays.copyOfRange(stackTrace, i + 1, length));
    }

    public static void setViewGroupSuppressLayout(ViewGroup viewGroup, boolean z) {
        if (Build.VERSION.SDK_INT >= 29) {
            viewGroup.suppressLayout(z);
        } else if (useSuppressLayoutApi) {
            try {
                viewGroup.suppressLayout(z);
            } catch (NoSuchMethodError e) {
                useSuppressLayoutApi = false;
            }
        }
    }

    public static final long getLongProperty(String str, long j, long j2, long j3) {
        String property = null;
        try {
            property = System.getProperty(str);
        } catch (SecurityException e) {
        }
        if (property != null) {
            if (!new IntRange(2, 36).contains(10)) {
                throw new IllegalArgumentException("radix 10 was not in valid range " + new IntRange(2, 36));
            }
            int length = property.length();
            Long from = null;
            // Parses the value as a base-10 long; stays null when it is not a valid number.
            parse:
            if (length != 0) {
                int i = 0;
                boolean z = false;
                char charAt = property.charAt(0);
                // Digits are accumulated as a negative number so that Long.MIN_VALUE, which has no
                // positive counterpart, parses without overflow. j4 is the lowest allowed
                // accumulator: -Long.MAX_VALUE for an unsigned or '+' value, Long.MIN_VALUE after
                // a leading '-'.
                long j4 = -9223372036854775807L;
                // A first character below '0' must be a sign followed by at least one more
                // character. A lone "+" or "-", or any other leading symbol, leaves the result
                // null.
                if (charAt < '0') {
                    if (length == 1) {
                        break parse;
                    }
                    i = 1;
                    if (charAt == '-') {
                        z = true;
                        j4 = Long.MIN_VALUE;
                    } else if (charAt != '+') {
                        break parse;
                    }
                }
                // The starting limit is only a loose first threshold. When the accumulator falls
                // below it, the exact limit j4 / 10 is computed. Falling below that one means the
                // next multiply by 10 would overflow.
                long j5 = -256204778801521550L;
                long j6 = 0;
                while (i < length) {
                    int parseInt = Character.digit(property.charAt(i), 10);
                    if (parseInt < 0) {
                        break parse;
                    }
                    if (j6 < j5) {
                        if (j5 != -256204778801521550L) {
                            break parse;
                        }
                        j5 = j4 / ((long) 10);
                        if (j6 < j5) {
                            break parse;
                        }
                    }
                    j6 *= (long) 10;
                    long j7 = (long) parseInt;
                    // After scaling, subtracting the digit must not pass j4. This catches overflow
                    // on the last digit: "9223372036854775808" is rejected, while
                    // "-9223372036854775808" is accepted.
                    if (j6 < j4 + j7) {
                        break parse;
                    }
                    j6 -= j7;
                    i++;
                }
                // The accumulator holds minus the magnitude, so it is negated back for an unsigned
                // or '+' value: "42" is -42 internally and returns 42.
                from = z ? Long.valueOf(j6) : Long.valueOf(-j6);
            }
            // An empty string, a non-digit character and an overflow all end here as an
            // IllegalStateException; none of them falls back to the default.
            if (from == null) {
                throw new IllegalStateException(("System property '" + str + "' has unrecognized value '" + property + '\'').toString());
            }
            j = from;
            // Both bounds are inclusive. When the property is absent, or unreadable because of a
            // SecurityException, the default is returned without this range check.
            if (j2 > j || j > j3) {
                throw new IllegalStateException(("System property '" + str + "' should be in range " + j2 + ".." + j3 + ", but is '" + j + '\'').toString());
            }
        }
        return j;
    }

    public static int getIntProperty(String str, int i, int i2, int i3, int i4) {
        // Flag bit 4 replaces the minimum with 1 and flag bit 8 replaces the maximum with
        // Integer.MAX_VALUE. Other bits are ignored.
        int i5 = (i4 & 4) != 0 ? 1 : i2;
        if ((i4 & 8) != 0) {
            i3 = Integer.MAX_VALUE;
        }
        // The default and both bounds are ints, so the returned long always fits and the cast
        // never truncates.
        return (int) getLongProperty(str, (long) i, (long) i5, (long) i3);
    }

    /**
     * A Failure's exception is rethrown as it is, checked or not. Any other value counts as
     * success and the method returns normally.
     */
    public static final void throwOnFailure(Object obj) {
        if (obj instanceof Failure) {
            throw sneakyThrow(((Failure) obj).exception);
        }
    }

    public static void throwNotInitialized(String str) {
        String message = "lateinit property " + str + " has not been initialized";
        UninitializedPropertyAccessException exception = new UninitializedPropertyAccessException(message);
        trimStackTrace(ImageUtils.class.getName(), exception);
        throw exception;
    }

    /**
     * Crops away border rows and columns whose pixels are all exactly 0; a pixel with zero alpha
     * but other bits set counts as content. For an all-zero bitmap every search fails and the full
     * bounds remain. Returns null when the pixel copy or the crop runs out of memory.
     */
    public static Bitmap trimTransparentBorders(Bitmap bitmap) {
        try {
            // The last content column and row; the whole bitmap when nothing is found.
            int width = bitmap.getWidth() - 1;
            int height = bitmap.getHeight() - 1;
            // Holds every pixel as one int, width * height entries, so very large bitmaps can
            // raise the OutOfMemoryError caught below.
            int[] iArr = new int[(bitmap.getWidth() * bitmap.getHeight())];
            bitmap.getPixels(iArr, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            int i = 0;
            int i2 = 0;
            loop0:
            while (true) {
                if (i2 >= bitmap.getWidth()) {
                    // When no column has content, the left edge falls back to 0.
                    i2 = 0;
                    break;
                }
                for (int i3 = 0; i3 < bitmap.getHeight(); i3++) {
                    if (iArr[(bitmap.getWidth() * i3) + i2] != 0) {
                        break loop0;
                    }
                }
                i2++;
            }
            loop1:
            for (int row = 0; row < bitmap.getHeight(); row++) {
                // Each later search starts from the bounds already found, so it scans only the
                // part not yet excluded.
                for (int i4 = i2; i4 < bitmap.getWidth(); i4++) {
                    if (iArr[(bitmap.getWidth() * row) + i4] != 0) {
                        i = row;
                        break loop1;
                    }
                }
            }
            loop4:
            for (int column = bitmap.getWidth() - 1; column >= i2; column--) {
                for (int height2 = bitmap.getHeight() - 1; height2 >= i; height2--) {
                    if (iArr[(bitmap.getWidth() * height2) + column] != 0) {
                        width = column;
                        break loop4;
                    }
                }
            }
            loop6:
            for (int row = bitmap.getHeight() - 1; row >= i; row--) {
                for (int width2 = bitmap.getWidth() - 1; width2 >= i2; width2--) {
                    if (iArr[(bitmap.getWidth() * row) + width2] != 0) {
                        height = row;
                        break loop6;
                    }
                }
            }
            return Bitmap.createBitmap(bitmap, i2, i, width - i2 + 1, height - i + 1);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static boolean areEqual(Object obj, Object obj2) {
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    /**
     * Doubles the sample while half of each side, divided by it, still exceeds the request, so the
     * decoded image stays larger than requested. Example: 4000x3000 for 1000x750 gives 2, decoding
     * 2000x1500. An image already within bounds gets 1.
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
     * Frames from this class are trimmed, so the exception points at the caller.
     */
    public static void checkNotNull(Object obj) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException();
            trimStackTrace(ImageUtils.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    public static void checkNotNullMessage(Object obj, String str) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException(str);
            trimStackTrace(ImageUtils.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    public static void checkNotNullMessageSuffix(Object obj, String str) {
        if (obj == null) {
            // The message reads "<str> must not be null".
            NullPointerException nullPointerException = new NullPointerException(str.concat(" must not be null"));
            trimStackTrace(ImageUtils.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    /**
     * Reports the first method outside this class on the current stack as the one that received
     * the null. The first loop skips the frames that precede this class, the second skips this
     * class's own frames.
     */
    public static void checkParameterNotNull(Object obj, String str) {
        if (obj == null) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String name = ImageUtils.class.getName();
            int i = 0;
            while (!stackTrace[i].getClassName().equals(name)) {
                i++;
            }
            while (stackTrace[i].getClassName().equals(name)) {
                i++;
            }
            StackTraceElement stackTraceElement = stackTrace[i];
            NullPointerException nullPointerException = new NullPointerException("Parameter specified as non-null is null: method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", parameter " + str);
            trimStackTrace(ImageUtils.class.getName(), nullPointerException);
            throw nullPointerException;
        }
    }

    /**
     * With no pending throwable, a close failure propagates. With one, a close failure is added to
     * it as suppressed and this method returns normally, so the caller still has to throw th
     * itself.
     */
    public static final void closeFinally(Closeable closeable, Throwable th) throws IOException {
        if (th == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th2) {
            th.addSuppressed(th2);
        }
    }

    public static final Failure createFailure(Throwable th) {
        checkParameterNotNull(th, "exception");
        return new Failure(th);
    }

    /**
     * Draws the parts in list order onto a square canvas, later parts over earlier ones. The side
     * is i when i3 == 1 and i2 otherwise. Parts with a null image name or an image that fails to
     * load are skipped. Returns null when memory runs out.
     */
    public static Bitmap renderAvatar(Context context, List<AvatarPart> list, PackInfo packInfo, int i, int i2, int i3, AssetPackManager packStore) {
        // A pack with no name is read from bundled assets; otherwise it is read from the pack in
        // packStore.
        Object obj2 = packInfo.getPackName() == null ? 1 : null;
        try {
            Bitmap loadAssetItemBitmap;
            int i4 = i3 == 1 ? i : i2;
            Bitmap createBitmap = Bitmap.createBitmap(i4, i4, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            for (AvatarPart avatarPart : list) {
                if (avatarPart.getImageName() != null) {
                    File file2;
                    if (avatarPart.getImageName().equals("croppedimage")) {
                        file2 = new File(context.getCacheDir(), "croppedimage");
                        if (file2.exists()) {
                            loadAssetItemBitmap = BitmapFactory.decodeFile(file2.getAbsolutePath());
                        } else {
                            // A missing cropped image or saved background falls back to layer
                            // "1.1.png".
                            loadAssetItemBitmap = obj2 != null ? loadAssetItemBitmap(context, "1.1.png", packInfo, i, i2, i3, false, false) : loadPackItemBitmap(packInfo, "1.1.png", i, i2, i3, packStore);
                        }
                    } else if (avatarPart.getImageName().contains("savedbackground")) {
                        File file3 = new File(context.getFilesDir(), "Saved backgrounds");
                        if (file3.exists()) {
                            File file4 = new File(file3, avatarPart.getImageName());
                            if (file4.exists()) {
                                loadAssetItemBitmap = BitmapFactory.decodeFile(file4.getAbsolutePath());
                            } else {
                                loadAssetItemBitmap = obj2 != null ? loadAssetItemBitmap(context, "1.1.png", packInfo, i, i2, i3, false, false) : loadPackItemBitmap(packInfo, "1.1.png", i, i2, i3, packStore);
                            }
                        } else {
                            loadAssetItemBitmap = obj2 != null ? loadAssetItemBitmap(context, "1.1.png", packInfo, i, i2, i3, false, false) : loadPackItemBitmap(packInfo, "1.1.png", i, i2, i3, packStore);
                        }
                    } else if (obj2 != null) {
                        loadAssetItemBitmap = loadAssetItemBitmap(context, avatarPart.getImageName(), packInfo, i, i2, i3, false, false);
                    } else {
                        loadAssetItemBitmap = loadPackItemBitmap(packInfo, avatarPart.getImageName(), i, i2, i3, packStore);
                    }
                    if (loadAssetItemBitmap != null) {
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(loadAssetItemBitmap, i4, i4, true);
                        Paint paint = new Paint();
                        // -1 means the part keeps its own colours.
                        if (avatarPart.getColor() != -1) {
                            // Eye layers are tinted directly; every other layer gets a lighting filter.
                            boolean tinted = false;
                            if (!avatarPart.getImageName().contains("savedbackground")) {
                                for (int intValue : packInfo.getEyeLayers()) {
                                    try {
                                        // The eye-layer id is the number before the first '.' of
                                        // the image name. A name without '.', or whose prefix is
                                        // not a number, is simply not treated as an eye layer.
                                        if (intValue != Integer.parseInt(avatarPart.getImageName().substring(0, avatarPart.getImageName().indexOf(".")))) {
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
                                // LightingColorFilter multiplies each channel by the part's
                                // colour.
                                paint.setColorFilter(new LightingColorFilter(avatarPart.getColor(), 1));
                            }
                        }
                        canvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, paint);
                        scaledBitmap.recycle();
                    }
                }
            }
            return createBitmap;
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * The result takes the first bitmap's size and config. The second is drawn over it from the
     * top-left corner and cropped to that size. Running out of memory gives null.
     */
    public static Bitmap overlayBitmaps(Bitmap bitmap, Bitmap bitmap2) {
        try {
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(createBitmap);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            canvas.drawBitmap(bitmap2, 0.0f, 0.0f, null);
            return createBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns knots given in 0..255 coordinates into a 256-entry lookup table. Quadratic segments
     * join consecutive knots, the path is scaled to 0..1 for PathInterpolator, sampled at every
     * input level and scaled back. At least two knots are required. PathInterpolator rejects a
     * path whose x goes backwards, so knot x values must increase.
     */
    public static int[] buildCurveLookup(CurvePoint[] curvePointArr) {
        if (curvePointArr == null) {
            throw new NullPointerException("Knots cannot be null");
        } else if (curvePointArr.length - 1 < 1) {
            throw new IllegalArgumentException("Atleast two points are required");
        } else {
            CurvePoint[] curvePointArr2 = new CurvePoint[(curvePointArr.length - 1)];
            if (curvePointArr2.length == 1) {
                // With two knots, the single control point sits a third of the way from the first
                // knot to the second: (0,0) and (255,255) give (85,85).
                curvePointArr2[0] = new CurvePoint(((curvePointArr[0].x * 2.0f) + curvePointArr[1].x) / 3.0f, ((curvePointArr[0].y * 2.0f) + curvePointArr[1].y) / 3.0f);
            } else {
                float[] fArr = new float[curvePointArr2.length];
                for (int i = 1; i < curvePointArr.length - 2; i++) {
                    fArr[i] = (curvePointArr[i].x * 4.0f) + (curvePointArr[i + 1].x * 2.0f);
                }
                fArr[0] = curvePointArr[0].x + (2.0f * curvePointArr[1].x);
                fArr[fArr.length - 1] = ((curvePointArr[curvePointArr.length - 2].x * 8.0f) + curvePointArr[curvePointArr.length - 1].x) / 2.0f;
                // fArr can be refilled for y because solveTridiagonal returns a new array and
                // leaves its input unchanged.
                float[] solveTridiagonal = solveTridiagonal(fArr);
                for (int i2 = 1; i2 < curvePointArr.length - 2; i2++) {
                    fArr[i2] = (curvePointArr[i2].y * 4.0f) + (curvePointArr[i2 + 1].y * 2.0f);
                }
                fArr[0] = curvePointArr[0].y + (2.0f * curvePointArr[1].y);
                fArr[fArr.length - 1] = ((curvePointArr[curvePointArr.length - 2].y * 8.0f) + curvePointArr[curvePointArr.length - 1].y) / 2.0f;
                float[] solveTridiagonal2 = solveTridiagonal(fArr);
                for (int i3 = 0; i3 < curvePointArr2.length; i3++) {
                    curvePointArr2[i3] = new CurvePoint(solveTridiagonal[i3], solveTridiagonal2[i3]);
                }
            }
            Path path = new Path();
            // PathInterpolator needs the path to start at (0,0) and end at (1,1). Straight lines
            // therefore join the origin to the first knot and the last knot to (1,1).
            path.moveTo(0.0f, 0.0f);
            path.lineTo(curvePointArr[0].x / 255.0f, curvePointArr[0].y / 255.0f);
            path.moveTo(curvePointArr[0].x / 255.0f, curvePointArr[0].y / 255.0f);
            for (int i4 = 1; i4 < curvePointArr.length; i4++) {
                path.quadTo(curvePointArr2[i4 - 1].x / 255.0f, curvePointArr2[i4 - 1].y / 255.0f, curvePointArr[i4].x / 255.0f, curvePointArr[i4].y / 255.0f);
                path.moveTo(curvePointArr[i4].x / 255.0f, curvePointArr[i4].y / 255.0f);
            }
            path.lineTo(1.0f, 1.0f);
            path.moveTo(1.0f, 1.0f);
            float[] fArr2 = new float[256];
            PathInterpolator pathInterpolator = new PathInterpolator(path);
            for (int i5 = 0; i5 < 256; i5++) {
                fArr2[i5] = pathInterpolator.getInterpolation(((float) i5) / 255.0f) * 255.0f;
            }
            // The end entries are set to the first and last knots' y instead of sampled values, so
            // the table's ends always match the knots.
            fArr2[0] = (float) curvePointArr[0].y;
            fArr2[255] = (float) curvePointArr[curvePointArr.length - 1].y;
            int[] iArr = new int[256];
            for (int i6 = 0; i6 < 256; i6++) {
                // Control points can push samples outside 0..255, so every entry is clamped before
                // it is rounded.
                if (fArr2[i6] > 255.0f) {
                    iArr[i6] = 255;
                } else if (fArr2[i6] < 0.0f) {
                    iArr[i6] = 0;
                } else {
                    iArr[i6] = Math.round(fArr2[i6]);
                }
            }
            return iArr;
        }
    }

    /**
     * Decodes in two passes: bounds first to choose a sample size for i x i2, then the pixels,
     * then rotates by the EXIF orientation. The asset is opened separately for each step. A
     * missing asset or running out of memory gives null.
     */
    public static Bitmap loadAssetBitmap(int i, int i2, Context context, String str) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (InputStream in = context.getAssets().open(str)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = calculateInSampleSize(options, i, i2);
            options.inJustDecodeBounds = false;
            Bitmap decodeStream;
            try (InputStream in = context.getAssets().open(str)) {
                decodeStream = BitmapFactory.decodeStream(in, null, options);
            }
            int readExifRotation;
            try (InputStream in = context.getAssets().open(str)) {
                readExifRotation = readExifRotation(in);
            }
            if (readExifRotation > 0) {
                decodeStream = rotateBitmap(readExifRotation, decodeStream);
            }
            return decodeStream;
        } catch (OutOfMemoryError | IOException e) {
            return null;
        }
    }

    /**
     * Loads "items/<folder>/<name>" from assets. "image clear" yields an empty square of side i
     * (i3 == 1) or i2, in RGB_565 when z2 is set and ARGB_8888 otherwise. With z set, a name
     * containing '_' also loads the file named by the text after the first '_' and draws it on
     * top: "3_5.png" overlays "5.png". On any exception, whatever was loaded so far is returned,
     * possibly null.
     */
    public static Bitmap loadAssetItemBitmap(Context context, String str, PackInfo packInfo, int i, int i2, int i3, boolean z, boolean z2) {
        int i4;
        Bitmap bitmap = null;
        if (i3 == 1) {
            i4 = i;
        } else {
            i4 = i2;
        }
        try {
            if (str.equals("image clear")) {
                bitmap = Bitmap.createBitmap(i4, i4, z2 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
            } else {
                bitmap = ViewUtils.decodeSampledBitmap(context.getAssets().open("items/" + packInfo.getFolder() + "/" + str), i, i2);
                if (bitmap != null && z && str.contains("_")) {
                    Bitmap w2 = ViewUtils.decodeSampledBitmap(context.getAssets().open("items/" + packInfo.getFolder() + "/" + str.substring(str.indexOf("_") + 1)), i, i2);
                    if (w2 != null) {
                        bitmap = overlayBitmaps(bitmap, w2);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads "items/<folder>/<name>" under the pack path reported by packStore. Returns null when
     * the store has no status for the pack or decoding fails.
     */
    public static Bitmap loadPackItemBitmap(PackInfo packInfo, String str, int i, int i2, int i3, AssetPackManager packStore) {
        int i4;
        Bitmap bitmap = null;
        if (i3 == 1) {
            i4 = i;
        } else {
            i4 = i2;
        }
        String packName = packInfo.getPackName();
        AssetPackLocation status = packStore.getPackLocation(packName);
        if (status == null) {
            return null;
        }
        try {
            if (str.equals("image clear")) {
                bitmap = Bitmap.createBitmap(i4, i4, Bitmap.Config.ARGB_8888);
            } else {
                File file = new File(status.assetsPath() + File.separator + "items" + File.separator + packInfo.getFolder() + File.separator + str);
                if (Build.VERSION.SDK_INT >= 26) {
                    bitmap = ViewUtils.decodeSampledBitmap(Files.newInputStream(Paths.get(file.getAbsolutePath())), i, i2);
                } else {
                    bitmap = ViewUtils.decodeSampledBitmap(new FileInputStream(file.getAbsolutePath()), i, i2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A BitmapDrawable gives back its own bitmap, so recycling the result also affects the
     * drawable. Other drawables are rendered onto a new bitmap; one without an intrinsic size gets
     * 1x1.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int i) {
        Bitmap createBitmap;
        float f = 1.0f;
        if (drawable == null) {
            return null;
        }
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            if (i != ViewUtils.dpToPx(48)) {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                if (!(intrinsicWidth == 0 && intrinsicHeight == 0)) {
                    // Scales so the shorter side becomes i: a 100x50 drawable with i = 200 gives
                    // 400x200. When i equals 48 dp, the intrinsic size is used.
                    f = intrinsicWidth > intrinsicHeight ? ((float) i) / ((float) intrinsicHeight) : ((float) i) / ((float) intrinsicWidth);
                }
            }
            createBitmap = Bitmap.createBitmap((int) (((float) drawable.getIntrinsicWidth()) * f), (int) (((float) drawable.getIntrinsicHeight()) * f), Bitmap.Config.ARGB_8888);
        } else {
            createBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    /**
     * Same two-pass decode from a file path. EXIF is read from the path, and a read error there
     * means no rotation. Only OutOfMemoryError is caught.
     */
    public static Bitmap loadFileBitmap(int i, int i2, String str) {
        int i3 = 0;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(str, options);
            options.inSampleSize = calculateInSampleSize(options, i, i2);
            options.inJustDecodeBounds = false;
            Bitmap decodeFile = BitmapFactory.decodeFile(str, options);
            if (str != null) {
                int i4;
                try {
                    i4 = new ExifInterface(str).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    i4 = i3;
                }
                if (i4 == 3) {
                    i3 = 180;
                } else if (i4 == 6) {
                    i3 = 90;
                } else if (i4 == 8) {
                    i3 = 270;
                }
                System.out.println("degree = " + i3);
            }
            if (i3 > 0) {
                return rotateBitmap(i3, decodeFile);
            }
            return decodeFile;
        } catch (OutOfMemoryError e3) {
            return null;
        }
    }

    /**
     * Two-pass decode of a resource; no EXIF rotation is applied. Running out of memory gives
     * null.
     */
    public static Bitmap loadResourceBitmap(Context context, int i, int i2, int i3) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeResource(context.getResources(), i, options);
            options.inSampleSize = calculateInSampleSize(options, i2, i3);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(context.getResources(), i, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Solves a tridiagonal system. All off-diagonals are 1; the diagonal is 1 in the first row, 4
     * in interior rows and 3.5 in the last. fArr is the right-hand side and is not modified. fArr3
     * holds the elimination factors and fArr2 the solution. A one-element input returns a copy of
     * itself.
     */
    public static float[] solveTridiagonal(float[] fArr) {
        int length = fArr.length;
        float[] fArr2 = new float[length];
        float[] fArr3 = new float[length];
        fArr2[0] = fArr[0] / 1.0f;
        float f2 = 1.0f;
        // Forward elimination.
        for (int i = 1; i < length; i++) {
            fArr3[i] = 1.0f / f2;
            f2 = (i < length - 1 ? 4.0f : 3.5f) - fArr3[i];
            fArr2[i] = (fArr[i] - fArr2[i - 1]) / f2;
        }
        // Back substitution.
        for (int i3 = 1; i3 < length; i3++) {
            int i2 = length - i3;
            fArr2[i2 - 1] -= fArr3[i2] * fArr2[i2];
        }
        return fArr2;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write "throw sneakyThrow(x)", so the
        // compiler treats that path as ending. This method itself always throws.
        throw (T) thrown;
    }

}
