/*
 * Keeps only the dialog's EditText, the field whose text callers read and parse themselves.
 */
package dialogs;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of a dialog with one text field and two buttons (span count, hex colour, font size). */
public final class InputDialogViews {
    public final EditText input;

    public InputDialogViews(LinearLayout root, EditText input, TextView cancel, TextView ok, int kind) {
        this.input = input;
    }
}
