/*
 * Runnable that puts a newly built preview bitmap on screen, rebuilds the maker's group list and
 * then settles which layout is shown. It does nothing once the presenter's activity is gone or
 * finishing. A normal run (restore false) switches to the maker layout, then on to the editor
 * layout when FontItemBinding holds a pending image. A restore run reapplies the saved currentView
 * and falls back to the maker layout when that view is the editor but the pending image is null.
 * Every run that gets past the first check clears the pending image at the end.
 */
package app.avatar.presenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import adapters.GalleryAdapter;

import app.theme.EditorConfig;

import app.torrario.FontItemBinding;

import ru.quavilio.jalvevia.activity.MainActivity;

public final class PreviewUpdater implements Runnable {
    public final AvatarEditorPresenter state;
    public final Bitmap bitmap;
    public final boolean restore;

    public PreviewUpdater(AvatarEditorPresenter state, Bitmap bitmap, boolean restore) {
        this.state = state;
        this.bitmap = bitmap;
        this.restore = restore;
    }

    @Override
    public final void run() {
        AvatarEditorPresenter st = state;
        if (st.activity == null || ((MainActivity) st.activity).isFinishing()) return;

        ((ImageView) ((MainActivity) st.activity).makerBinding.i).setImageBitmap(bitmap);
        ((LinearLayout) ((MainActivity) st.activity).pleaseWaitBinding.root).setVisibility(View.GONE);

        // The switch happens only when the current view differs, so the same layout is not applied
        // twice.
        if (!restore && st.activity != null && !st.currentView.equals(EditorConfig.jalveViaLayout)) {
            st.currentView = EditorConfig.jalveViaLayout;
            ((MainActivity) st.activity).applyLayoutInfo(EditorConfig.jalveViaLayout);
        }

        if (st.activity != null) {
            // Each run builds a fresh GalleryAdapter over the presenter's avatarGroups and
            // bitmapCache, given a new PartsController for this presenter.
            GalleryAdapter groupsAdapter = new GalleryAdapter(st.avatarGroups, st.bitmapCache, new PartsController(st));
            ((RecyclerView) ((MainActivity) st.activity).makerBinding.n).setAdapter(groupsAdapter);
        }

        st.showPartAdapter();

        if (FontItemBinding.getInstance().hasPendingImage()) {
            Bitmap pendingImage = FontItemBinding.getInstance().pendingImage;
            // A pending image moves a normal run straight to the editor layout. A restore run
            // handles it below instead.
            if (pendingImage != null && !restore) {
                st.currentView = EditorConfig.editorLayout;
                ((MainActivity) st.activity).applyLayoutInfo(EditorConfig.editorLayout);
                ((MainActivity) st.activity).setEditorBitmap(pendingImage);
            }
        }

        // Restore runs reapply the saved currentView rather than forcing the maker layout.
        if (restore) {
            ((MainActivity) st.activity).applyLayoutInfo(st.currentView);
            if (st.currentView.equals(EditorConfig.editorLayout)) {
                // When no pending image is flagged, the editor layout stays as restored and no
                // bitmap is set here.
                if (FontItemBinding.getInstance().hasPendingImage()) {
                    Bitmap pendingImage = FontItemBinding.getInstance().pendingImage;
                    if (pendingImage != null) {
                        ((MainActivity) st.activity).setEditorBitmap(pendingImage);
                    } else {
                        // The editor layout was restored but its image is null, so fall back to
                        // the maker layout rather than show an empty editor.
                        st.currentView = EditorConfig.jalveViaLayout;
                        ((MainActivity) st.activity).applyLayoutInfo(EditorConfig.jalveViaLayout);
                    }
                }
            }
        }
        FontItemBinding.getInstance().clearPendingImage();
    }
}
