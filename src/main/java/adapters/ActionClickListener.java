/*
 * Routes clicks from several editor screens through one listener class. The creator fixes an
 * action id together with a target and a payload, and onClick casts both to the types that id
 * expects before acting. Ids 0 and 1 pick an avatar group or a part through the PartsController's
 * AvatarEditorPresenter. Id 2 passes a sticker to the image editor through a posted task, 3
 * applies a font, 4 stores the debug pro switch, 5 sets the parts grid column count, and any other
 * id sets the font size. The two text-input branches validate the same way and report problems
 * through ScreenController.showMessage.
 */
package adapters;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.TargetTask;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import host.ActivityHost;
import listeners.StickerCallback;
import app.jalvevia.ui.AppPrefs;
import app.jalvevia.ui.DialogHolder;
import debug.DebugDialogViews;
import app.editor.CropCallback;
import app.editor.DeferredEditorTask;
import holders.OwnerRef;
import dialogs.InputDialogViews;
import app.avatar.presenter.AvatarEditorPresenter;
import app.avatar.presenter.PartsController;
import app.avatar.presenter.ScreenController;
import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.customviews.ImageEditorStickers;
import ru.quavilio.jalvevia.customviews.StickerView;
import ru.quavilio.jalvevia.model.AvatarGroup;
import ru.quavilio.jalvevia.model.TextFontItem;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 through 5 each have their own case, and every other
     * value, negative ones included, runs the font-size branch.
     */
    public final int actionId;
    /**
     * Target and payload are unchecked Objects. If their types don't match what the branch for
     * actionId casts to, the click throws ClassCastException.
     */
    public final Object target;
    public final Object payload;

    public ActionClickListener(Object target, int actionId, Object payload) {
        this.actionId = actionId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // Column-count bounds for action 5. They are used both for the range check and as
        // arguments to the err_value_bound message.
        int minSpanCount = 2;
        int maxSpanCount = 10;
        switch (actionId) {
            case 0:
                PartsController presenter = (PartsController) target;
                AvatarGroup group = (AvatarGroup) payload;
                AvatarEditorPresenter flowPresenter = presenter.presenter;
                // indexOf compares with equals. A group that is no longer in the list gives -1, so
                // the click is ignored and the old selection stays.
                int groupIndex = flowPresenter.avatarGroups.indexOf(group);
                if (groupIndex == -1) {
                    return;
                }

                // groupIndex is stored before showPartAdapter runs, and it is read again below to
                // decide whether the background button is visible.
                flowPresenter.groupIndex = groupIndex;
                flowPresenter.showPartAdapter();
                if (flowPresenter.activity != null) {
                    // The background button is shown only while the first group (index 0) is selected.
                    boolean isFirstGroup = flowPresenter.groupIndex == 0;
                    ((MainActivity) flowPresenter.activity).setBackgroundButtonVisible(isFirstGroup);
                }

                break;
            case 1:
                PartsController partsPresenter = (PartsController) target;
                String partName = (String) payload;
                AvatarEditorPresenter avatarPresenter = partsPresenter.presenter;
                // The part goes to the group selected last through action 0. With no activity
                // attached, the click does nothing.
                if (avatarPresenter.activity != null) {
                    avatarPresenter.setPartImage(avatarPresenter.groupIndex, partName);
                    break;

                }

                break;
            case 2:
                OwnerRef stickersRef = (OwnerRef) target;
                String sticker = (String) payload;
                // Sticker clicks need a listener set on the sticker owner, and that listener is
                // cast to CropCallback. A null listener drops the click.
                StickerCallback listener = ((ImageEditorStickers) stickersRef.owner).listener;
                if (listener != null) {
                    CropCallback callback = (CropCallback) listener;
                    ImageEditor editor = callback.editor;
                    StickerView editorView = editor.views.stickerView;
                    // Posting defers the editor work to the sticker view's message queue, so it
                    // runs after this click handler returns.
                    editorView.post(new DeferredEditorTask(editor, sticker, 1));
                    break;
                }

                break;
            case 3:
                OwnerRef fontsRef = (OwnerRef) target;
                TextFontItem textFont = (TextFontItem) payload;
                Typeface typeface = textFont.getTypeface();
                DialogHolder holder = (DialogHolder) fontsRef.owner;
                ScreenController fontScreen = (ScreenController) holder.controller;
                // The font is applied only when both the controller and the activity host exist,
                // but the dialog below is dismissed either way.
                if (fontScreen != null) {
                    ActivityHost host = fontScreen.state.activity;
                    if (host != null) {
                        ((ImageEditor) ((MainActivity) host).binding.imageEditor).setTypeface(typeface);
                    }
                }

                Dialog dialog = holder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    break;
                }

                break;
            case 4:
                DialogHolder debugDialog = (DialogHolder) target;
                DebugDialogViews views = (DebugDialogViews) payload;
                ScreenController screenCallback = (ScreenController) debugDialog.controller;
                // Nothing is saved without a controller or an attached activity, and this branch
                // never dismisses the dialog.
                if (screenCallback != null) {
                    // The switch is read at click time, so the value saved is whatever state the
                    // user left it in.
                    boolean isChecked = ((SwitchCompat) views.switchDebugPro).isChecked();
                    AvatarEditorPresenter debugPresenter = screenCallback.state;
                    if (debugPresenter.activity != null) {
                        AppPrefs prefs = AppPrefs.getInstance();
                        // Both the in-memory flag and the stored preference are written, so
                        // readers of either one see the new value.
                        prefs.debugPro = isChecked;
                        prefs.putBoolean2("PREF_DEBUG_PRO", isChecked);
                        if (!isChecked) {
                            // Turning debug pro off also drops the stored purchase state.
                            AppPrefs.getInstance().removeKey("PREF_PRO_ACTIVE");
                            AppPrefs.getInstance().removeKey("PREF_BOUGHT_SKU");
                            Activity activity = (MainActivity) debugPresenter.activity;
                            // Only when the switch is off is a TargetTask for the screen
                            // controller queued on the UI thread, after the purchase keys are
                            // removed.
                            activity.runOnUiThread(new TargetTask(23, screenCallback));
                        }
                    }
                }

                break;
            case 5:
                DialogHolder partsDialog = (DialogHolder) target;
                InputDialogViews partsViews = (InputDialogViews) payload;
                String input = partsViews.input.getText().toString();
                // Blank input, including input of only spaces, is rejected first. isDigitsOnly
                // then rejects signs and spaces, so negative numbers never reach parseInt.
                if (TextUtils.isEmpty(input.trim())) {
                    ScreenController screen = (ScreenController) partsDialog.controller;
                    if (screen != null) {
                        screen.showMessage(view.getContext().getString(R.string.err_field_empty));
                    }

                } else if (!TextUtils.isDigitsOnly(input)) {
                    ScreenController screen = (ScreenController) partsDialog.controller;
                    if (screen != null) {
                        screen.showMessage(view.getContext().getString(R.string.err_digits_only));
                    }

                } else {
                    int spans = 0;

                    try {
                        // Digit strings can still fail to parse when they are too long for an int.
                        // For example, 99999999999 exceeds 2147483647 and ends in
                        // err_number_format.
                        spans = Integer.parseInt(input);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                        if (partsDialog.controller != null) {
                            ((ScreenController) partsDialog.controller).showMessage(view.getContext().getString(R.string.err_number_format));
                        }

                        // Leaves the switch with the dialog still open, so the user can correct
                        // the value.
                        break;
                    }

                    // Example: "4" passes and sets four columns, while "1" or "12" shows
                    // err_value_bound with 2 and 10.
                    if (spans >= minSpanCount && spans <= maxSpanCount) {
                        ScreenController screen = (ScreenController) partsDialog.controller;
                        if (screen != null) {
                            // The count is saved even when no activity is attached; in that case
                            // only the live grid update is skipped.
                            AppPrefs.getInstance().putInt2(spans, "PREF_PARTS_SPAN_COUNT");
                            AvatarEditorPresenter spanPresenter = screen.state;
                            if (spanPresenter.activity != null) {
                                // A new GridLayoutManager with spans columns replaces the current
                                // one on the grid.
                                GridLayoutManager layoutManager = new GridLayoutManager((MainActivity) spanPresenter.activity, spans);
                                ((RecyclerView) ((MainActivity) spanPresenter.activity).makerBinding.o).setLayoutManager(layoutManager);
                            }
                        }

                        // The dialog is dismissed for any in-range value, whether or not the
                        // controller or the activity was present.
                        Dialog spanDialog = partsDialog.dialog;
                        if (spanDialog != null) {
                            spanDialog.dismiss();
                        }
                    } else {
                        ScreenController screen = (ScreenController) partsDialog.controller;
                        if (screen != null) {
                            screen.showMessage(view.getContext().getString(R.string.err_value_bound, minSpanCount, maxSpanCount));
                        }
                    }
                }

                break;
            default:
                // Follows the same validation flow as action 5, but the value is bounded to 1
                // through 60 and applied as the image editor's font size.
                DialogHolder fontDialog = (DialogHolder) target;
                InputDialogViews fontViews = (InputDialogViews) payload;
                String sizeInput = fontViews.input.getText().toString();
                if (TextUtils.isEmpty(sizeInput.trim())) {
                    ScreenController screen = (ScreenController) fontDialog.controller;
                    if (screen != null) {
                        screen.showMessage(view.getContext().getString(R.string.err_field_empty));
                    }
                } else if (!TextUtils.isDigitsOnly(sizeInput)) {
                    ScreenController screen = (ScreenController) fontDialog.controller;
                    if (screen != null) {
                        screen.showMessage(view.getContext().getString(R.string.err_digits_only));
                    }
                } else {
                    int fontSize = 0;

                    try {
                        fontSize = Integer.parseInt(sizeInput);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                        if (fontDialog.controller != null) {
                            ((ScreenController) fontDialog.controller).showMessage(view.getContext().getString(R.string.err_number_format));
                        }

                        break;
                    }

                    // Example: "24" sets size 24 and closes the dialog, while "0" or "61" shows
                    // err_value_bound with 1 and 60.
                    if (fontSize >= 1 && fontSize <= 60) {
                        ScreenController screen = (ScreenController) fontDialog.controller;
                        if (screen != null) {
                            ActivityHost fontHost = screen.state.activity;
                            if (fontHost != null) {
                                ((ImageEditor) ((MainActivity) fontHost).binding.imageEditor).setFontSize(fontSize);
                            }
                        }

                        Dialog sizeDialog = fontDialog.dialog;
                        if (sizeDialog != null) {
                            sizeDialog.dismiss();
                        }
                    } else {
                        ScreenController screen = (ScreenController) fontDialog.controller;
                        if (screen != null) {
                            screen.showMessage(view.getContext().getString(R.string.err_value_bound, 1, 60));
                        }
                    }
                }
        }
    }
}
