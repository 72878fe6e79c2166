package androidx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.window.OnBackInvokedDispatcher;

import java.io.Serializable;

import ru.quavilio.jalvevia.model.Avatar;
import ru.quavilio.jalvevia.model.LayoutInfo;

public abstract class r_2 {
    public static PackageManager.ComponentInfoFlags a() {
        return PackageManager.ComponentInfoFlags.of(8L);
    }

    /**
     * The typed getSerializable and getParcelable overloads, ComponentInfoFlags and
     * OnBackInvokedDispatcher require API 33, so callers must gate these helpers.
     */
    public static Serializable h(Bundle bundle) {
        Serializable value = bundle.getSerializable("EXTRA_CURRENT_VIEW", LayoutInfo.class);
        return value;
    }

    public static Object i(Intent intent) {
        Object data = intent.getParcelableExtra("RECORDER_DATA", Intent.class);
        return data;
    }

    public static Object j(Bundle bundle) {
        Object data = bundle.getParcelable("data", Bitmap.class);
        return data;
    }

    public static void m(OnBackInvokedDispatcher dispatcher, b0_2 callback) {
        // 1000000 is OnBackInvokedDispatcher.PRIORITY_OVERLAY, so this callback runs ahead of
        // default-priority callbacks.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static Serializable n(Bundle bundle) {
        Serializable value = bundle.getSerializable("EXTRA_PRO_FROM", LayoutInfo.class);
        return value;
    }

    public static Object o(Bundle bundle) {
        Object value = bundle.getParcelable("EXTRA_SAVED_AVATAR", Avatar.class);
        return value;
    }
}
