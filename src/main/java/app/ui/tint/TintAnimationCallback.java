/*
 * Keeps an animated checkbox drawable tinted like the checkbox's button. At animation start it
 * applies the single color for the current checked state. At the end it applies the whole
 * ColorStateList, so later state changes recolor the drawable.
 */
package app.ui.tint;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import app.graphics.DrawableTint;
import app.ui.checkbox.TintedCheckboxRef;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class TintAnimationCallback extends Animatable2.AnimationCallback {
    public final TintedCheckboxRef checkbox;

    public TintAnimationCallback(TintedCheckboxRef checkbox) {
        this.checkbox = checkbox;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        ColorStateList tintList = this.checkbox.button.buttonTintList;
        if (tintList != null) {
            // Restoring the full list after the animation lets the drawable follow later state
            // changes again.
            DrawableTint.setTintList(drawable, tintList);
        }
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        MaterialCheckBox checkBox = this.checkbox.button;
        ColorStateList tintList = checkBox.buttonTintList;
        if (tintList != null) {
            // If the current state has no entry in the list, the list's default color is used.
            DrawableTint.setTint(drawable, tintList.getColorForState(checkBox.currentStateChecked, tintList.getDefaultColor()));
        }
    }
}
