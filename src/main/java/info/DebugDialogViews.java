/*
 * Stores the info screen's root, rate button, toolbar and close button as plain Views, plus the
 * variant number as given.
 */
package info;

import android.view.View;

/** Views of the info screen. */
public final class DebugDialogViews {
    public final View root;
    public final View rateButton;
    public final View toolbar;
    public final View closeButton;
    public final int variant;

    public DebugDialogViews(View root, View rateButton, View rootAgain, View toolbar, View closeButton, int variant) {
        this.root = root;
        this.rateButton = rateButton;
        this.toolbar = toolbar;
        this.closeButton = closeButton;
        this.variant = variant;
    }
}
