/*
 * Hosts the filter list, a RecyclerView fed by FilterAdapter, between left and right arrow views
 * that share one TouchListener. pressedButtonId picks the direction that getScrollDirection
 * reports to smoothScroll and pageScroll. Those two methods move the list along x in portrait and
 * along y in landscape. Row taps arrive at selectFilter, which moves adapter.selectedIndex,
 * refreshes the old and new rows and passes the chosen filter to the ColorCallback. clearSelection
 * and clearParamSelection reset or refresh that same adapter state.
 */
package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adapters.FilterAdapter;
import app.editor.EditorGestureListener;
import app.editor.TextColorCallback;
import bindings.FilterBinding;
import holders.OwnerRef;
import listeners.ColorCallback;
import ru.quavilio.jalvevia.R;
import runnables.ScrollRunnable;
import touch.TouchListener;
import util.ViewUtils;

/**
 * Custom view listing the filters in image editor
 */

public class ImageEditorFilter extends LinearLayout {

    /**
     * Assigned only once all three child views are found; otherwise the constructor throws.
     */
    public FilterBinding binding;
    /**
     * Uptime of the last smoothScroll step; the next step's distance is measured from this value.
     */
    public long lastScrollTime = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * View ID of the arrow in use. Any other value makes getScrollDirection return 0, which
     * pageScroll ignores.
     */
    public int pressedButtonId;
    public final ScrollRunnable scrollRunnable = new ScrollRunnable(16, this);
    public final TouchListener touchListener = new TouchListener(1, this);
    public final GestureDetector gestureDetector;
    /** Renders the rows' thumbnails, one at a time. */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final FilterAdapter adapter = new FilterAdapter(new OwnerRef(13, this));
    public ColorCallback listener;

    /**
     * Scrolls by 1.5 pixels per millisecond since the last step, like the sticker list.
     */
    public static void smoothScroll(ImageEditorFilter view) {
        // Distance grows with the elapsed time, so the speed stays even whatever the delay between
        // steps. For example, 20 ms since the last step gives 30 pixels.
        int distance = (int) (1.5f * (SystemClock.uptimeMillis() - view.lastScrollTime));
        view.lastScrollTime = SystemClock.uptimeMillis();
        int scrollDirection = view.getScrollDirection();
        // Left and up scroll backwards; any other direction, including 0, scrolls forwards.
        if (scrollDirection == View.FOCUS_LEFT || scrollDirection == View.FOCUS_UP) {
            distance *= -1;
        }
        // In landscape the step is applied to y and in portrait to x, matching the directions
        // getScrollDirection gives for each orientation.
        if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.binding.rvFilters.scrollBy(0, distance);
        } else {
            view.binding.rvFilters.scrollBy(distance, 0);
        }
    }

    /**
     * Jumps one item past the visible edge in the pressed direction, like the sticker list.
     */
    public static void pageScroll(ImageEditorFilter view) {
        // The list must use a LinearLayoutManager, or this cast fails.
        LinearLayoutManager layoutManager = (LinearLayoutManager) view.binding.rvFilters.getLayoutManager();
        int scrollDirection = view.getScrollDirection();
        if (scrollDirection == View.FOCUS_RIGHT || scrollDirection == View.FOCUS_DOWN) {
            // Stops at the ends. For example, with items 0 to 9 and item 9 already visible last,
            // nothing moves.
            if (layoutManager.findLastVisibleItemPosition() < view.adapter.getItemCount() - 1) {
                layoutManager.scrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
            }
        } else if (scrollDirection == View.FOCUS_LEFT || scrollDirection == View.FOCUS_UP) {
            if (layoutManager.findFirstVisibleItemPosition() > 0) {
                layoutManager.scrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1);
            }
        }
    }

    private int getScrollDirection() {
        // Maps the held arrow to a focus direction: in landscape, right becomes down and left
        // becomes up. It returns 0 when no arrow matches.
        boolean landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (pressedButtonId == R.id.ivFiltersRight) {
            return landscape ? View.FOCUS_DOWN : View.FOCUS_RIGHT;
        } else if (pressedButtonId == R.id.ivFiltersLeft) {
            return landscape ? View.FOCUS_UP : View.FOCUS_LEFT;
        }
        return 0;
    }

    public ImageEditorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.image_editor_filter, this, false);
        addView(v);

        // missingId always names the next view to be looked up, so the exception reports the first
        // one that is absent.
        int missingId = R.id.ivFiltersLeft;
        ImageView filtersLeft = (ImageView) ViewUtils.findChildViewById(R.id.ivFiltersLeft, v);
        if (filtersLeft != null) {
            missingId = R.id.ivFiltersRight;
            ImageView filtersRight = (ImageView) ViewUtils.findChildViewById(R.id.ivFiltersRight, v);
            if (filtersRight != null) {
                missingId = R.id.rvFilters;
                RecyclerView filtersList = (RecyclerView) ViewUtils.findChildViewById(R.id.rvFilters, v);
                if (filtersList != null) {
                    binding = new FilterBinding(v, v, filtersLeft, filtersRight, filtersList);
                    binding.rvFilters.setAdapter(adapter);
                    binding.ivFiltersLeft.setOnTouchListener(touchListener);
                    binding.ivFiltersRight.setOnTouchListener(touchListener);
                    // gestureDetector is final and is assigned only on this path, because every
                    // other path throws.
                    gestureDetector = new GestureDetector(context, new EditorGestureListener(0, this));
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(missingId)));
    }

    public void setListener(ColorCallback listener) {
        this.listener = listener;
    }

    /**
     * A row was tapped: it becomes the selected one and its filter is previewed.
     */
    public final void selectFilter(int position) {
        // Ignores an unset position and a tap on the row already selected, so neither the redraw
        // nor the callback is repeated.
        if (position == RecyclerView.NO_POSITION || position == adapter.selectedIndex) {
            return;
        }
        int old = adapter.selectedIndex;
        adapter.selectedIndex = position;
        // notifyItemChanged with a payload asks RecyclerView for a partial bind of just these two
        // rows.
        adapter.notifyItemChanged(old, Boolean.TRUE);
        adapter.notifyItemChanged(position, Boolean.TRUE);
        if (listener != null) {
            // The callback receives the filter object at the new position, not its index.
            listener.onFilterSelected(adapter.filters.get(position));
        }
    }

    /**
     * Back to "no filter", with the thumbnails made again from the current image.
     */
    public final void clearSelection() {
        // Index 0 is the no-filter row. Unlike selectFilter, this rebinds every row rather than
        // two.
        adapter.selectedIndex = 0;
        adapter.notifyDataSetChanged();
        // The listener must be a TextColorCallback, because the filter settings view is hidden
        // through it; any other ColorCallback type throws ClassCastException.
        if (listener != null) {
            ((TextColorCallback) listener).editor.views.ivEditorFilterSettings.setVisibility(View.GONE);
        }
    }

    /**
     * The settings panel closes with its values kept; the selected filter stays shown.
     */
    public final void clearParamSelection() {
        // Only the selected row is rebound, with the same payload that selectFilter uses.
        adapter.notifyItemChanged(adapter.selectedIndex, Boolean.TRUE);
    }
}
