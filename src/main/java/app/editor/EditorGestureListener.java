package app.editor;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.avatar.presenter.AvatarEditorPresenter;
import ru.quavilio.jalvevia.activity.MainActivity;
import ru.quavilio.jalvevia.customviews.ImageEditorFilter;
import ru.quavilio.jalvevia.customviews.ImageEditorStickers;

/**
 * Gesture listener shared by {@link ImageEditorFilter}, {@link ImageEditorStickers}
 * and {@link AvatarEditorPresenter}. {@link #mode} selects the host that
 * {@link #target} is cast to: 0 for the filter editor, 1 for the sticker editor,
 * anything else for the presenter.
 *
 * Only single taps and long presses do anything; the other callbacks return
 * their no-op defaults.
 */
public final class EditorGestureListener implements GestureDetector.OnGestureListener {
    
    public final int mode;
    public final Object target;
    
    public EditorGestureListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public final void onShowPress(final MotionEvent e) {
    }
    
    @Override
    public final boolean onSingleTapUp(final MotionEvent e) {
        // Each case casts target to the host type its mode stands for; a mode that does not match
        // the object passed in throws ClassCastException on the first tap.
        switch (mode) {
            case 0: {
                final ImageEditorFilter filterList = (ImageEditorFilter) target;
                ImageEditorFilter.pageScroll(filterList);
                return true;
            }
            case 1: {
                final ImageEditorStickers stickerList = (ImageEditorStickers) target;
                ImageEditorStickers.pageScroll(stickerList);
                return true;
            }
            default: {
                final AvatarEditorPresenter presenter = (AvatarEditorPresenter) target;
                // With no activity the tap is still reported as handled; only the tools list stays
                // where it is.
                if (presenter.activity != null) {
                    switch (presenter.getArrowDirection()) {
                        // View.FOCUS_LEFT / View.FOCUS_UP: move the tools list back one item
                        case 17:
                        case 33: {
                            final MainActivity activity = (MainActivity) presenter.activity;
                            final LinearLayoutManager manager = (LinearLayoutManager) ((RecyclerView) activity.makerBinding.n).getLayoutManager();
                            // The layout manager and the adapter must both exist before stepping;
                            // if either is null the tap falls through to return true.
                            if (manager == null || ((RecyclerView) activity.makerBinding.n).getAdapter() == null) {
                                break;
                            }
                            // This guard keeps the position scrolled to at zero or above, so nothing
                            // happens when the first visible item is already 0.
                            if (manager.findFirstVisibleItemPosition() > 0) {
                                manager.scrollToPosition(manager.findFirstVisibleItemPosition() - 1);
                                break;
                            }
                            break;
                        }
                        // View.FOCUS_RIGHT / View.FOCUS_DOWN: move the tools list forward one item
                        case 66:
                        case 130: {
                            final MainActivity activity = (MainActivity) presenter.activity;
                            final LinearLayoutManager manager = (LinearLayoutManager) ((RecyclerView) activity.makerBinding.n).getLayoutManager();
                            if (manager == null || ((RecyclerView) activity.makerBinding.n).getAdapter() == null) {
                                break;
                            }
                            // The upper bound is the item count minus one; for example, with 10
                            // items, a last visible position of 9 leaves the list unchanged.
                            if (manager.findLastVisibleItemPosition() < ((RecyclerView) activity.makerBinding.n).getAdapter().getItemCount() - 1) {
                                manager.scrollToPosition(manager.findLastVisibleItemPosition() + 1);
                                break;
                            }
                            break;
                        }
                    }
                }
                return true;
            }
        }
    }
    
    @Override
    public final boolean onDown(final MotionEvent e) {
        return false;
    }
    
    @Override
    public final boolean onFling(
            final MotionEvent e1,
            final MotionEvent e2,
            final float velocityX,
            final float velocityY
    ) {
        return false;
    }
    
    @Override
    public final boolean onScroll(
            final MotionEvent e1,
            final MotionEvent e2,
            final float distanceX,
            final float distanceY
    ) {
        return false;
    }
    
    @Override
    public final void onLongPress(final MotionEvent e) {
        // Each host stamps uptimeMillis before posting its runnable, so that stamp must only be
        // compared with other uptimeMillis values.
        switch (mode) {
            case 0: {
                final ImageEditorFilter filterList = (ImageEditorFilter) target;
                filterList.lastScrollTime = SystemClock.uptimeMillis();
                filterList.handler.post(filterList.scrollRunnable);
                return;
            }
            case 1: {
                final ImageEditorStickers stickerList = (ImageEditorStickers) target;
                stickerList.lastScrollTime = SystemClock.uptimeMillis();
                stickerList.handler.post(stickerList.scrollRunnable);
                return;
            }
            default: {
                final AvatarEditorPresenter presenter = (AvatarEditorPresenter) target;
                presenter.lastUpdate = SystemClock.uptimeMillis();
                // The runnable is posted rather than run, so it executes on the handler's looper
                // after this callback returns.
                presenter.mainHandler.post(presenter.scrollTask);
            }
        }
    }
}
