/*
 * Keeps one app-wide Dialog and an untyped controller in a single shared holder. Every show path
 * calls dismiss() first, so a new dialog never stacks on an old one, and show() attaches a
 * DialogDismissListener before displaying. dismissAll() is the teardown path and also drops the
 * controller.
 */
package app.jalvevia.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import util.ViewUtils;

/**
 * Holds the one dialog the app shows at a time, and the screen controller its buttons act on.
 * App replaces the instance at every start; MainActivity sets the controller on resume.
 */
public final class DialogHolder {
    public static DialogHolder instance;
    public Dialog dialog;
    public Object controller;

    public static DialogHolder getInstance() {
        if (instance == null) {
            instance = new DialogHolder();
        }
        return instance;
    }

    /**
     * Does nothing when no dialog is set; the listener is attached on every show, replacing any
     * earlier one.
     */
    public void show() {
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogDismissListener(this));
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            // The dismiss listener runs later, and would then clear the dialog that replaces this one.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    /** Closes the dialog and lets go of the controller, as the activity goes away. */
    public void dismissAll() {
        dismiss();
        controller = null;
    }

    /** The dialog after a screen recording: save the video, share it, or close. */
    public void showSavedVideo(MainActivity activity, String path) {
        // Closing the current dialog first means the holder owns only the new one.
        dismiss();
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_saved_video, null, false);
        ((TextView) root.findViewById(R.id.tvSavedVideoName)).setText(new File(path).getName());
        // Each button gets its own DialogActionListener with a code: 0 for save, 1 for share, 10
        // for close.
        root.findViewById(R.id.tvSavedVideoSave).setOnClickListener(new DialogActionListener(this, 0));
        root.findViewById(R.id.tvSavedVideoShare).setOnClickListener(new DialogActionListener(this, 1));
        root.findViewById(R.id.tvSavedVideoClose).setOnClickListener(new DialogActionListener(this, 10));
        dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.setContentView(root);
        show();
        boolean portrait = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        // Width is 0.7 of the screen width in portrait and 0.6 otherwise, and height is -2
        // (WRAP_CONTENT); a 1080-pixel-wide portrait screen gives 756.
        dialog.getWindow().setLayout((int) (ViewUtils.getScreenWidth() * (portrait ? 0.7d : 0.6d)), -2);
    }
}
