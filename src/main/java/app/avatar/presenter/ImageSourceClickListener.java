/*
 * Click listener for the two entries of an image-source popup. Action 0 takes a camera picture and
 * any other action opens the gallery. Either way the popup is dismissed first, and nothing more
 * happens when the presenter has no attached activity. If the needed runtime permission is
 * missing, it is requested with request code 103 for the camera or 102 for storage, and the camera
 * or gallery is not opened on that click. Otherwise the presenter's openCamera or
 * ViewUtils.openGallery runs at once.
 */
package app.avatar.presenter;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import host.ActivityHost;

import util.ViewUtils;

import ru.quavilio.jalvevia.activity.MainActivity;


public final class ImageSourceClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 means camera, every other value means gallery.
     */
    public final int action;
    public final AvatarEditorPresenter state;
    public final PopupWindow popup;

    public ImageSourceClickListener(AvatarEditorPresenter state, PopupWindow popup, int action) {
        this.action = action;
        this.state = state;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                popup.dismiss();
                ActivityHost host = state.activity;
                if (host != null) {
                    MainActivity activity = (MainActivity) host;
                    // Runtime permissions exist only from API 23.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 103);
                    } else {
                        state.openCamera();
                    }
                }
                return;
            }
            default: {
                popup.dismiss();
                ActivityHost host = state.activity;
                if (host != null) {
                    int sdk = Build.VERSION.SDK_INT;
                    // From Android 10 (API 29) the gallery opens with no storage permission check.
                    // API 23 to 28 checks WRITE_EXTERNAL_STORAGE first, and API 22 and lower opens
                    // the gallery directly.
                    if (sdk >= Build.VERSION_CODES.Q) {
                        ViewUtils.openGallery((MainActivity) host);
                    } else {
                        MainActivity activity = (MainActivity) host;
                        if (sdk >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
                        } else {
                            ViewUtils.openGallery(activity);
                        }
                    }
                }
                return;
            }
        }
    }
}
