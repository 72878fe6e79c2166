/*
 * Decides what the back button does from the presenter's currentView, checking in a fixed order:
 * an open colour picker first, then the editor tool screens, then the side screens, then
 * jalveViaLayout, and finishing the activity otherwise.
 */
package androidx.fragment.app;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import app.avatar.presenter.AvatarEditorPresenter;
import app.mainactivity.listeners.MakerClickListener;
import app.theme.EditorConfig;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.model.LayoutInfo;

/**
 * MainActivity's back handler (kind 1): closes the colour picker, else steps back from the current
 * screen the way its close button does, and finishes on the catalogue.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    private final MainActivity activity;

    public BackPressCallback(MainActivity activity, boolean enabled, int kind) {
        super(enabled);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        AvatarEditorPresenter presenter = activity.presenter;
        LayoutInfo view = presenter.currentView;
        // The picker is checked before the screen, so it closes first even when it is open over an
        // editor screen.
        if (activity.colorPickerBinding.root.getVisibility() == View.VISIBLE) {
            activity.setColorPickerVisible(false);
        } else if (view.equals(EditorConfig.editorLayout) || view.equals(EditorConfig.paintLayout)
                || view.equals(EditorConfig.rotateLayout) || view.equals(EditorConfig.cropLayout)
                || view.equals(EditorConfig.filterLayout) || view.equals(EditorConfig.textLayout)
                || view.equals(EditorConfig.stickersLayout)) {
            ((ImageEditor) activity.binding.imageEditor).handleBack();
        } else if (view.equals(EditorConfig.proLayout) || view.equals(EditorConfig.profileLayout)
                || view.equals(EditorConfig.infoLayout) || view.equals(EditorConfig.settingsLayout)
                || view.equals(EditorConfig.galleryLayout)) {
            // For pro and profile this returns to proFrom; the other side screens go to mainLayout
            // or jalveViaLayout.
            presenter.applyCurrentView();
        } else if (view.equals(EditorConfig.jalveViaLayout)) {
            // Leaves jalveViaLayout the same way a tap on the catalogue button does.
            new MakerClickListener(activity, 12).onClick(activity.binding.catalogButton);
        } else {
            // Any other screen, mainLayout included, closes the activity.
            activity.finish();
        }
    }
}
