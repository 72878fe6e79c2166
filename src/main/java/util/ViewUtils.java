/*
 * Static helpers with no shared state, called directly by the screens. Display values are read
 * from Resources.getSystem, so they describe the whole display rather than a window. The part-list
 * helper expects its list already sorted by layer and edits it in place.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ru.quavilio.jalvevia.model.AvatarPart;

/** View, screen and file helpers shared by the activity, the maker and the editor. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** The first descendant of root's children with this id, or null (ViewBindings.findChildViewById). */
    public static View findChildViewById(int id, View root) {
        // Only the children are searched, so root's own id never matches; a plain View has no
        // children and yields null.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static int dpToPx(int dp) {
        // 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** A name part unique to this moment, for saved files. */
    public static String generateFileName() {
        // Two calls in the same millisecond give the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** Decodes the stream, subsampled by a power of two to about the given size, and closes it. */
    public static Bitmap decodeSampledBitmap(InputStream in, int width, int height) {
        byte[] data;
        // The whole stream is buffered because it is decoded twice, first for the bounds only and
        // then for the pixels.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // Doubles while both halved sides still reach the target: 4000×3000 decoded for 1000×1000
        // stops at 2, since a sample of 4 would give a height of 750. If the bounds decode fails,
        // outWidth is negative and the sample stays 1.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * After sorting by layer, keeps one part per layer ("<layer>.<n>.png"); where a layer holds two,
     * the one that another part links to ("x_<name>") stays.
     */
    public static void refreshIndices(List<AvatarPart> parts) {
        Set<String> linked = new HashSet<>();
        // Collects the text after the first '_' of every name, which gives the names that other
        // parts link to.
        for (AvatarPart part : parts) {
            String name = part.getImageName();
            if (name != null && name.contains("_")) {
                linked.add(name.substring(name.indexOf('_') + 1));
            }
        }
        // Walks backwards so a removal never shifts an index still to be visited; sorting puts
        // equal layers side by side, so comparing neighbours is enough, and three parts of one
        // layer collapse in turn.
        for (int i = parts.size() - 1; i > 0; i--) {
            String layer = layerOf(parts.get(i));
            if (layer != null && layer.equals(layerOf(parts.get(i - 1)))) {
                // If the later part is linked, the earlier one goes; otherwise the later one goes.
                // With 3.1.png, 3.2.png and some name ending in _3.2.png, 3.1.png is removed.
                parts.remove(linked.contains(parts.get(i).getImageName()) ? i - 1 : i);
            }
        }
    }

    private static String layerOf(AvatarPart part) {
        String name = part.getImageName();
        // Names without '.' have no layer and are never merged.
        return name == null || name.indexOf('.') < 0 ? null : name.substring(0, name.indexOf('.'));
    }

    /** Opens the system picker for an image; the answer comes back as request 101. */
    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, 101);
    }

    /** Opens this app's store page (to rate it), or its web page when no store app is there. */
    public static void openStorePage(Activity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
