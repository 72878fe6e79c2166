/*
 * Handles the four buttons of a gallery row; each listener instance is fixed to one item and one
 * action code. Every branch reaches the shared AvatarEditorPresenter through presenter.state.
 * Edit, save and share do nothing when the presenter's activity is null. Edit loads either an
 * avatar or an editor image into the presenter and activity. Save writes a PNG into the shared
 * image collection, but below API 29 it first checks storage permission. Delete removes the item
 * from the stored gallery and from the adapter. Share writes a cached PNG and offers it through a
 * chooser. Save and share build the bitmap the same way: avatars are rendered at screen size, and
 * other items are loaded from their editor file.
 */
package adapters;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import util.ViewUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.jalvevia.ui.AppPrefs;

import app.avatar.presenter.AvatarEditorPresenter;
import app.avatar.presenter.ScreenController;

import app.theme.EditorConfig;

import com.google.android.play.core.assetpacks.AssetPackManager;

import app.imaging.ImageUtils;

import app.torrario.FontItemBinding;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.model.Avatar;
import ru.quavilio.jalvevia.model.GalleryItem;
import ru.quavilio.jalvevia.model.LayoutInfo;
import ru.quavilio.jalvevia.model.PackInfo;

public final class GalleryActionListener implements View.OnClickListener {

    /**
     * Only 0, 1 and 2 have their own branches. Any other value, including 3, goes to the default
     * share branch.
     */
    public final int action;
    public final ScreenController presenter;
    /**
     * GalleryAdapter passes the element of its own list here. Delete uses this object to find the
     * entry in both lists.
     */
    public final GalleryItem item;

    public GalleryActionListener(ScreenController presenter, GalleryItem item, int action) {
        this.action = action;
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // 0 = Edit
        // 1 = Save
        // 2 = Delete
        // 3 = Share
        switch (action) {
            case 0:
                AvatarEditorPresenter editPresenter = presenter.state;
                if (editPresenter.activity != null) {
                    // Remembered on the presenter so that deleting an item with the same id later
                    // clears it again.
                    editPresenter.lastGalleryItem = GalleryItem.copy(item);
                    // Type 0 marks an avatar item. Every other type is treated as an image stored
                    // at getEditorPath.
                    if (item.getType() == 0) {
                        Avatar avatar = item.getAvatar();
                        // The maker changes its avatar's parts in place, so it works on a copy
                        // and the item changes only when the avatar is saved.
                        editPresenter.avatar = avatar.copy();
                        editPresenter.loadAvatarItems(false, false);
                    } else {
                        String path = item.getEditorPath();
                        // The image is loaded with the screen width and height as bounds. A null
                        // result shows the err_create_image snackbar, and the layout is left
                        // unchanged.
                        Bitmap bitmap = ImageUtils.loadFileBitmap(ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), path);
                        if (bitmap == null) {
                            ((MainActivity) editPresenter.activity).showSnackbar(((MainActivity) editPresenter.activity).getString(R.string.err_create_image));
                        } else {
                            // The chained assignment stores the editor layout as the presenter's
                            // currentView. It is applied to the activity before the bitmap is set.
                            LayoutInfo layoutInfo = editPresenter.currentView = EditorConfig.editorLayout;
                            ((MainActivity) editPresenter.activity).applyLayoutInfo(layoutInfo);
                            ((MainActivity) editPresenter.activity).setEditorBitmap(bitmap);
                        }
                    }
                }
                break;
            case 1:
                AvatarEditorPresenter savePresenter = presenter.state;
                if (savePresenter.activity != null) {
                    // Stored before the version branch, so it is already set even on the path that
                    // only requests permission and saves nothing in this click.
                    GalleryItem itemCopy = GalleryItem.copy(item);
                    savePresenter.pendingSaveItem = itemCopy;
                    // Below API 29, writing to shared storage needs WRITE_EXTERNAL_STORAGE. From
                    // 29 on, the MediaStore insert with relative_path below is used with no
                    // permission check.
                    if (Build.VERSION.SDK_INT < 29) {
                        // 0 is PERMISSION_GRANTED. Any other result triggers a request with code
                        // 105, and that path ends without saving.
                        if (ContextCompat.checkSelfPermission((MainActivity) savePresenter.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                            ActivityCompat.requestPermissions((MainActivity) savePresenter.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 105);
                        } else {
                            savePresenter.saveImage();
                        }
                    } else if (savePresenter.activity != null && itemCopy != null) {
                        Bitmap bitmap = null;
                        MainActivity activity = (MainActivity) savePresenter.activity;
                        AssetPackManager packStore = savePresenter.assetPackManager;
                        if (itemCopy.getType() == 0) {
                            Avatar avatar = itemCopy.getAvatar();
                            PackInfo packInfo = avatar.getPackInfo();
                            try {
                                // An OutOfMemoryError leaves bitmap null, which ends in the
                                // save-error snackbar.
                                bitmap = ImageUtils.renderAvatar(activity, avatar.getParts(), packInfo, ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), activity.getResources().getConfiguration().orientation, packStore);
                            } catch (OutOfMemoryError e) {
                                bitmap = null;
                            }
                        } else {
                            String path = itemCopy.getEditorPath();
                            // A load that returns null falls through to the err_save_file
                            // snackbar.
                            bitmap = ImageUtils.loadFileBitmap(ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), path);
                        }
                        String savedPath = null;
                        if (bitmap != null) {
                            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            // Produces names such as jalvevia_<suffix>.png under
                            // Pictures/Avatar Maker/.
                            String displayName = "jalvevia_" + ViewUtils.generateFileName() + ".png";
                            String relativePath = Environment.DIRECTORY_PICTURES + File.separator + "Avatar Maker" + File.separator;
                            long now = System.currentTimeMillis();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_display_name", displayName);
                            contentValues.put("mime_type", "image/png");
                            contentValues.put("date_added", Long.valueOf(now));
                            contentValues.put("date_modified", Long.valueOf(now));
                            // _size gets the bitmap's in-memory byte count, not the PNG length.
                            // For a 1080x1920 ARGB_8888 bitmap that is 1080*1920*4 = 8,294,400.
                            contentValues.put("_size", Integer.valueOf(bitmap.getByteCount()));
                            contentValues.put("width", Integer.valueOf(bitmap.getWidth()));
                            contentValues.put("height", Integer.valueOf(bitmap.getHeight()));
                            contentValues.put("relative_path", relativePath);
                            // While is_pending is 1, MediaStore keeps the new entry hidden from
                            // other apps.
                            contentValues.put("is_pending", 1);
                            Uri contentUri = activity.getContentResolver().insert(collection, contentValues);
                            OutputStream output = null;
                            // Stays false when there is no entry to write to or the write fails.
                            boolean written = false;
                            try {
                                try {
                                    output = activity.getContentResolver().openOutputStream(contentUri);
                                    // compress reports success as a boolean, and PNG is lossless,
                                    // so the quality value 100 has no effect. If output is null,
                                    // compress throws NullPointerException, which the catch below
                                    // handles.
                                    written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                                    if (output != null) {
                                        try {
                                            output.flush();
                                            output.close();
                                        } catch (IOException closeError) {
                                            closeError.printStackTrace();
                                            // A failed close turns an otherwise successful
                                            // compress into a failure, because the data may not
                                            // all have reached the entry.
                                            written = false;
                                        }
                                    }
                                } catch (IOException | NullPointerException e) {
                                    e.printStackTrace();
                                    if (output != null) {
                                        try {
                                            output.flush();
                                            output.close();
                                        } catch (IOException closeError) {
                                            closeError.printStackTrace();
                                        }
                                    }
                                }
                                // is_pending is cleared only after a complete write, so a broken
                                // entry never becomes visible.
                                if (written) {
                                    // Cleared so the update changes only is_pending and does not
                                    // resend the other columns.
                                    contentValues.clear();
                                    contentValues.put("is_pending", 0);
                                    activity.getContentResolver().update(contentUri, contentValues, null, null);
                                    StringBuilder pathBuilder = new StringBuilder();
                                    pathBuilder.append(relativePath);
                                    pathBuilder.append(displayName);
                                    // This is the relative path joined to the display name, the
                                    // text shown in the file_saved_to message. It is not an
                                    // absolute file path.
                                    savedPath = pathBuilder.toString();
                                }
                            } catch (Throwable th) {
                                if (output != null) {
                                    try {
                                        output.flush();
                                        output.close();
                                    } catch (IOException closeError) {
                                        closeError.printStackTrace();
                                    }
                                }
                                throw th;
                            }
                        }
                        // savedPath is set only when a bitmap existed and was written whole.
                        if (savedPath != null) {
                            ((MainActivity) savePresenter.activity).showSnackbar(((MainActivity) savePresenter.activity).getString(R.string.file_saved_to, new Object[]{savedPath}));
                        } else {
                            ((MainActivity) savePresenter.activity).showSnackbar(((MainActivity) savePresenter.activity).getString(R.string.err_save_file));
                        }
                    }
                }
                break;
            case 2:
                AvatarEditorPresenter deletePresenter = presenter.state;
                // Compared by id so the presenter no longer refers to an item that is being
                // deleted.
                if (deletePresenter.lastGalleryItem != null && deletePresenter.lastGalleryItem.getId() == item.getId()) {
                    deletePresenter.lastGalleryItem = null;
                }
                // The singleton's galleryItems list is what saveGallery persists, and it is
                // written back whole after the removal. remove(item) matches by equals, while the
                // loop below matches by id.
                FontItemBinding data = FontItemBinding.getInstance();
                data.galleryItems.remove(item);
                AppPrefs.getInstance().saveGallery(data.galleryItems);
                // The adapter holds its own copy of the gallery list, so it must be updated
                // separately. The loop stops at the first id match and notifies a single removal
                // at that position.
                for (int i = 0; i < deletePresenter.galleryAdapter.items.size(); i++) {
                    if (((GalleryItem) deletePresenter.galleryAdapter.items.get(i)).getId() == item.getId()) {
                        deletePresenter.galleryAdapter.items.remove(deletePresenter.galleryAdapter.items.get(i));
                        deletePresenter.galleryAdapter.notifyItemRangeRemoved(i, 1);
                        return;
                    }
                }
                // An id that is not found leaves the adapter unchanged, but the stored gallery has
                // already been updated.
                return;
            default:
                AvatarEditorPresenter sharePresenter = presenter.state;
                if (sharePresenter.activity != null) {
                    Bitmap bitmap = null;
                    MainActivity activity = (MainActivity) sharePresenter.activity;
                    AssetPackManager packStore = sharePresenter.assetPackManager;
                    if (item.getType() == 0) {
                        Avatar avatar = item.getAvatar();
                        PackInfo packInfo = avatar.getPackInfo();
                        try {
                            bitmap = ImageUtils.renderAvatar(activity, avatar.getParts(), packInfo, ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), activity.getResources().getConfiguration().orientation, packStore);
                        } catch (OutOfMemoryError e) {
                            // Unlike save, an OutOfMemoryError here ends the click silently, with
                            // no snackbar.
                            return;
                        }
                    } else {
                        String path = item.getEditorPath();
                        bitmap = ImageUtils.loadFileBitmap(ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), path);
                    }
                    // A null bitmap, whether from a failed load or render, means no share happens
                    // and no message is shown.
                    if (bitmap != null) {
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("image/*");
                        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app
                        // read the shared URI.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        File cachePath = new File(activity.getCacheDir(), "images");
                        try {
                            // The fixed name means every share overwrites the previous cached
                            // file.
                            String sharedName = "shared_image.png";
                            // The boolean result is ignored. If the folder cannot be created,
                            // opening the stream throws an IOException, which is caught below.
                            cachePath.mkdirs();
                            File sharedFile = new File(cachePath, sharedName);
                            // try-with-resources closes the stream even when compress throws.
                            try (FileOutputStream stream = new FileOutputStream(sharedFile)) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                stream.flush();
                            }
                            // The authority must match a FileProvider declared as package name
                            // plus ".fileprovider", and the file must lie under one of that
                            // provider's configured paths.
                            Uri sharedUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", sharedFile);
                            share.putExtra("android.intent.extra.STREAM", sharedUri);
                            try {
                                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_via)));
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                } else {
                    return;
                }
        }
    }
}
