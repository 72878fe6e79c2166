/*
 * An entry in the gallery that holds either an avatar or an editor path, plus a type. The two
 * constructors that create new entries each take their id from the shared GalleryCounter and pass
 * the advanced counter to AppPrefs. The copy constructor and copy reuse the source's id, so a copy
 * equals and hashes like its source.
 */
package ru.quavilio.jalvevia.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

import app.jalvevia.ui.AppPrefs;
import app.jalvevia.ui.GalleryCounter;

@Keep
public class GalleryItem implements Serializable {

    static final long serialVersionUID = 3L;
    private Avatar avatar;
    private final int id;
    private final int type;
    private String editorPath;

    public GalleryItem(int type, Avatar avatar) {

        GalleryCounter counter = GalleryCounter.getInstance();
        int id = counter.nextId;
        // Once the counter has wrapped past Integer.MAX_VALUE it is negative, and this rejects new
        // items instead of handing out negative ids. For example, nextId 5 gives id 5 and stores
        // 6.
        if (id < 0) throw new IllegalStateException("Out of IDs!");
        counter.nextId = id + 1;
        AppPrefs.getInstance().putInt2(counter.nextId, "PREF_ID_GALLERY_COUNTER");
        this.id = id;

        this.type = type;
        this.avatar = avatar;
    }

    public static GalleryItem copy(GalleryItem galleryItem) {
        return new GalleryItem(galleryItem);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GalleryItem that = (GalleryItem) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public GalleryItem(int type, String editorPath) {

        GalleryCounter counter = GalleryCounter.getInstance();
        int id = counter.nextId;
        if (id < 0) throw new IllegalStateException("Out of IDs!");
        counter.nextId = id + 1;
        AppPrefs.getInstance().putInt2(counter.nextId, "PREF_ID_GALLERY_COUNTER");
        this.id = id;

        this.type = type;
        this.editorPath = editorPath;
    }

    public GalleryItem(GalleryItem item) {
        this.id = item.getId();
        this.type = item.getType();
        // The avatar reference is shared, not duplicated, so edits made through either item reach
        // both.
        this.avatar = item.getAvatar();
        this.editorPath = item.getEditorPath();
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public String getEditorPath() {
        return editorPath;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public void setEditorPath(String editorPath) {
        this.editorPath = editorPath;
    }
}
