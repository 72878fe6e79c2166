/*
 * Delivers results to the objects that asked for them. Most kinds receive a bitmap that a
 * TargetTask loader produced off the main path and posted through the task's mainThread handler,
 * and hand it to a weakly held view or to the presenter. Other kinds finish a purchase
 * acknowledgement, finish a save by updating both the stored gallery list and the adapter's own
 * list, or open the image-source popup under an anchor view. Because the kind alone picks the
 * cast, the poster has to pair the kind with the right target and payload types.
 */
package androidx.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;


import adapters.GalleryAdapter;
import billing.BillingManager;
import binding.EditorViews;
import app.editor.SaveBitmapThread;
import host.ActivityHost;
import loaders.AvatarRenderTask;
import loaders.FontState;
import loaders.ImageLoadTask;
import loaders.PickerState;
import app.jalvevia.ui.AppPrefs;
import app.avatar.presenter.AvatarEditorPresenter;
import app.avatar.presenter.ImageSourceClickListener;
import app.avatar.presenter.ScreenController;
import app.torrario.FontItemBinding;
import touch.PopupTouchListener;
import util.ViewUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.PartThumbnailTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;


import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.customviews.PictureSurfaceView;
import ru.quavilio.jalvevia.model.GalleryItem;

/**
 * Runs one of several small jobs chosen by kind, on the target with the payload. Each case
 * casts target and payload to the types it expects, so a mismatched pair fails with ClassCastException only
 * when run. Any kind not listed, including 5, falls to the default case.
 */
public final class PayloadTask implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public PayloadTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // TargetTask posts kinds 13, 14, 15 and 18 here; 18 has no case of its own and is handled
        // by the default.
        switch (this.kind) {
            case 9: {
                BillingManager billingManager = (BillingManager) this.target;
                // The purchase token is the only part of the purchase that is used.
                Purchase acknowledgedPurchase = (Purchase) this.payload;
                // The result is not used.
                AcknowledgePurchaseParams params2 = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(acknowledgedPurchase.getPurchaseToken()).build();
                billingManager.billingClient.acknowledgePurchase(params2, result -> {
                });
                return;
            }

            case 10: {
                ImageEditor imageEditor = (ImageEditor) this.target;
                Bitmap result = (Bitmap) this.payload;
                EditorViews editorViews = imageEditor.views;
                // If the editor has no views binding, the bitmap is dropped.
                if (editorViews == null) {
                    return;
                }
                ((PictureSurfaceView) editorViews.pictureView).setImageBitmap(result);
                return;
            }

            case 11: {
                SaveBitmapThread saver = (SaveBitmapThread) this.target;
                File file = (File) this.payload;
                // The progress snackbar is dismissed before any gallery work, so it goes away even
                // when no host is attached.
                saver.progressSnackbar.dismiss();
                ImageEditor imageEditor = saver.editor;
                // After a successful save the editor counts as unchanged.
                imageEditor.hasChanges = false;

                ScreenController manager = imageEditor.host;
                if (manager != null) {
                    String path = file.getAbsolutePath();
                    AvatarEditorPresenter dataProvider = manager.state;
                    if (dataProvider.activity != null) {
                        GalleryItem item = dataProvider.lastGalleryItem;
                        GalleryAdapter adapter = dataProvider.galleryAdapter;
                        // targetId is assigned only in the update branch.
                        int targetId;

                        // With no previous item, or one whose type is not 1, a new type-1 item is
                        // appended and persisted. Otherwise the existing item with the same id is
                        // given the new path.
                        if (item == null || item.getType() != 1) {
                            GalleryItem galleryItem = new GalleryItem(1, path);
                            // The new item goes first into the stored list, which is then saved
                            // through AppPrefs, and only afterwards into the adapter's list.
                            FontItemBinding pref = FontItemBinding.getInstance();
                            ((List) pref.galleryItems).add(galleryItem);
                            AppPrefs.getInstance().saveGallery((List) pref.galleryItems);
                            java.util.ArrayList<GalleryItem> items = adapter.items;
                            items.add(galleryItem);
                            // The new item was appended, so its adapter position is the last
                            // index.
                            int pos = items.size() - 1;
                            // Only the new last row is announced, so the rest of the list is not
                            // rebound.
                            adapter.notifyItemInserted(pos);
                        } else {
                            FontItemBinding pref = FontItemBinding.getInstance();
                            // Matching is by id rather than by object, so a lastGalleryItem that
                            // is a separate instance still finds its stored entry.
                            int searchId = item.getId();
                            List<GalleryItem> result = (List<GalleryItem>) pref.galleryItems;
                            // Only the first stored item with a matching id is updated. Its old
                            // edited file is deleted before the path is replaced, and the result
                            // of the delete is ignored.
                            for (GalleryItem currentItem : result) {
                                if (currentItem.getId() == searchId) {
                                    new File(currentItem.getEditorPath()).delete();
                                    currentItem.setEditorPath(path);
                                    break;
                                }
                            }
                            // The list is saved even when no stored id matched, in which case it
                            // is written back unchanged.
                            AppPrefs.getInstance().saveGallery((List) pref.galleryItems);

                            targetId = item.getId();
                            java.util.ArrayList<GalleryItem> items = adapter.items;
                            // The adapter keeps its own list, so it has to be updated separately
                            // from the stored one.
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getId() == targetId) {
                                    items.get(i).setEditorPath(path);
                                    // Only the matching row is rebound; if no row has the id, the
                                    // adapter is left as it was.
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }

                        ActivityHost activity = dataProvider.activity;
                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.getClass();
                        // The confirmation appears only after both lists are updated, and only
                        // when an activity is attached.
                        String msg = mainActivity.getString(R.string.saved_to_gallery);
                        mainActivity.showSnackbar(msg);
                    }
                }
                // Controls are re-enabled whether or not a host was attached.
                imageEditor.setToolsEnabled(true);
                return;
            }

            case 12: {
                AvatarEditorPresenter presenter = (AvatarEditorPresenter) this.target;
                View anchor = (View) this.payload;
                ActivityHost presenterActivity = presenter.activity;
                // Without an attached activity no popup is shown.
                if (presenterActivity == null) {
                    return;
                }

                MainActivity activityMain = (MainActivity) presenterActivity;
                // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
                LayoutInflater inflater = (LayoutInflater) activityMain.getSystemService("layout_inflater");
                // The content is inflated with no parent, so its own layout params are not applied
                // and the popup sizes it instead.
                View popupContent = inflater.inflate(R.layout.popup_background, (ViewGroup) null, false);

                int id = R.id.btnPopupChooseFile;
                LinearLayout chooseContainer = (LinearLayout) ViewUtils.findChildViewById(id, popupContent);
                // Both buttons are required. A missing one throws and names the resource id.
                if (chooseContainer == null) {
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(popupContent.getResources().getResourceName(id)));
                }

                id = R.id.btnPopupTakePhoto;
                LinearLayout takePhotoContainer = (LinearLayout) ViewUtils.findChildViewById(id, popupContent);
                if (takePhotoContainer == null) {
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(popupContent.getResources().getResourceName(id)));
                }

                LinearLayout root = (LinearLayout) popupContent;
                // -2 is WRAP_CONTENT for both width and height, and true makes the popup
                // focusable.
                PopupWindow popup = new PopupWindow(root, -2, -2, true);

                Resources resources = ((MainActivity) presenterActivity).getResources();
                int orientation = resources.getConfiguration().orientation;

                // Orientation 1 is portrait, where the popup drops straight below the anchor.
                if (orientation == 1) {
                    popup.showAsDropDown(anchor);
                } else {
                    // In landscape the popup is shifted right and lifted above the anchor. A
                    // 300x100 anchor gives xOff 100 and yOff -200.
                    int xOff = anchor.getWidth() / 3;
                    float lift = anchor.getHeight() * 2.0f;
                    int yOff = (int) (-lift);
                    int gravity = 8388613; // Gravity.END
                    // With END gravity the popup's end edge is lined up with the anchor's end edge
                    // before the offsets are applied.
                    popup.showAsDropDown(anchor, xOff, yOff, gravity);
                }

                PopupTouchListener dismissListener = new PopupTouchListener(3, popup);
                // The touch listener is set only after the popup is showing, and it holds the same
                // popup.
                root.setOnTouchListener(dismissListener);

                // Mode 0 goes to the take-photo button and mode 1 to the choose-file button.
                View.OnClickListener takePhotoListener = new ImageSourceClickListener(presenter, popup, 0);
                takePhotoContainer.setOnClickListener(takePhotoListener);

                View.OnClickListener chooseFileListener = new ImageSourceClickListener(presenter, popup, 1);
                chooseContainer.setOnClickListener(chooseFileListener);
                return;
            }

            case 13: {
                AvatarRenderTask renderTask = (AvatarRenderTask) this.target;
                Bitmap bitmap = (Bitmap) this.payload;
                // The view is held weakly, so get() returns null once the view is gone.
                ImageView imageView = (ImageView) renderTask.imageViewRef.get();

                if (imageView != null && bitmap != null) {
                    // The view receives a mutable ARGB_8888 copy, so the source bitmap can be
                    // recycled right away. The source must not be used after this point.
                    imageView.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                    bitmap.recycle();
                }

                // With a listener, the progress indicator is hidden and the presenter's current
                // render task is detached. Without one, the task only records that it completed.
                ScreenController presenterManager = renderTask.listener;
                if (presenterManager != null) {
                    AvatarEditorPresenter screenPresenter = presenterManager.state;
                    // The loading layout belongs to the main activity's maker binding.
                    MainActivity mainActivity = (MainActivity) screenPresenter.activity;
                    LinearLayout loadingLayout = (LinearLayout) mainActivity.makerBinding.m;
                    loadingLayout.setVisibility(View.GONE);

                    // The presenter's current task is detached here, and it need not be renderTask
                    // itself: its listener and the presenter's reference to it are both cleared.
                    AvatarRenderTask currentTask = screenPresenter.renderTask;
                    if (currentTask != null) {
                        currentTask.listener = null;
                        screenPresenter.renderTask = null;
                    }
                } else {
                    renderTask.completed = true;
                }
                return;
            }

            case 14: {
                PartThumbnailTask holder = (PartThumbnailTask) this.target;
                Bitmap bitmap = (Bitmap) this.payload;
                // The field is read raw and cast to WeakReference before use.
                WeakReference weak = (WeakReference) holder.imageViewRef;
                ImageView view = (ImageView) weak.get();

                // The view is held weakly and may already be collected. In that case, or when the
                // bitmap is null, nothing is set.
                if (view == null || bitmap == null) {
                    return;
                }

                // The bitmap is set as delivered, without the copy and recycle of case 13.
                // TargetTask kind 25 may also have put this same bitmap into its cache.
                view.setImageBitmap(bitmap);
                return;
            }

            case 15: {
                ImageLoadTask loadTask = (ImageLoadTask) this.target;
                Bitmap img = (Bitmap) this.payload;
                WeakReference weakRef = loadTask.imageViewRef;
                ImageView weakView = (ImageView) weakRef.get();
                // The view may have been collected, and a null bitmap is skipped.
                if (weakView != null && img != null) {
                    // TargetTask kind 26 posts here after it loads a resource bitmap at the task's
                    // size.
                    weakView.setImageBitmap(img);
                    return;
                }
                return;
            }

            case 16: {
                PickerState picker = (PickerState) this.target;
                Bitmap source = (Bitmap) this.payload;
                // Cases 16 and 17 do the same thing: the bitmap goes to onBitmapReady unchanged.
                picker.onBitmapReady(source);
                return;
            }

            case 17: {
                PickerState picker = (PickerState) this.target;
                Bitmap bitmap = (Bitmap) this.payload;
                picker.onBitmapReady(bitmap);
                return;
            }

            // This case handles every kind not matched above.
            default: {
                // TargetTask's last branch posts kind 18, which lands here with a FontState
                // target.
                FontState renderer = (FontState) this.target;
                Bitmap bitmap = (Bitmap) this.payload;
                WeakReference wrapper = renderer.imageViewRef;
                ImageView view = (ImageView) wrapper.get();

                // The view may have been collected, and a null bitmap is skipped.
                if (view == null || bitmap == null) {
                    return;
                }

                view.setImageBitmap(bitmap);
                return;
            }
        }
    }
}
