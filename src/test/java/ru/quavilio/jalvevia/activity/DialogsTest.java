/*
 * Drives MainActivity's dialogs end to end in Robolectric. Each test taps the button that opens a
 * dialog and takes it with ShadowDialog.getLatestDialog. It then types into the dialog's field and
 * taps its confirm button through the Screens rule. Finally it checks the dialog, the activity's
 * views and the stored preferences. Span-count and hex-colour input are checked for accepted
 * values and for refused ones, where the dialog stays open and nothing changes. The debug-logger
 * and saved-video tests follow the same path with a switch and a share button.
 */
package ru.quavilio.jalvevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.AppLog;

import com.skydoves.colorpickerview.ColorPickerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.jalvevia.ui.AppPrefs;
import app.jalvevia.ui.DialogHolder;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.Screens;

/** The dialogs, opened by their buttons in MainActivity and answered through their own buttons. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A fresh instance for each test, assigned in start.
     */
    private MainActivity activity;

    @Rule
    public final Screens screens = new Screens();

    @Before
    public void start() {
        // JUnit applies rules around @Before methods, so the rule's before has already cleared
        // AppPrefs and the other statics when this runs.
        activity = screens.start().get();
    }

    private Dialog answer(int inputId, String text, int buttonId) {
        // Only the most recently shown dialog is taken, so the button that opens it must be tapped
        // just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(inputId)).setText(text);
        // The dialog is returned even after it is dismissed, so callers can check isShowing.
        screens.tap(dialog.findViewById(buttonId));
        return dialog;
    }

    private int spanCount() {
        RecyclerView parts = activity.findViewById(R.id.rvMakerParts);
        // Reads the live layout manager, so the value is what the grid actually uses, not only
        // what is stored.
        return ((GridLayoutManager) parts.getLayoutManager()).getSpanCount();
    }

    @Test
    public void spanCountInRangeSetsTheGridAndIsKept() {
        screens.tap(R.id.ivMenuSettings);
        screens.tap(R.id.tvSettingsSpanCount);
        // 7 is accepted, so the dialog closes and the value reaches both the grid and the
        // preferences key read below.
        Dialog dialog = answer(R.id.etDialogValue, "7", R.id.tvDialogOk);

        assertFalse(dialog.isShowing());
        assertEquals(7, spanCount());
        assertEquals(7, AppPrefs.getInstance().prefs.getInt("PREF_PARTS_SPAN_COUNT", -1));
    }

    @Test
    public void spanCountOutOfRangeChangesNothing() {
        int before = spanCount();
        screens.tap(R.id.ivMenuSettings);
        // 11 and a non-number are both refused: after OK the dialog is still showing each time.
        for (String value : new String[]{"11", "x2"}) {
            // The row is tapped again for each value so answer works on a newly opened dialog.
            screens.tap(R.id.tvSettingsSpanCount);
            Dialog dialog = answer(R.id.etDialogValue, value, R.id.tvDialogOk);
            assertTrue(value, dialog.isShowing());
        }
        assertEquals(before, spanCount());
        // contains rather than getInt proves that no value was written at all, not merely that the
        // old one was kept.
        assertFalse(AppPrefs.getInstance().prefs.contains("PREF_PARTS_SPAN_COUNT"));
    }

    @Test
    public void hexColourGoesToThePickerAndABadOneIsRefused() {
        ColorPickerView picker = activity.findViewById(R.id.colorPickerView);
        // Opens the colour picker panel, which holds the row that opens the hex dialog.
        screens.tap(R.id.ivMakerColor);

        screens.tap(R.id.tvColorPickerColor);
        int before = picker.getColor();
        // A five-digit hex is refused: the dialog stays, the picker keeps its colour and a
        // snackbar shows the format error.
        Dialog refused = answer(R.id.et_set_color, "#12345", R.id.tv_dialog_color_yes);
        assertTrue(refused.isShowing());
        assertEquals(before, picker.getColor());
        // The snackbar's text view is looked up through the activity, so it must be in the
        // activity's view tree.
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.err_color_format), message.getText().toString());

        // Both the six-digit form and the three-digit short form are accepted, and each must
        // change the picker's colour from the one before.
        for (String hex : new String[]{"#2060E0", "#0F0"}) {
            screens.tap(R.id.tvColorPickerColor);
            Dialog accepted = answer(R.id.et_set_color, hex, R.id.tv_dialog_color_yes);
            assertFalse(hex, accepted.isShowing());
            assertNotEquals(hex, before, picker.getColor());
            before = picker.getColor();
        }
        // The short form #0F0 expands to full green, the same as Color.GREEN.
        assertEquals(Color.GREEN, picker.getColor());
    }

    @Test
    public void debugLoggerSwitchTurnsTheLogOnAndOff() {
        screens.tap(R.id.ivMenuSettings);
        // The debug dialog is opened by these five taps on the version row.
        for (int i = 0; i < 5; i++) {
            screens.tap(R.id.tvSettingsVersion);
        }
        Dialog debug = ShadowDialog.getLatestDialog();
        View logView = activity.findViewById(R.id.debug_logger);

        // performClick is called without idle, so each effect checked below must happen
        // synchronously in the switch's listener.
        debug.findViewById(R.id.switchDebugLogger).performClick();
        assertTrue(AppLog.get().enabled);
        assertEquals(View.VISIBLE, logView.getVisibility());
        assertTrue(AppPrefs.getInstance().prefs.getBoolean("PREF_DEBUG_LOGGER", false));

        debug.findViewById(R.id.switchDebugLogger).performClick();
        assertFalse(AppLog.get().enabled);
        assertEquals(View.GONE, logView.getVisibility());
        assertTrue(debug.isShowing());
    }

    @Test
    public void savedVideoIsSharedWhole() throws Exception {
        // The video is written into the cache's Saved videos folder with four bytes, so the length
        // check below shows that sharing left it whole.
        File folder = new File(activity.getCacheDir(), "Saved videos");
        folder.mkdirs();
        File video = new File(folder, "video_12-15_23-30-00.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        // videoPath is set first so the test can check that sharing clears it.
        activity.presenter.videoPath = video.getPath();
        DialogHolder.getInstance().showSavedVideo(activity, video.getPath());

        Dialog dialog = ShadowDialog.getLatestDialog();
        screens.tap(dialog.findViewById(R.id.tvSavedVideoShare));

        // The share goes through a chooser whose wrapped ACTION_SEND intent carries the stream
        // URI.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A length of 4 shows the file was neither truncated nor moved away by the share.
        assertEquals(4, video.length());
        assertNull(activity.presenter.videoPath);
        assertFalse(dialog.isShowing());
    }
}
