/*
 * Runs the action for one dialog button, chosen by an integer id fixed when the listener is built.
 * Almost every branch reaches the editor through dialogHolder.controller, a ScreenController whose
 * state is the AvatarEditorPresenter, and acts only while that presenter has an activity, which
 * the code casts to MainActivity. The actions save or share the recorded video, toggle the debug
 * logger, close the editor, buy or grant the one-time purchase, confirm, unlock a pack, or open
 * the store page. Save and share both read presenter.videoPath. Every branch except the logger
 * toggle ends by dismissing dialogHolder.dialog.
 */
package app.jalvevia.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.work.AppLog;

import app.avatar.presenter.AvatarEditorPresenter;
import app.avatar.presenter.ScreenController;
import billing.BillingManager;
import host.ActivityHost;
import io.github.japskiddin.debuglogger.ui.DebugLogger;
import loading.ToolbarHolder;
import util.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import ru.quavilio.jalvevia.App;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.ads.AdmobAds;

public final class DialogActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: ids 0 to 14 have their own cases, and any other value falls
     * to the default, which opens the store page.
     */
    public final int id;
    /**
     * DialogDismissListener shares this holder and nulls its dialog on dismissal, so onClick reads
     * both dialog and controller at click time, not at construction.
     */
    public final DialogHolder dialogHolder;

    public DialogActionListener(DialogHolder dialogHolder, int id) {
        this.id = id;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        // Each case ends in return, so no case falls into the next. Ids 3, 4, 7, 8, 10, 11 and 12
        // only dismiss the dialog.
        switch (this.id) {
            case 0: {
                // Save the recorded video
                ScreenController controller = (ScreenController) dialogHolder.controller;
                // A null controller skips the save, but the dialog is still dismissed below.
                if (controller != null) {
                    AvatarEditorPresenter presenter = controller.state;
                    ActivityHost host = presenter.activity;
                    if (host != null) {
                        // Without a recorded path nothing is written and only the error snackbar
                        // is shown.
                        if (presenter.videoPath == null) {
                            MainActivity activity = (MainActivity) host;
                            activity.showSnackbar(activity.getString(R.string.err_save_video));
                        } else if (Build.VERSION.SDK_INT >= 29) {
                            Context applicationContext = ((MainActivity) host).getApplicationContext();
                            String path = presenter.videoPath;
                            String savedPath;
                            if (path == null) {
                                savedPath = null;
                            } else {
                                // Keeps the text after the last slash, so /a/b/clip.mp4 gives
                                // clip.mp4. A path with no slash gives lastIndexOf -1, and
                                // substring(0) keeps the whole path.
                                String fileName = path.substring(path.lastIndexOf("/") + 1);
                                long now = System.currentTimeMillis();
                                String separator = File.separator;
                                // Environment.DIRECTORY_MOVIES is Movies, so the entry lands in a
                                // fixed subfolder of Movies. The success message later reads like
                                // Movies/<subfolder>/clip.mp4.
                                String relativePath = Environment.DIRECTORY_MOVIES + separator + "Avatar Maker" + separator;
                                ContentValues values = new ContentValues();
                                // title and _display_name both hold the file name, and date_added
                                // and datetaken share the single timestamp taken above.
                                values.put("title", fileName);
                                values.put("_display_name", fileName);
                                values.put("mime_type", "video/mp4");
                                values.put("date_added", Long.valueOf(now));
                                values.put("datetaken", Long.valueOf(now));
                                values.put("relative_path", relativePath);
                                // is_pending set to 1 keeps other apps from seeing the entry while
                                // its bytes are copied. It is reset to 0 further down only after a
                                // full copy.
                                values.put("is_pending", Integer.valueOf(1));
                                ContentResolver contentResolver = applicationContext.getContentResolver();
                                // insert returns the content URI of the new entry. The descriptor
                                // below opens that URI in write mode, and the recording's bytes
                                // are streamed into it.
                                Uri uri = contentResolver.insert(MediaStore.Video.Media.getContentUri("external_primary"),
                                        values);
                                ParcelFileDescriptor descriptor = null;
                                FileOutputStream output = null;
                                FileInputStream input = null;
                                // Stays false when there is no entry to write to or the copy fails.
                                boolean copied = false;
                                try {
                                    descriptor = applicationContext.getContentResolver().openFileDescriptor(uri, "w");
                                    output = new FileOutputStream(descriptor.getFileDescriptor());
                                    input = new FileInputStream(path);
                                    // Copies in 8192-byte chunks. read returns -1 at end of file,
                                    // so the loop stops on the first non-positive count.
                                    byte[] buffer = new byte[8192];
                                    while (true) {
                                        int read = input.read(buffer);
                                        if (read <= 0) {
                                            break;
                                        }
                                        output.write(buffer, 0, read);
                                    }
                                    // Set only after the last chunk is written; an exception at
                                    // any earlier step skips it.
                                    copied = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs whether the copy succeeded or not. A failure while
                                    // closing is only logged and does not change copied.
                                    try {
                                        if (descriptor != null) {
                                            descriptor.close();
                                        }
                                        if (output != null) {
                                            output.flush();
                                            output.close();
                                        }
                                        if (input != null) {
                                            input.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // On success the entry is published: values is cleared and reused,
                                // so the update changes only the is_pending column.
                                if (copied) {
                                    values.clear();
                                    values.put("is_pending", Integer.valueOf(0));
                                    contentResolver.update(uri, values, null, null);
                                    savedPath = relativePath + fileName;
                                } else {
                                    savedPath = null;
                                }
                            }
                            // savedPath picks between the success snackbar, which shows the
                            // relative location, and the generic video error.
                            if (savedPath != null) {
                                MainActivity activity = (MainActivity) presenter.activity;
                                activity.showSnackbar(activity.getString(R.string.file_saved_to, savedPath));
                            } else {
                                MainActivity activity = (MainActivity) presenter.activity;
                                activity.showSnackbar(activity.getString(R.string.err_save_video));
                            }
                            // Cleared whether the save worked or not, so the share action
                            // afterwards finds no path and shows the error snackbar.
                            presenter.videoPath = null;
                        } else if (ContextCompat.checkSelfPermission((MainActivity) host,
                                "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                            // Below API 29, a granted WRITE_EXTERNAL_STORAGE (checkSelfPermission
                            // returns 0, PERMISSION_GRANTED) hands the save to the presenter.
                            presenter.saveVideo();
                        } else {
                            MainActivity activity = (MainActivity) presenter.activity;
                            // Without the permission nothing is saved here. The request goes
                            // through the activity with request code 107, which its
                            // permission-result callback receives.
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 107);
                        }
                    }
                }
                // Dismissed after every outcome. The field is null when the dismiss listener has
                // already run.
                Dialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 1: {
                // Share the recorded video through a cached copy
                ScreenController controller = (ScreenController) dialogHolder.controller;
                if (controller != null) {
                    AvatarEditorPresenter presenter = controller.state;
                    ActivityHost host = presenter.activity;
                    if (host != null) {
                        // Uses the same videoPath as saving and shows the same error snackbar when
                        // it is missing.
                        String path = presenter.videoPath;
                        if (path == null) {
                            MainActivity activity = (MainActivity) host;
                            activity.showSnackbar(activity.getString(R.string.err_save_video));
                        } else {
                            MainActivity activity = (MainActivity) host;
                            File file = new File(path);
                            // Shared files go through this subfolder of the app cache. The copy
                            // placed there, not the original, is what the content URI below points
                            // to.
                            File cacheDir = new File(activity.getCacheDir(), "Saved videos");
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("video/*");
                            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving
                            // app read the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            InputStream input = null;
                            FileOutputStream output = null;
                            try {
                                // mkdirs returns false when the folder already exists, so its
                                // result is ignored. If the folder cannot be made, opening the
                                // copy's output stream throws an IOException, which the catch
                                // below reports.
                                cacheDir.mkdirs();
                                // The copy keeps the recording's file name, so sharing the same
                                // recording again overwrites the earlier copy, since
                                // FileOutputStream truncates by default.
                                File copy = new File(cacheDir, file.getName());
                                // A recording already in that folder is shared as it is: copying it
                                // onto itself would empty it.
                                if (!copy.getCanonicalPath().equals(file.getCanonicalPath())) {
                                    // Files.newInputStream needs API 26; older versions read
                                    // through FileInputStream instead.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        input = Files.newInputStream(file.toPath());
                                    } else {
                                        input = new FileInputStream(file);
                                    }
                                    output = new FileOutputStream(copy);
                                    // Copies in 1024-byte chunks and stops on the first
                                    // non-positive read count, as in the save branch.
                                    byte[] buffer = new byte[1024];
                                    while (true) {
                                        int read = input.read(buffer);
                                        if (read <= 0) {
                                            break;
                                        }
                                        output.write(buffer, 0, read);
                                    }
                                }
                                // FileProvider turns the cached copy into a content URI under the
                                // app's authority. The read-grant flag set above lets the chosen
                                // app open it.
                                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity,
                                        "ru.quavilio.jalvevia.fileprovider", copy));
                                // The store page address goes along as text with the video.
                                intent.putExtra("android.intent.extra.TEXT",
                                        "http://play.google.com/store/apps/details?id=ru.quavilio.jalvevia");
                                try {
                                    // createChooser lets the user pick the receiving app. If no
                                    // activity can take the intent, a toast is shown instead.
                                    activity.startActivity(Intent.createChooser(intent,
                                            activity.getString(R.string.share_via)));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(activity, R.string.err_save_video, Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                // Canonical-path lookups and the copy can throw IOException. Then
                                // nothing is shared and a toast reports the error.
                                e.printStackTrace();
                                Toast.makeText(activity, R.string.err_save_video, Toast.LENGTH_SHORT).show();
                            } finally {
                                // Streams are closed only after the chooser has started. Both are
                                // null when the copy was skipped because the file was already in
                                // the cache folder.
                                try {
                                    if (output != null) {
                                        output.flush();
                                        output.close();
                                    }
                                    if (input != null) {
                                        input.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Cleared after every outcome of a share, as after an API 29+ save.
                            presenter.videoPath = null;
                        }
                    }
                }
                Dialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 2: {
                // Toggle the debug logger; the dialog stays open
                AppPrefs appPrefs = AppPrefs.getInstance();
                // The assignment inside the argument flips the in-memory flag and passes the new
                // value, so the field and the stored preference change together.
                appPrefs.putBoolean2("PREF_DEBUG_LOGGER", appPrefs.debugLogger = !AppPrefs.getInstance().debugLogger);
                // The preference changes even with no controller or activity. AppLog and the
                // logger view are updated only while an activity is attached.
                ScreenController controller = (ScreenController) dialogHolder.controller;
                if (controller != null) {
                    AvatarEditorPresenter presenter = controller.state;
                    if (presenter.activity != null) {
                        if (AppPrefs.getInstance().debugLogger) {
                            Context context = (MainActivity) presenter.activity;
                            Toast.makeText(context.getApplicationContext(), "Debug log: ON", Toast.LENGTH_SHORT).show();
                            // AppLog's enabled flag and the DebugLogger view's visibility both
                            // follow the new preference value.
                            AppLog.get().enabled = true;
                            ((DebugLogger) ((MainActivity) presenter.activity).binding.debugLogger).setVisibility(View.VISIBLE);
                        } else {
                            Context context = (MainActivity) presenter.activity;
                            Toast.makeText(context.getApplicationContext(), "Debug log: OFF", Toast.LENGTH_SHORT).show();
                            AppLog.get().enabled = false;
                            ((DebugLogger) ((MainActivity) presenter.activity).binding.debugLogger).setVisibility(View.GONE);
                        }
                    }
                }
                return;
            }
            case 3:
            case 4: {
                Dialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 5: {
                ScreenController controller = (ScreenController) dialogHolder.controller;
                if (controller != null) {
                    // Ids 5 and 6 differ only in the flag passed to closeEditor. The dialog is
                    // dismissed even when no controller is set.
                    controller.closeEditor(false);
                }
                Dialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 6: {
                ScreenController controller = (ScreenController) dialogHolder.controller;
                if (controller != null) {
                    controller.closeEditor(true);
                }
                Dialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 7:
            case 8: {
                Dialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 9: {
                // Buy the one-time purchase, or grant it directly in debug-pro mode
                ScreenController controller = (ScreenController) dialogHolder.controller;
                if (controller != null) {
                    AvatarEditorPresenter presenter = controller.state;
                    if (presenter.activity != null) {
                        // debugPro is the field loaded from PREF_DEBUG_PRO when the AppPrefs
                        // singleton was first built.
                        if (AppPrefs.getInstance().debugPro) {
                            // Stores the same product id that launchPurchase would buy, then calls
                            // the presenter's onResume after the value is in place.
                            AppPrefs.getInstance().putString2("PREF_BOUGHT_SKU", "unlimited_one_time");
                            presenter.onResume();
                        } else {
                            BillingManager billingManager = presenter.proPriceSource;
                            // With no billing manager, no purchase flow starts, but the dialog
                            // still closes.
                            if (billingManager != null) {
                                MainActivity activity = (MainActivity) presenter.activity;
                                billingManager.launchPurchase(activity, "unlimited_one_time");
                            }
                        }
                    }
                }
                Dialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 10:
            case 11:
            case 12: {
                Dialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 13: {
                ScreenController controller = (ScreenController) dialogHolder.controller;
                if (controller != null) {
                    AvatarEditorPresenter presenter = controller.state;
                    if (presenter.activity != null) {
                        // Confirmation runs only with an activity attached; otherwise the dialog
                        // just closes.
                        presenter.onConfirm();
                    }
                }
                Dialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 14: {
                // Unlock a pack: through a rewarded ad unless pro is active
                ScreenController controller = (ScreenController) dialogHolder.controller;
                if (controller != null) {
                    AvatarEditorPresenter presenter = controller.state;
                    if (presenter.activity != null) {
                        // Read straight from SharedPreferences, defaulting to false when the key
                        // was never stored.
                        if (!AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) {
                            AdmobAds ads = presenter.ads;
                            if (ads != null) {
                                // Pro is known to be inactive here, so this runs when no rewarded
                                // ad is loaded. It shows the progress overlay, starts loading, and
                                // arms presenter.rewardedTimeout for 10 seconds (10000 ms).
                                if (AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)
                                        || ads.rewardedAd == null) {
                                    ((ToolbarHolder) ((MainActivity) presenter.activity).binding.adsLoading).root
                                            .setVisibility(View.VISIBLE);
                                    String message = App.instance.getString(R.string.preparing_pack);
                                    ((MainActivity) presenter.activity).showPleaseWait(message);
                                    MainActivity activity = (MainActivity) presenter.activity;
                                    presenter.ads.loadRewarded(activity);
                                    presenter.mainHandler.postDelayed(presenter.rewardedTimeout, 10000L);
                                } else {
                                    // With pro inactive, this branch runs only when a rewarded ad
                                    // is already loaded, and shows it at once.
                                    MainActivity activity = (MainActivity) presenter.activity;
                                    presenter.ads.showRewarded(activity);
                                }
                            } else {
                                // Without an ads object the pack is restored directly, the same as
                                // when pro is active.
                                presenter.restorePendingPack();
                            }
                        } else {
                            presenter.restorePendingPack();
                        }
                    }
                }
                Dialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            // Any id above 14 or below 0 lands here.
            default: {
                ScreenController controller = (ScreenController) dialogHolder.controller;
                if (controller != null) {
                    AvatarEditorPresenter presenter = controller.state;
                    ActivityHost host = presenter.activity;
                    if (host != null) {
                        // The flag is set before the store page is opened.
                        presenter.openedExternally = true;
                        ViewUtils.openStorePage((MainActivity) host);
                    }
                }
                Dialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
        }
    }
}
