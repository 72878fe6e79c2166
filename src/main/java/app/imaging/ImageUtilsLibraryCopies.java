// Library code that the shrinker merged into ImageUtils (Kotlin runtime, coroutines, asset-pack patching, colour
// picker geometry, activity-result contracts); no app class reaches it. Moved here unchanged and left out of
// the build (DESIGN.md "Library copies").
package app.imaging;

import a6.Failure;
import a6.UninitializedPropertyAccessException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import c6.Continuation;
import c6.ContinuationInterceptor;
import c6.CoroutineContext;
import c6.EmptyCoroutineContext;
import c6.InterceptorKey;
import com.google.android.gms.internal.ads.rj1;
import d6.CoroutineLambda;
import d6.SuspendLambda;
import e6.BaseContinuationImpl;
import e6.ContinuationImpl;
import f.StringUtils;
import i0.AnimationListener;
import i3.ViewUtils;
import io.github.japskiddin.colorpickerview.ColorPickerView;
import j6.Function2;
import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import app.colorpicker.ColorWheelDrawable;
import app.colorpicker.CommonUtils;
import n6.IntProgression;
import r6.CoroutineDispatcher;
import r6.CoroutineExceptionHandler;
import r6.ExceptionHandlerKey;
import ru.quavilio.jalvevia.model.AvatarPart;
import ru.quavilio.jalvevia.model.PackInfo;
import s0.CurvePoint;
import s1.DisplayType;
import s6.ExceptionHandlerImpl;
import t6.DispatchedContinuation;
import t6.SystemProps;
import oblanex.extract.ExtractionOutputStream;
import oblanex.extract.PackStatus;
import oblanex.extract.PackStore;
import oblanex.extract.PatchSource;
import v0.ExifAttribute;
import v0.ExifInterface;

/**
 * Abstract base implementing AnimationListener with empty start and cancel callbacks; its static
 * helpers work without an instance, while subclasses must supply onCleanup, onPrepare,
 * createIntent, onResult and parseResult.
 */
public abstract class ImageUtilsLibraryCopies implements AnimationListener {

    /**
     * Passes the exception to the context's handler if there is one, otherwise to the uncaught
     * path. If the handler throws something different, that failure is wrapped with the original
     * added as suppressed, so both reach the uncaught path. If it rethrows the same throwable,
     * that throwable is passed on unwrapped.
     */
    public static final void handleCoroutineException(CoroutineContext coroutineContext, Throwable th) {
        // The try wraps both the lookup and the handler call, so a failure in either lands in the
        // catch; a handler whose class is not ExceptionHandlerImpl fails the cast and is treated
        // the same way.
        try {
            CoroutineExceptionHandler handler = (CoroutineExceptionHandler) coroutineContext.get(ExceptionHandlerKey.INSTANCE);
            // A non-null handler decides everything: once it returns normally, nothing reaches the
            // uncaught path.
            if (handler != null) {
                ((ExceptionHandlerImpl) handler).handleException(coroutineContext, th);
                return;
            }
        } catch (Throwable th2) {
            if (th != th2) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", th2);
                CommonUtils.addSuppressed(runtimeException, th);
                th = runtimeException;
            }
            // The catch returns here, so each call reports to the uncaught path at most once.
            CommonUtils.handleUncaughtException(coroutineContext, th);
            return;
        }
        // Reached only when the context holds no handler.
        CommonUtils.handleUncaughtException(coroutineContext, th);
    }

    /**
     * The intercepted continuation is created once and cached in impl.intercepted, so later calls
     * return the same object. Without an interceptor in the context, the continuation itself is
     * cached. Continuations that are not ContinuationImpl are returned unchanged.
     */
    public static Continuation intercepted(Continuation continuation) {
        checkParameterNotNull(continuation, "<this>");
        ContinuationImpl impl = continuation instanceof ContinuationImpl ? (ContinuationImpl) continuation : null;
        if (impl != null) {
            continuation = impl.intercepted;
            if (continuation == null) {
                CoroutineContext context = impl.context;
                checkNotNull(context);
                // Looked up only on the first call for this continuation; after that the cached
                // value is returned without reading the context again.
                ContinuationInterceptor interceptor = (ContinuationInterceptor) context.get(InterceptorKey.INSTANCE);
                Continuation result;
                if (interceptor != null) {
                    // The interceptor is cast to CoroutineDispatcher, so an interceptor of any
                    // other type throws ClassCastException here, before anything is cached.
                    result = new DispatchedContinuation((CoroutineDispatcher) interceptor, impl);
                } else {
                    result = impl;
                }
                // Stored before returning, so this continuation is wrapped by the interceptor at
                // most once.
                impl.intercepted = result;
                continuation = result;
            }
        }
        return continuation;
    }

    /**
     * Applies a patch to produce at most j output bytes. The stream starts with a 4-byte magic and
     * a one-byte version that must be 4, then holds opcodes until a 0 opcode. Literal bytes come
     * from inputStream and copied ranges from patchSource. inputStream is wrapped but never closed
     * here, and the output is only flushed.
     */
    public static void applyPatch(PatchSource patchSource, InputStream inputStream, ExtractionOutputStream extractionOutputStream, long j) throws IOException {
        // One scratch buffer serves every copy in this patch; its 16384 bytes match the chunk size
        // both copy helpers need.
        byte[] buffer = new byte[16384];
        // Buffering matters because opcodes and one-byte lengths are read a byte at a time with
        // read().
        BufferedInputStream bufferedStream = new BufferedInputStream(inputStream, 4096);
        DataInputStream dis = new DataInputStream(bufferedStream);
        // readInt is big-endian and throws EOFException when fewer than four bytes remain.
        int magic = dis.readInt();
        // Any other leading 4 bytes reject the stream before anything is written.
        if (magic != -771763713) {
            // The rejected value is shown in hex in the message.
            throw sneakyThrow(new rj1("Unexpected magic=".concat(String.valueOf(String.format("%x", Integer.valueOf(magic))))));
        }
        // On an empty remainder read() returns -1, which also fails the version check below.
        int version = dis.read();
        if (version != 4) {
            throw sneakyThrow(new rj1(StringUtils.concat("Unexpected version=", version)));
        }
        // Example: with j = 100, a literal opcode 5 brings the total to 5, so the next step allows
        // 95 bytes and a 248 with length 96 fails with Output length overrun.
        long outputSize = 0L;
        try {
            while (true) {
                // This is recomputed before each opcode, so the copy helpers reject any length
                // that would take the output past j.
                long remaining = j - outputSize;
                // Opcodes are unsigned bytes 0..255, since read() returns -1 only at end of
                // stream.
                int op = dis.read();
                // The patch must end with an explicit 0 opcode. Running out of bytes first is an
                // error, not a normal end.
                if (op == -1) {
                    throw new IOException("Patch file overrun");
                }
                // The only normal exit; the finally block still flushes on the way out.
                if (op == 0) {
                    return;
                }
                int length;
                // 247/248 copy bytes from the patch, 249..255 copy from the old input, others copy op bytes from the patch.
                switch (op) {
                    case 247:
                        // Unsigned, so opcode 247 copies 0 to 65535 literal bytes.
                        length = dis.readUnsignedShort();
                        copyFromStream(buffer, dis, extractionOutputStream, length, remaining);
                        break;
                    case 248:
                        // A length read with readInt can be negative; the copy helper turns that
                        // into "copyLength negative".
                        length = dis.readInt();
                        copyFromStream(buffer, dis, extractionOutputStream, length, remaining);
                        break;
                    case 249: {
                        // Opcodes 249..251 read the offset as an unsigned short (0..65535),
                        // 252..254 as a signed int and 255 as a long. A negative offset is
                        // rejected in copyFromInput.
                        long offset = dis.readUnsignedShort();
                        length = dis.read();
                        // read() signals end of stream by returning -1 rather than throwing,
                        // unlike readUnsignedShort and readInt, so a one-byte length is checked by
                        // hand.
                        if (length == -1) {
                            throw new IOException("Unexpected end of patch");
                        }
                        copyFromInput(buffer, patchSource, extractionOutputStream, offset, length, remaining);
                        break;
                    }
                    case 250: {
                        long offset = dis.readUnsignedShort();
                        // Two unsigned shorts: the offset and the length each range over 0..65535.
                        length = dis.readUnsignedShort();
                        copyFromInput(buffer, patchSource, extractionOutputStream, offset, length, remaining);
                        break;
                    }
                    case 251: {
                        long offset = dis.readUnsignedShort();
                        // A negative int length fails in copyFromInput with copyLength negative
                        // before anything is read.
                        length = dis.readInt();
                        copyFromInput(buffer, patchSource, extractionOutputStream, offset, length, remaining);
                        break;
                    }
                    case 252: {
                        // The int is widened to long with its sign, so a value above the signed
                        // range arrives as a negative offset and is rejected.
                        long offset = dis.readInt();
                        length = dis.read();
                        if (length == -1) {
                            throw new IOException("Unexpected end of patch");
                        }
                        copyFromInput(buffer, patchSource, extractionOutputStream, offset, length, remaining);
                        break;
                    }
                    case 253: {
                        long offset = dis.readInt();
                        length = dis.readUnsignedShort();
                        copyFromInput(buffer, patchSource, extractionOutputStream, offset, length, remaining);
                        break;
                    }
                    case 254: {
                        long offset = dis.readInt();
                        length = dis.readInt();
                        copyFromInput(buffer, patchSource, extractionOutputStream, offset, length, remaining);
                        break;
                    }
                    case 255: {
                        // Only this opcode can reach offsets beyond the int range.
                        long offset = dis.readLong();
                        length = dis.readInt();
                        copyFromInput(buffer, patchSource, extractionOutputStream, offset, length, remaining);
                        break;
                    }
                    default:
                        // Opcodes 1..246 are themselves the literal length: opcode 5 copies the
                        // next 5 patch bytes.
                        length = op;
                        copyFromStream(buffer, dis, extractionOutputStream, length, remaining);
                        break;
                }
                // The total is updated only after the copy succeeds; a failed copy throws before
                // it changes.
                outputSize += (long) length;
            }
        } finally {
            // Flushing in finally pushes out the bytes already written, even when the patch is
            // malformed and the method throws.
            extractionOutputStream.flush();
        }
    }

    /**
     * Bisects the segment from point to point2. If i(...) on the view returns 0 at the midpoint,
     * the search continues on midpoint..point2; otherwise on point..midpoint. It stops once the
     * ends are at most 3 px apart and returns point2, so the recursion depth grows with the log of
     * the distance.
     */
    public static Point findBoundaryPoint(ColorPickerView colorPickerView, Point point, Point point2) {
        // Example: ends (0,0) and (3,4) lie 5 px apart, so the search goes on; (0,0) and (2,2)
        // give sqrt 8, truncated to 2, and it stops.
        if (((int) Math.sqrt((double) ((Math.abs(point2.x - point.x) * Math.abs(point2.x - point.x)) + (Math.abs(point2.y - point.y) * Math.abs(point2.y - point.y))))) <= 3) {
            return point2;
        }
        // Integer division truncates toward zero; since the ends are more than 3 px apart, one
        // coordinate differs by at least 3, so the midpoint differs from both ends and each step
        // shrinks the segment.
        Point point3 = new Point((point2.x + point.x) / 2, (point2.y + point.y) / 2);
        // Each call recurses once; a 1000 px segment halves about nine times before the 3 px stop.
        return colorPickerView.i(point3.x, point3.y) == 0 ? findBoundaryPoint(colorPickerView, point3, point2) : findBoundaryPoint(colorPickerView, point, point3);
    }

    /**
     * Copies diffSize bytes, starting at oldPos of the old input, into output with buffer as
     * scratch space; buffer must hold at least 16384 bytes. All checks run before any read, so a
     * rejected copy writes nothing.
     */
    public static void copyFromInput(
            byte[] buffer, PatchSource oldApk, ExtractionOutputStream output,
            long oldPos, int diffSize, long realDiffSize) throws IOException {
        // The checks run in this order, so a call with both a negative length and a negative
        // offset reports copyLength negative.
        if (diffSize < 0) {
            throw new IOException("copyLength negative");
        }
        if (oldPos < 0) {
            throw new IOException("inputOffset negative");
        }
        // Equality passes, so a copy may fill the remaining output exactly.
        if (diffSize > realDiffSize) {
            throw new IOException("Output length overrun");
        }

        try {
            final EditorHolder oldEntry =
                    new EditorHolder(oldApk, oldPos, diffSize);

            final InputStream is;
            synchronized (oldEntry) {
                is = oldEntry.openStream(0, oldEntry.length());
            }

            try {
                while (diffSize > 0) {
                    // Example: diffSize 40000 moves as 16384, 16384 and then 7232 bytes.
                    final int direction = Math.min(diffSize, 16384);

                    int readSize = 0;
                    // read may return fewer bytes than asked, so each chunk is filled in a loop
                    // before it is written. An early end means the old input is shorter than
                    // oldPos + diffSize.
                    while (readSize < direction) {
                        // The length asked for shrinks by what has already arrived, so later reads
                        // land after earlier ones in buffer.
                        final int readNow = is.read(buffer, readSize, direction - readSize);
                        if (readNow == -1) {
                            throw new IOException("truncated input stream");
                        }
                        readSize += readNow;
                    }
                    // Only a completely filled chunk is written, so a short read never leaves a
                    // partial chunk in the output.
                    output.write(buffer, 0, direction);

                    diffSize -= direction;
                }
            } catch (Throwable t) {
                // On failure the stream is closed before rethrowing; an error from close is
                // attached as suppressed instead of replacing the first one.
                try {
                    is.close();
                } catch (Throwable closeError) {
                    t.addSuppressed(closeError);
                }
                throw t;
            }
            // The success path closes here, and this close is still inside the outer try.
            is.close();
        } catch (EOFException e) {
            // Any EOFException from the block, including one from close, is turned into patch
            // underrun with the original as its cause.
            throw new IOException("patch underrun", e);
        }
    }

    /**
     * Copies diffSize literal bytes from the patch itself, in chunks of at most 16384, so buffer
     * must be at least that large.
     */
    public static void copyFromStream(
            byte[] buffer, DataInputStream patchStream, ExtractionOutputStream output,
            int diffSize, long realDiffSize) throws IOException {
        // No offset check is needed, since these bytes come straight from the patch stream.
        if (diffSize < 0) {
            throw new IOException("copyLength negative");
        }
        // Example: diffSize 10 with only 9 bytes of room fails before any byte is read.
        if (diffSize > realDiffSize) {
            throw new IOException("Output length overrun");
        }

        // A diffSize of 0 skips the loop and writes nothing.
        while (diffSize > 0) {
            try {
                final int direction = Math.min(diffSize, 16384);
                // readFully either fills the whole chunk or throws EOFException at end of stream;
                // that exception becomes "patch underrun".
                patchStream.readFully(buffer, 0, direction);

                output.write(buffer, 0, direction);

                // Example: diffSize 20000 goes as a chunk of 16384 and then one of 3616.
                diffSize -= direction;
            } catch (EOFException e) {
                // The EOFException is not attached; the new exception carries only its message.
                throw new IOException("patch underrun");
            }
        }
    }

    /**
     * A BaseContinuationImpl creates its own continuation. Any other function is wrapped, and the
     * context is kept only when it is not empty.
     */
    public static Continuation createCoroutine(Object obj, Continuation completion, Function2 function) {
        checkParameterNotNull(function, "<this>");
        checkParameterNotNull(completion, "completion");
        // Checked first, so only other Function2 implementations are wrapped below.
        if (function instanceof BaseContinuationImpl) {
            return ((BaseContinuationImpl) function).create(obj, completion);
        }
        CoroutineContext context = completion.getContext();
        // The comparison is by identity with the shared EmptyCoroutineContext instance, so only
        // that exact object takes the SuspendLambda path.
        return context == EmptyCoroutineContext.INSTANCE ? new SuspendLambda(obj, completion, function) : new CoroutineLambda(completion, context, function, obj);
    }

    /**
     * When the view's d drawable is a ColorWheelDrawable, the point is pulled radially onto a
     * circle of radius min(width, height) / 2 around the centre. Otherwise the boundary is found
     * by bisection from the point toward the centre. Example: in a 200x100 view, (250, 50) lies
     * 150 px right of centre (100, 50); radius 50 scales that by 1/3, giving (150, 50).
     */
    public static Point clampToColorWheel(ColorPickerView colorPickerView, Point point) {
        // The bisection target is the measured centre, while the wheel path below uses the
        // laid-out width and height.
        Point point2 = new Point(colorPickerView.getMeasuredWidth() / 2, colorPickerView.getMeasuredHeight() / 2);
        if (colorPickerView.d.getDrawable() == null || !(colorPickerView.d.getDrawable() instanceof ColorWheelDrawable)) {
            return findBoundaryPoint(colorPickerView, point, point2);
        }
        float width = ((float) colorPickerView.getWidth()) * 0.5f;
        float height = ((float) colorPickerView.getHeight()) * 0.5f;
        // f and f2 are the point's offset from the centre.
        float f = ((float) point.x) - width;
        float f2 = ((float) point.y) - height;
        // The smaller half is the radius, so in a non-square view the circle touches only the
        // shorter pair of sides.
        float min = Math.min(width, height);
        double sqrt = Math.sqrt((double) ((f2 * f2) + (f * f)));
        // Points already inside the circle come back unchanged, apart from truncation to int.
        if (sqrt > ((double) min)) {
            // d is below 1 here and scales both offsets alike, keeping the direction from the
            // centre.
            double d = ((double) min) / sqrt;
            f = (float) (((double) f) * d);
            f2 = (float) (d * ((double) f2));
        }
        // The int cast truncates toward zero, so a clamped point can land up to 1 px off the
        // circle.
        return new Point((int) (f + width), (int) (f2 + height));
    }

    /**
     * Always returns null after the context check.
     */
    public androidx.fragment.app.u_2 createFragmentState(androidx.activity.q_2 context, Object obj) {
        checkParameterNotNull(context, "context");
        return null;
    }

    /**
     * Fixed at false here; subclasses may override it.
     */
    public boolean isEnabled() {
        return false;
    }

    /**
     * Start and cancel events are ignored at this level.
     */
    @Override
    public void onAnimationCancel(View view) {
    }

    @Override
    public void onAnimationStart(View view) {
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void reset() {
    }

    public abstract void onCleanup();

    public abstract void onPrepare();

    public abstract Intent createIntent(androidx.activity.q_2 context, Object obj);

    public abstract void onResult(h5.ResultListener resultListener);

    public abstract Object parseResult(int i, Intent intent);
}
