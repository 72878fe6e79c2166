/*
 * Routes a click to one action chosen by the fixed mode given at construction. Modes 6 and up only
 * flip the two swatch selections; every other mode needs the panel's listener, which it casts to
 * TextColorCallback to reach the ImageEditor. The two dialog modes dismiss whatever the shared
 * DialogHolder already shows, inflate their own layout and pass it to showDialog, which attaches,
 * shows and sizes the window.
 */
package app.editor;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapters.ActionClickListener;
import app.avatar.presenter.ScreenController;
import app.jalvevia.ui.DialogActionListener;
import app.jalvevia.ui.DialogHolder;
import dialogs.InputDialogViews;
import holders.OwnerRef;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.customviews.ImageEditorText;
import ru.quavilio.jalvevia.model.TextFontItem;
import util.ViewUtils;

/**
 * Click handler for the buttons of {@link ImageEditorText}; {@link #mode} selects which button it
 * serves: 0 and 1 the frame on and off, 2 the size dialog, 3 the font dialog, 4 a new text,
 * 5 the colour picker, 6 and 7 whether the swatches colour the text or its frame.
 */
public final class TextClickListener implements View.OnClickListener {

    public final int mode;
    public final ImageEditorText owner;

    public TextClickListener(final ImageEditorText owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        // Modes 6 and 7 only mark the panel; the others need the editor behind the listener.
        if (mode >= 6) {
            // Exactly one swatch ends up selected: mode 6 picks the text colour, while 7 or any
            // higher mode picks the frame colour.
            owner.binding.ivImageEditorTextColor.setSelected(mode == 6);
            owner.binding.ivImageEditorTextFrameColor.setSelected(mode != 6);
            return;
        }
        // Without a listener there is no editor to reach, so modes 0 to 5 do nothing.
        if (owner.listener == null) {
            return;
        }
        // The cast throws ClassCastException if the listener is of another type.
        final ImageEditor editor = ((TextColorCallback) owner.listener).editor;
        switch (mode) {
            case 0:
            case 1:
                // Mode 0 turns the frame on, mode 1 turns it off.
                owner.setFrameSelected(mode == 0);
                return;
            case 2: {
                final DialogHolder holder = DialogHolder.getInstance();
                // The holder is shared, so a dialog still open is dismissed before this one takes
                // its place.
                holder.dismiss();
                final View root = LayoutInflater.from(editor.getContext()).inflate(R.layout.dialog_font_size, null, false);
                final EditText value = (EditText) ViewUtils.findChildViewById(R.id.etDialogValue, root);
                final TextView cancel = (TextView) ViewUtils.findChildViewById(R.id.tvDialogCancel, root);
                final TextView ok = (TextView) ViewUtils.findChildViewById(R.id.tvDialogOk, root);
                cancel.setOnClickListener(new DialogActionListener(holder, 7));
                ok.setOnClickListener(new ActionClickListener(holder, 6, new InputDialogViews((LinearLayout) root, value, cancel, ok, 3)));
                showDialog(holder, root);
                return;
            }
            case 3: {
                final DialogHolder holder = DialogHolder.getInstance();
                holder.dismiss();
                final View root = LayoutInflater.from(editor.getContext()).inflate(R.layout.dialog_font_list, null, false);
                final LinearLayout list = (LinearLayout) ViewUtils.findChildViewById(R.id.llFontList, root);
                // The list is fixed to four platform typefaces, and each row below shows its name
                // in its own typeface.
                final TextFontItem[] fonts = {
                        new TextFontItem("Sans", Typeface.SANS_SERIF), new TextFontItem("Serif", Typeface.SERIF),
                        new TextFontItem("Monospace", Typeface.MONOSPACE), new TextFontItem("Bold", Typeface.DEFAULT_BOLD)};
                for (TextFontItem font : fonts) {
                    // Inflated with list as parent only for layout parameters and not attached, so
                    // the addView below attaches each row exactly once.
                    final TextView row = (TextView) LayoutInflater.from(editor.getContext()).inflate(R.layout.item_font, list, false);
                    row.setText(font.getName());
                    row.setTypeface(font.getTypeface());
                    row.setOnClickListener(new ActionClickListener(new OwnerRef(3, holder), 3, font));
                    list.addView(row);
                }
                showDialog(holder, root);
                return;
            }
            case 4:
                editor.showAddTextPanel();
                return;
            default: {
                // Mode 5, and any negative mode, lands here.
                final ScreenController controller = editor.host;
                // With no host controller the click is dropped and the picker stays hidden.
                if (controller == null) {
                    return;
                }
                controller.state.selectedPartIndex = 0;
                ((MainActivity) controller.state.activity).setColorPickerVisible(true);
            }
        }
    }

    /** As the editor's other dialogs: 70% of the screen width in portrait, 60% otherwise. */
    private void showDialog(DialogHolder holder, View root) {
        final Dialog dialog = new Dialog(owner.getContext(), R.style.Theme_Dialog);
        holder.dialog = dialog;
        dialog.setContentView(root);
        holder.show();
        final boolean portrait = owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // -2 is WRAP_CONTENT, so the height follows the content; example: on a 1080 px wide
        // portrait screen the dialog is 756 px wide.
        dialog.getWindow().setLayout((int) (ViewUtils.getScreenWidth() * (portrait ? 0.7d : 0.6d)), -2);
    }
}
