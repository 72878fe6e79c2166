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
        Serializable value = bundle.getSerializable("EXTRA_CURRENT_VIEW", LayoutInfo.class);
        return value;
    }

    public static Object getRecorderData(Intent intent) {
        Object data = intent.getParcelableExtra("RECORDER_DATA", Intent.class);
        return data;
    }

    public static Object getDataBitmap(Bundle bundle) {
        Object data = bundle.getParcelable("data", Bitmap.class);
        return data;
    }

    public static Serializable getProFrom(Bundle bundle) {
        Serializable value = bundle.getSerializable("EXTRA_PRO_FROM", LayoutInfo.class);
        return value;
    }

    public static Object getSavedAvatar(Bundle bundle) {
        Object value = bundle.getParcelable("EXTRA_SAVED_AVATAR", Avatar.class);
        return value;
    }
}
