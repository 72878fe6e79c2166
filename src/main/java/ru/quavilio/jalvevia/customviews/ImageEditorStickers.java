/*
 * Inflates the sticker panel, fills a RecyclerView adapter with sorted asset paths from the
 * "stickers/" folder, and lets two arrow icons scroll that list. Touches on the arrows go to a
 * TouchListener, and pressedButtonId together with the screen orientation decides the scroll
 * direction: vertical in landscape, horizontal otherwise. smoothScroll moves by an amount that
 * grows with the time since its previous call, using lastScrollTime as shared state, while
 * pageScroll steps one item past the visible range. A missing required view aborts construction
 * with a NullPointerException naming it.
 */
package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import runnables.ScrollRunnable;

import sorting.PartComparator;

import util.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import holders.OwnerRef;

import listeners.StickerCallback;

import touch.TouchListener;

import ru.quavilio.jalvevia.R;

import app.editor.EditorGestureListener;

import bindings.StickersBinding;

import adapters.ParamAdapter;

/**
 * Custom view listing the stickers in image editor
 */

public class ImageEditorStickers extends LinearLayout {

    /**
     * Returned by getScrollDirection when neither arrow id is stored; it differs from all four
     * View.FOCUS constants, so both scroll methods do nothing with it.
     */
    public static final int NO_DIRECTION = 0;
    public final StickersBinding binding;
    /**
     * SystemClock.uptimeMillis of the last smoothScroll, read by the next call to size its step.
     */
    public long lastScrollTime = 0;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Compared with the two arrow view ids; any other value yields no direction.
     */
    public int pressedButtonId;
    public final ScrollRunnable scrollRunnable = new ScrollRunnable(17, this);

    public static void smoothScroll(ImageEditorStickers view) {
        // The step is 1.5 pixels per elapsed millisecond, truncated, so a call 17 ms after the
        // previous one moves 25 pixels.
        int distance = (int)(1.5f * (SystemClock.uptimeMillis() - view.lastScrollTime));
        view.lastScrollTime = SystemClock.uptimeMillis();
        int scrollDirection = view.getScrollDirection();
        if (scrollDirection == View.FOCUS_LEFT || scrollDirection == View.FOCUS_UP) {
            distance *= -1;
        }
        // In landscape the list scrolls along the y axis, otherwise along the x axis, matching the
        // directions getScrollDirection returns for each orientation.
        if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.binding.rvStickers.scrollBy(0, distance);
        } else {
            view.binding.rvStickers.scrollBy(distance, 0);
        }
    }

    /**
     * Moves one item beyond the visible range in the pressed direction, and does nothing when the
     * layout manager or adapter is missing, at either end of the list, or with no direction.
     */
    public static void pageScroll(ImageEditorStickers view) {
        int scrollDirection = view.getScrollDirection();
        if (scrollDirection == View.FOCUS_RIGHT || scrollDirection == View.FOCUS_DOWN) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) view.binding.rvStickers.getLayoutManager();
            if (layoutManager != null && view.binding.rvStickers.getAdapter() != null) {
                // With 10 items and item 9 last visible, 9 is not below 9, so no scroll happens.
                if (layoutManager.findLastVisibleItemPosition() < view.binding.rvStickers.getAdapter().getItemCount() - 1) {
                    layoutManager.scrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
                }
            }
        } else if (scrollDirection == View.FOCUS_LEFT || scrollDirection == View.FOCUS_UP) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) view.binding.rvStickers.getLayoutManager();
            if (layoutManager != null && view.binding.rvStickers.getAdapter() != null) {
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    layoutManager.scrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1);
                }
            }
        }
    }

    private int getScrollDirection() {
        if (pressedButtonId == R.id.ivStickersRight) {
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return View.FOCUS_DOWN;
            } else {
                return View.FOCUS_RIGHT;
            }
        } else if (pressedButtonId == R.id.ivStickersLeft) {
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return View.FOCUS_UP;
            } else {
                return View.FOCUS_LEFT;
            }
        }
        return NO_DIRECTION;
    }

    public StickerCallback listener;

    public final TouchListener touchListener = new TouchListener(2, this);

    public final GestureDetector gestureDetector;

    public ImageEditorStickers(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.image_editor_stickers, this, false);
        addView(v);

        int missingId = R.id.ivStickersLeft;
        ImageView stickersLeft = (ImageView) ViewUtils.findChildViewById(R.id.ivStickersLeft, v);
        if (stickersLeft != null) {
            missingId = R.id.ivStickersRight;
            ImageView stickersRight = (ImageView) ViewUtils.findChildViewById(R.id.ivStickersRight, v);
            if (stickersRight != null) {
                missingId = R.id.rvStickers;
                RecyclerView stickersList = (RecyclerView) ViewUtils.findChildViewById(R.id.rvStickers, v);
                if (stickersList != null) {
                    binding = new StickersBinding(v, v, stickersLeft, stickersRight, stickersList);

                    // The adapter's own items list is filled in place, so the adapter sees the
                    // paths without a separate setter.
                    ParamAdapter adapter = new ParamAdapter(new OwnerRef(12, this));
                    ArrayList<String> stickers = adapter.items;
                    try {
                        // AssetManager.list may return null or throw an IOException, which is
                        // swallowed; either way the list keeps whatever was added so far and the
                        // panel still builds.
                        String[] fileList = context.getAssets().list("stickers/");
                        if (fileList != null) {
                            for (String s : fileList) {
                                Log.i("TEST", "stickers = "+ stickers + "\ns = "+ s);
                                stickers.add("stickers/"+s);
                            }
                        }
                    } catch (IOException ignored) {
                    }
                    // Sorting before setAdapter means the list appears in sorted order from its
                    // first layout.
                    Collections.sort(stickers, new PartComparator(1));
                    binding.rvStickers.setAdapter(adapter);

                    // Both arrows share one TouchListener instance.
                    binding.ivStickersLeft.setOnTouchListener(touchListener);
                    binding.ivStickersRight.setOnTouchListener(touchListener);

                    gestureDetector = new GestureDetector(context, new EditorGestureListener(1, this));
                    return;
                }
            }
        }
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setListener(StickerCallback listener) {
        this.listener = listener;
    }

}
