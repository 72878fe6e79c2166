/*
 * Extends DrawingView with only the constructor that layout inflation uses, and adds no behaviour
 * of its own.
 */
package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.util.AttributeSet;

import io.github.japskiddin.drawingview.DrawingView;

/**
 * The paint tool's drawing surface in image editor
 */
public class CustomDrawingView extends DrawingView {

    public CustomDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
