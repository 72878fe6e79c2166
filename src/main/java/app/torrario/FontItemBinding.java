/*
 * Combines a per-row view holder, built by the public constructor, with a lazily created shared
 * data object, built by getInstance. The private constructor loads the pack list from PackCatalog
 * and restores the saved gallery list from preferences. pendingImage is held until
 * clearPendingImage drops it.
 */
package app.torrario;

import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import app.jalvevia.ui.AppPrefs;
import ru.quavilio.jalvevia.model.GalleryItem;
import ru.quavilio.jalvevia.model.PackInfo;

/**
 * Two roles in one class: a view holder (root, content and a kind), and the app's data, made once
 * by getInstance: the pack catalogue, the gallery read back from PREF_SAVED_GALLERY, and the
 * editor image kept across a recreate.
 */
public final class FontItemBinding {
    public static FontItemBinding instance;

    public View root;
    public View content;
    public int kind;
    public List<PackInfo> packs;
    public List<GalleryItem> galleryItems;
    public Bitmap pendingImage;

    public FontItemBinding(View root, View second, View content, int kind) {
        this.root = root;
        this.content = content;
        this.kind = kind;
    }

    private FontItemBinding() {
        packs = PackCatalog.build();
        galleryItems = new ArrayList<>();
        String saved = AppPrefs.getInstance().prefs.getString("PREF_SAVED_GALLERY", null);
        if (saved != null) {
            // The preference holds a Base64 string (flag 0, DEFAULT) of a Java-serialized list. A
            // missing key leaves the list empty, and a failure while decoding or reading is only
            // printed.
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, 0)))) {
                galleryItems.addAll((List<GalleryItem>) in.readObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized, so concurrent first calls still build one instance.
     */
    public static synchronized FontItemBinding getInstance() {
        if (instance == null) instance = new FontItemBinding();
        return instance;
    }

    public boolean hasPendingImage() {
        return pendingImage != null;
    }

    public void clearPendingImage() {
        pendingImage = null;
    }
}
