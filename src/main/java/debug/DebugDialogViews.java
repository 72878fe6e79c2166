/*
 * Stores the debug dialog's root, three switches and a cancel view, all typed as View. Users such
 * as DebugAdsSwitchListener cast a switch to SwitchCompat before reading it.
 */
package debug;

import android.view.View;

/** Views of the hidden debug dialog (dialog_debug). */
public final class DebugDialogViews {
    public final View rootView;
    public final View switchDebugAds;
    public final View switchDebugLogger;
    public final View switchDebugPro;
    public final View tvDebugCancel;

    public DebugDialogViews(View rootView, View switchDebugAds, View switchDebugLogger, View switchDebugPro,
            View tvDebugCancel, int kind) {
        this.rootView = rootView;
        this.switchDebugAds = switchDebugAds;
        this.switchDebugLogger = switchDebugLogger;
        this.switchDebugPro = switchDebugPro;
        this.tvDebugCancel = tvDebugCancel;
    }
}
