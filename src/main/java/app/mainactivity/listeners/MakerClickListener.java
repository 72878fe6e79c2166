/*
 * Routes clicks from the avatar maker screens to one of many actions, picked by the integer code
 * given at construction. Most branches take activity.presenter and stop when its activity is null.
 * They then either change presenter state (current view, selected part, pending action) or call
 * presenter methods. Three branches (6, 9, 27) build a dialog held by the DialogHolder singleton.
 * Others edit the avatar's part list, drive the screen recorder, toggle music, or write the
 * gallery kept in FontItemBinding and AppPrefs. Cases 2, 24 and 25 write
 * presenter.selectedPartIndex, which case 26 reads; cases 12 and 20 set presenter.pendingAction
 * before showInterstitial.
 */
package app.mainactivity.listeners;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.PayloadTask;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.datepicker.DebugAdsSwitchListener;

import com.skydoves.colorpickerview.ColorPickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Pattern;

import app.avatar.presenter.AvatarEditorPresenter;
import app.jalvevia.ui.AppPrefs;
import app.jalvevia.ui.DialogActionListener;
import app.jalvevia.ui.DialogHolder;
import app.theme.EditorConfig;
import app.torrario.FontItemBinding;

import adapters.ActionClickListener;
import adapters.ColorConfirmListener;
import adapters.GalleryAdapter;

import debug.DebugDialogViews;

import sorting.PartComparator;

import util.ViewUtils;

import dialogs.InputDialogViews;

import screenrecord.ScreenRecorder;

import androidx.core.content.ContextCompat;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.model.Avatar;
import ru.quavilio.jalvevia.model.AvatarGroup;
import ru.quavilio.jalvevia.model.AvatarPart;
import ru.quavilio.jalvevia.model.GalleryItem;
import ru.quavilio.jalvevia.model.PackInfo;
import ru.quavilio.jalvevia.videorecord.ScreenRecorderService;

/**
 * Each instance holds one fixed action code and the activity whose presenter and bindings the
 * branches use. Nothing else is stored, so two instances with the same code and activity behave
 * the same.
 */
public final class MakerClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Codes 0 to 28 each have their own case; any other value falls
     * to default, which resets the presenter to the main view.
     */
    public final int action;
    /**
     * Source of the presenter and the view bindings. Every branch dereferences it, so it must be
     * non-null whenever a click arrives.
     */
    public final MainActivity activity;

    /**
     * Stores both values as given without checking the code; out-of-range codes are handled by the
     * default branch.
     */
    public MakerClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each case is braced so that names like presenter, act and root can be reused. A branch
        // ends with break, with a throw when a dialog layout lacks a view, or, for default, by
        // reaching the end of the switch.
        switch (action) {

            case 0: { // fullscreen maker menu
                // Flips the view between VISIBLE and GONE and sets the matching show or hide icon,
                // so each tap reverses the last one.
                if(((LinearLayout) activity.makerBinding.l).getVisibility() == View.VISIBLE) {
                    ((LinearLayout) activity.makerBinding.l).setVisibility(View.GONE);
                    ((ImageView) activity.makerBinding.h).setImageResource(R.drawable.maker_left_menu_show);
                }
                else {
                    ((LinearLayout) activity.makerBinding.l).setVisibility(View.VISIBLE);
                    ((ImageView) activity.makerBinding.h).setImageResource(R.drawable.maker_left_menu_hide);
                }
                break;
            }case 1: { // clear part
                AvatarEditorPresenter presenter = activity.presenter;
                // Without an attached activity or a loaded avatar there is no part list to edit,
                // so the tap is ignored.
                if(presenter.activity == null || presenter.avatar == null)
                    break;

                // groupIndex counts groups, but the part list also holds entries for the pack's
                // empty layers. The index is shifted past each of those before the list is read.
                int partIndex = presenter.groupIndex;
                if (presenter.avatar.getPackInfo().getEmptyLayers() != null && presenter.avatar.getPackInfo().getEmptyLayers().length != 0) {
                    // Shifting only starts once the index has reached the first empty layer.
                    // Entries are compared with the already shifted index in array order. With
                    // groupIndex 3 and layers {2, 4}: 3 >= 2 gives 4, then 4 >= 4 gives 5, so part
                    // 5 is used.
                    if(partIndex >= presenter.avatar.getPackInfo().getEmptyLayers()[0]) {
                        int[] layers = presenter.avatar.getPackInfo().getEmptyLayers();

                        for (int layer : layers) {
                            if (partIndex >= layer)
                                partIndex++;
                        }
                    }
                }

            AvatarPart part;
            // An index past the end of the part list, for example after shifting, is caught and
            // treated as no part, so the click then does nothing.
            try {
                part = presenter.avatar.getParts().get(partIndex);
            }catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                part = null;
            }
            if(part == null)
                break;

            // A part with no image name has nothing to clear; a linked part cleared below is left
            // in exactly this null state.
            if(part.getImageName() == null)
                break;

            // Saved background names skip the link parse, so an underscore inside one is never
            // read as a part number.
            if (!part.getImageName().contains("savedbackground")) {
                if (part.getImageName().contains("_")) {

                    try {
                        // A name with "_" points at a linked part. The number between the
                        // underscore and the next dot is a 1-based position in the part list. For
                        // "5_5.1.png" this gives "5.1.png", then "5", so linkedIndex is 4. That
                        // linked part is cleared together with this one.
                        String linkedName = part.getImageName().substring(part.getImageName().indexOf("_") + 1);
                        int linkedIndex = Integer.parseInt(linkedName.substring(0, linkedName.indexOf("."))) - 1;    //Example: 5_5.1.png
                        presenter.avatar.getParts().get(linkedIndex).setImageName(null);
                        presenter.avatar.getParts().get(linkedIndex).clearColor();
                    } catch (IndexOutOfBoundsException | NumberFormatException e) {
                        // A name with no dot after the underscore makes substring throw
                        // StringIndexOutOfBoundsException, which is an IndexOutOfBoundsException.
                        // A number of 0, or one past the list, fails in get. A non-numeric number
                        // fails in parseInt. In each case the linked part is left as it was, while
                        // this part is still cleared below.
                        e.printStackTrace();
                    }
                }
            }

            // The cleared part gets a non-null placeholder name, unlike the linked part, which was
            // set to null. Only this path reaches startPreviewRender; every earlier break leaves
            // the preview untouched.
            part.setImageName("image clear");
            presenter.startPreviewRender();
                break;
            }case 2: { // show color picker for part
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;

                // Value 2 tells the apply-color branch (case 26) to color the avatar part of the
                // current group. Values 0 and 1 there target the image editor's text and paint
                // instead.
                presenter.selectedPartIndex = 2;
                ((MainActivity)presenter.activity).setColorPickerVisible(true);
                break;
            }case 3: {
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;
                // The task is posted to the clicked view's message queue, so it runs after this
                // handler returns, not inside it.
                v.post(new PayloadTask(presenter, 12, v));
                break;
            }case 4: { // rate the app
                activity.presenter.rateApp();
                break;
            }case 5: {
                activity.presenter.shareAvatar();
                break;
            }case 6: { // change span count
                final AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;
                DialogHolder dialogHolder = DialogHolder.getInstance();
                MainActivity act = (MainActivity)presenter.activity;
                // Any dialog already held is dismissed before dialogHolder.dialog is overwritten
                // below, so the old one is not left open without a reference.
                dialogHolder.dismiss(); // close previous dialog

                AppPrefs prefs = AppPrefs.getInstance();
                // The resource value is used only when no span count has been stored; the stored
                // value is shown as text in the edit field.
                int defValue = act.getResources().getInteger(R.integer.makerPartsSpanCount);

                int spanCount = prefs.prefs.getInt("PREF_PARTS_SPAN_COUNT", defValue);

                View root = LayoutInflater.from(act).inflate(R.layout.dialog_span_count, null, false);
                LinearLayout layout = (LinearLayout) root;
                // missingId always names the next view about to be looked up. If a lookup returns
                // null, the nested ifs are skipped and the throw below reports exactly that view.
                // Break is reached only when all three views exist.
                int missingId = R.id.etDialogValue;
                EditText etDialogValue = (EditText) ViewUtils.findChildViewById(R.id.etDialogValue, root);
                if (etDialogValue != null) {
                    missingId = R.id.tvDialogCancel;
                    TextView tvDialogCancel = (TextView) ViewUtils.findChildViewById(R.id.tvDialogCancel, root);
                    if (tvDialogCancel != null) {
                        missingId = R.id.tvDialogOk;
                        TextView tvDialogOk = (TextView) ViewUtils.findChildViewById(R.id.tvDialogOk, root);
                        if (tvDialogOk != null) {
                            final InputDialogViews views = new InputDialogViews(layout, etDialogValue, tvDialogCancel, tvDialogOk, 2);
                            Dialog dialog = new Dialog(act, R.style.Theme_Dialog);
                            dialogHolder.dialog = dialog;
                            dialog.setContentView(layout);

                            etDialogValue.setText(String.valueOf(spanCount));

                            tvDialogCancel.setOnClickListener(
                                new DialogActionListener(dialogHolder, 7));
                            tvDialogOk.setOnClickListener(new ActionClickListener(dialogHolder, 5, views));

                            dialogHolder.show();

                            // The window is sized after dialogHolder.show(). Width is 70% of the
                            // screen in portrait and 60% otherwise; for 1080 pixels in portrait,
                            // 1080 * 0.7 = 756.0, cast to 756. Height follows the content.
                            int width = ViewUtils.getScreenWidth();
                            int orient = act.getResources().getConfiguration().orientation;

                            double windowWidth = orient == ORIENTATION_PORTRAIT ? width * 0.7 : width * 0.6;

                            dialogHolder.dialog.getWindow().setLayout((int)windowWidth, WRAP_CONTENT);
                            break;
                        }
                    }
                }
                // Reached only when one of the three lookups above returned null.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(missingId)));
            }case 7: { // open pro screen
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;
                // With the pro flag set, the profile layout opens directly; without it,
                // showProScreen is called instead.
                if(AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) {
                    if(presenter.activity == null)
                        break;

                    // Already on the profile layout: nothing changes, so proFrom keeps the view
                    // saved on the first visit.
                    if(presenter.currentView.equals(EditorConfig.profileLayout))
                        break;

                    // proFrom must be taken before currentView is replaced, or it would hold the
                    // profile layout itself.
                    presenter.proFrom = presenter.currentView;
                    presenter.currentView = EditorConfig.profileLayout;

                    ((MainActivity)presenter.activity).applyLayoutInfo(presenter.currentView);
                }else {
                    presenter.showProScreen();
                }
                break;
            }case 8: { // toggle sound
                final AvatarEditorPresenter presenter = activity.presenter;
                // Music counts as on when the preference was never written, so the first tap turns
                // it off.
                if (AppPrefs.getInstance().prefs.getBoolean("PREF_PLAY_MUSIC", true)) {
                    AppPrefs.getInstance().putBoolean2("PREF_PLAY_MUSIC", false);

                    // An existing player is stopped and released before the field is replaced. The
                    // new MediaPlayer is created but never prepared or started, so the field is
                    // non-null after turning sound off.
                    if (presenter.mediaPlayer != null) {
                        presenter.mediaPlayer.stop();
                        presenter.mediaPlayer.release();
                    }
                    presenter.mediaPlayer = new MediaPlayer();

                    if (presenter.activity != null) {
                        MainActivity act = (MainActivity) presenter.activity;
                        // The label names the action the next tap would take: turn on after
                        // muting, turn off after enabling.
                        String text = act.getString(R.string.turn_on_sound);
                        ((TextView) act.settingsBinding.g).setText(text);
                    }
                } else {
                    AppPrefs.getInstance().putBoolean2("PREF_PLAY_MUSIC", true);
                    // The preference is written before playBackgroundMusic is called.
                    presenter.playBackgroundMusic();

                    if (presenter.activity != null) {
                        MainActivity act = (MainActivity) presenter.activity;
                        String text = act.getString(R.string.turn_off_sound);
                        ((TextView) act.settingsBinding.g).setText(text);
                    }
                }

                break;
            }case 9: { // debug dialog
                final AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;

                // pageIndex counts taps here. Taps one to four only increment it; the fifth builds
                // the debug dialog.
                presenter.pageIndex++;
                if(presenter.pageIndex >= 5) { // 5 clicks
                    DialogHolder dialogHolder = DialogHolder.getInstance();
                    MainActivity act = (MainActivity)presenter.activity;
                    dialogHolder.dismiss(); // close previous dialog

                    View root = LayoutInflater.from(act).inflate(R.layout.dialog_debug, null, false);
                    // Same missing-view tracking as the span-count dialog, over four views in
                    // fixed order; only the fully built path reaches the break below.
                    int missingId = R.id.switchDebugAds;
                    SwitchCompat switchDebugAds = (SwitchCompat) ViewUtils.findChildViewById(R.id.switchDebugAds, root);
                    if (switchDebugAds != null) {
                        missingId = R.id.switchDebugLogger;
                        SwitchCompat switchDebugLogger = (SwitchCompat) ViewUtils.findChildViewById(R.id.switchDebugLogger, root);
                        if (switchDebugLogger != null) {
                            missingId = R.id.switchDebugPro;
                            SwitchCompat switchDebugPro = (SwitchCompat) ViewUtils.findChildViewById(R.id.switchDebugPro, root);
                            if (switchDebugPro != null) {
                                missingId = R.id.tvDebugCancel;
                                TextView tvDebugCancel = (TextView) ViewUtils.findChildViewById(R.id.tvDebugCancel, root);
                                if (tvDebugCancel != null) {
                                    LinearLayout layout = (LinearLayout) root;
                                    final DebugDialogViews views = new DebugDialogViews(layout, switchDebugAds, switchDebugLogger, switchDebugPro, tvDebugCancel, 6);

                                    Dialog dialog = new Dialog(act, R.style.Theme_Dialog);
                                    dialogHolder.dialog = dialog;
                                    // Each switch below is set from the matching AppPrefs debug
                                    // flag before its listener is attached, so setting the state
                                    // does not go through a listener.
                                    dialog.setContentView((LinearLayout) views.rootView);

                                    ((SwitchCompat) views.switchDebugAds).setChecked(AppPrefs.getInstance().debugAds);
                                    ((SwitchCompat) views.switchDebugPro).setChecked(AppPrefs.getInstance().debugPro);
                                    ((SwitchCompat) views.switchDebugLogger).setChecked(AppPrefs.getInstance().debugLogger);

                                    ((SwitchCompat) views.switchDebugAds).setOnClickListener(new DebugAdsSwitchListener(4, views));

                                    ((SwitchCompat) views.switchDebugPro).setOnClickListener(new ActionClickListener(dialogHolder, 4, views));

                                    ((SwitchCompat) views.switchDebugLogger).setOnClickListener(new DialogActionListener(dialogHolder, 2));

                                    ((TextView) views.tvDebugCancel).setOnClickListener(new DialogActionListener(dialogHolder, 3));

                                    // Shown first, then sized to 70% of the screen width in
                                    // portrait or 60% otherwise, as in the other dialogs.
                                    dialogHolder.show();

                                    int width = ViewUtils.getScreenWidth();
                                    int orient = act.getResources().getConfiguration().orientation;

                                    double windowWidth = orient == ORIENTATION_PORTRAIT ? width * 0.7 : width * 0.6;

                                    dialogHolder.dialog.getWindow().setLayout((int)windowWidth, WRAP_CONTENT);
                                    // The counter restarts only after the dialog has been shown,
                                    // so five more taps are needed to open it again.
                                    presenter.pageIndex = 0;
                                    break;
                                }
                            }
                        }
                    }
                    // Reached only when one of the four lookups returned null; pageIndex then
                    // stays at five or more.
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(root.getResources().getResourceName(missingId)));
                }
                // Taps below the threshold end here with only the counter changed.
                break;
            }case 10: {
                activity.presenter.applyCurrentView();
                break;
            }case 11: { // rate the app
                activity.presenter.rateApp();
                break;
            }case 12: { // return to catalog view
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;
                if(presenter.currentView.equals(EditorConfig.mainLayout))
                    break;


                // If the catalog interstitial has already been shown, the view resets at once.
                // Otherwise pendingAction is set to 1 and showInterstitial is called; case 20 uses
                // 0 for its path.
                if(presenter.interstitialCatalogShown) {
                    presenter.resetToMain();
                }else {
                    presenter.pendingAction = 1;
                    presenter.showInterstitial();
                }
                break;
            }case 13: { // info view
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;
                if(presenter.currentView.equals(EditorConfig.infoLayout))
                    break;

                // fromCatalog records whether the info view was opened from the main layout; any
                // other starting view sets it false.
                presenter.fromCatalog = presenter.currentView.equals(EditorConfig.mainLayout);

                presenter.currentView = EditorConfig.infoLayout;

                ((MainActivity)presenter.activity).applyLayoutInfo(presenter.currentView);


                break;
            }case 14: { // screen record
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;

                // From API 29 on, recording goes through the foreground service. Older versions
                // use presenter.screenCapture directly.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    // This branch reads presenter.recording; below API 29 the recorder's own
                    // recording flag is used instead.
                    if(!presenter.recording) { // start recording

                        // With no service reference yet, the service is started and bound.
                        // Recording is not started in this path; only an already held service gets
                        // startRecording.
                        if(presenter.recorderService == null) {
                            MainActivity act = ((MainActivity)presenter.activity);

                            Intent intent = new Intent(act, ScreenRecorderService.class);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                ContextCompat.startForegroundService(act, intent);
                            else
                                act.startService(intent);


                            // BIND_AUTO_CREATE creates the service for the binding if it is not
                            // already running; presenter.recorderConnection receives the
                            // connection.
                            act.bindService(intent, presenter.recorderConnection, Context.BIND_AUTO_CREATE);
                        }else {

                            // The serviceRunning flag makes the foreground notification start only
                            // once per running period, before startRecording is called.
                            if(!presenter.recorderService.serviceRunning) {
                                presenter.recorderService.serviceRunning = true;
                                presenter.recorderService.startForegroundNotification();
                            }

                            presenter.recorderService.startRecording();
                        }

                    }else { // stop recording

                        // Stopping is skipped unless presenter.recording is set.
                        if(presenter.recording)
                            presenter.recorderService.stopRecording();

                    }

                }else {
                    // Below API 29, each tap toggles the presenter's ScreenRecorder between start
                    // and stop based on its own recording flag.
                    ScreenRecorder recorder = presenter.screenCapture;
                    if(!recorder.recording) {
                        recorder.startRecording();
                    }else {
                        recorder.stopRecording();
                    }
                }
                break;
            }case 15: {
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;
                MainActivity act = ((MainActivity)presenter.activity);
                // Without a loaded pack there is no part list to rebuild, so a snackbar is shown
                // instead.
                if(presenter.avatar == null) {
                    act.showSnackbar(act.getString(R.string.err_select_pack));
                    break;
                }


                // The part list is rebuilt before startPreviewRender is called.
                presenter.buildPartList();
                presenter.startPreviewRender();
                break;
            }case 16: { // randomize avatar
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;
                MainActivity act = ((MainActivity)presenter.activity);
                if(presenter.avatar == null) {
                    act.showSnackbar(act.getString(R.string.err_select_pack));
                    break;
                }


                // The current parts are discarded first, so the result holds only the picks made
                // below.
                presenter.avatar.getParts().clear();

                for (AvatarGroup group : presenter.avatarGroups) {
                    Random r = new Random();
                    // One item is picked at random per group. A group with no items makes
                    // nextInt(0) throw IllegalArgumentException.
                    String imageName = group.getItems().get(r.nextInt(group.getItems().size()));

                    AvatarPart part = new AvatarPart(imageName);
                    presenter.avatar.addItem(part);
                    // A picked name with an underscore also adds the part named by the text after
                    // it. For "5_5.1.png", both "5_5.1.png" and "5.1.png" are added.
                    if (part.getImageName().contains("_")) {
                        imageName = part.getImageName().substring(part.getImageName().indexOf("_") + 1);
                        part = new AvatarPart(imageName);
                        presenter.avatar.addItem(part);
                    }
                }
                // Parts are appended in group order, so they are sorted with PartComparator(3) and
                // only then re-indexed. refreshIndices sees the sorted order.
                Collections.sort(presenter.avatar.getParts(), new PartComparator(3));
                ViewUtils.refreshIndices(presenter.avatar.getParts());
                presenter.startPreviewRender();
                break;
            }case 17: {
                final AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;

                // go to dev page
                Context context = (MainActivity)presenter.activity;
                String url = "market://search?q=pub:Example Studio";
                Intent detailPage = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // resolveActivity returns null when no app can handle the intent, and a toast is
                // shown instead of starting an activity that does not exist.
                if(detailPage.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(detailPage);
                }
                else {
                    Toast.makeText(context, R.string.error_missing_market, Toast.LENGTH_LONG)
                        .show();
                }
                break;
            }case 18: { // rate the app
                activity.presenter.rateApp();
                break;
            }case 19: { // settings view
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;
                if(presenter.currentView.equals(EditorConfig.settingsLayout))
                    break;

                presenter.fromCatalog = presenter.currentView.equals(EditorConfig.mainLayout);

                presenter.currentView = EditorConfig.settingsLayout;

                ((MainActivity)presenter.activity).applyLayoutInfo(presenter.currentView);
                break;
            }case 20: { // open editor
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;
                if(presenter.currentView.equals(EditorConfig.editorLayout))
                    break;

                // The editor opens only with a loaded avatar and while the jalveViaLayout view is
                // current; anywhere else, a snackbar asks the user to select a pack.
                if(presenter.avatar == null || !presenter.currentView.equals(EditorConfig.jalveViaLayout)) {
                    MainActivity act = (MainActivity)presenter.activity;
                    act.showSnackbar(act.getString(R.string.err_select_pack));
                    break;
                }

                // The editor opens directly once its interstitial has been shown. Otherwise
                // pendingAction is set to 0 and showInterstitial is called.
                if(presenter.interstitialEditorShown) {
                    presenter.renderAndShow();
                }else {
                    presenter.pendingAction = 0;
                    presenter.showInterstitial();
                }
                break;
            }case 21: { // save avatar to gallery
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;

                MainActivity act;
                // Saving needs a loaded avatar and the jalveViaLayout view to be current, the same
                // condition as opening the editor.
                if(presenter.avatar == null || !presenter.currentView.equals(EditorConfig.jalveViaLayout)) {
                    act = (MainActivity) presenter.activity;
                    act.showSnackbar(act.getString(R.string.err_select_pack));
                    break;
                }

                if(presenter.activity == null)
                    break;

                PackInfo currentPackInfo = presenter.avatar.getPackInfo();

                // A new Avatar with the same PackInfo receives copies of the parts, so later edits
                // to presenter.avatar do not touch the saved one through shared part objects.
                Avatar avatar = new Avatar(currentPackInfo);

                for(AvatarPart srcPart : presenter.avatar.getParts()) {
                    // Parts with no image name are not copied, so the saved avatar can have fewer
                    // parts than the current one.
                    if(srcPart.getImageName() == null)
                        continue;

                    String name = srcPart.getImageName();

                    // save background to private directory and set as file name
                    if (name.equals("croppedimage")) {

                        act = (MainActivity) presenter.activity;

                        // Cropped backgrounds are copied from the cache into app-private storage,
                        // where the saved gallery entry refers to them by name.
                        File dir = act.getFilesDir();
                        File backgroundsDir = new File(dir, "Saved backgrounds");

                        if (!backgroundsDir.exists()) {
                            if (!backgroundsDir.mkdirs()) {
                                act.showSnackbar(act.getString(R.string.err_saving_background));
                                // "1.1.png" works both as the fallback image name and as a marker.
                                // Once it is set, the create and copy steps below are skipped, and
                                // the part is saved under that name.
                                name = "1.1.png";
                            }
                        }

                        //get suffix
                        String suffix = ViewUtils.generateFileName();

                        String prefix = "savedbackground";
                        String savedName = prefix + suffix;

                        // Skipped when creating the directory failed.
                        if (!name.equals("1.1.png")) {
                            File file = new File(backgroundsDir, savedName);
                            // An existing file with the same name is reused as is. The output
                            // streams below create or truncate it, so its old content is replaced.
                            if (!file.exists()) {
                                try {
                                    if (!file.createNewFile()) {
                                        act.showSnackbar(act.getString(R.string.err_saving_background));
                                        name = "1.1.png";
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    act.showSnackbar(act.getString(R.string.err_saving_background));
                                    name = "1.1.png";
                                }
                            }

                            if (!name.equals("1.1.png")) {
                                // The source is the "croppedimage" file in the cache directory; if
                                // it is missing, opening it throws IOException and the fallback
                                // name is used.
                                File toCopy = new File(act.getCacheDir(), "croppedimage");
                                InputStream inputStream = null;
                                OutputStream outputStream = null;
                                //streams
                                try {

                                    // From API 26, java.nio Files streams are used; older devices
                                    // use the java.io file streams. Both default to creating or
                                    // truncating the target.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        inputStream = Files.newInputStream(toCopy.toPath());
                                    } else {
                                        inputStream = new FileInputStream(toCopy);
                                    }

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        outputStream = Files.newOutputStream(file.toPath());
                                    } else {
                                        outputStream = new FileOutputStream(file);
                                    }

                                    byte[] buffer = new byte[1024];
                                    int count;
                                    // Copies in 1024-byte chunks until read returns -1 at end of
                                    // stream. For 2500 bytes, that is 1024, 1024, then 452.
                                    while ((count = inputStream.read(buffer)) > 0) {
                                        outputStream.write(buffer, 0, count);
                                    }
                                    // The part takes the saved file's name only after the whole
                                    // copy succeeds; an exception leaves the fallback name
                                    // instead.
                                    name = savedName;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    act.showSnackbar(act.getString(R.string.err_saving_background));
                                    name = "1.1.png";
                                } finally {

                                    // Each stream is closed separately and its close errors only
                                    // printed, so a failure on one does not skip closing the
                                    // other.
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (outputStream != null) {
                                        try {
                                            outputStream.flush();
                                            outputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // Color is copied from the source part; the name is either the original or,
                    // for a cropped background, the saved file name or fallback.
                    AvatarPart newPart = new AvatarPart(name);
                    newPart.setColor(srcPart.getColor());
                    avatar.addItem(newPart);
                }

                GalleryItem galleryItem;
                GalleryAdapter galleryAdapter = presenter.galleryAdapter;

                // A new gallery entry of type 0 is added when there is no last gallery item or it
                // is of another type. Otherwise that item's entry is overwritten in place.
                if(presenter.lastGalleryItem == null || presenter.lastGalleryItem.getType() != 0) {
                    galleryItem = new GalleryItem(0, avatar);


                    FontItemBinding data = FontItemBinding.getInstance();
                    // The stored list is saved through AppPrefs before the adapter list gets the
                    // same item.
                    data.galleryItems.add(galleryItem);

                    AppPrefs.getInstance().saveGallery(data.galleryItems);

                    galleryAdapter.items.add(galleryItem);



                    // The new item is always last. With 3 items before the add, size is 4 and
                    // notifyItemInserted(3) is called.
                    int index = galleryAdapter.items.size() - 1;
                    galleryAdapter.notifyItemInserted(index);



                }else {

                    // The entry is matched by id in the stored list and then in the adapter list.
                    // Each loop stops at its first match; if no id matches, that list is left
                    // unchanged, but it is still saved and the snackbar still shows.
                    int id = presenter.lastGalleryItem.getId();

                    FontItemBinding data = FontItemBinding.getInstance();
                    for(int i = 0; i < data.galleryItems.size(); i++) {
                        galleryItem = data.galleryItems.get(i);
                        if(galleryItem.getId() == id) {
                            galleryItem.setAvatar(avatar);
                            break;
                        }
                    }

                    AppPrefs.getInstance().saveGallery(data.galleryItems);

                    for(int i = 0; i < galleryAdapter.items.size(); i++) {
                        galleryItem = (GalleryItem) galleryAdapter.items.get(i);
                        if(galleryItem.getId() == id) {
                            galleryItem.setAvatar(avatar);
                            // Only the matching row is refreshed; the null payload asks for a full
                            // rebind of that row.
                            galleryAdapter.notifyItemChanged(i, null);
                            break;
                        }
                    }
                }

                // act is declared without a value and assigned only inside some branches, so
                // Java's definite-assignment rule needs this assignment before use.
                act = (MainActivity)presenter.activity;
                act.showSnackbar(act.getString(R.string.saved_to_gallery));

                break;
            }case 22: { // gallery view
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;
                if(presenter.currentView.equals(EditorConfig.galleryLayout))
                    break;

                presenter.fromCatalog = presenter.currentView.equals(EditorConfig.mainLayout);

                presenter.currentView = EditorConfig.galleryLayout;

                ((MainActivity)presenter.activity).applyLayoutInfo(presenter.currentView);
                break;
            }case 23: {
                activity.presenter.shareAvatar();
                break;
            }case 24: { // hide color picker
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;

                // -1 matches none of the apply-color cases, so a later apply does nothing until a
                // target is chosen again.
                presenter.selectedPartIndex = -1;
                ((MainActivity)presenter.activity).setColorPickerVisible(false);
                break;
            }case 25: { // hide color picker
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;

                // Same reset as case 24: the target is cleared and the picker hidden.
                presenter.selectedPartIndex = -1;
                ((MainActivity)presenter.activity).setColorPickerVisible(false);
                break;
            }case 26: { // apply color
                AvatarEditorPresenter presenter = activity.presenter;
                // The color is read from the picker before the activity check; the value is unused
                // if the branch stops there.
                int color = ((ColorPickerView)activity.colorPickerBinding.g).getColor();

                AvatarPart part;
                if(presenter.activity == null)
                    break;

                // Other values, including -1, apply no color, but the picker is still hidden
                // below.
                switch (presenter.selectedPartIndex) {
                    case 0: {
                        ((ImageEditor) ((MainActivity)presenter.activity).binding.imageEditor).setTextColor(color);
                        break;
                    }case 1: {
                        ((ImageEditor) ((MainActivity)presenter.activity).binding.imageEditor).setPaintColor(color);
                        break;
                    }case 2: {
                        // A break here leaves only the inner switch, so the reset and hiding after
                        // it still run.
                        if(presenter.avatar == null)
                            break;

                        // Same index shift past empty layers as in clearing a part: with
                        // groupIndex 3 and layers {2, 4}, part 5 is colored.
                        int partIndex = presenter.groupIndex;
                        if (presenter.avatar.getPackInfo().getEmptyLayers() != null && presenter.avatar.getPackInfo().getEmptyLayers().length != 0) {
                            if(partIndex >= presenter.avatar.getPackInfo().getEmptyLayers()[0]) {
                                int[] layers = presenter.avatar.getPackInfo().getEmptyLayers();

                                for (int layer : layers) {
                                    if (partIndex >= layer)
                                        partIndex++;
                                }
                            }
                        }


                        try {
                            part = presenter.avatar.getParts().get(partIndex);
                        }catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            part = null;
                        }
                        if(part == null)
                            break;

                        if(part.getImageName() == null)
                            break;


                        // The part is colored before the link lookup, so a failed lookup still
                        // leaves this part colored.
                        part.setColor(color);

                        if (!part.getImageName().contains("savedbackground")) {
                            if (part.getImageName().contains("_")) {

                                try {
                                    String linkedName = part.getImageName().substring(part.getImageName().indexOf("_") + 1);
                                    // For "3_7.2.png", the text after the underscore is "7.2.png",
                                    // the number before its dot is 7, and part 6 also gets the
                                    // color. Bad names are caught as when clearing.
                                    int linkedIndex = Integer.parseInt(linkedName.substring(0, linkedName.indexOf("."))) - 1;
                                    presenter.avatar.getParts().get(linkedIndex).setColor(color);
                                } catch (IndexOutOfBoundsException | NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        presenter.startPreviewRender();
                        break;
                    }
                }

                // Every path that reaches here resets the target and hides the picker, whether or
                // not a color was applied.
                presenter.selectedPartIndex = -1;
                ((MainActivity)presenter.activity).setColorPickerVisible(false);
                break;
            }case 27: { // set color dialog
                AvatarEditorPresenter presenter = activity.presenter;
                if(presenter.activity == null)
                    break;
                DialogHolder dialogHolder = DialogHolder.getInstance();
                MainActivity act = (MainActivity)presenter.activity;
                dialogHolder.dismiss(); // close previous dialog

                // Accepts a hash followed by 3, 6 or 8 hex digits. The pattern is handed to
                // ColorConfirmListener, which checks the entered text.
                Pattern pattern = Pattern.compile("#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})");

                // set color dialog
                View root = LayoutInflater.from(act).inflate(R.layout.dialog_set_color, null, false);
                LinearLayout layout = (LinearLayout) root;
                int missingId = R.id.et_set_color;
                EditText etSetColor = (EditText) ViewUtils.findChildViewById(R.id.et_set_color, root);
                if (etSetColor != null) {
                    missingId = R.id.tv_dialog_color_no;
                    TextView tvDialogColorNo = (TextView) ViewUtils.findChildViewById(R.id.tv_dialog_color_no, root);
                    if (tvDialogColorNo != null) {
                        missingId = R.id.tv_dialog_color_yes;
                        TextView tvDialogColorYes = (TextView) ViewUtils.findChildViewById(R.id.tv_dialog_color_yes, root);
                        if (tvDialogColorYes != null) {
                            final InputDialogViews views = new InputDialogViews(layout, etSetColor, tvDialogColorNo, tvDialogColorYes, 1);
                            Dialog dialog = new Dialog(act, R.style.Theme_Dialog);
                            dialogHolder.dialog = dialog;
                            dialog.setContentView(layout);

                            tvDialogColorNo.setOnClickListener(
                                new DialogActionListener(dialogHolder, 4));
                            tvDialogColorYes.setOnClickListener(
                                new ColorConfirmListener(dialogHolder, views, pattern));

                            dialogHolder.show();

                            int width = ViewUtils.getScreenWidth();
                            int orient = act.getResources().getConfiguration().orientation;

                            double windowWidth = orient == ORIENTATION_PORTRAIT ? width * 0.7 : width * 0.6;
                            // Sized after showing, to 70% of the screen width in portrait or 60%
                            // otherwise, as in the other dialogs.
                            dialogHolder.dialog.getWindow().setLayout((int)windowWidth, WRAP_CONTENT);
                            break;
                        }
                    }
                }
                // Reached only when one of the three views was not found in the inflated layout.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(missingId)));
            }case 28: {
                // Same call as case 10.
                activity.presenter.applyCurrentView();
                break;
            }default:{ // current view to main
                // Catches every code outside 0 to 28. As the last branch, it needs no break.
                activity.presenter.resetToMain();
            }


    }

    }

}
