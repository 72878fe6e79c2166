/*
 * Reads typed values out of a Bundle or Intent with the class-checked getters, each under its own
 * fixed key, so restoreState can fetch the current view, the pro origin and the saved avatar.
 */
package androidx.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.Serializable;

import ru.quavilio.jalvevia.model.Avatar;
import ru.quavilio.jalvevia.model.LayoutInfo;

public abstract class TypedExtras {
    /**
     * The typed getSerializable and getParcelable overloads require API 33, so callers must gate these helpers.
     */
    public static Serializable getCurrentView(Bundle bundle) {
        return bundle.getSerializable("EXTRA_CURRENT_VIEW", LayoutInfo.class);
    }

    public static Object getRecorderData(Intent intent) {
        // Returns the Intent parcelled under RECORDER_DATA, or null when the extra is absent.
        return intent.getParcelableExtra("RECORDER_DATA", Intent.class);
    }

    public static Object getDataBitmap(Bundle bundle) {
        return bundle.getParcelable("data", Bitmap.class);
    }

    public static Serializable getProFrom(Bundle bundle) {
        return bundle.getSerializable("EXTRA_PRO_FROM", LayoutInfo.class);
    }

    public static Object getSavedAvatar(Bundle bundle) {
        return bundle.getParcelable("EXTRA_SAVED_AVATAR", Avatar.class);
    }
}
