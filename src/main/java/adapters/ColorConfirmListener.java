/*
 * Reads the text from the input view, checks it with the injected Pattern, and only then turns it
 * into a colour int. A valid colour goes to the main activity's colour picker, reached through the
 * controller in the shared DialogHolder, and then the holder's dialog is dismissed. A missing
 * controller, activity or dialog only skips its own step, so a valid colour still closes an open
 * dialog even when no picker could be updated.
 */
package adapters;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.skydoves.colorpickerview.ColorPickerView;

import java.util.regex.Pattern;

import app.avatar.presenter.ScreenController;
import app.jalvevia.ui.DialogHolder;
import dialogs.InputDialogViews;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;

/**
 * The set-colour dialog's OK: a hex colour the pattern accepts is selected in the colour picker
 * and the dialog closes; any other text is reported and the dialog stays open.
 */
public final class ColorConfirmListener implements View.OnClickListener {
    public final DialogHolder dialogHolder;
    public final InputDialogViews views;
    public final Pattern pattern;

    public ColorConfirmListener(DialogHolder dialogHolder, InputDialogViews views, Pattern pattern) {
        this.dialogHolder = dialogHolder;
        this.views = views;
        this.pattern = pattern;
    }

    @Override
    public void onClick(View view) {
        String text = views.input.getText().toString();
        // A null controller passes this cast, and every use below checks for it first.
        ScreenController screen = (ScreenController) dialogHolder.controller;
        // matches() needs the whole text to fit the pattern, not just a prefix. On a mismatch the
        // error is shown only when a controller is attached.
        if (!pattern.matcher(text).matches()) {
            if (screen != null) {
                screen.showMessage(view.getContext().getString(R.string.err_color_format));
            }
            return;
        }
        // Color.parseColor reads 6 or 8 digits only, so #RGB is spelled out as #RRGGBB.
        if (text.length() == 4) {
            // Each digit is doubled, so "#a1f" becomes "#aa11ff".
            text = new String(new char[]{'#', text.charAt(1), text.charAt(1), text.charAt(2), text.charAt(2),
                    text.charAt(3), text.charAt(3)});
        }
        // Nothing here catches the IllegalArgumentException that parseColor throws on unreadable
        // text, so the pattern must admit only forms it reads.
        int color = Color.parseColor(text);
        if (screen != null && screen.state.activity != null) {
            ColorPickerView picker = (ColorPickerView) ((MainActivity) screen.state.activity).colorPickerBinding.g;
            try {
                // The IllegalAccessException is only printed, and the dialog still closes.
                picker.selectByHsvColor(color);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        Dialog dialog = dialogHolder.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
