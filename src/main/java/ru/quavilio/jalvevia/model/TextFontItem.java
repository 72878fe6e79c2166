/*
 * Pairs a display name with a typeface in an immutable value; both are fixed by the constructor
 * and only read through the getters.
 */
package ru.quavilio.jalvevia.model;

import android.graphics.Typeface;

/**
 * A font of the text tool's font dialog: its name and typeface.
 */
public final class TextFontItem {
    private final String name;
    private final Typeface typeface;

    public TextFontItem(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
