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
import java.util.List;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.model.Avatar;
import ru.quavilio.jalvevia.model.GalleryItem;
import ru.quavilio.jalvevia.model.LayoutInfo;
import ru.quavilio.jalvevia.model.PackInfo;

/**
 * Handles the gallery row buttons; action picks the behaviour, and any value other than 0, 1 or 2
 * takes the share path.
 */
public final class GalleryActionListener implements View.OnClickListener {

    public final int action;
    public final ScreenController presenter;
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
                AvatarEditorPresenter p = presenter.state;
                // Does nothing when no activity is attached.
                if (p.activity != null) {
                    p.lastGalleryItem = GalleryItem.copy(item);
                    // Type 0 is an avatar rebuilt from its parts; any other type is an editor
                    // image loaded from its file path.
                    if (item.getType() == 0) {
                        Avatar avatar = item.getAvatar();
                        // The maker changes its avatar's parts in place, so it works on a copy
                        // and the item changes only when the avatar is saved.
                        p.avatar = avatar.copy();
                        p.loadAvatarItems(false, false);
                    } else {
                        String path = item.getEditorPath();
                        // Decoding is bounded by the screen size; a null result only shows an
                        // error and leaves the editor as it was.
                        Bitmap bitmap = ImageUtils.loadFileBitmap(ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), path);
                        if (bitmap == null) {
                            ((MainActivity) p.activity).showSnackbar(((MainActivity) p.activity).getString(R.string.err_create_image));
                        } else {
                            // The same layout is stored as currentView and applied to the
                            // activity.
                            LayoutInfo layoutInfo = p.currentView = EditorConfig.editorLayout;
                            ((MainActivity) p.activity).applyLayoutInfo(layoutInfo);
                            ((MainActivity) p.activity).setEditorBitmap(bitmap);
                        }
                    }
                }
                break;
            case 1:
                AvatarEditorPresenter p2 = presenter.state;
                if (p2.activity != null) {
                    GalleryItem afterCopy = GalleryItem.copy(item);
                    // The pending item is stored before either branch, so it is set whether saving
                    // runs now or waits for the permission answer.
                    p2.pendingSaveItem = afterCopy;
                    // Below API 29 a direct write needs WRITE_EXTERNAL_STORAGE; 105 is the request
                    // code the permission result will carry.
                    if (Build.VERSION.SDK_INT < 29) {
                        // A result of 0 means PERMISSION_GRANTED.
                        if (ContextCompat.checkSelfPermission((MainActivity) p2.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                            ActivityCompat.requestPermissions((MainActivity) p2.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 105);
                        } else {
                            p2.saveImage();
                        }
                    } else if (p2.activity != null && afterCopy != null) {
                        Bitmap bitmap2 = null;
                        MainActivity activity = (MainActivity) p2.activity;
                        AssetPackManager packStore = p2.assetPackManager;
                        if (afterCopy.getType() == 0) {
                            Avatar avatar2 = afterCopy.getAvatar();
                            PackInfo packInfo = avatar2.getPackInfo();
                            try {
                                // An OutOfMemoryError leaves bitmap2 null, which ends in the
                                // save-error snackbar.
                                bitmap2 = ImageUtils.renderAvatar(activity, avatar2.getParts(), packInfo, ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), activity.getResources().getConfiguration().orientation, packStore);
                            } catch (OutOfMemoryError e) {
                                bitmap2 = null;
                            }
                        } else {
                            String path2 = afterCopy.getEditorPath();
                            bitmap2 = ImageUtils.loadFileBitmap(ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), path2);
                        }
                        String filename = null;
                        if (bitmap2 != null) {
                            Uri uriInsert = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            // Produces names such as jalvevia_<suffix>.png under
                            // Pictures/Avatar Maker/.
                            String createFileName = "jalvevia_" + ViewUtils.generateFileName() + ".png";
                            String fileLocation = Environment.DIRECTORY_PICTURES + File.separator + "Avatar Maker" + File.separator;
                            long nowLong = System.currentTimeMillis();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_display_name", createFileName);
                            contentValues.put("mime_type", "image/png");
                            contentValues.put("date_added", Long.valueOf(nowLong));
                            contentValues.put("date_modified", Long.valueOf(nowLong));
                            // This records the bitmap's in-memory byte count, not the PNG length;
                            // 1080×1920 at 4 bytes per pixel gives 8,294,400.
                            contentValues.put("_size", Integer.valueOf(bitmap2.getByteCount()));
                            contentValues.put("width", Integer.valueOf(bitmap2.getWidth()));
                            contentValues.put("height", Integer.valueOf(bitmap2.getHeight()));
                            contentValues.put("relative_path", fileLocation);
                            // IS_PENDING 1 keeps other apps from seeing the entry while it is
                            // being written.
                            contentValues.put("is_pending", (Integer) 1);
                            Uri contentUri = activity.getContentResolver().insert(uriInsert, contentValues);
                            OutputStream ims = null;
                            // Stays false when there is no entry to write to or the write fails.
                            boolean written = false;
                            try {
                                try {
                                    ims = activity.getContentResolver().openOutputStream(contentUri);
                                    written = bitmap2.compress(Bitmap.CompressFormat.PNG, 100, ims);
                                    if (ims != null) {
                                        try {
                                            ims.flush();
                                            ims.close();
                                        } catch (IOException e2) {
                                            e2.printStackTrace();
                                            written = false;
                                        }
                                    }
                                } catch (IOException | NullPointerException e3) {
                                    e3.printStackTrace();
                                    if (ims != null) {
                                        try {
                                            ims.flush();
                                            ims.close();
                                        } catch (IOException e4) {
                                            e4.printStackTrace();
                                        }
                                    }
                                }
                                // is_pending is cleared only after a complete write, so a broken
                                // entry never becomes visible.
                                if (written) {
                                    contentValues.clear();
                                    contentValues.put("is_pending", (Integer) 0);
                                    activity.getContentResolver().update(contentUri, contentValues, null, null);
                                    StringBuilder fileName = new StringBuilder();
                                    fileName.append(fileLocation);
                                    fileName.append(createFileName);
                                    // The reported path is the relative path plus name, not an
                                    // absolute file path.
                                    filename = fileName.toString();
                                }
                            } catch (Throwable th) {
                                if (ims != null) {
                                    try {
                                        ims.flush();
                                        ims.close();
                                    } catch (IOException e5) {
                                        e5.printStackTrace();
                                    }
                                }
                                // Closes the stream, then rethrows anything other than
                                // IOException.
                                throw th;
                            }
                        }
                        // filename is set only when a bitmap existed and was written whole.
                        if (filename != null) {
                            ((MainActivity) p2.activity).showSnackbar(((MainActivity) p2.activity).getString(R.string.file_saved_to, new Object[]{filename}));
                        } else {
                            ((MainActivity) p2.activity).showSnackbar(((MainActivity) p2.activity).getString(R.string.err_save_file));
                        }
                    }
                }
                break;
            case 2:
                AvatarEditorPresenter p3 = presenter.state;
                // Deleting the item the editor last opened clears that reference, matched by id.
                if (p3.lastGalleryItem != null && p3.lastGalleryItem.getId() == item.getId()) {
                    p3.lastGalleryItem = null;
                }
                // The stored gallery is reloaded, edited and saved separately from the adapter's
                // own list, so both removals are needed.
                FontItemBinding items = FontItemBinding.getInstance();
                ((List) items.galleryItems).remove(item);
                AppPrefs.getInstance().saveGallery((List) items.galleryItems);
                // Removes only the first row whose id matches and notifies that single position;
                // no match leaves the list unchanged.
                for (int i = 0; i < p3.galleryAdapter.items.size(); i++) {
                    if (((GalleryItem) p3.galleryAdapter.items.get(i)).getId() == item.getId()) {
                        p3.galleryAdapter.items.remove(p3.galleryAdapter.items.get(i));
                        p3.galleryAdapter.notifyItemRangeRemoved(i, 1);
                        return;
                    }
                }
                return;
            default:
                AvatarEditorPresenter p4 = presenter.state;
                if (p4.activity != null) {
                    Bitmap bitmap3 = null;
                    MainActivity activity = (MainActivity) p4.activity;
                    AssetPackManager packStore = p4.assetPackManager;
                    if (item.getType() == 0) {
                        Avatar avatar3 = item.getAvatar();
                        PackInfo packInfo2 = avatar3.getPackInfo();
                        try {
                            bitmap3 = ImageUtils.renderAvatar(activity, avatar3.getParts(), packInfo2, ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), activity.getResources().getConfiguration().orientation, packStore);
                        } catch (OutOfMemoryError e6) {
                            // Out of memory while sharing ends silently, with no snackbar.
                            return;
                        }
                    } else {
                        String path3 = item.getEditorPath();
                        bitmap3 = ImageUtils.loadFileBitmap(ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight(), path3);
                    }
                    if (bitmap3 != null) {
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("image/*");
                        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app
                        // read the shared URI.
                        share.addFlags(1);
                        File cachePath = new File(activity.getCacheDir(), "images");
                        try {
                            // The fixed name means each share overwrites the previous cached file.
                            String saveFName = "shared_image.png";
                            cachePath.mkdirs();
                            File newFile = new File(cachePath, saveFName);
                            try (FileOutputStream stream = new FileOutputStream(newFile)) {
                                bitmap3.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                stream.flush();
                            }
                            Uri bmpFileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", newFile);
                            share.putExtra("android.intent.extra.STREAM", bmpFileUri);
                            try {
                                // With no app able to take the share, the exception is only
                                // printed.
                                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_via)));
                            } catch (ActivityNotFoundException e7) {
                                e7.printStackTrace();
                            }
                        } catch (IOException e8) {
                            e8.printStackTrace();
                        }
                    }
                    break;
                } else {
                    return;
                }
        }
    }
}
